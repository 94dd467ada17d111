/*
 * Checks the server's latest app version against this build's "1.0.4" and asks CoviSafe to show an
 * update dialog when the server's version is newer. A forceupdate value of 1 marks the update as
 * forced, and a missing description becomes empty. A failed request only shows a connectivity
 * toast.
 */
package app.checkin;

import android.widget.Toast;

import app.common.model.VersionResponse;
import com.solvano.app.contractors.ui.CoviSafe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class VersionCheckCallback implements Callback<VersionResponse> {

    public final CoviSafe coviSafe;

    @Override
    public void onFailure(Call<VersionResponse> call, Throwable t) {
        Toast.makeText(this.coviSafe, "Might be some connectivity issue, please try after some time", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call<VersionResponse> call, Response<VersionResponse> response) {
        VersionResponse body = response.body();
        // Offer an update when the server reports a version newer than this build.
        if (body != null && body.version != null && compareVersions("1.0.4", String.valueOf(body.version)) < 0) {
            boolean isForceUpdate = false;
            String description = body.description;
            if (description == null) {
                description = "";
            }
            // Any value other than 1 gives an optional update.
            if (body.forceupdate == 1) {
                isForceUpdate = true;
            }
            coviSafe.showUpdateDialog(coviSafe, description, isForceUpdate);
        }
    }

    /** Compares dotted versions part by part, numeric parts as numbers, so 1.0.10 is newer than 1.0.4. */
    private static int compareVersions(String current, String latest) {
        String[] left = current.split("\\.");
        String[] right = latest.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            // A missing part counts as "0", so 1.0 and 1.0.0 compare equal.
            String l = i < left.length ? left[i] : "0";
            String r = i < right.length ? right[i] : "0";
            // Non-numeric parts compare as text: 1.0.4 against 1.0.4-beta reaches "4" versus
            // "4-beta", which sorts lower, so the server version counts as newer.
            int result = l.matches("\\d+") && r.matches("\\d+") ? Long.compare(Long.parseLong(l), Long.parseLong(r)) : l.compareTo(r);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    public VersionCheckCallback(CoviSafe coviSafe) {
        this.coviSafe = coviSafe;
    }
}
