/*
 * Passes the Country bound to a row to the CountryCodeAdapter's codeListener when the row is
 * clicked. The item is captured at construction, not looked up by position.
 */
package app.contractors.ui.adapters;

import android.view.View;

import app.common.model.Country;

public final class ItemClickListener implements View.OnClickListener {
    public final CountryCodeAdapter adapter;
    public final Country item;

    public ItemClickListener(CountryCodeAdapter adapter, Country item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View it) {
        this.adapter.codeListener.invoke(this.item);
    }
}
