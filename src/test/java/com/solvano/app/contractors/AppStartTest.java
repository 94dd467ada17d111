/*
 * Robolectric tests that run against the fresh app and test server that AppTestBase sets up. They
 * cover the stored user and what start-up installs, a failed check-in arriving in the database as
 * a RemoteLog, and the API client's settings read out of Retrofit. They also cover
 * AuthInterceptor's rewriting, watched through a fake last interceptor that captures the outgoing
 * request.
 */
package com.solvano.app.contractors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.FirebaseDatabase;
import com.solvano.app.contractors.ui.CoviSafe;

import app.checkin.CheckInDialog;
import app.common.model.AuthUser;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import timber.log.Timber;
import user.checkin.AuthInterceptor;
import user.checkin.NoConnectionException;
import user.checkin.logs.LogTree;
import user.checkin.logs.RemoteLog;

/** Start-up, the stored user, remote logs and the API client's interceptor. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestBase {
    @Test
    public void startKeepsTheUserAndPlantsTheRemoteLogTree() {
        // Robolectric creates a new application for each test, so no user is stored yet.
        assertNull(app.loadUser());
        AuthUser user = new AuthUser();
        user.covidId = "CV1001";
        user.adminApproved = "1";
        user.id = 7;
        app.saveUser(user);
        assertEquals(user, app.loadUser());
        // The two defaults differ, so equality here also proves the user key is present in the
        // preferences.
        assertEquals(app.getSharedPreferences("covisafe", Context.MODE_PRIVATE).getString("user", ""),
                app.sharedPreference.getString("user", null));
        // LogTree has to be the first tree in the forest, not merely planted somewhere.
        assertTrue(Timber.forest().get(0) instanceof LogTree);
        FirebaseDatabase.getInstance().getReference("logs");
        try {
            // Firebase accepts setPersistenceEnabled only before any other use of the instance and
            // throws DatabaseException after that.
            FirebaseDatabase.getInstance().setPersistenceEnabled(true);
            fail("persistence is set before any use");
        } catch (DatabaseException expected) {
            // the app set it first, at start
        }
    }

    @Test
    public void failedCheckInBecomesARemoteLog() throws Exception {
        signUp(true);
        CoviSafe dashboard = start(CoviSafe.class);
        ShadowDialog.getShownDialogs().get(0).dismiss();
        click(dashboard, R.id.selfCheckIn);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the pending fragment transaction, so the dialog can then be
        // found by its class-name tag.
        shadowOf(Looper.getMainLooper()).idle();
        CheckInDialog dialog = (CheckInDialog) dashboard.getSupportFragmentManager()
                .findFragmentByTag(CheckInDialog.class.getName());
        // With the server stopped the check-in request cannot connect, and that failure is what
        // the test expects to see logged.
        server.stop();
        dialog.requireView().findViewById(R.id.checkInBtn).performClick();
        // The log may arrive after the click returns, so the test polls until the database holds a
        // value.
        waitFor(() -> !FirebaseDatabase.getInstance().values.isEmpty());
        RemoteLog log = (RemoteLog) FirebaseDatabase.getInstance().values.values().iterator().next();
        // Log.DEBUG is 3, and LogTree stores the priority as its decimal string. The throwable
        // field is stack-trace text, which holds the exception's class name, and time is the
        // millisecond clock as text.
        assertEquals("3", log.priority);
        assertEquals("CheckIn", log.tag);
        assertTrue(log.message.startsWith("Failure -  AuthUser("));
        assertTrue(log.throwable.contains("Exception"));
        assertTrue(Long.parseLong(log.time) > 0);
    }

    @Test
    public void apiClientHasOneMinuteTimeoutsHttp11AndBodyLogging() throws Exception {
        // createApi returns a Retrofit proxy, and its invocation handler keeps the Retrofit that
        // built it in the field this$0, which is read here by reflection.
        Object handler = java.lang.reflect.Proxy.getInvocationHandler(app.createApi());
        java.lang.reflect.Field owner = handler.getClass().getDeclaredField("this$0");
        owner.setAccessible(true);
        retrofit2.Retrofit retrofit = (retrofit2.Retrofit) owner.get(handler);
        assertEquals("https://service.example/", retrofit.baseUrl().toString());
        OkHttpClient client = (OkHttpClient) retrofit.callFactory();
        assertEquals(60_000, client.connectTimeoutMillis());
        assertEquals(60_000, client.readTimeoutMillis());
        assertEquals(60_000, client.writeTimeoutMillis());
        assertEquals(java.util.Collections.singletonList(Protocol.HTTP_1_1), client.protocols());
        // OkHttp runs application interceptors in the order they were added, so a last logging
        // interceptor logs each request after the others, AuthInterceptor included, have changed
        // it.
        Interceptor last = client.interceptors().get(client.interceptors().size() - 1);
        assertEquals(okhttp3.logging.HttpLoggingInterceptor.Level.BODY,
                ((okhttp3.logging.HttpLoggingInterceptor) last).getLevel());
        assertTrue(client.interceptors().stream().anyMatch(each -> each instanceof AuthInterceptor));
    }

    /** Sends a request through the interceptor and returns what reached the network. */
    private static Request through(AuthInterceptor interceptor, Request request) throws IOException {
        Request[] sent = new Request[1];
        // This interceptor is added after the one under test and never calls proceed, so nothing
        // goes on the wire; it records the request and answers with a canned 200.
        Interceptor network = chain -> {
            sent[0] = chain.request();
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                    .message("OK").body(ResponseBody.create("{}", MediaType.get("application/json"))).build();
        };
        new OkHttpClient.Builder().addInterceptor(interceptor).addInterceptor(network).build()
                .newCall(request).execute().close();
        return sent[0];
    }

    @Test
    public void interceptorSetsJsonTypeOrAuthorizationAndFailsOffline() throws IOException {
        AuthInterceptor interceptor = new AuthInterceptor(app);
        // Both interceptors are application interceptors, so OkHttp has not yet added headers
        // taken from the body. Any Content-Type seen on the captured request was therefore set by
        // AuthInterceptor.
        Request post = new Request.Builder().url("https://service.example/send_otp").tag(String.class, "send")
                .post(RequestBody.create("{}", MediaType.get("text/plain"))).build();
        Request plain = through(interceptor, post);
        assertEquals("application/json", plain.header("Content-Type"));
        assertNull(plain.header("Authorization"));
        assertEquals("send", plain.tag(String.class));
        assertEquals("POST", plain.method());

        // Requests are immutable in OkHttp, so the same post can be sent again, this time with a
        // key.
        interceptor.authKey = "k3y";
        Request keyed = through(interceptor, post);
        assertEquals("k3y", keyed.header("Authorization"));

        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the interceptor refuses the request, and its exception reaches
        // this caller from execute.
        shadowOf(manager).setActiveNetworkInfo(null);
        try {
            through(interceptor, post);
            fail("offline requests fail");
        } catch (NoConnectionException expected) {
            assertEquals("Check your internet connection", expected.getMessage());
        }
    }
}
