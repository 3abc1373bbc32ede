/*
 * Lists condition choices from a ConditionItemBean list as grid cells, styles each cell by its
 * selected flag, and reports taps to an optional OnConditionClickListener. The adapter only reads
 * selected and never changes it, so the click handler must update the flags and refresh the
 * adapter before the styling changes.
 */
package com.valmetor.dec.ui.house

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valmetor.R
import com.valmetor.dec.domain.model.ConditionItemBean

/**
 *
 * Description:案例条件 风格 户型 面积
 *
 */
class ConditionGridAdapter(private val context: Context, val data: List<ConditionItemBean>, private val spanCount: Int) : RecyclerView.Adapter<ConditionGridAdapter.ConditionViewHolder>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var listener: OnConditionClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConditionViewHolder {
        val view = mInflater.inflate(R.layout.item_case_condition_grid, parent, false)
        return ConditionViewHolder(view)
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: ConditionViewHolder, position: Int) {
        // Both branches set the background and the text colour, so a recycled holder never keeps
        // the previous item's selection look.
        if (data[position].selected) {
            holder.itemView.background = ContextCompat.getDrawable(context, R.drawable.shape_case_condition_select)
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.color_design))
        } else {
            holder.itemView.background = ContextCompat.getDrawable(context, R.drawable.shape_case_condition_normal)
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.color_3))
        }
        // Integer division: with spanCount 3, positions 0 and 1 give 0 and get no right margin,
        // while position 2 gives 1 and every later position gives at least 1, so those keep the
        // layout's margin.
        val row = (position + 1) / spanCount
        val params = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
        params.rightMargin = if (row == 0) 0 else holder.defaultRightMargin
        holder.itemView.layoutParams = params
        // A name that is null, empty or the literal text "null" shows as blank.
        if (data[position].name?.isNotEmpty() == true && data[position].name != "null") {
            holder.nameText.text = data[position].name
        } else {
            holder.nameText.text = ""
        }
        // The lambda keeps the position from this bind, taps do nothing until setListener is
        // called, and itemId is always 0.
        holder.itemView.setOnClickListener {
            listener?.onConditionClick(data[position], position, 0)
        }
    }

    fun setListener(listener: OnConditionClickListener) {
        this.listener = listener
    }

    class ConditionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tv_name)!!
        /**
         * Read once from the freshly inflated layout, before onBindViewHolder changes the margin,
         * so a recycled cell can get its original margin back.
         */
        val defaultRightMargin: Int = (itemView.layoutParams as ViewGroup.MarginLayoutParams).rightMargin
    }

    interface OnConditionClickListener {
        fun onConditionClick(item: ConditionItemBean, position: Int, itemId: Int)
    }
}
