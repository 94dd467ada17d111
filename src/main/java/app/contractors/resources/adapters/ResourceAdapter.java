/*
 * Shows ResourceData rows, each with a title, an icon chosen from the extension in pdf_image, and
 * a download icon. Binding attaches a ResourceClickListener that holds this adapter and the row
 * position. On a press, that listener reads the public items and itemClickListener fields and
 * passes the row to the caller's function. The list is kept by reference, not copied.
 */
package app.contractors.resources.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvano.app.contractors.R;

import app.common.ViewIds;
import app.common.model.ResourceData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.List;

public final class ResourceAdapter extends RecyclerView.Adapter<ResourceAdapter.ResourceViewHolder> {
    public final List<ResourceData> items;
    public final Function1<ResourceData, Unit> itemClickListener;

    /**
     * Looks up its three views once. If any id is missing from the inflated layout, construction
     * throws a NullPointerException.
     */
    public static final class ResourceViewHolder extends RecyclerView.ViewHolder {
        public final ImageView fileDownIcon;
        public final ImageView fileIcon;
        public final TextView fileName;

        public ResourceViewHolder(View v) {
            super(v);
            ImageView fileIcon = (ImageView) v.findViewById(ViewIds.fileIcon);
            if (fileIcon != null) {
                this.fileIcon = fileIcon;
                TextView fileName = (TextView) v.findViewById(ViewIds.fileName);
                if (fileName != null) {
                    this.fileName = fileName;
                    ImageView fileDownIcon = (ImageView) v.findViewById(ViewIds.fileDownIcon);
                    if (fileDownIcon != null) {
                        this.fileDownIcon = fileDownIcon;
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }

    /**
     * The activity argument is not stored. The cast narrows the caller's wildcard function type so
     * that it can be invoked with a ResourceData.
     */
    @SuppressWarnings("unchecked")
    public ResourceAdapter(Activity activity, List<ResourceData> listItems, Function1<? super ResourceData, Unit> itemClickListener) {
        Intrinsics.checkParameterIsNotNull(listItems, "listItems");
        this.items = listItems;
        this.itemClickListener = (Function1<ResourceData, Unit>) itemClickListener;
    }

    @Override
    public void onBindViewHolder(ResourceViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        holder.fileName.setText(this.items.get(position).title);
        String pdfImage = this.items.get(position).pdf_image;
        // file extension: the text after the "."
        String substring = pdfImage.substring(StringsKt.indexOf(pdfImage, ".", 0, false) + 1);
        Intrinsics.checkExpressionValueIsNotNull(substring, "(this as java.lang.String).substring(startIndex)");
        // The match is exact and case-sensitive, so "PDF" also gets the ppt icon.
        if (Intrinsics.areEqual(substring, "pdf")) {
            holder.fileIcon.setImageResource(R.drawable.ic_icon_pdf);
        } else {
            holder.fileIcon.setImageResource(R.drawable.ic_ppt);
        }
        // Only the download icon responds to clicks. Each rebind replaces the listener, so the
        // captured position is the one from the latest bind.
        holder.fileDownIcon.setOnClickListener(new ResourceClickListener(this, position));
    }

    @Override
    public ResourceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_resource_center, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(itemView, "LayoutInflater.from(pare…      false\n            )");
        return new ResourceViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
