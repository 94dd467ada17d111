/*
 * Lists MindfulnessItem titles, one text view per row. Each bind attaches a
 * MindfulnessClickListener that reads this adapter's activity and listItems fields to open the
 * item's url. The list is kept by reference, not copied.
 */
package app.contractors.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvano.app.contractors.R;

import app.common.ViewIds;
import app.common.model.MindfulnessItem;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class MindfulnessAdapter extends RecyclerView.Adapter<MindfulnessAdapter.FileNameViewHolder> {
    public final Activity activity;
    public final List<MindfulnessItem> listItems;

    /**
     * Construction throws a NullPointerException if the row layout has no view with the linkName
     * id.
     */
    public static final class FileNameViewHolder extends RecyclerView.ViewHolder {
        public final TextView fileName;

        public FileNameViewHolder(View v) {
            super(v);
            TextView fileName = (TextView) v.findViewById(ViewIds.linkName);
            if (fileName != null) {
                this.fileName = fileName;
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }

    /**
     * activity may be null. In that case the click listener opens nothing for most rows but throws
     * for the row at position 0.
     */
    public MindfulnessAdapter(Activity activity, List<MindfulnessItem> listItems) {
        Intrinsics.checkParameterIsNotNull(listItems, "listItems");
        this.activity = activity;
        this.listItems = listItems;
    }

    @Override
    public void onBindViewHolder(FileNameViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // String.valueOf turns a null title into the text "null" instead of failing.
        holder.fileName.setText(String.valueOf(((MindfulnessItem) this.listItems.get(position)).title));
        // Each rebind replaces the row's listener, so the captured position is the one from the
        // latest bind.
        holder.itemView.setOnClickListener(new MindfulnessClickListener(this, position));
    }

    @Override
    public FileNameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mindfulness, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(itemView, "LayoutInflater.from(pare…      false\n            )");
        return new FileNameViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return this.listItems.size();
    }
}
