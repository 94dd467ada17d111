package user.checkin;

import android.content.Context;
import android.util.Log;

import app.common.util.AppUtilsKt;

import f.e0;
import f.h0;
import f.i0;
import f.w;
import f.x;
import f.y;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Interceptor that adds an Authorization header when authKey is set and fails fast when the
 * network is unavailable.
 */
public final class AuthInterceptor implements y {
    public final Context applicationContext;
    /**
     * Mutable and read on each call; while null, no Authorization header is added.
     */
    public String authKey;

    public AuthInterceptor(final Context context) {
        // Only the application context is kept, so holding this interceptor does not retain an
        // Activity.
        this.applicationContext = context.getApplicationContext();
    }

    @Override
    public i0 a(y.a chain) throws IOException {
        e0 originalRequest;
        Context context = this.applicationContext;
        // The network check comes before the chain is touched, so an offline call never proceeds.
        if (AppUtilsKt.isNetworkAvailable(context)) {
            originalRequest = chain.request();
            try {
                String key = this.authKey;
                if (key == null) {
                    // Without an auth key the request is rebuilt with a JSON content type only
                    Log.e("Interceptor", "Chain");
                    e0 request = chain.request();
                    x url = request.b_3;
                    String method = request.c;
                    h0 body = request.e_4;
                    LinkedHashMap tags;
                    // Tags are copied into a new map so the rebuilt request does not share the
                    // original map.
                    if (request.f_4.isEmpty()) {
                        tags = new LinkedHashMap<>();
                    } else {
                        tags = new LinkedHashMap<>(request.f_4);
                    }
                    w.a headersBuilder = request.d_4.j();
                    headersBuilder.e("Content-Type", "application/json");
                    // This check runs inside the try, so its exception also surfaces as
                    // NoConnectionException.
                    if (url == null) {
                        throw new IllegalStateException("url == null");
                    }
                    w headers = headersBuilder.c();
                    Map immutableTags = f.m0.b.E(tags);
                    return chain.c(new e0(url, method, headers, body, immutableTags));
                }
                e0.a builder = new e0.a(originalRequest);
                // The header value is the key prefixed by a single space.
                String authValue = " " + key;
                builder.c.a("Authorization", authValue);
                builder.c(originalRequest.c, originalRequest.e_4);
                return chain.c(builder.a());
            } catch (Exception e) {
                e.printStackTrace();
                throw new NoConnectionException("Check your internet connection");
            }
        } else {
            throw new NoConnectionException("Check your internet connection");
        }
    }
}
