/*
 * Binds each HouseCaseBean into a case card with a rounded cover, title, read count, image count,
 * layout name and author line. The author comes from the designer when designerId is set and from
 * the publisher otherwise. Tapping a card opens its detailLink through WebRouter, or shows a short
 * toast when there is no link. Every text field counts as missing when it is null, empty or the
 * literal text "null". Holders are recycled, so each field is written on every bind, with a
 * default image, blank text or GONE when the value is missing, and nothing from an earlier row
 * remains.
 */
package com.valmetor.dec.ui.house

import android.annotation.SuppressLint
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
import com.valmetor.dec.domain.model.HouseCaseBean
import com.valmetor.util.WebRouter

/**
 *
 * Description: 案例
 *
 */
class HouseCaseAdapter(val context: Context, val data: List<HouseCaseBean>) : RecyclerView.Adapter<HouseCaseAdapter.HouseCaseViewHolder>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HouseCaseViewHolder {
        val view = mInflater.inflate(R.layout.item_case, parent, false)
        return HouseCaseViewHolder(view)
    }

    override fun getItemCount() = data.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: HouseCaseViewHolder, position: Int) {
        if (data[position].indexImg?.isNotEmpty() == true && data[position].indexImg != "null") {
            // The corner radius is 6dp converted to pixels for this context.
            ImageLoader2.getLazyInstance().loadRounded(context, holder.coverImage, DensityUtil.dp2px(context, 6f), ImageParams(
                    R.drawable.icon_list_default_big,
                    R.drawable.icon_list_default_big,
                    data[position].indexImg))
        } else {
            holder.coverImage.setImageResource(R.drawable.icon_list_default_big)
        }
        if (data[position].title?.isNotEmpty() == true && data[position].title != "null") {
            holder.titleText.text = data[position].title
        } else {
            holder.titleText.text = ""
        }
        // Cleared first so that a missing readCount leaves no count from a recycled row; a count
        // of 35 shows as "35".
        holder.seeNumText.text = ""
        data[position].readCount?.let {
            holder.seeNumText.text = "$it"
        }
        // The two checks cover null and non-null, so visibility is always set; an imgCount of 12
        // shows as "12P".
        if (data[position].imgCount != null) {
            holder.picNumText.visibility = View.VISIBLE
            holder.picNumText.text = "${data[position].imgCount}P"
        }
        if (data[position].imgCount == null) {
            holder.picNumText.visibility = View.GONE
        }
        if (data[position].apartmentLayoutName?.isNotEmpty() == true && data[position].apartmentLayoutName != "null") {
            holder.houseTypeText.visibility = View.VISIBLE
            holder.houseTypeText.text = data[position].apartmentLayoutName
        } else {
            holder.houseTypeText.visibility = View.GONE
        }
        // Reset to the default avatar before either branch, because each branch loads an image
        // only when it has a URL and would otherwise leave the previous row's avatar.
        holder.headImage.setImageResource(R.drawable.icon_self_header_default)
        // This block and the next use opposite tests on designerId, so exactly one runs; with a
        // designer, the star is shown and the designer's picture and name are used.
        if (data[position].designerId?.isNotEmpty() == true && data[position].designerId != "null") {
            holder.starImage.visibility = View.VISIBLE
            if (data[position].designerImgUrl?.isNotEmpty() == true && data[position].designerImgUrl != "null") {
                ImageLoader2.getLazyInstance().load(context, holder.headImage, 0f, ImageParams(
                        R.drawable.icon_self_header_default,
                        R.drawable.icon_self_header_default,
                        data[position].designerImgUrl))
            }
            if (data[position].designerName?.isNotEmpty() == true && data[position].designerName != "null") {
                holder.nameText.text = data[position].designerName
            } else {
                holder.nameText.text = ""
            }
        }
        // Without a designer, the star is hidden and the author comes from publisher; a null
        // publisher or null fields leave the default avatar and a blank name.
        if (data[position].designerId.isNullOrEmpty() || data[position].designerId == "null") {
            holder.starImage.visibility = View.GONE
            if (data[position].publisher?.headImg?.isNotEmpty() == true && data[position].publisher?.headImg != "null") {
                ImageLoader2.getLazyInstance().load(context, holder.headImage, 0f, ImageParams(
                        R.drawable.icon_self_header_default,
                        R.drawable.icon_self_header_default,
                        data[position].publisher?.headImg))
            }
            if (data[position].publisher?.name?.isNotEmpty() == true && data[position].publisher?.name != "null") {
                holder.nameText.text = data[position].publisher?.name
            } else {
                holder.nameText.text = ""
            }
        }
        // The click reads data[position] at tap time, using the position captured at this bind.
        holder.itemView.setOnClickListener {
            if (data[position].detailLink?.isNotEmpty() == true && data[position].detailLink != "null") {
                // A designerId of "null" counts as absent here too. A null designerId or indexImg
                // is sent as an empty string.
                WebRouter.openWebPage(data[position].detailLink
                        , true, 2
                        , data[position].designerId?.isNotEmpty() == true && data[position].designerId != "null"
                        , if (data[position].designerId == "null") "" else data[position].designerId ?: ""
                        , data[position].indexImg ?: "")
            }
            // This is the opposite test of the one above, so each tap either opens the link or
            // shows the toast, never both.
            if (data[position].detailLink.isNullOrEmpty() || data[position].detailLink == "null") {
                ToastUtils2.showShortToast(context, "未查询到相关案例")
            }
        }
    }

    class HouseCaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! means item_case must contain every one of these views, or creating a holder
         * throws.
         */
        val coverImage: AppCompatImageView = itemView.findViewById<AppCompatImageView>(R.id.iv_cover)!!
        val picNumText: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tv_pic_num)!!
        val titleText: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tv_case_title)!!
        val nameText: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tv_name)!!
        val houseTypeText: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tv_house_type)!!
        val seeNumText: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tv_see_num)!!
        val headImage: AppCompatImageView = itemView.findViewById<AppCompatImageView>(R.id.iv_head)!!
        val starImage: AppCompatImageView = itemView.findViewById<AppCompatImageView>(R.id.iv_star)!!
    }
}
