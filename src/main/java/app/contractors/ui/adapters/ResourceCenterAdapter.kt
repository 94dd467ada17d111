/*
 * Lists the files of one asset folder as rows, each with a readable label and a type icon, and
 * gives each row a click listener built from its position. Labels replace underscores with spaces.
 * The icon is the PDF drawable only for a "pdf" extension. Every other name, including one without
 * a dot, gets the ppt drawable.
 */
package app.contractors.ui.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.common.ViewIds

import com.solvano.app.contractors.R

import java.io.File

class ResourceCenterAdapter(private val activity: Activity, private val folderName: String, @JvmField val listItems: Array<String>,
                            @JvmField val listener: (String) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class ResourceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById<ImageView>(ViewIds.fileIcon)!!
        val label: TextView = view.findViewById<TextView>(ViewIds.fileName)!!
        val downloadBtn: ImageView = view.findViewById<ImageView>(ViewIds.fileDownIcon)!!
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = (holder as ResourceViewHolder)
        view.label.text = listItems[position].replace("_", " ")
        // The File is built only to take its name; the path itself is not read here.
        val file = File("//assets/$folderName/${listItems[position]}")
        // Takes the text after the last dot, so "guide.v2.pdf" gives "pdf". A name with no dot
        // yields the whole name, because lastIndexOf returns -1.
        val extension = file.name.substring(file.name.lastIndexOf(".") + 1)

        view.icon.setImageResource(if(extension == "pdf") R.drawable.ic_icon_pdf else R.drawable.ic_ppt)
        // The listener holds the position as bound. The same index reads listItems, whose size
        // sets getItemCount.
        view.itemView.setOnClickListener(PositionClickListener(this, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_resource_center, parent, false)
        return ResourceViewHolder(view)
    }

    override fun getItemCount(): Int {
        return listItems.size
    }
}
