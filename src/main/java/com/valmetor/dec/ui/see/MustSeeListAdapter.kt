/*
 * Binds MustSeeListBean items into one of two card layouts and opens an item's detail link as a
 * web page on tap. The constructor viewType fixes the layout for the whole adapter: 0 gives the
 * recommend card, and any other value gives the case card. onBindViewHolder then branches on the
 * holder class. Both branches fill the cover, title, publisher name and read count, and only the
 * recommend card also loads the publisher head image. Each image or text falls back to a default
 * drawable or empty text when its value is null, empty or the literal "null", so a recycled card
 * never keeps an earlier item's content.
 */
package com.valmetor.dec.ui.see

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.base.image.ImageLoader2
import com.base.image.ImageParams
import com.base.util.DensityUtil
import com.base.util.ToastUtils2
import com.valmetor.R
import com.valmetor.dec.domain.model.MustSeeListBean
import com.valmetor.util.WebRouter

/**
 * getItemViewType is not overridden, so every item reports the same type and only the constructor
 * value decides the layout.
 */
class MustSeeListAdapter(
    val context: Context,
    private val viewType:Int,
    val data: List<MustSeeListBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // this.viewType reads the constructor property, while the parameter of the same name is
        // RecyclerView's per-item type and is not used here.
        return if (this.viewType == 0) {
            MustSeeRecommendViewHolder(
                inflater.inflate(
                    R.layout.item_must_see_recommend, parent, false
                )
            )
        } else {
            MustSeeCaseViewHolder(
                inflater.inflate(
                    R.layout.item_must_see_case, parent, false
                )
            )
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MustSeeCaseViewHolder){
            val indexImg = data[position].indexImg
            if (!indexImg.isNullOrEmpty() && indexImg != "null") {
                // Unlike EverybodyWatchAdapter, the radius here is 6dp converted to pixels.
                ImageLoader2.getLazyInstance().loadRounded(
                    context,
                    holder.coverImage,
                    DensityUtil.dp2px(context, 6f).toFloat(),
                    ImageParams(R.drawable.icon_list_default_small, R.drawable.icon_list_default_small, indexImg)
                )
            } else {
                holder.coverImage.setImageResource(R.drawable.icon_list_default_small)
            }

            val title = data[position].title
            if (!title.isNullOrEmpty() && title != "null") {
                holder.titleView.text = title
            } else {
                holder.titleView.text = ""
            }

            val publisherName = data[position].publisher?.name
            if (!publisherName.isNullOrEmpty() && publisherName != "null") {
                holder.publisherView.text = publisherName
            } else {
                holder.publisherView.text = ""
            }

            // Read count is shown only when present; a null count clears the view.
            holder.seeNumView.text = data[position].readCount?.toString() ?: ""

            holder.itemView.setOnClickListener {
                val detailLink = data[position].detailLink
                if (!detailLink.isNullOrEmpty() && detailLink != "null") {
                    // authorId is true only when designerId is non-empty and not "null", and
                    // designId becomes "" in every other case. This means designId and coverImg
                    // are never null, so the !! below cannot throw.
                    val authorId = !data[position].designerId.isNullOrEmpty() && data[position].designerId != "null" //是否是设计师
                    val designId = if (data[position].designerId.isNullOrEmpty() || data[position].designerId == "null") "" else data[position].designerId  //设计师(非必填字段没有传递空"")
                    val coverImg = if (data[position].indexImg.isNullOrEmpty()) "" else data[position].indexImg  //封面图片(非必填字段没有传递空"")
                    // Case cards pass 2 as the third argument, together with the designer flag,
                    // designer id and cover, while recommend cards pass 1.
                    WebRouter.openWebPage(detailLink, true, 2, authorId, designId!!, coverImg!!)
                }
                // This test is the exact opposite of the one above, so each tap either opens the
                // page or shows the toast, and never does both.
                if (detailLink.isNullOrEmpty()||detailLink == "null"){
                    ToastUtils2.showShortToast(context, "未查询到相关案例信息")
                }
            }
        }else if(holder is MustSeeRecommendViewHolder){
            val indexImg = data[position].indexImg
            if (!indexImg.isNullOrEmpty() && indexImg != "null") {
                ImageLoader2.getLazyInstance().loadRounded(
                    context,
                    holder.coverImage,
                    DensityUtil.dp2px(context, 6f).toFloat(),
                    ImageParams(R.drawable.icon_list_default_big, R.drawable.icon_list_default_big, indexImg)
                )
            } else {
                holder.coverImage.setImageResource(R.drawable.icon_list_default_big)
            }

            val title = data[position].title
            if (!title.isNullOrEmpty() && title != "null") {
                holder.titleView.text = title
            } else {
                holder.titleView.text = ""
            }

            val publisherName = data[position].publisher?.name
            if (!publisherName.isNullOrEmpty() && publisherName != "null") {
                holder.publisherView.text = publisherName
            } else {
                holder.publisherView.text = ""
            }

            val publisherImg = data[position].publisher?.headImg
            if (!publisherImg.isNullOrEmpty() && publisherImg != "null") {
                // The head image uses a raw 8f radius and the square header default, and
                // publisherImg!! holds because this branch has already checked that it is
                // non-empty.
                ImageLoader2.getLazyInstance().loadRounded(
                    context,
                    holder.headImageView,
                    8f,
                    ImageParams(R.drawable.icon_square_header_default, R.drawable.icon_square_header_default, publisherImg!!)
                )
            } else {
                holder.headImageView.setImageResource(R.drawable.icon_square_header_default)
            }

            holder.seeNumView.text = data[position].readCount?.toString() ?: ""

            holder.itemView.setOnClickListener {
                val detailLink = data[position].detailLink
                if (!detailLink.isNullOrEmpty() && detailLink != "null") {
                    val coverImg = if (data[position].indexImg.isNullOrEmpty()) "" else data[position].indexImg  //封面图片(非必填字段没有传递空"")
                    // Only sharePic is named, so the remaining parameters take the defaults that
                    // openWebPage declares. coverImg is "" when indexImg is null or empty.
                    WebRouter.openWebPage(detailLink, true, 1, sharePic = coverImg!!)
                }
                if (detailLink.isNullOrEmpty()||detailLink == "null"){
                    ToastUtils2.showShortToast(context, "未查询到相关文章信息")
                }
            }
        }
    }

    /**
     * Holder for the case layout, where each !! throws NullPointerException at creation if the
     * layout lacks that id.
     */
    class MustSeeCaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverImage: AppCompatImageView = itemView.findViewById<AppCompatImageView>(R.id.iv_cover_img)!!
        val titleView: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tv_title)!!
        val publisherView: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tv_publisher)!!
        val seeNumView: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tv_see_num)!!
    }

    /**
     * Holder for the recommend layout, which adds the publisher head image view to the fields of
     * the case holder.
     */
    class MustSeeRecommendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverImage: AppCompatImageView = itemView.findViewById<AppCompatImageView>(R.id.iv_cover_img)!!
        val headImageView: AppCompatImageView = itemView.findViewById<AppCompatImageView>(R.id.iv_head_img)!!
        val titleView: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tv_title)!!
        val publisherView: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tv_publisher)!!
        val seeNumView: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tv_see_num)!!
    }
}
