/*
 * Adapter for the left category list, built over a list the fragment owns and mutates. Each row
 * shows a child category name, and its parent header is visible only where the parent differs from
 * the previous row. Each bound row also stores the parent name as its content description and an
 * Int tag that the fragment's scroll listener reads to place the pinned header. The select flag
 * picks the highlight colors, and taps on the content text report the row's position to the single
 * registered listener.
 */
package com.ixlevia.material

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.base.util.Logger
import com.ixlevia.R
import com.ixlevia.domain.model.ChildrenResponse

class MaterialAdapter constructor(
        private val context: Context,
        private val childrenList: ArrayList<ChildrenResponse>
) : RecyclerView.Adapter<MaterialTextViewHolder>() {

    /**
     * 内部接口Listener 定义点击回调
     */
    private var listener: OnItemClickListener? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MaterialTextViewHolder {
        return MaterialTextViewHolder(LayoutInflater.from(context).inflate(R.layout.material_item, parent, false))

    }

    override fun getItemCount(): Int {
        return childrenList.size
    }

    override fun onBindViewHolder(holder: MaterialTextViewHolder, position: Int) {
        holder.getHeaderText().text = childrenList.get(position).fatherCategoryName
        Logger.logError("Alex", "header is " + childrenList.get(position).fatherCategoryName)
        // The parent name stored here is what the fragment copies into its pinned header while
        // scrolling.
        holder.itemView.setContentDescription(childrenList.get(position).fatherCategoryName)
        holder.getContentText().text = childrenList.get(position).categoryName
        // Tag 1 marks the first row, tag 2 the first row of a later group, and tag 3 a row that
        // continues a group. For example, parents A, A, B give tags 1, 3, 2, and headers visible,
        // hidden, visible.
        if (position == 0) {
            holder.getHeaderText().visibility = View.VISIBLE
            holder.itemView.setTag(1)
        } else if (childrenList.get(position).fatherCategoryName != childrenList.get(position - 1).fatherCategoryName) {
            holder.getHeaderText().visibility = View.VISIBLE
            holder.itemView.setTag(2)
        } else {
            holder.getHeaderText().visibility = View.GONE
            holder.itemView.setTag(3)
        }

        // Selected rows get a white background and the select text color; all others get the
        // normal background and color_3 text.
        if (childrenList.get(position).select) {
            holder.getContentText().setBackgroundColor(context.getResources().getColor(R.color.color_white))
            holder.getContentText().setTextColor(context.getResources().getColor(R.color.color_material_text_select))

        } else {
            holder.getContentText().setBackgroundColor(context.getResources().getColor(R.color.color_material_normal))
            holder.getContentText().setTextColor(context.getResources().getColor(R.color.color_3))
        }

        //view 本身配有setOnClickListener方法
        holder.getContentText().setOnClickListener(object : View.OnClickListener {
            // Reads adapterPosition when the click happens rather than the position at bind time,
            // so the index follows the holder's current place.
            override fun onClick(v: View?) {
                //回调抛出 点击位置
                listener?.onItemClick(holder.adapterPosition)
            }

        })

    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }


    /**
     * Listener的set方法 共外部调用
     *
     * @param listener
     */
    fun setOnItemClickListener(
            listener: OnItemClickListener) {
        // Only one listener is kept; a later call replaces the earlier one.
        this.listener = listener
    }


    companion object {
    }

}
