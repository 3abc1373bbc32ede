/*
 * Shows designers in a RecyclerView with one banner row at position 0 and one row per entry of
 * data after it, so every designer row reads data[position - 1]. The banner row fills
 * DesignerBannerView from bannerData's head images and names, and a tap on a banner entry opens
 * that designer's detail link through WebRouter. Designer rows fill text fields and up to three
 * case images. Contact and row taps are reported with the zero-based data index to the listener
 * given to setListener.
 */
package com.valmetor.dec.ui.design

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
import com.valmetor.R
import com.valmetor.dec.domain.model.StarDesignerBean
import com.valmetor.dec.ui.decoration.DecorationAdapter
import com.valmetor.dec.widget.DesignerBannerView
import com.valmetor.util.WebRouter

class DesignerListAdapter(
    private val context: Context,
    private val bannerData: List<StarDesignerBean>,
    private val data: List<StarDesignerBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setListener runs; the safe calls mean taps made before then are dropped.
     */
    private var listener: DecorationAdapter.DesignerClickListener? = null
    private val inflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 0) {
            BannerViewHolder(inflater.inflate(R.layout.item_design_banner, parent, false))
        } else {
            DesignerViewHolder(inflater.inflate(R.layout.item_design_design, parent, false))
        }

    /**
     * The extra slot is the banner row, so 5 designers give 6 items and an empty data list still
     * shows the banner.
     */
    override fun getItemCount() = data.size + 1

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BannerViewHolder -> {
                // With no banner entries, setData and start are skipped and the banner view keeps
                // whatever it already held.
                if (bannerData.isNotEmpty()) {
                    val imgs = mutableListOf<String>()
                    val subtitles = mutableListOf<String>()
                    bannerData.forEach {
                        // Appending "" turns a null field into the text "null" instead of skipping
                        // it, so both lists stay the same length as bannerData and the indexes
                        // match.
                        imgs.add(it.headImg + "")
                        subtitles.add(it.designerName + "")
                    }
                    holder.banner.setData(imgs ,subtitles ,object :DesignerBannerView.OnBannerItemClickListener{
                        override fun onItemClick(position: Int, view: View?) {
                            // The banner's position indexes bannerData directly because imgs was
                            // built in the same order; a missing link, or the literal text "null",
                            // makes the tap do nothing.
                            val link = bannerData[position].detailLink
                            if (link.isNullOrEmpty() || link == "null")
                                return
                            // If id is null, toString passes the text "null" as designerId.
                            WebRouter.openWebPage(
                                link,
                                true,
                                3,
                                designerId = bannerData[position].id.toString()
                            )
                        }

                    } ,1)
                    holder.banner.start()
                }
            }
            is DesignerViewHolder -> {
                // Position 1 maps to data[0] because of the banner row. A null, empty or "null"
                // field leaves that view's current text as is.
                data[position - 1].cityName?.let {
                    if (it.isNotEmpty() && it != "null") {
                        holder.cityText.text = it
                    }
                }
                data[position - 1].popularityCount?.let {
                    // A count of 120 is shown as "120".
                    holder.peopleNumText.text = it.toString()
                }
                data[position - 1].designerName?.let {
                    if (it.isNotEmpty() && it != "null") {
                        holder.nameText.text = it
                    }
                }
                data[position - 1].styleList?.let {
                    if (it.isNotEmpty()) {
                        // For styleList ["modern", "minimal"] this builds "擅长：modern minimal":
                        // single spaces between styles, none after the last.
                        val skillStr = StringBuffer("擅长：")
                        it.forEachIndexed { index, s ->
                            skillStr.append(s)
                            if (index != it.size - 1) {
                                skillStr.append(" ")
                            }
                        }
                        holder.skillText.text = skillStr.toString()
                    }
                }
                data[position - 1].headImg?.let {
                    if (it.isNotEmpty() && it != "null") {
                        ImageLoader2.getLazyInstance()
                            .load(context, holder.headImage, 0f, ImageParams(height = R.drawable.icon_circle_default, label = it))
                    }
                }

                // Indexes 0 to 2 go to the first, second and third image. Further entries are
                // ignored, and with fewer than three entries the remaining views are not loaded.
                data[position - 1].caseImg?.forEachIndexed { index, s ->
                    when (index) {
                        0 -> {
                            // Each case image is loaded rounded, using 4dp converted to pixels for
                            // the current screen density.
                            ImageLoader2.getLazyInstance()
                                .loadRounded(context, holder.firstImage, DensityUtil.dp2px(context,4f), ImageParams(height = R.drawable.icon_circle_default, label = s))
                        }
                        1 -> {
                            ImageLoader2.getLazyInstance()
                                .loadRounded(context, holder.secondImage, DensityUtil.dp2px(context,4f), ImageParams(height = R.drawable.icon_circle_default, label = s))
                        }
                        2 -> {
                            ImageLoader2.getLazyInstance()
                                .loadRounded(context, holder.thirdImage, DensityUtil.dp2px(context,4f), ImageParams(height = R.drawable.icon_circle_default, label = s))
                        }
                    }
                }

                // The lambdas capture the position from this bind, and subtracting 1 gives the
                // index into data that the listener receives.
                holder.contactImage.setOnClickListener {
                    listener?.onContactClick(position - 1)
                }
                holder.itemView.setOnClickListener {
                    listener?.onItemClick(position - 1)
                }
            }
        }
    }

    fun setListener(listener: DecorationAdapter.DesignerClickListener) {
        this.listener = listener
    }

    /**
     * onCreateViewHolder checks only for 0, so any other type builds a designer row.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) return 0
        return 1
    }


    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        /**
         * The !! means that a layout lacking this id fails with a NullPointerException as soon as
         * the holder is created.
         */
        val banner : DesignerBannerView = itemView.findViewById<DesignerBannerView>(R.id.design_banner)!!
    }

    class DesignerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Every lookup below uses !!, so each of these ids must exist in item_design_design or
         * creating the holder throws.
         */
        val headImage: AppCompatImageView = itemView.findViewById<AppCompatImageView>(R.id.iv_head)!!
        val nameText: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tv_name)!!
        val cityText: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tv_city)!!
        val peopleNumText: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tv_people_num)!!
        val skillText: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tv_skill)!!
        val contactImage: AppCompatImageView = itemView.findViewById<AppCompatImageView>(R.id.tv_contact)!!
        val firstImage: AppCompatImageView = itemView.findViewById<AppCompatImageView>(R.id.iv_first)!!
        val secondImage: AppCompatImageView = itemView.findViewById<AppCompatImageView>(R.id.iv_second)!!
        val thirdImage: AppCompatImageView = itemView.findViewById<AppCompatImageView>(R.id.iv_third)!!
    }

    companion object

}
