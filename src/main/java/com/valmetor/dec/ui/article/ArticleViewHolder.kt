/*
 * Holds the views of one case item, each looked up once when the holder is built, so binding can
 * set them directly. Every id must exist in the item view: each field has a non-null type, so a
 * missing view fails at construction.
 */
package com.valmetor.dec.ui.article

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.valmetor.R

class CaseViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
    val coverImage: AppCompatImageView = itemView.findViewById(R.id.iv_feedtype_0_cover)

    val starIcon: AppCompatImageView = itemView.findViewById(R.id.iv_star)

    /**
     * This id comes from com.ixlevia.R, unlike the other views here.
     */
    val titleText: AppCompatTextView = itemView.findViewById(com.ixlevia.R.id.tv_title)

    val thumbImage: AppCompatImageView = itemView.findViewById(R.id.iv_feedtype_article_cover)

    val subtitleText: AppCompatTextView = itemView.findViewById(R.id.tv_sub_title)

    val viewCountText: AppCompatTextView = itemView.findViewById(R.id.tv_see_num)

    val footerLayout: LinearLayout = itemView.findViewById(R.id.ll_bottom)

}
