package com.solvano.app.contractors;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.common.model.AuthUser;
import app.common.model.EntryForm;
import app.common.model.OtpRequest;
import app.common.model.VerifyOTP;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.ShadowDeviceGeocoder;
import stubs.ShadowFusedLocationProviderClient;
import stubs.StubServer;

/** Starts the stub server for each test and points the app at it. */
public abstract class AppTestBase {
    protected static final String MOBILE = "9876543210";
    protected StubServer server;
    protected CovisafeApp app;
    private HttpServer fixedReply;

    @Before
    public void startServer() throws IOException {
        server = new StubServer(0).start();
        System.setProperty("covisafe.server", server.url());
        app = (CovisafeApp) RuntimeEnvironment.getApplication();
        ShadowFusedLocationProviderClient.lastLocation = null;
        ShadowFusedLocationProviderClient.nextFix = null;
        ShadowDeviceGeocoder.addresses.clear();
        // FileProvider keeps each authority's roots for the process; each test has new folders.
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void stopServer() {
        server.stop();
        if (fixedReply != null) {
            fixedReply.stop(0);
        }
        System.clearProperty("covisafe.server");
        // The next test starts the app again in this JVM, as a new process would.
        timber.log.Timber.uprootAll();
        com.google.firebase.database.FirebaseDatabase.reset();
    }

    /** Points the app at a server that answers every request with this status and body. */
    protected void serve(int status, String json) throws IOException {
        fixedReply = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        fixedReply.createContext("/", exchange -> {
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        fixedReply.start();
        System.setProperty("covisafe.server", "http://127.0.0.1:" + fixedReply.getAddress().getPort());
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Waits for the activity to start another and returns that one's intent. */
    protected static Intent waitForNext(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list out so that its rows exist as child views. */
    protected static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    /** A user registered on the stub server, stored in the app. */
    protected AuthUser register() throws IOException {
        EntryForm form = new EntryForm("india", "Asha Rao", "asha@example.com", "lead@company.example", "", "",
                "PAN", "ABCDE1234F", "Pune", "35", null, "1.0.4", null, "Engineering", "Acme", "Vendor Co", "1/1/2000",
                5120);
        AuthUser user = app.createApi().approvalUserData(form).execute().body().result.get(0);
        app.saveUser(user);
        return user;
    }

    /** A user registered on the stub server with a verified number, stored in the app. */
    protected AuthUser signUp(boolean approved) throws IOException {
        AuthUser user = register();
        app.createApi().sendOTP(new OtpRequest("+91", MOBILE, user.covidId)).execute();
        user = app.createApi().verifyOtp(new VerifyOTP(server.otpFor(MOBILE), MOBILE, user.covidId)).execute()
                .body().data.get(0);
        if (approved) {
            server.approve(user.covidId);
            user.adminApproved = "1";
        }
        app.saveUser(user);
        return user;
    }
}
