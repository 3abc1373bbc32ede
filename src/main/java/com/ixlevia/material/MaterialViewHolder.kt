/*
 * Looks up the eight child views of the row that MaterialAdapter2 inflates, once, when the holder
 * is built. It then exposes them through plain getters. The adapter writes text, the thumbnail and
 * visibility into these views on every bind, so a recycled holder keeps its view references and
 * only their contents change. The ids here must match the layout the adapter inflates.
 */
package com.ixlevia.material

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlevia.R

class MaterialViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var headerText: AppCompatTextView
    private var descImage: AppCompatImageView
    private var modelText: AppCompatTextView
    private var specificationText: AppCompatTextView
    private var descText: AppCompatTextView
    private var spaceText: AppCompatTextView
    /**
     * The short divider, shown when the next row has the same category; the adapter never makes it
     * visible together with highView.
     */
    private var lowView: View
    /**
     * The tall divider, shown only when the next row starts a different category.
     */
    private var highView: View

    /**
     * Runs once per holder; rebinding reuses these references instead of searching the view tree
     * again.
     */
    init {
        headerText =
            itemView.findViewById<AppCompatTextView>(R.id.tv_header_right)
        descImage = itemView.findViewById<AppCompatImageView>(R.id.iv_desc)
        modelText =
            itemView.findViewById<AppCompatTextView>(R.id.tv_model)
        specificationText =
            itemView.findViewById<AppCompatTextView>(R.id.tv_specification)
        descText =
            itemView.findViewById<AppCompatTextView>(R.id.tv_desc)
        spaceText =
            itemView.findViewById<AppCompatTextView>(R.id.tv_space)
        lowView =
            itemView.findViewById<View>(R.id.view_low)
        highView =
            itemView.findViewById<View>(R.id.view_high)
    }

    fun getHeaderText(): AppCompatTextView {
        return headerText
    }

    fun getDescImage(): AppCompatImageView {
        return descImage
    }

    fun getModelText(): AppCompatTextView {
        return modelText
    }

    fun getSpecificationText(): AppCompatTextView {
        return specificationText
    }

    fun getDescText(): AppCompatTextView {
        return descText
    }

    fun getSpaceText(): AppCompatTextView {
        return spaceText
    }

    fun getLowView(): View {
        return lowView
    }

    fun getHighView(): View {
        return highView
    }
}
