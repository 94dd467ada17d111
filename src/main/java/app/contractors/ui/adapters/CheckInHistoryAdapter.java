/*
 * Lists a user's check-ins; each row shows the location type, an address line and the creation
 * time in local time. onCreateViewHolder builds CheckInViewHolder rows, and onBindViewHolder fills
 * each from the UserCheckInData at the same index. Any exception raised while binding is rethrown
 * unchanged through rethrow, including the checked ParseException from the timestamp.
 */
package app.contractors.ui.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import user.checkin.UserCheckInData;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public final class CheckInHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<UserCheckInData> checkInHistory;

    public CheckInHistoryAdapter(List<UserCheckInData> checkInHistory) {
        Intrinsics.checkParameterIsNotNull(checkInHistory, "checkInHistory");
        this.checkInHistory = checkInHistory;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The try lets the checked ParseException from parse leave a method that declares no
        // throws clause.
        try {
            Intrinsics.checkParameterIsNotNull(holder, "holder");
            CheckInViewHolder checkInViewHolder = (CheckInViewHolder) holder;
            UserCheckInData checkInData = (UserCheckInData) this.checkInHistory.get(position);
            // A null entry in the list makes binding throw instead of showing a row.
            if (checkInData == null) {
                Intrinsics.checkNotNullParameter(null, "checkInData");
                throw null;
            }
            TextView title = checkInViewHolder.title;
            if (title != null) {
                title.setText(checkInData.locationtype);
            }
            TextView body = checkInViewHolder.body;
            if (body != null) {
                // Default text; it stays unless a branch below replaces it.
                body.setText("Address N/A");
            }
            // Office check-ins, matched ignoring case, show otherlocation. Other types keep
            // "Address N/A" when address is null or the literal text "null", and show the address
            // otherwise.
            if (StringsKt.equals(checkInData.locationtype, "office", true)) {
                if (body != null) {
                    body.setText(checkInData.otherlocation);
                }
            } else if (checkInData.address != null) {
                if (Intrinsics.areEqual(checkInData.address, "null")) {
                    if (body != null) {
                        body.setText("Address N/A");
                    }
                } else {
                    if (body != null) {
                        body.setText(checkInData.address);
                    }
                }
            }
            String createdTime = checkInData.created;
            // The input is read as GMT and printed in the device's default zone, without seconds.
            // With the device at UTC+2, a time of 10:15 GMT displays as 12:15. A created value in
            // any other shape makes parse throw ParseException.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            inputFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date inputDate = inputFormat.parse(createdTime);
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            outputFormat.setTimeZone(TimeZone.getDefault());
            String dateString = outputFormat.format(inputDate);
            TextView date = checkInViewHolder.date;
            if (date != null) {
                date.setText(dateString);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Intrinsics.checkExpressionValueIsNotNull(inflater, "inflater");
        return new CheckInViewHolder(inflater, parent);
    }

    @Override
    public int getItemCount() {
        return this.checkInHistory.size();
    }

    // Rethrows any throwable, checked ones such as ParseException included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generic type erasure makes the cast unchecked, so the original throwable is thrown as it
        // is. The RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
