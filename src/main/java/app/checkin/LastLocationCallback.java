/*
 * Handles the result of a last-known-location lookup for LocationAddressActivity. When no location
 * is available, it asks the fused provider for one fresh high-accuracy fix, delivered to the
 * activity's locationCallback on the main thread. When a location is present, it is logged and
 * passed to fetchAddress unless it comes from a mock provider.
 */
package app.checkin;

import android.location.Location;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class LastLocationCallback implements OnCompleteListener<Location> {

    public final LocationAddressActivity locationAddressActivity;

    @Override
    public final void onComplete(Task<Location> taskLocation) {
        // The short-circuit only calls getResult on a successful task, since getResult on a failed
        // task throws.
        if (!taskLocation.isSuccessful() || taskLocation.getResult() == null) {
            Log.w(this.locationAddressActivity.TAG, "getLastLocation:exception", taskLocation.getException());
            Exception exception = taskLocation.getException();
            if (exception != null) {
                exception.printStackTrace();
            }
            // No usable last location: request a single high-accuracy update on the main looper.
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // Zero intervals with a single update ask for one fix as soon as possible, after which
            // updates stop.
            locationRequest.setFastestInterval(0L);
            locationRequest.setInterval(0L);
            locationRequest.setNumUpdates(1);
            FusedLocationProviderClient fusedLocationClient = locationAddressActivity.fusedLocationClient;
            if (fusedLocationClient != null) {
                LocationCallback locationCallback = locationAddressActivity.locationCallback;
                Looper mainLooper = Looper.getMainLooper();
                fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, mainLooper);
                return;
            } else {
                // If the activity has no fused client, throw null raises a NullPointerException.
                throw null;
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Location found : ");
        Location location = taskLocation.getResult();
        // Double.valueOf boxes the coordinate, so a null location would print as null in the log
        // line.
        sb.append(location != null ? Double.valueOf(location.getLatitude()) : null).append(" , ");
        sb.append(location != null ? Double.valueOf(location.getLongitude()) : null);
        Log.d(this.locationAddressActivity.TAG, sb.toString());
        Boolean isMock;
        if (location != null) {
            isMock = location.isFromMockProvider();
        } else {
            isMock = null;
        }
        if (isMock != null) {
            // Mocked locations are ignored.
            if (isMock) {
                // A mocked fix is dropped without a fallback request, so no address is fetched.
                return;
            }
            if (location != null) {
                locationAddressActivity.fetchAddress(location);
                return;
            } else {
                throw null;
            }
        }
        throw null;
    }

    public LastLocationCallback(LocationAddressActivity locationAddressActivity) {
        this.locationAddressActivity = locationAddressActivity;
    }
}
