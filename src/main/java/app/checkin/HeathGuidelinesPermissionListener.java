/*
 * Dialog button listener for HeathGuidelines that closes the dialog and then requests the storage
 * permissions with the screen's CHOOSER_PERMISSIONS_REQUEST_CODE, so the permission result can be
 * matched to this request.
 */
package app.checkin;

import android.content.DialogInterface;

import com.solvano.app.contractors.ui.HeathGuidelines;

import app.common.util.AppUtilsKt;

public final class HeathGuidelinesPermissionListener implements DialogInterface.OnClickListener {
    public final HeathGuidelines heathGuidelines;

    public final void onClick(DialogInterface dialogInterface, int i) {
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
        HeathGuidelines heathGuidelines = this.heathGuidelines;
        AppUtilsKt.requestPermissions(heathGuidelines, AppUtilsKt.storagePermissions, heathGuidelines.CHOOSER_PERMISSIONS_REQUEST_CODE);
    }

    public HeathGuidelinesPermissionListener(HeathGuidelines heathGuidelines) {
        this.heathGuidelines = heathGuidelines;
    }
}
