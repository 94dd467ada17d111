package app.checkin;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.location.LocationRequest;

import d.b.a.a.d.n.l.b0;
import d.b.a.a.d.n.l.c0;
import d.b.a.a.d.n.l.n0;

/**
 * Handles a last-location task result. A usable, non-mocked location goes to fetchAddress;
 * otherwise one location update is requested and delivered to the activity's locationCallback on
 * the main looper.
 */
public final class LastLocationCallback<TResult> implements d.b.a.a.k.c_2<Location> {

    public final LocationAddressActivity this$0;

    @Override
    public final void a(d.b.a.a.k.g_2<Location> taskLocation) {
        // Either a failed check or a null result takes the request path below; only the
        // fall-through path reads the location.
        if (!taskLocation.c() || taskLocation.b() == null) {
            Log.w(this.this$0.TAG, "getLastLocation:exception", taskLocation.a());
            Exception exception = taskLocation.a();
            if (exception != null) {
                exception.printStackTrace();
            }
            // No usable last location: request a single high-accuracy update on the main looper.
            LocationRequest locationRequest = new LocationRequest();
            locationRequest.c_4 = 100;
            LocationRequest.g(0L);
            locationRequest.f = true;
            locationRequest.e = 0L;
            LocationRequest.g(0L);
            locationRequest.d_4 = 0L;
            if (!locationRequest.f) {
                double interval = 0L;
                Double.isNaN(interval);
                Double.isNaN(interval);
                Double.isNaN(interval);
                locationRequest.e = (long) (interval / 6.0);
            }
            locationRequest.h = 1;
            LocationAddressActivity locationAddressActivity = this.this$0;
            d.b.a.a.h.a fusedLocationClient = locationAddressActivity.fusedLocationClient;
            if (fusedLocationClient != null) {
                d.b.a.a.h.b locationCallback = locationAddressActivity.locationCallback;
                Looper mainLooper = Looper.getMainLooper();
                d.b.a.a.g.d.r requestWrapper = new d.b.a.a.g.d.r(locationRequest, d.b.a.a.g.d.r.n, null, false, false,
                        false, null, false, false, null, Long.MAX_VALUE);
                boolean holderCheckFallback = false;
                // Falls back to the calling thread's looper, which must have been prepared or the
                // check fails with this message.
                if (mainLooper == null) {
                    c.b.k.k.i_2.t(Looper.myLooper() != null,
                            "Can't create handler inside thread that has not called Looper.prepare()");
                    mainLooper = Looper.myLooper();
                }
                String simpleName = d.b.a.a.h.b.class.getSimpleName();
                // Listener, looper and type name must all be non-null before the holder is built;
                // the class's simple name serves as the type tag.
                c.b.k.k.i_2.q(locationCallback, "Listener must not be null");
                c.b.k.k.i_2.q(mainLooper, "Looper must not be null");
                c.b.k.k.i_2.q(simpleName, "Listener type must not be null");
                d.b.a.a.d.n.l.i_2 listenerHolder = new d.b.a.a.d.n.l.i_2<>(mainLooper, locationCallback, simpleName);
                // The unregister call is built first because the register call takes it as an
                // argument.
                d.b.a.a.h.g_2 unregisterCall = new d.b.a.a.h.g_2(fusedLocationClient, listenerHolder);
                d.b.a.a.h.d_2 registerCall = new d.b.a.a.h.d_2(fusedLocationClient, unregisterCall, locationCallback,
                        null, requestWrapper, listenerHolder);
                d.b.a.a.d.n.l.l builder = new d.b.a.a.d.n.l.l<>(null);
                builder.a = registerCall;
                builder.b = unregisterCall;
                builder.d_4 = listenerHolder;
                // The builder needs register, unregister and holder set before conversion; all
                // three were assigned just above.
                c.b.k.k.i_2.h(true, "Must set register function");
                c.b.k.k.i_2.h(builder.b != null, "Must set unregister function");
                c.b.k.k.i_2.h(builder.d_4 != null ? true : holderCheckFallback, "Must set holder");
                // The unregister method is keyed on the holder's key, so the key must exist.
                d.b.a.a.d.n.l.i_2.a listenerKey = builder.d_4.c_4;
                c.b.k.k.i_2.q(listenerKey, "Key must not be null");
                d.b.a.a.d.n.l.k registerMethod = new c0(builder, builder.d_4, null, builder.e);
                d.b.a.a.d.n.l.o unregisterMethod = new b0(builder, listenerKey);
                Runnable suspendedCallback = builder.c;
                // Both methods must still reference a live listener before they are posted.
                c.b.k.k.i_2.q(registerMethod.a.c_4, "Listener has already been released.");
                c.b.k.k.i_2.q(unregisterMethod.a, "Listener has already been released.");
                d.b.a.a.d.n.l.e_2 apiManager = fusedLocationClient.h;
                if (apiManager == null) {
                    throw null;
                }
                d.b.a.a.k.h<Void> taskSource = new d.b.a.a.k.h<>();
                n0 registerTask = new n0(new d.b.a.a.d.n.l.y(registerMethod, unregisterMethod, suspendedCallback),
                        taskSource);
                Handler handler = apiManager.m;
                // Registration is posted to the handler and runs later on its thread; this method
                // returns before it completes.
                handler.sendMessage(handler.obtainMessage(8,
                        new d.b.a.a.d.n.l.x(registerTask, apiManager.h.get(), fusedLocationClient)));
                return;
            } else {
                throw null;
            }
        }
        // Coordinates are logged before the mock check, so mocked fixes are logged too.
        StringBuilder sb = new StringBuilder();
        sb.append("Location found : ");
        Location location = taskLocation.b();
        sb.append(location != null ? Double.valueOf(location.getLatitude()) : null).append(" , ");
        sb.append(location != null ? Double.valueOf(location.getLongitude()) : null);
        Log.d(this.this$0.TAG, sb.toString());
        Boolean isMock;
        if (location != null) {
            isMock = location.isFromMockProvider();
        } else {
            isMock = null;
        }
        // Non-null only when a location is present, so only a real, non-mocked location reaches
        // fetchAddress.
        if (isMock != null) {
            // Mocked locations are ignored.
            if (isMock) {
                return;
            }
            LocationAddressActivity locationAddressActivity2 = this.this$0;
            if (location != null) {
                LocationAddressActivity.fetchAddress(locationAddressActivity2, location);
                return;
            } else {
                throw null;
            }
        }
        throw null;
    }

    public LastLocationCallback(LocationAddressActivity locationAddressActivity) {
        this.this$0 = locationAddressActivity;
    }
}
