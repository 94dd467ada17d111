/*
 * Lists office names as plain text rows in a RecyclerView, narrows them by a search query, and
 * gives each row a click listener built from its name. officeList holds the full set and
 * officeItems holds the rows on screen, and binding and counting use only officeItems.
 * OfficeFilter always matches against officeList, so deleting typed characters widens the list
 * again. An empty query restores the whole list.
 */
package app.contractors.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.common.ViewIds

import com.solvano.app.contractors.R

import java.util.Locale

class OfficeAdapter(private val officeList: List<String>, @JvmField val officeListener: (String) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * Holds the visible rows. The init block replaces this empty list with officeList itself, and
     * publishResults swaps in each new result.
     */
    private var officeItems: ArrayList<String> = ArrayList()

    init{
        officeItems = officeList as ArrayList<String>
    }

    class OfficeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val officeItem: TextView = view.findViewById<TextView>(ViewIds.officeItem)!!
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = (holder as OfficeViewHolder)
        val item = officeItems[position]
        view.officeItem.text = item
        view.itemView.setOnClickListener(OfficeClickListener(this, item))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_office, parent, false)
        return OfficeViewHolder(view)
    }

    override fun getItemCount(): Int {
        return officeItems.size
    }

    override fun getFilter(): Filter {
        return OfficeFilter()
    }

    inner class OfficeFilter : Filter(){
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val charString = constraint.toString()
            val results = FilterResults()
            if(charString.isEmpty()){
                results.count = officeList.size
                results.values = officeList
            }else{
                val filteredList = arrayListOf<String>()
                for(item in officeList){
                    // This is a case-insensitive substring test in the default locale. The query
                    // "nor" keeps "North Depot" because both sides are lowercased before contains
                    // runs.
                    if(item.lowercase(Locale.getDefault()).contains(charString.lowercase(Locale.getDefault()))){
                        filteredList.add(item)
                    }
                }
                results.values = filteredList
            }
            return results
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // notifyDataSetChanged follows because the whole backing list was replaced, not single
            // rows.
            officeItems = results?.values as ArrayList<String>
            notifyDataSetChanged()
        }

    }
}
