/*
 * Shows a style detail screen as exactly two rows. Row 0 binds the style's name, description and
 * VR preview image, and row 1 holds a nested staggered grid of effect pictures. updateData
 * replaces both sources and rebinds. Tapping the VR area logs an analytics event and opens the
 * style's VR link. Tapping a picture routes to the picture detail screen with a page, an index
 * within that page and styleId.
 */
package com.valmetor.dec.ui.style

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.base.frame.decoration.StaggeredDividerItemDecoration
import com.base.image.ImageLoader2
import com.base.image.ImageParams
import com.base.util.DensityUtil
import com.base.util.ScreenSizeUtil
import com.base.widget.FullyStaggeredGridLayoutManager
import com.valmetor.R
import com.valmetor.dec.domain.model.EffectPictureBean
import com.valmetor.dec.domain.model.StyleBean
import com.valmetor.dec.ui.effect.EffectPictureAdapter
import com.valmetor.util.WebRouter
import com.umeng.analytics.MobclickAgent

class StyleAdapter(
    val context: Context,
    private var style: StyleBean?,
    private var pictures: List<EffectPictureBean>,
    val styleId: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    /**
     * Both fields are replaced together and every row is rebound, since each of the two rows
     * depends on them.
     */
    fun updateData(
        style: StyleBean?,
        picData: List<EffectPictureBean>
    ) {
        this.style = style
        this.pictures = picData
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // 0:款式简介，1:效果图数据
        return if (position == 0) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view = inflater.inflate(R.layout.item_style_detail_content, parent, false)
            StyleContentHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_style_detail_pic, parent, false)
            StylePicHolder(view)
        }
    }

    /**
     * Dispatches on the holder's class, which getItemViewType fixes by position, so row 0 is
     * always the intro.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is StyleContentHolder) {
            // When style is null the intro row keeps its layout's own content.
            style?.let {
                val name = it.styleName
                // Text is set only for a non-empty value that is not the literal string "null";
                // otherwise the view keeps the text it already shows.
                if (name != null && !name.isNullOrEmpty() && name != "null") {
                    holder.tvStyleName.text = name
                }

                val desc = it.description
                if (desc != null && !desc.isNullOrEmpty() && desc != "null") {
                    holder.tvStyleDesc.text = desc
                }

                val vrUrl = it.vrImg
                if (vrUrl != null && !vrUrl.isNullOrEmpty() && vrUrl != "null") {
                    // The image spans the screen width less 32dp with a 3:2 shape; a width of 1000
                    // px gives 1000 * 2 / 3 = 666 px height, with integer division dropping the
                    // remainder.
                    val width = ScreenSizeUtil.getScreenWidth() - DensityUtil.dp2px(context, 32f)
                    val height = width * 2 / 3
                    val mParams = holder.ivVr.layoutParams
                    if (mParams != null) {
                        mParams.width = width
                        mParams.height = height
                    }
                    holder.ivVr.layoutParams = mParams

                    ImageLoader2.getLazyInstance().loadRounded(
                        context,
                        holder.ivVr,
                        DensityUtil.dp2px(context, 6f),
                        ImageParams(
                            R.drawable.icon_default_vr,
                            R.drawable.icon_default_vr,
                            vrUrl
                        )
                    )
                }

                // style is read at tap time, so the listener sees whatever updateData set last;
                // nothing happens when vrUrl is empty or "null".
                holder.llVr.setOnClickListener {
                    val vrUrl = style!!.vrUrl
                    if (vrUrl != null && !vrUrl.isNullOrEmpty() && vrUrl != "null") {
                        MobclickAgent.onEvent(context, "home_style_introduce_detail_vr")
                        WebRouter.openUrl(vrUrl)
                    }
                }
            }
        } else if (holder is StylePicHolder) {
            // With no pictures the nested list is left as it was last bound.
            if (pictures.isEmpty()) return

            val layoutManager = FullyStaggeredGridLayoutManager(2, 1)
            layoutManager.gapStrategy = 0
            holder.recyclerView.layoutManager = layoutManager
            holder.recyclerView.itemAnimator = null
            // The layout manager is replaced on every bind, but the divider is added only once, so
            // rebinding the same holder does not stack spacing.
            if (holder.recyclerView.itemDecorationCount == 0) {
                holder.recyclerView.addItemDecoration(StaggeredDividerItemDecoration(context, 4f, 2))
            }
            holder.recyclerView.adapter =
                EffectPictureAdapter(context, pictures).apply {
                    setOnItemClickListener(object : EffectPictureAdapter.OnItemClickListener {
                        // Position 5 gives page 1, index 5; position 10 gives page 2, index 0;
                        // position 23 gives page 3, index 3.
                        override fun onItemClick(position: Int) {
                            // split the flat position into a page of ten and the index within it
                            val page = if (position >= 10) {
                                position / 10 + 1
                            } else 1
                            val position2 = position % 10
                            ARouter.getInstance()
                                .build("/effect/picture/detail")
                                .withInt("effect_page", page)
                                .withInt("effect_position", position2)
                                .withInt("style_id", styleId)
                                .navigation()
                        }
                    })
                }
        }
    }

    /**
     * Always two rows, even when style is null or pictures is empty.
     */
    override fun getItemCount(): Int {
        return 2
    }

    /**
     * Each lookup is asserted non-null, so a layout missing one of these ids fails when the holder
     * is created.
     */
    class StyleContentHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvStyleName = view.findViewById<AppCompatTextView>(R.id.tv_style_name)!!
        val tvStyleDesc = view.findViewById<AppCompatTextView>(R.id.tv_style_desc)!!
        val ivVr = view.findViewById<AppCompatImageView>(R.id.iv_vr)!!
        val llVr = view.findViewById<LinearLayout>(R.id.ll_vr)!!
    }

    class StylePicHolder(view: View) : RecyclerView.ViewHolder(view) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv)!!
    }

    companion object
}
