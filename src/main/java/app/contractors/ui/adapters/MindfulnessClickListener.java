/*
 * Opens the url of the clicked mindfulness item. The row at position 0 goes to the app's
 * BrowserPage, with its url and title passed as the webUrl and webHeader extras. Every other row
 * goes to the system as a VIEW intent.
 */
package app.contractors.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solvano.app.contractors.ui.BrowserPage;

import kotlin.jvm.internal.Intrinsics;

public final class MindfulnessClickListener implements View.OnClickListener {
    public final MindfulnessAdapter adapter;
    public final int position;

    public MindfulnessClickListener(MindfulnessAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        // If no installed app handles the VIEW intent, startActivity throws
        // ActivityNotFoundException. A null activity means nothing happens.
        if (this.position != 0) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(this.adapter.listItems.get(this.position).url));
            Activity activity = this.adapter.activity;
            if (activity != null) {
                activity.startActivity(intent);
            }
            return;
        }
        // the first item opens inside the app's browser page
        Activity hostActivity = this.adapter.activity;
        // Unlike the branch above, a null activity throws here.
        if (hostActivity == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intent intent = new Intent(hostActivity, BrowserPage.class);
        intent.putExtra("webUrl", this.adapter.listItems.get(this.position).url);
        intent.putExtra("webHeader", this.adapter.listItems.get(this.position).title);
        Activity activity = this.adapter.activity;
        if (activity != null) {
            activity.startActivity(intent);
        }
    }
}
