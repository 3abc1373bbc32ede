/*
 * Binds effect-picture beans into cells of a two-column staggered grid. Each cover is half the
 * screen width after margins, with a height that keeps the image's aspect ratio. ViewHolder looks
 * up the four views once. onBindViewHolder sizes the cover, widens the designer strip to match it,
 * loads the rounded cover and, when a designer id exists, fills in the designer name and avatar.
 * Each tap is passed as the bound position to the listener set through setOnItemClickListener;
 * with no listener set, taps do nothing.
 */
package com.valmetor.dec.ui.effect

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.base.image.ImageLoader2
import com.base.image.ImageParams
import com.base.util.DensityUtil
import com.base.util.Logger
import com.base.util.ScreenSizeUtil
import com.valmetor.R
import com.valmetor.dec.domain.model.EffectPictureBean

class EffectPictureAdapter(
    private val context: Context,
    private val data: List<EffectPictureBean>
) : RecyclerView.Adapter<EffectPictureAdapter.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var listener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(
            R.layout.item_effect_picture,
            parent, false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Half of the screen width after 30dp of margins; a 1080px screen at density 3 gives (1080
        // - 90) / 2 = 495px.
        val itemWidth = (ScreenSizeUtil.getScreenWidth() - DensityUtil.dp2px(context, 30f)) / 2
        val w = data[position].imgWidth
        val h = data[position].imgHeight
        var itemHeight: Int
        // Both sizes must be known and positive, which also keeps the division from dividing by
        // zero. Multiplying before dividing keeps integer precision: an 800x1200 image at width
        // 495 gives 1200 * 495 / 800 = 742px.
        if (w != null && h != null && w > 0 && h > 0) {
            // 计算等比缩放的高度
            itemHeight = h * (itemWidth) / w
            Logger.logError(this.javaClass.simpleName, "EffectPictureAdapter----count height is $itemHeight")
        } else {
            // Without usable sizes, a height from 240 to 470 px inclusive is drawn, and it is
            // drawn again on every bind of that position.
            itemHeight = (240..470).random()
            Logger.logError(this.javaClass.simpleName, "random height is $itemHeight")
        }

        var lp = holder.coverImage.layoutParams
        if (lp == null) {
            Logger.logError(this.javaClass.simpleName, "lp is null")
            lp = ViewGroup.LayoutParams(itemWidth, itemHeight)
        } else {
            // An existing layout param leaves the cover 4dp narrower than the column, e.g. 495 -
            // 12 = 483px at density 3; a newly made one uses the full column width.
            lp.width = itemWidth - DensityUtil.dp2px(context, 4f)
            lp.height = itemHeight
        }
        holder.coverImage.layoutParams = lp

        // The designer strip takes the cover's final width so the two line up.
        val maskLp = holder.designerLayout.layoutParams
        maskLp.width = lp.width
        holder.designerLayout.layoutParams = maskLp

        val url = data[position].url
        // An empty or null value and the literal text "null" all count as missing, here and for
        // the designer fields below.
        if (!url.isNullOrEmpty() && url != "null") {
            ImageLoader2.getLazyInstance().loadRounded(
                context, holder.coverImage,
                DensityUtil.dp2px(context, 6f),
                ImageParams(
                    R.drawable.icon_fall_all_corner_default,
                    R.drawable.icon_fall_all_corner_default,
                    url
                )
            )
        }

        val designerId = data[position].designerId
        if (!designerId.isNullOrEmpty() && designerId != "null") {
            holder.designerLayout.visibility = View.VISIBLE
            val designerName = data[position].designerName
            if (!designerName.isNullOrEmpty() && designerName != "null"){
                holder.designerName.text = designerName
            }

            val imgUrl = data[position].designerImgUrl
            if (!imgUrl.isNullOrEmpty() && imgUrl != "null") {
                ImageLoader2.getLazyInstance().load(
                    context, holder.designerAvatar, 0f,
                    ImageParams(
                        height = R.drawable.icon_self_header_default,
                        label = imgUrl
                    )
                )
            }
        }
        // Together with the VISIBLE branch above, every bind sets the strip's visibility, so a
        // recycled holder does not carry over the previous item's state.
        if (designerId.isNullOrEmpty() || designerId == "null") {
            holder.designerLayout.visibility = View.GONE
        }


        holder.itemView.setOnClickListener {
            listener?.onItemClick(position)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * With !!, a layout that lacks one of these ids fails when the holder is created, not
         * later at bind.
         */
        val coverImage: AppCompatImageView = itemView.findViewById<AppCompatImageView>(R.id.coverImage)!!
        val designerAvatar : AppCompatImageView = itemView.findViewById<AppCompatImageView>(R.id.designerAvatar)!!
        val designerName : AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.designerName)!!
        val designerLayout : LinearLayout = itemView.findViewById<LinearLayout>(R.id.designerLayout)!!
    }
}
