/*
 * Inflates the check-in row layout without attaching it to the parent, and keeps its title, body
 * and date text views.
 */
package app.contractors.ui.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvano.app.contractors.R;

public final class CheckInViewHolder extends RecyclerView.ViewHolder {
    /**
     * These fields stay null if the layout lacks the id; the adapter checks each one before use.
     */
    public TextView body;
    public TextView date;
    public TextView title;

    public CheckInViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.item_check_in_list, parent, false));
        this.body = (TextView) this.itemView.findViewById(R.id.body);
        this.title = (TextView) this.itemView.findViewById(R.id.title);
        this.date = (TextView) this.itemView.findViewById(R.id.date);
    }
}
