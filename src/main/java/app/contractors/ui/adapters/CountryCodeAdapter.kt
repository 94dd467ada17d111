/*
 * Shows a searchable list of countries with their dial codes in a RecyclerView, and gives each row
 * a click listener built from its country. The adapter keeps the full list in codeList and the
 * visible rows in codeItems. getItemCount and onBindViewHolder read only codeItems. A search goes
 * through getFilter: performFiltering builds a new list from codeList, then publishResults swaps
 * it into codeItems and redraws every row, so each search starts again from the complete list.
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
import app.common.model.Country as CountryCode

import com.solvano.app.contractors.R

import java.util.Locale

class CountryCodeAdapter(val codeList: List<CountryCode>, @JvmField val codeListener: (CountryCode) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * Holds the rows now shown. It starts as the very list passed in and is replaced by each
     * filter result.
     */
    private var codeItems= ArrayList<CountryCode>()

    init {
        codeItems = codeList as ArrayList<CountryCode>
    }

    class CountryCodeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val phoneCode: TextView = view.findViewById<TextView>(ViewIds.phoneCode)!!
        val countryName: TextView = view.findViewById<TextView>(ViewIds.countryName)!!
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = (holder as CountryCodeViewHolder)
        val code = codeItems[position]
        view.phoneCode.text = code.dial_code
        view.countryName.text = code.name
        // A new listener is built on each bind with this row's country, so a recycled view reports
        // the entry it now shows.
        view.itemView.setOnClickListener(ItemClickListener(this, code))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_country_code, parent, false)
        return CountryCodeViewHolder(view)
    }

    override fun getItemCount(): Int {
        return codeItems.size
    }

    override fun getFilter(): Filter {
        return CountryCodeFilter()
    }

    inner class CountryCodeFilter : Filter(){
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val charString = constraint.toString()
            val results = FilterResults()
            if(charString.isEmpty()){
                results.count = codeList.size
                results.values = codeList
            }else{
                val filteredList = arrayListOf<CountryCode>()
                for(item in codeList){
                    // An entry matches when its name contains the query anywhere, ignoring case,
                    // or when its dial code begins with the query. For example, "ger" keeps
                    // "Germany" because both sides are lowercased first.
                    if(item.name.lowercase(Locale.getDefault()).contains(charString.lowercase(Locale.getDefault()))
                        || item.dial_code.startsWith(charString.lowercase(Locale.getDefault()))){
                        filteredList.add(item)
                    }
                }
                results.values = filteredList
            }
            return results
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            codeItems = results?.values as ArrayList<CountryCode>
            notifyDataSetChanged()
        }

    }
}
