/*
 * Signs outgoing OkHttp requests. For each request it asks Common.generateApiSignature for a
 * signature, passing the body-signing and query-encoding flags. When a signature comes back, the
 * request is rebuilt with a timestamp, key id and signature header; otherwise the original request
 * is sent unchanged.
 */
package com.tordeno.android.util;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class SecureInterceptor implements Interceptor {
    private final String TAG = "SecureInterceptor";

    private final Boolean signBody;
    private final Boolean encodeSignatureQuery;
    private final Context context;

    public SecureInterceptor(final Boolean signBody, final Context context) {
        this.signBody = signBody;
        this.context = context;
        // The two-argument constructor never encodes the signature query.
        encodeSignatureQuery = false;
    }

    public SecureInterceptor(final Boolean signBody, final Context context, final Boolean encodeSignatureQuery) {
        this.signBody = signBody;
        this.context = context;
        this.encodeSignatureQuery = encodeSignatureQuery;
    }

    @NotNull
    @Override
    public Response intercept(@NotNull Chain chain) throws IOException {
        Request request = chain.request();
        String signature = Common.generateApiSignature(context, request, signBody, encodeSignatureQuery);

        // Without a signature the request is sent unchanged.
        if (signature != null) {
            Request signedRequest = request.newBuilder()
                .addHeader("API_TIMESTAMP", Long.valueOf(System.currentTimeMillis() / 1000L).toString())
                .addHeader("API_KEY_ID", Common.getMemberID(context))
                    .addHeader("API_SIGNATURE", signature)
                    .build();

            return chain.proceed(signedRequest);
        }
        else {
            return chain.proceed(request);
        }
    }
}
