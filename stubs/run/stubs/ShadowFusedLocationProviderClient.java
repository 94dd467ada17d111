// Stand-in for Play services' fused location provider, a device service that has no Play services
// app to bind to under Robolectric: a shadow that answers from the locations the run sets.
package stubs;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FusedLocationProviderClient.class)
public class ShadowFusedLocationProviderClient {
    /** The last known location; null when the device has none. */
    public static Location lastLocation;
    /** The next fresh fix a location request gets; null when none comes. */
    public static Location nextFix;

    @Implementation
    protected Task<Location> getLastLocation() {
        return Tasks.forResult(lastLocation);
    }

    @Implementation
    protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        Location fix = nextFix;
        if (fix != null) {
            new Handler(looper).post(() -> callback.onLocationResult(LocationResult.create(Collections.singletonList(fix))));
        }
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Void> removeLocationUpdates(LocationCallback callback) {
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Void> setMockMode(boolean isMockMode) {
        return Tasks.forResult(null);
    }
}
