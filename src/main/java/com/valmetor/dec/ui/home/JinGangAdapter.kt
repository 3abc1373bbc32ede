/*
 * Backs an AdapterView with one image cell per JinGangBean. Each getView call inflates
 * item_home_gold, logs the item's imgUrl and asks ImageLoader2 to load it into the iv image view.
 * getItem, getCount and getItemId read the list by position.
 */
package com.valmetor.dec.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.appcompat.widget.AppCompatImageView
import com.base.image.ImageLoader2
import com.base.image.ImageParams
import com.base.util.Logger
import com.valmetor.R
import com.valmetor.dec.domain.model.JinGangBean

class JinGangAdapter constructor(private val context: Context, private val items:List<JinGangBean>): BaseAdapter() {
    private var inflater: LayoutInflater? = null
    init {
        inflater = LayoutInflater.from(context)
    }

    override fun getItem(position: Int): Any {
        return getItemAt(position)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // convertView is never reused and the parent is null, so every bind inflates a new view
        // without parent layout params.
        val resultView = inflater!!.inflate(R.layout.item_home_gold, null)

        val iv = resultView.findViewById(R.id.iv) as AppCompatImageView

        Logger.logError(this.javaClass.simpleName, "url is ${items[position].imgUrl}")
        // R.drawable.icon_list_default_small is passed as the height argument and the image URL as
        // label.
        ImageLoader2.getLazyInstance().load(context, iv, ImageParams(height = R.drawable.icon_list_default_small, label = items[position].imgUrl))

        return resultView
    }


    fun getItemAt(position: Int): JinGangBean {
        return items[position]
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * The id is just the position, so ids change whenever items are reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
