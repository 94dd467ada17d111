/*
 * Dialog button listener for ResourceCenter that closes the dialog and then requests the storage
 * permissions with the screen's CHOOSER_PERMISSIONS_REQUEST_CODE, so the permission result can be
 * matched to this request.
 */
package app.checkin;

import android.content.DialogInterface;

import com.solvano.app.contractors.ui.ResourceCenter;

import app.common.util.AppUtilsKt;

public final class ResourceCenterPermissionListener implements DialogInterface.OnClickListener {
    public final ResourceCenter resourceCenter;

    public final void onClick(DialogInterface dialogInterface, int i) {
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
        ResourceCenter resourceCenter = this.resourceCenter;
        AppUtilsKt.requestPermissions(resourceCenter, AppUtilsKt.storagePermissions, resourceCenter.CHOOSER_PERMISSIONS_REQUEST_CODE);
    }

    public ResourceCenterPermissionListener(ResourceCenter resourceCenter) {
        this.resourceCenter = resourceCenter;
    }
}
