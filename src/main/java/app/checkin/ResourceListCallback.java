/*
 * Fills the ResourceCenter screen from the resource list request, and both callbacks hide the
 * progress bar first. A reply whose code is "success" (case ignored) with a non-null result shows
 * the RecyclerView with a ResourceAdapter, whose item clicks start a PDF download through
 * ResourceCenterItemFunction. Every other reply, and any failure, shows the "No Resources found"
 * empty layout. onFailure also shows a toast and hides the list.
 */
package app.checkin;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.app.contractors.ui.ResourceCenter;

import app.common.ViewIds;
import app.common.model.ResourceData;
import app.common.model.ResourceResponse;
import app.contractors.resources.adapters.ResourceAdapter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ResourceListCallback implements Callback<ResourceResponse> {
    public final ResourceCenter resourceCenter;

    public void onResponse(Call<ResourceResponse> call, Response<ResourceResponse> response) {
        if (call == null) {
            Intrinsics.checkNotNullParameter(null, "call");
            throw null;
        } else if (response == null) {
            Intrinsics.checkNotNullParameter(null, "response");
            throw null;
        } else {
            // isSuccessful is never checked, so an HTTP error reply also lands here. Its body is
            // null, and it ends in the empty state.
            ProgressBar progressBar = (ProgressBar) this.resourceCenter.findCachedView(ViewIds.progressBar);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
            progressBar.setVisibility(View.INVISIBLE);
            ResourceResponse body = response.body();
            // A null body gives null, which never equals "success".
            if (StringsKt.equals(body != null ? body.replyCode : null, "success", true)) {
                ResourceCenter resourceCenter = this.resourceCenter;
                List<ResourceData> list = body.result;
                // A success reply with a null result falls through to the empty state below.
                if (list != null) {
                    RecyclerView recyclerView = (RecyclerView) resourceCenter.findCachedView(ViewIds.resourceList);
                    Intrinsics.checkExpressionValueIsNotNull(recyclerView, "resourceList");
                    // The list is shown and emptyView hidden even when the result is empty, so a
                    // reply with no items shows a blank list rather than the message.
                    recyclerView.setVisibility(View.VISIBLE);
                    TextView textView = (TextView) resourceCenter.findCachedView(ViewIds.emptyView);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "emptyView");
                    textView.setVisibility(View.INVISIBLE);
                    if (list != null) {
                        recyclerView.setLayoutManager(new LinearLayoutManager(resourceCenter, LinearLayoutManager.VERTICAL, false));
                        // The adapter and the click function share the same list instance.
                        recyclerView.setAdapter(new ResourceAdapter(this.resourceCenter, list, new ResourceCenterItemFunction(list, this.resourceCenter)));
                        return;
                    }
                    return;
                }
            }
            // Reached for a code other than success, a null body or a null result. Only
            // emptyViewLayout is made visible here; the list's visibility is left as it was.
            TextView textView2 = (TextView) this.resourceCenter.findCachedView(ViewIds.emptyView);
            Intrinsics.checkExpressionValueIsNotNull(textView2, "emptyView");
            textView2.setText("No Resources found");
            LinearLayout linearLayout = (LinearLayout) this.resourceCenter.findCachedView(ViewIds.emptyViewLayout);
            Intrinsics.checkExpressionValueIsNotNull(linearLayout, "emptyViewLayout");
            linearLayout.setVisibility(View.VISIBLE);
        }
    }

    public void onFailure(Call<ResourceResponse> call, Throwable th) {
        if (call == null) {
            Intrinsics.checkNotNullParameter(null, "call");
            throw null;
        } else if (th != null) {
            ProgressBar progressBar = (ProgressBar) this.resourceCenter.findCachedView(ViewIds.progressBar);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
            progressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(this.resourceCenter.getBaseContext(), "Failed to load resource data ...", Toast.LENGTH_SHORT).show();
            TextView textView = (TextView) this.resourceCenter.findCachedView(ViewIds.emptyView);
            Intrinsics.checkExpressionValueIsNotNull(textView, "emptyView");
            textView.setText("No Resources found");
            LinearLayout linearLayout = (LinearLayout) this.resourceCenter.findCachedView(ViewIds.emptyViewLayout);
            Intrinsics.checkExpressionValueIsNotNull(linearLayout, "emptyViewLayout");
            linearLayout.setVisibility(View.VISIBLE);
            RecyclerView recyclerView = (RecyclerView) this.resourceCenter.findCachedView(ViewIds.resourceList);
            Intrinsics.checkExpressionValueIsNotNull(recyclerView, "resourceList");
            // GONE removes the list from layout as well as hiding it.
            recyclerView.setVisibility(View.GONE);
        } else {
            Intrinsics.checkNotNullParameter(null, "t");
            throw null;
        }
    }

    public ResourceListCallback(ResourceCenter resourceCenter) {
        this.resourceCenter = resourceCenter;
    }
}
