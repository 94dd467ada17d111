/*
 * Reverse-geocodes one Location per started intent on the IntentService worker thread, which keeps
 * the blocking Geocoder call off the main thread. Each request that carries a receiver ends in
 * exactly one send. The address and the error text travel under the same key, so only the result
 * code tells them apart.
 */
package com.solvano.app.contractors.utils;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Looks up the address of the Location in the intent with the Geocoder and sends it, its lines
 * joined by ", ", to the ResultReceiver under RESULT_DATA_KEY. A failed lookup sends its message
 * under the same key with FAILURE_RESULT.
 */
public class FetchAddressIntentService extends IntentService {
    public static final String RECEIVER = "com.solvano.app.contractors.RECEIVER";
    public static final String LOCATION_DATA_EXTRA = "com.solvano.app.contractors.LOCATION_DATA_EXTRA";
    public static final String RESULT_DATA_KEY = "com.solvano.app.contractors.RESULT_DATA_KEY";
    public static final int SUCCESS_RESULT = 0;
    public static final int FAILURE_RESULT = 1;

    public FetchAddressIntentService() {
        super("FetchAddressIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // With no receiver, or no intent at all, there is nowhere to report to, so the request is
        // dropped without a reply.
        ResultReceiver receiver = intent != null ? intent.getParcelableExtra(RECEIVER) : null;
        if (receiver == null) {
            return;
        }
        Location location = intent.getParcelableExtra(LOCATION_DATA_EXTRA);
        // Only the branch that builds an address switches this to SUCCESS_RESULT, so every other
        // path reports failure.
        int resultCode = FAILURE_RESULT;
        String message;
        if (location == null) {
            message = "No location data provided";
        } else {
            try {
                // Asks for at most one match. Geocoder throws IOException when its backend cannot
                // be reached, and IllegalArgumentException for a latitude outside -90..90 or a
                // longitude outside -180..180.
                List<Address> addresses = new Geocoder(this, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses == null || addresses.isEmpty()) {
                    message = "No address found";
                } else {
                    Address address = addresses.get(0);
                    List<String> lines = new ArrayList<>();
                    // The bound is inclusive because getMaxAddressLineIndex is the last index, so
                    // lines "12 Main St" and "Pune" join to "12 Main St, Pune". When it is -1 the
                    // loop is skipped and an empty message is still sent as a success.
                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                        lines.add(address.getAddressLine(i));
                    }
                    message = TextUtils.join(", ", lines);
                    resultCode = SUCCESS_RESULT;
                }
            } catch (IOException e) {
                message = "Service not available";
            } catch (IllegalArgumentException e) {
                message = "Invalid latitude or longitude used";
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString(RESULT_DATA_KEY, message);
        receiver.send(resultCode, bundle);
    }
}
