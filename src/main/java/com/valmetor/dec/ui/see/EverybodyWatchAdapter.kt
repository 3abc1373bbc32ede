/*
 * Binds EverybodyWatchBean items into cards with a rounded cover, a title and a sub-title, and
 * turns a tap into an analytics event plus a route to a detail page. RecyclerView calls
 * onCreateViewHolder to inflate a card, then calls onBindViewHolder for each position, and the
 * holder caches the three views so binding only writes to them. The list is read by index and is
 * not observed, so changes show only after the owner notifies the adapter.
 */
package com.valmetor.dec.ui.see

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.base.image.ImageLoader2
import com.base.image.ImageParams
import com.base.util.DensityUtil
import com.valmetor.R
import com.valmetor.dec.domain.model.EverybodyWatchBean
import com.umeng.analytics.MobclickAgent

class EverybodyWatchAdapter(
    val context: Context,
    val data: List<EverybodyWatchBean>
) : RecyclerView.Adapter<EverybodyWatchAdapter.EverybodyWatchViewHolder>() {

    /**
     * Built once from the constructor context and reused for every inflation.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EverybodyWatchViewHolder {
        // attachToRoot is false because RecyclerView attaches the view itself, while the parent
        // still supplies the margin-capable layout params that the bind step casts.
        return EverybodyWatchViewHolder(
            inflater.inflate(
                R.layout.item_everybody_watch, parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Each field is written only when it is non-empty and not the literal text "null". Otherwise
     * the image shows the default drawable and the text is cleared, so a recycled holder does not
     * keep the earlier item's content.
     */
    override fun onBindViewHolder(holder: EverybodyWatchViewHolder, position: Int) {
        val indexImg = data[position].indexImg
        if (!indexImg.isNullOrEmpty() && indexImg != "null") {
            // The corner radius is the raw value 12f, not passed through dp2px, and both drawable
            // arguments are the same small default.
            ImageLoader2.getLazyInstance().loadRounded(
                context,
                holder.coverImage,
                12f,
                ImageParams(R.drawable.icon_list_default_small, R.drawable.icon_list_default_small, indexImg)
            )
        } else {
            holder.coverImage.setImageResource(R.drawable.icon_list_default_small)
        }

        val pageTitle = data[position].pageTitle
        if (!pageTitle.isNullOrEmpty() && pageTitle != "null") {
            holder.titleView.text = pageTitle
        } else {
            holder.titleView.text = ""
        }

        val auxiliaryTitle = data[position].auxiliaryTitle
        if (!auxiliaryTitle.isNullOrEmpty() && auxiliaryTitle != "null") {
            holder.descView.text = auxiliaryTitle
        } else {
            holder.descView.text = ""
        }

        // RecyclerView item params extend MarginLayoutParams, so this cast holds for views
        // inflated against this parent.
        val layoutParams = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
        // Only the first card gets a 20dp leading margin, and every card keeps 10dp on the right,
        // so each card after the first is spaced by that right margin alone.
        if (position == 0) {
            layoutParams.leftMargin = DensityUtil.dp2px(context, 20f)
            layoutParams.rightMargin = DensityUtil.dp2px(context, 10f)
        } else {
            layoutParams.leftMargin = DensityUtil.dp2px(context, 0f)
            layoutParams.rightMargin = DensityUtil.dp2px(context, 10f)
        }
        // Reassigning the params makes the view request a new layout so the changed margins take
        // effect.
        holder.itemView.layoutParams = layoutParams

        holder.itemView.setOnClickListener {
            // Positions 0 to 4 each log their own event, and any later position logs the shared
            // "sixth" event; for example, position 7 logs "must_see_everybody_see_sixth".
            when (position) {
                0 -> { //点击大家都在看--第一个
                    MobclickAgent.onEvent(context, "must_see_everybody_see_first")
                }
                1 -> { //点击大家都在看--第二个
                    MobclickAgent.onEvent(context, "must_see_everybody_see_second")
                }
                2 -> { //点击大家都在看--第三个
                    MobclickAgent.onEvent(context, "must_see_everybody_see_third")
                }
                3 -> { //点击大家都在看--第四个
                    MobclickAgent.onEvent(context, "must_see_everybody_see_fourth")
                }
                4 -> { //点击大家都在看--第五个
                    MobclickAgent.onEvent(context, "must_see_everybody_see_fifth")
                }
                else -> { //点击大家都在看--第六个及以后
                    MobclickAgent.onEvent(context, "must_see_everybody_see_sixth")
                }
            }

            // After logging, the tap opens "/stage/page" with the item's id as subject_id and
            // fixed values for the other flags.
            ARouter.getInstance().build("/stage/page")
                .withInt("show_type", -1)
                .withBoolean("subject_type", true)
                .withBoolean("subject_special", false)
                .withInt("subject_id", data[position].id)
                .navigation()
        }


    }

    /**
     * Each !! throws NullPointerException when the holder is created if the layout lacks that id.
     */
    class EverybodyWatchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverImage: AppCompatImageView = itemView.findViewById<AppCompatImageView>(R.id.iv_cover_img)!!
        val titleView: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tv_title)!!
        val descView: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tv_desc)!!
    }
}
