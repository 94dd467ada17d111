package app.contractors.ui.adapters;

import android.view.View;

/**
 * Hands the String item captured at bind time to officeListener on every click.
 */
public final class OfficeClickListener implements View.OnClickListener {
    public final OfficeAdapter this$0;
    public final String $item;

    public OfficeClickListener(OfficeAdapter adapter, String item) {
        this.this$0 = adapter;
        this.$item = item;
    }

    @Override
    public final void onClick(View it) {
        this.this$0.officeListener.invoke(this.$item);
    }
}
