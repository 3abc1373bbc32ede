/*
 * Shows a RecyclerView list of ConditionItemBean rows, each a name plus a check icon. Selected
 * rows show the icon and the color_design text color, and other rows hide the icon and use
 * color_3. A tap is passed to the listener set through setListener, together with the item, its
 * position and the selectType fixed at construction. This lets one click interface tell the
 * condition lists apart. The adapter never changes the selection itself, so the listener must
 * update data and notify the adapter.
 */
package com.valmetor.dec.ui.house

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valmetor.R
import com.valmetor.dec.domain.model.ConditionItemBean

class ConditionAdapter(private val context: Context, val data: MutableList<ConditionItemBean>,
                       val selectType: Int) : RecyclerView.Adapter<ConditionAdapter.ConditionViewHolder>() {

    private val inflater: LayoutInflater
    private var listener: ConditionGridAdapter.OnConditionClickListener? = null

    init {
        inflater = LayoutInflater.from(context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConditionViewHolder {
        val inflate =
            inflater.inflate(R.layout.item_case_condition_list, parent, false)
        return ConditionViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ConditionViewHolder, position: Int) {
        if (data[position].selected) {
            holder.selectIcon.visibility = View.VISIBLE
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.color_design))
        } else {
            holder.selectIcon.visibility = View.GONE
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.color_3))
        }
        val name = data[position].name
        // A null name, an empty name and the literal text "null" all show as a blank label.
        if (!name.isNullOrEmpty() && name != "null") {
            holder.nameView.text = name
        } else {
            holder.nameView.text = ""
        }
        // The lambda keeps the position from this bind, so the adapter must be notified after any
        // change to the order of data.
        holder.itemView.setOnClickListener {
            listener?.let {
                it.onConditionClick(data[position], position, selectType)
            }
        }
    }

    fun setListener(l: ConditionGridAdapter.OnConditionClickListener) {
        listener = l
    }

    class ConditionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The non-null assertion throws at row creation if item_case_condition_list lacks tv_name
         * or iv_select.
         */
        val nameView = itemView.findViewById<AppCompatTextView>(R.id.tv_name)!!
        val selectIcon = itemView.findViewById<AppCompatImageView>(R.id.iv_select)!!
    }
}
