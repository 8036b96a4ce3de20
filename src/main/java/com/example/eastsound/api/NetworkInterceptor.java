/*
 * Runs around each network call: it proceeds first, then reads the request's Cache-Control and
 * either returns the response as received or rebuilds it with that value. It keeps no state, so
 * one instance can serve every call.
 */
package com.example.eastsound.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Network interceptor: a request that carries a Cache-Control header (ApiEngine.getCacheControl)
 * gets the same header on its response, so OkHttp's cache stores and reuses the response by that
 * rule instead of the server's. Requests without the header keep the server's response as it is.
 */
public class NetworkInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String cacheControl = request.header("Cache-Control");
        if (cacheControl == null) {
            return response;
        }
        // header() replaces every Cache-Control value the server sent, so a request with
        // "max-age=60" gets a response carrying only "max-age=60".
        return response.newBuilder().header("Cache-Control", cacheControl).build();
    }
}
