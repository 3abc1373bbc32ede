/*
 * Shows a list of LabelBean items as buttons in a RecyclerView, using a compact or a full item
 * layout depending on the small flag. Binding sets each button's text and its selected or normal
 * look from the bean. A click passes the item's position and its current selection state to the
 * listener set through setClickListener. The adapter itself never changes isSelect, so a click
 * shows only after the caller updates the data and refreshes the list.
 */
package com.valmetor.dec.ui.label

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valmetor.R
import com.valmetor.dec.domain.model.LabelBean

class LabelAdapter(private val context: Context,
                   val data: List<LabelBean>,
                   private val small:Boolean = false
) : RecyclerView.Adapter<LabelAdapter.LabelViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Stays null until setClickListener is called, and clicks before that do nothing.
     */
    private var clickListener: OnLabelClickListener? = null


    override fun getItemCount(): Int {
        return data.size
    }
    @SuppressLint("ResourceAsColor")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelViewHolder {
        // The small flag picks the layout here and also the unselected text colour in
        // onBindViewHolder.
        return LabelViewHolder(inflater.inflate(if (small){
            R.layout.item_user_label_small
        }else{
            R.layout.item_user_label
        }, parent, false))
    }

    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(holder: LabelViewHolder, position: Int) {
        val name = data[position].name
        // A null, empty or literal "null" name clears the button text.
        if (name.isNullOrEmpty()||name=="null"){
            holder.button.text = ""
        }else{
            holder.button.text = name
        }
        // Selected labels get the select background and colorAccent text.
        if (data[position].isSelect){
            holder.button.setBackgroundResource(R.drawable.icon_label_select)
            holder.button.setTextColor(ContextCompat.getColor(context,R.color.colorAccent))
        }else{
            holder.button.setBackgroundResource(R.drawable.icon_label_normal)
            // Unselected text is color_9 in the small layout and color_3 otherwise.
            holder.button.setTextColor(ContextCompat.getColor(context,if (small) R.color.color_9 else R.color.color_3))
        }
        // The position is the one captured at bind time, while isSelect is read again from the
        // data when the click happens.
        holder.button.setOnClickListener { v: View? ->
            if (clickListener != null) {
                clickListener!!.onLabelClick(position, data[position].isSelect)
            }
        }
    }

    fun setClickListener(listener: OnLabelClickListener) {
        clickListener = listener
    }

    interface OnLabelClickListener {
        /**
         * Called when a label is clicked
         *
         * @param position
         * position of the label in the list
         */
        fun onLabelClick(position: Int, isSelect:Boolean)
    }

    class LabelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both item layouts need a button with id rb_label, or the !! throws when the holder is
         * created.
         */
        val button: AppCompatButton = itemView.findViewById<AppCompatButton>(R.id.rb_label)!!

    }

}
