/*
 * Dialog button listener that dismisses its dialog whichever button was pressed and skips a null
 * dialog; INSTANCE is a shared stateless instance.
 */
package app.checkin;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }
}
