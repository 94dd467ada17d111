/*
 * Forwards a pressed row of a ResourceCenterAdapter to its listener, with the listItems element at
 * the position captured when this listener was made.
 */
package app.contractors.ui.adapters;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class PositionClickListener implements View.OnClickListener {
    public final ResourceCenterAdapter adapter;
    public final int position;

    public PositionClickListener(ResourceCenterAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        // Clicks on a view that is not in the pressed state are ignored, and the position must
        // still be inside listItems.
        if (it.isPressed()) {
            this.adapter.listener.invoke(this.adapter.listItems[this.position]);
        }
    }
}
