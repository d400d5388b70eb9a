package com.tordeno.android.util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

/**
 * Asks for JSON on every request that does not say otherwise, as Common's connections do.
 */
public class DefaultInterceptor implements Interceptor {

    @NotNull
    @Override
    public Response intercept(@NotNull Chain chain) throws IOException {
        Request request = chain.request();
        // A request that sets its own Accept header keeps it. Only a missing header is filled in.
        if (request.header("Accept") == null) {
            request = request.newBuilder()
                    .header("Accept", "application/json")
                    .build();
        }
        return chain.proceed(request);
    }
}
