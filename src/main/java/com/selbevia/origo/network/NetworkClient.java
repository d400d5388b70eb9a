/*
 * Sends Origo API calls asynchronously through the single NetworkClient from getInstance. The
 * first sendRequest builds an OkHttpClient and caches it, with a 6 s connect, 5 s read and 15 s
 * write timeout; on API 23 and later it uses OrigoEnvironment's certificate pinner, on older
 * releases a TlsConfig socket factory, trust manager and hostname verifier. Each request is built
 * from an OrigoApiEndpoint, and ResponseForwarder hands the outcome to a ResultCallback.
 */
package com.selbevia.origo.network;

import android.os.Build;

import com.selbevia.origo.api.tsm.OrigoEnvironment;
import com.selbevia.origo.network.apiendpoint.OrigoApiEndpoint;
import com.selbevia.origo.network.tls.TlsConfig;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.slf4j.LoggerFactory;

public final class NetworkClient {
    private static int stateIndex = 1;
    private static int stateValue;
    private static NetworkClient instance;
    private OkHttpClient client;

    public NetworkClient() {
        LoggerFactory.getLogger("OrigoDeviceEligibilityCallback");
    }

    public static NetworkClient getInstance() {
        // The second check inside the lock keeps two threads that both saw null from constructing
        // separate instances.
        if (instance == null) {
            synchronized (NetworkClient.class) {
                if (instance == null) {
                    instance = new NetworkClient();
                }
            }
        }
        return instance;
    }

    private OkHttpClient httpClient() {
        int index = stateIndex;
        stateValue = (index + 89) % 128;
        OkHttpClient current = this.client;
        // Built once per NetworkClient; later calls reuse it along with its connection pool.
        if (current != null) {
            int value = (index + 109) % 128;
            stateValue = value;
            stateIndex = (value + 67) % 128;
            return current;
        }
        // Reads as SDK_INT >= M, so API 23 and later take the pinned client built here.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) != true) {
            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            this.client = builder.connectionPool(new ConnectionPool())
                .connectTimeout(6000L, TimeUnit.MILLISECONDS)
                .readTimeout(5000L, TimeUnit.MILLISECONDS)
                .writeTimeout(15000L, TimeUnit.MILLISECONDS)
                .certificatePinner(OrigoEnvironment.getCertificatePinner())
                .build();
            int variable = stateIndex;
            stateValue = ((71 + variable) - 1 - 0 - 1) % 128;
        } else {
            int computed = stateIndex + 5;
            stateValue = computed % 128;
            boolean trap = computed % 2 != 0;
            // Older platforms get an explicitly configured TLS socket factory
            this.client = NetworkClient.createClient(TlsConfig.getSocketFactory());
            if (trap) {
                int length = ((Object[]) null).length;
            }
            stateValue = (stateIndex + 81) % 128;
        }
        OkHttpClient okHttpClient = this.client;
        stateIndex = (stateValue + 1) % 128;
        return okHttpClient;
    }

    public final void sendRequest(OrigoApiEndpoint apiEndpoint, ResultCallback callback) {
        stateValue = (stateIndex + 75) % 128;
        Request.Builder builder = OrigoEnvironment.getHttpRequest(apiEndpoint.getUrl());
        RequestBody body = null;
        createBody:
        {
            // Only GET can end with a null body; every other method gets a RequestBody, even an
            // empty one, typed by the endpoint's content type.
            if (apiEndpoint.getHttpMethod() == OrigoApiEndpoint.HttpMethod.GET) {
                stateIndex = (stateValue + 117) % 128;
                // GET requests only carry a body when there is body text
                if (apiEndpoint.getBody().isEmpty()) {
                    break createBody;
                }
            }
            body = RequestBody.create(MediaType.parse(apiEndpoint.getContentType()), apiEndpoint.getBody());
            stateIndex = (stateValue + 13) % 128;
        }
        // The enum constant's name, such as GET, is the HTTP method string.
        Request request = builder.method(apiEndpoint.getHttpMethod().name(), body).build();
        OkHttpClient okHttpClient = this.httpClient();
        // enqueue returns at once; the callback runs later on an OkHttp dispatcher thread, not the
        // caller's thread.
        okHttpClient.newCall(request).enqueue(new ResponseForwarder(callback));
        stateValue = (stateIndex + 57) % 128;
    }

    /**
     * Called only from httpClient's pre-API-23 branch; it sets no certificate pinner and relies on
     * TlsConfig's trust manager and hostname verifier instead.
     */
    private static OkHttpClient createClient(SSLSocketFactory factory) {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        TlsConfig tlsConfig = TlsConfig.INSTANCE;
        OkHttpClient okHttpClient = builder.connectionPool(new ConnectionPool())
                .connectTimeout(6000L, TimeUnit.MILLISECONDS)
                .readTimeout(5000L, TimeUnit.MILLISECONDS)
                .writeTimeout(15000L, TimeUnit.MILLISECONDS)
                .sslSocketFactory(factory, tlsConfig.getTrustManager())
                .hostnameVerifier(TlsConfig.getHostnameVerifier())
                .build();
        stateValue = (stateIndex + 93) % 128;
        return okHttpClient;
    }

    /**
     * code is the HTTP status, or -1 with a null response and the exception message when the call
     * failed.
     */
    public interface ResultCallback {
        public void onResult(int code, Response response, String message);
    }
}
