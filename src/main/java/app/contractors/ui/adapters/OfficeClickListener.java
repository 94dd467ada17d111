/*
 * On a click, passes the string captured for a row to the OfficeAdapter's officeListener, whatever
 * the row's current position.
 */
package app.contractors.ui.adapters;

import android.view.View;

public final class OfficeClickListener implements View.OnClickListener {
    public final OfficeAdapter adapter;
    public final String item;

    public OfficeClickListener(OfficeAdapter adapter, String item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View it) {
        this.adapter.officeListener.invoke(this.item);
    }
}
