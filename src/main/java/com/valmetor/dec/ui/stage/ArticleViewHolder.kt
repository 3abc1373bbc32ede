/*
 * Holds the four child views of one case or article row, looked up once per inflated view; each
 * lookup is forced non-null, so a layout missing any of these ids throws here.
 */
package com.valmetor.dec.ui.stage

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlevia.R

class ArticleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
    val imageView = itemView.findViewById<AppCompatImageView>(R.id.iv_img)!!
    val labelView = itemView.findViewById<AppCompatTextView>(R.id.tv_label)!!
    val titleView = itemView.findViewById<AppCompatTextView>(R.id.tv_title)!!
    val seeNumView = itemView.findViewById<AppCompatTextView>(com.valmetor.R.id.tv_see_num)!!
}
