/*
 * Adds authentication to outgoing OkHttp requests inside the interceptor chain. intercept first
 * asks AppUtilsKt.isNetworkAvailable about the stored application context, and fails with
 * NoConnectionException when that returns false. Otherwise it reads authKey, which callers must
 * set on the instance beforehand. With a key the request gains an Authorization header; without
 * one it is only given a JSON Content-Type. Any exception raised while building or proceeding is
 * also reported as NoConnectionException.
 */
package user.checkin;

import android.content.Context;
import android.util.Log;

import app.common.util.AppUtilsKt;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;

public final class AuthInterceptor implements Interceptor {
    /**
     * Holds the context from getApplicationContext rather than the one passed in, so the
     * interceptor does not keep a shorter-lived component such as an Activity reachable.
     */
    public final Context applicationContext;
    public String authKey;

    public AuthInterceptor(final Context context) {
        this.applicationContext = context.getApplicationContext();
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originalRequest;
        Context context = this.applicationContext;
        if (AppUtilsKt.isNetworkAvailable(context)) {
            originalRequest = chain.request();
            try {
                // Read once into a local so the null check and the header both use the same value,
                // even if authKey is reassigned meanwhile.
                String key = this.authKey;
                if (key == null) {
                    // Without an auth key the request is rebuilt with a JSON content type only
                    Log.e("Interceptor", "Chain");
                    Request request = chain.request();
                    HttpUrl url = request.url();
                    String method = request.method();
                    RequestBody body = request.body();
                    Headers.Builder headersBuilder = request.headers().newBuilder();
                    headersBuilder.set("Content-Type", "application/json");
                    if (url == null) {
                        throw new IllegalStateException("url == null");
                    }
                    Headers headers = headersBuilder.build();
                    // newBuilder copies the request's tags into the rebuilt request.
                    return chain.proceed(request.newBuilder().url(url).method(method, body).headers(headers).build());
                }
                Request.Builder builder = originalRequest.newBuilder();
                // The header value is the key after one leading space, so key abc is sent as a
                // space followed by abc.
                String authValue = " " + key;
                // addHeader appends, so an Authorization header already on the request is kept
                // alongside this one.
                builder.addHeader("Authorization", authValue);
                builder.method(originalRequest.method(), originalRequest.body());
                return chain.proceed(builder.build());
            } catch (Exception e) {
                // Every exception thrown in the try, including an IOException from chain.proceed,
                // is printed and then replaced by NoConnectionException, without the original
                // attached as its cause.
                e.printStackTrace();
                throw new NoConnectionException("Check your internet connection");
            }
        } else {
            throw new NoConnectionException("Check your internet connection");
        }
    }
}
