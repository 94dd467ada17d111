/*
 * Sends a press on a resource row's download icon to the adapter's click function, with the row at
 * the position captured at bind time.
 */
package app.contractors.resources.adapters;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ResourceClickListener implements View.OnClickListener {
    public final ResourceAdapter adapter;
    public final int position;

    public ResourceClickListener(ResourceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        // Acts only while the view reports itself pressed; a click on a view that is not pressed
        // does nothing.
        if (it.isPressed()) {
            // The captured position must still be inside items when the click arrives.
            adapter.itemClickListener.invoke(adapter.items.get(this.position));
        }
    }
}
