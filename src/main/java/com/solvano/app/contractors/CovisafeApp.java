/*
 * Builds the app's Retrofit client for CovisafeAPI and keeps the signed-in AuthUser as JSON in
 * private shared preferences. onCreate opens the preferences, turns on Firebase offline
 * persistence and plants a LogTree in Timber. saveUser and loadUser depend on that preference
 * handle, so they only store or return a user after onCreate has run. createApi adds an optional
 * host redirect, the AuthInterceptor and body logging to an OkHttp client that uses HTTP/1.1 and
 * no proxy.
 */
package com.solvano.app.contractors;

import android.app.Application;
import android.content.SharedPreferences;

import com.solvano.app.contractors.network.CovisafeAPI;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.internal.Primitives;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.logging.HttpLoggingInterceptor;

import app.common.model.AuthUser;
import user.checkin.AuthInterceptor;

import user.checkin.logs.LogTree;

import java.io.IOException;
import java.io.StringWriter;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class CovisafeApp extends Application {

    /**
     * Set in onCreate; while it is null, saveUser writes nothing and loadUser returns null.
     */
    public SharedPreferences sharedPreference;

    public final CovisafeAPI createApi() {
        AuthInterceptor authInterceptor = new AuthInterceptor(this);
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        Protocol protocol = Protocol.HTTP_1_1;

        // Application interceptors run in the order they are added, so the host redirect applies
        // first, then AuthInterceptor, and the BODY logger last sees the finished request with its
        // headers and body.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // The "covisafe.server" system property (unset by default) sends every request, whatever
        // its host, to that server instead, keeping the path.
        String server = System.getProperty("covisafe.server");
        if (server != null) {
            HttpUrl target = HttpUrl.get(server);
            clientBuilder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url().newBuilder()
                    .scheme(target.scheme()).host(target.host()).port(target.port()).build()).build()));
        }
        clientBuilder.addInterceptor(authInterceptor);
        // The read, write and connect phases may each take up to one minute before the call fails.
        clientBuilder.readTimeout(1, TimeUnit.MINUTES);
        clientBuilder.writeTimeout(1, TimeUnit.MINUTES);
        clientBuilder.connectTimeout(1, TimeUnit.MINUTES);
        clientBuilder.addInterceptor(loggingInterceptor);
        clientBuilder.retryOnConnectionFailure(true);

        // With only HTTP_1_1 in the list, each check below passes and removing SPDY_3 changes
        // nothing.
        List list = Collections.singletonList(protocol);
        List protocols = new ArrayList(list);
        if (!(protocols.contains(Protocol.H2_PRIOR_KNOWLEDGE) || protocols.contains(Protocol.HTTP_1_1))) {
            throw new IllegalArgumentException("protocols must contain h2_prior_knowledge or http/1.1: " + protocols);
        }
        if (protocols.contains(Protocol.H2_PRIOR_KNOWLEDGE) && protocols.size() > 1) {
            throw new IllegalArgumentException("protocols containing h2_prior_knowledge cannot use other protocols: " + protocols);
        }
        if (protocols.contains(Protocol.HTTP_1_0)) {
            throw new IllegalArgumentException("protocols must not contain http/1.0: " + protocols);
        }
        if (protocols.contains(null)) {
            throw new IllegalArgumentException("protocols must not contain null");
        }

        protocols.remove(Protocol.SPDY_3);
        List unmodifiableList = Collections.unmodifiableList(protocols);
        Intrinsics.checkExpressionValueIsNotNull(unmodifiableList, "Collections.unmodifiableList(protocolsCopy)");
        clientBuilder.protocols(unmodifiableList);
        // NO_PROXY makes connections go direct even when the device has a system proxy configured.
        clientBuilder.proxy(Proxy.NO_PROXY);

        OkHttpClient okClient = clientBuilder.build();

        // Relative endpoint paths in CovisafeAPI resolve against this base URL, and JSON bodies
        // are converted with a default Gson.
        Retrofit retrofit = (new Retrofit.Builder()).baseUrl("https://service.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okClient)
                .build();

        CovisafeAPI api = retrofit.create(CovisafeAPI.class);
        Intrinsics.checkExpressionValueIsNotNull(api, "Retrofit.Builder()\n     \u2026(CovisafeAPI::class.java)");
        return api;
    }

    public final void saveUser(AuthUser authUser) {
        // A null user throws at once, before anything is serialized or stored.
        if (authUser == null) {
            Intrinsics.checkNotNullParameter(null, "authUser");
            throw null;
        }
        Gson gson = new Gson();
        StringWriter stringWriter = new StringWriter();
        try {
            gson.toJson(authUser, AuthUser.class, gson.newJsonWriter(stringWriter));
            String jsonUser = stringWriter.toString();
            SharedPreferences sharedPreferences = this.sharedPreference;
            if (sharedPreferences != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                if (editor != null) {
                    // The JSON replaces any earlier value under "user"; apply() updates memory now
                    // and writes to disk in the background.
                    SharedPreferences.Editor putString = editor.putString("user", jsonUser);
                    if (putString != null) {
                        putString.apply();
                    }
                }
            }
        } catch (IOException e) {
            // Serialization failures are rethrown wrapped in JsonIOException.
            throw new JsonIOException(e);
        }
    }

    public final AuthUser loadUser() {
        // Without preferences, fromJson gets a null string and returns null, so the method yields
        // null rather than throwing.
        Object user = (new Gson()).fromJson(this.sharedPreference != null ? this.sharedPreference.getString("user", "") : null, AuthUser.class);
        // Primitive types map to their wrapper class; other types are cast directly.
        Class wrapperType = Primitives.wrap(AuthUser.class);
        // AuthUser is not primitive, so wrap returns it unchanged and the cast only checks the
        // type of the parsed object.
        return (AuthUser) (wrapperType != null ? wrapperType : AuthUser.class).cast(user);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The preferences are opened here so that saveUser and loadUser have a handle once the
        // application is created.
        this.sharedPreference = getSharedPreferences("covisafe", MODE_PRIVATE);
        // Firebase requires persistence to be enabled before any other use of the database
        // instance, so the call sits in onCreate.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
        Timber.plant(new LogTree());
    }
}
