package com.solvano.app.contractors;

import android.app.Application;
import android.content.SharedPreferences;

import com.solvano.app.contractors.network.CovisafeAPI;

import d.b.b.i.h;
import d.b.c.c0.u;
import d.b.c.j;
import d.b.c.p;

import e.k.e_2;
import e.o.c.g_2;

import f.b0;
import f.c0;
import f.n0.a;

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

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class CovisafeApp extends Application {

    public SharedPreferences sharedPreference;

    public final CovisafeAPI createApi() {
        AuthInterceptor authInterceptor = new AuthInterceptor(this);
        // BODY level logs full request and response bodies, including anything the auth
        // interceptor adds.
        a loggingInterceptor = new a(null, 1);
        loggingInterceptor.b_3 = a.a_2.BODY;
        c0 protocol = c0.HTTP_1_1;

        b0.a clientBuilder = new b0.a();
        clientBuilder.c.add(authInterceptor);
        // Three separate client timeouts, each one minute.
        clientBuilder.t_2 = f.m0.b.d("timeout", 1, TimeUnit.MINUTES);
        clientBuilder.u = f.m0.b.d("timeout", 1, TimeUnit.MINUTES);
        clientBuilder.s_2 = f.m0.b.d("timeout", 1, TimeUnit.MINUTES);
        clientBuilder.c.add(loggingInterceptor);
        clientBuilder.f_4 = true;

        List list = d.b.a.a.d.r.a.W(protocol);
        c0 h2_prior_knowledge = c0.H2_PRIOR_KNOWLEDGE;
        List protocols = e_2.i(list);
        // Only HTTP_1_1 is supplied, so none of these checks can throw here; they reject invalid
        // protocol lists.
        if (!(((ArrayList) protocols).contains(h2_prior_knowledge) || ((ArrayList) protocols).contains(c0.HTTP_1_1))) {
            throw new IllegalArgumentException((("protocols must contain h2_prior_knowledge or http/1.1: " + protocols)).toString());
        }
        if (((ArrayList) protocols).contains(c0.H2_PRIOR_KNOWLEDGE) && (((ArrayList) protocols).size() > 1)) {
            throw new IllegalArgumentException((("protocols containing h2_prior_knowledge cannot use other protocols: " + protocols)).toString());
        }
        if (((ArrayList) protocols).contains(c0.HTTP_1_0) == true) {
            throw new IllegalArgumentException((("protocols must not contain http/1.0: " + protocols)).toString());
        }
        if (((ArrayList) protocols).contains(null) == true) {
            throw new IllegalArgumentException("protocols must not contain null".toString());
        }

        ((ArrayList) protocols).remove(c0.SPDY_3);
        // The builder keeps a read-only view, so the list cannot change after the client is built.
        List unmodifiableList = Collections.unmodifiableList(protocols);
        g_2.b(unmodifiableList, "Collections.unmodifiableList(protocolsCopy)");
        clientBuilder.p_2 = unmodifiableList;
        clientBuilder.l = Proxy.NO_PROXY;

        b0 okClient = new b0(clientBuilder);

        Retrofit retrofit = (new Retrofit.Builder()).baseUrl("https://service.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okClient)
                .build();

        Object create = retrofit.create(CovisafeAPI.class);
        g_2.b(create, "Retrofit.Builder()\n     \u2026(CovisafeAPI::class.java)");
        return (CovisafeAPI) create;
    }

    public final void saveUser(AuthUser authUser) {
        // A null user throws instead of storing anything.
        if (authUser == null) {
            g_2.f("authUser");
            throw null;
        }
        j gson = new j();
        StringWriter stringWriter = new StringWriter();
        try {
            gson.f(authUser, AuthUser.class, gson.e(stringWriter));
            String jsonUser = stringWriter.toString();
            SharedPreferences sharedPreferences = this.sharedPreference;
            // Before onCreate sets the preferences, the user is silently not saved.
            if (sharedPreferences != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                if (editor != null) {
                    SharedPreferences.Editor putString = editor.putString("user", jsonUser);
                    if (putString != null) {
                        // apply writes to disk asynchronously; a read right after still sees the
                        // new value in memory.
                        putString.apply();
                    }
                }
            }
        } catch (IOException e) {
            // Serialization failures are rethrown wrapped in p.
            throw new p(e);
        }
    }

    public final AuthUser loadUser() {
        // A missing "user" key parses the empty default; before onCreate, null is parsed instead.
        Object user = (new j()).b(this.sharedPreference != null ? this.sharedPreference.getString("user", "") : null, AuthUser.class);
        // Primitive types map to their wrapper class; other types are cast directly.
        Class wrapperType = u.a.get(AuthUser.class);
        return (AuthUser) (wrapperType != null ? wrapperType : AuthUser.class).cast(user);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Mode 0 is private to this app.
        this.sharedPreference = getSharedPreferences("covisafe", 0);
        // Runs at application start because persistence cannot be enabled after the database has
        // been used.
        h firebaseDatabaseDefault = d.b.a.a.d.r.a.H(d.b.b.o.a.a);
        // Enables database persistence; only allowed before the database is first used.
        synchronized (firebaseDatabaseDefault) {
            if (firebaseDatabaseDefault.c != null) {
                throw new d.b.b.i.c_2("Calls to " + "setPersistenceEnabled" + "() must be made before any other usage of FirebaseDatabase instance.");
            }
            d.b.b.i.v.h config = firebaseDatabaseDefault.b;
            // The database lock is taken before the config lock; other code must lock in the same
            // order.
            synchronized (config) {
                if (config.k_3) {
                    throw new d.b.b.i.c_2("Modifications to DatabaseConfig objects must occur before they are in use");
                }
                config.h = true;
            }
        }
        i.a.a.a(new LogTree());
    }
}
