/*
 * Fills the check-in history list in CheckInListDialog from a server reply. A network failure
 * shows the empty view with a fixed message instead of the list. So does a reply without a body or
 * result list, or any exception while binding. On success the list view gets a vertical layout
 * manager and an adapter over the returned entries.
 */
package app.checkin;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ViewIds;
import app.contractors.ui.adapters.CheckInHistoryAdapter;
import user.checkin.UserCheckInData;
import user.checkin.UserCheckInResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CheckInHistoryCallback implements Callback<UserCheckInResponse> {

    /**
     * Dialog whose cached views are switched between the list, the progress bar and the empty
     * view.
     */
    public final CheckInListDialog checkInListDialog;

    @Override
    public void onFailure(Call<UserCheckInResponse> call, Throwable t) {
        ProgressBar progressBar = (ProgressBar) this.checkInListDialog.findCachedView(ViewIds.progressBar);
        progressBar.setVisibility(View.INVISIBLE);
        this.checkInListDialog.findCachedView(ViewIds.checkInList).setVisibility(View.GONE);
        this.checkInListDialog.findCachedView(ViewIds.emptyViewLayout).setVisibility(View.VISIBLE);
        ((TextView) this.checkInListDialog.findCachedView(ViewIds.emptyView)).setText("No Check In history available");
    }

    /**
     * Also receives HTTP error replies; their body is null, so they end in the empty view too.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onResponse(Call<UserCheckInResponse> call, Response<UserCheckInResponse> response) {
        ProgressBar progressBar = (ProgressBar) this.checkInListDialog.findCachedView(ViewIds.progressBar);
        progressBar.setVisibility(View.GONE);
        this.checkInListDialog.findCachedView(ViewIds.checkInList).setVisibility(View.VISIBLE);
        this.checkInListDialog.findCachedView(ViewIds.emptyViewLayout).setVisibility(View.GONE);
        try {
            RecyclerView recyclerView = (RecyclerView) this.checkInListDialog.findCachedView(ViewIds.checkInList);
            // requireContext throws if the dialog is detached; that is caught below as well.
            recyclerView.setLayoutManager(new LinearLayoutManager(this.checkInListDialog.requireContext(), LinearLayoutManager.VERTICAL, false));
            UserCheckInResponse body = response.body();
            // An empty result list still takes the success path: the list is shown with no rows
            // and the empty view stays hidden.
            List<UserCheckInData> result = body != null ? body.result : null;
            if (result != null) {
                recyclerView.setAdapter(new CheckInHistoryAdapter(result));
            } else {
                // A missing result is handled by the empty view below.
                throw null;
            }
        } catch (Exception e) {
            // The throw null above raises a NullPointerException, which lands here just like a
            // real binding error.
            e.printStackTrace();
            this.checkInListDialog.findCachedView(ViewIds.checkInList).setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            this.checkInListDialog.findCachedView(ViewIds.emptyViewLayout).setVisibility(View.VISIBLE);
            ((TextView) this.checkInListDialog.findCachedView(ViewIds.emptyView)).setText("No Check In history available");
        }
    }

    public CheckInHistoryCallback(CheckInListDialog checkInListDialog) {
        this.checkInListDialog = checkInListDialog;
    }
}
