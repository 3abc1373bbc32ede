/*
 * Shows each CityBean's name in an item_select_city row and passes taps back through one
 * OnCityClickListener. Each count and bind reads the constructor list directly, so a caller that
 * changes that list and then notifies the adapter sees the new rows.
 */
package com.valmetor.dec.ui.city

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.valmetor.R
import com.valmetor.dec.domain.model.CityBean

class CityAdapter(private val context: Context, private val cities: List<CityBean>)
    : RecyclerView.Adapter<CityAdapter.CityViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * 点击回调
     */
    private var listener: OnCityClickListener? = null

    /**
     * Returns the constructor list itself, so getItemCount and binding follow whatever it holds
     * now.
     */
    fun getData() = cities

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityViewHolder
            = CityViewHolder(inflater.inflate(R.layout.item_select_city, parent, false))

    override fun getItemCount(): Int = getData().size

    override fun onBindViewHolder(holder: CityViewHolder, position: Int) {
        val cityName = getData()[position].name
        // Empty names and the text "null" show as blank text.
        holder.nameView.text = if (!cityName.isNullOrEmpty() && cityName != "null") cityName else ""
        // Taps made before setOnCityClickListener is called do nothing, because the listener is
        // still null.
        holder.nameView.setOnClickListener {
            listener?.onCityClick(position, getData()[position])
        }
    }


    fun setOnCityClickListener(listener: OnCityClickListener) {
        this.listener = listener
    }

    interface OnCityClickListener {
        fun onCityClick(position: Int, city: CityBean)
    }

    class CityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Fails as soon as the holder is built if the inflated row has no tv_city view.
         */
        val nameView: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tv_city)!!
    }
}
