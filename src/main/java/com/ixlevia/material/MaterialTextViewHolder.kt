/*
 * Caches the tv_header and tv_content views of a text row once, when the holder is created, so
 * binding code can reach them through the getters without repeated lookups.
 */
package com.ixlevia.material

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlevia.R

class MaterialTextViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    private var headerText: AppCompatTextView
    private var contentText: AppCompatTextView

    init {
        headerText =
            itemView.findViewById<AppCompatTextView>(R.id.tv_header)
        contentText =
            itemView.findViewById<AppCompatTextView>(R.id.tv_content)
    }

    fun getHeaderText(): AppCompatTextView {
        return headerText
    }

    fun getContentText(): AppCompatTextView {
        return contentText
    }
}
