// Stand-in for the device's Geocoder service under Robolectric: a shadow that answers from the
// addresses the run sets, each found from a location within about a kilometre of its own.
package stubs;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class ShadowDeviceGeocoder {
    /** The addresses the device's geocoder knows, each with its latitude and longitude set. */
    public static final List<Address> addresses = new ArrayList<>();

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Address address : addresses) {
            if (found.size() < maxResults && Math.abs(address.getLatitude() - latitude) < 0.01
                    && Math.abs(address.getLongitude() - longitude) < 0.01) {
                found.add(address);
            }
        }
        return found;
    }
}
