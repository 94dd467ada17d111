/*
 * A base activity that turns a device location into an address for its subclasses.
 * locationCallback skips mock results, passes each real location to fetchAddress and stops its own
 * updates. fetchAddress stores the location in mLocation and starts FetchAddressIntentService with
 * a result receiver. AddressResultReceiver hands the returned text, together with mLocation, to
 * onAddressResult, which subclasses override. A missing geocoder or a null update instead yields
 * an empty address and a null location.
 */
package app.checkin

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.util.Log
import android.view.View
import android.view.WindowManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.solvano.app.contractors.utils.FetchAddressIntentService

@Suppress("NAME_SHADOWING")
open class LocationAddressActivity : androidx.appcompat.app.AppCompatActivity() {

    @JvmField val TAG = "CoviSafe Base - "
    /**
     * Created in onCreate, so fetchAddress must not run before onCreate.
     */
    private lateinit var resultReceiver: AddressResultReceiver
    lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Last address text, written by the receiver.
     */
    private var addressOutput = ""
    /**
     * Location of the last lookup. The receiver reads it so the address is reported together with
     * the location it came from.
     */
    var mLocation: Location? = null
    /**
     * Set true when a lookup is requested and cleared when a result arrives.
     */
    private var addressRequested = false

    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        // Only real locations are wanted, not mock ones
        fusedLocationClient.setMockMode(false)
        // Handler() binds to the main looper because onCreate runs on the main thread, so address
        // results arrive there.
        resultReceiver = AddressResultReceiver(Handler())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Requests dark status bar icons, which need API 23.
            getWindow().decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

    }

    /**
     * A null location only sets addressRequested; no service starts and onAddressResult is not
     * called.
     */
    fun fetchAddress(location: Location?) {
        if (!Geocoder.isPresent()) {
            onAddressResult("", null)
            return
        }
        addressRequested = true
        location?.let {
            mLocation = location
            val intent = Intent(this@LocationAddressActivity, FetchAddressIntentService::class.java)
            intent.putExtra("com.solvano.app.contractors.RECEIVER", resultReceiver)
            intent.putExtra("com.solvano.app.contractors.LOCATION_DATA_EXTRA", location)
            startService(intent)
        }

    }

    /**
     * No-op hook for subclasses, called with the address text and the location it belongs to.
     */
    open fun onAddressResult(address: String, location: Location?) {
    }

    /**
     * View lookup by id for this screen and the classes that work on it.
     */
    open fun findCachedView(id: Int): View? = findViewById(id)

    /**
     * Does nothing below API 21, where statusBarColor does not exist.
     */
    fun setStatusColor(mColor: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = mColor
        }
    }

    fun isLocationEnabled(): Boolean {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // True if either the GPS or the network provider is on.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    @JvmField val locationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult?) {
            if (locationResult == null) {
                onAddressResult("", null)
                return
            }
            // The loop continues after the first hit, so a batch with two real locations calls
            // fetchAddress twice. A mock location returns at once and skips the rest of the batch,
            // but lookups already started still complete.
            for (location in locationResult.locations) {
                location?.let {
                    // A mock location drops the whole result
                    if (location.isFromMockProvider) {
                        return
                    }
                    fetchAddress(it)
                    fusedLocationClient.removeLocationUpdates(this)
                }
            }
        }
    }

    internal inner class AddressResultReceiver(handler: Handler?) : ResultReceiver(handler) {

        override fun onReceiveResult(resultCode: Int, resultData: Bundle) {
            // A missing key yields the text "null", because toString on a null value produces that
            // string.
            addressOutput = resultData.getString("com.solvano.app.contractors.RESULT_DATA_KEY").toString()
            val add = addressOutput
            val loc = mLocation
            Log.e(TAG, "Get Address - $add")

            onAddressResult(add, loc)
            addressRequested = false
        }
    }
}
