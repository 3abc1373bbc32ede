/*
 * Lays out a single stage as a header row followed by one row per entry of its contentList.
 * Position 0 is the header; any later position n maps to contentList[n-1]. The header's background
 * comes from the two style flags or, when both are off, from the stage's remote image. Each
 * content row embeds a non-scrolling nested list fed by a new CaseConsultAdapter on every bind,
 * and the stage's styleType decides whether the row also shows a per-entry title.
 */
package com.valmetor.dec.ui.stage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.base.image.ImageLoader2
import com.base.image.ImageParams
import com.base.util.DensityUtil
import com.base.util.ScreenSizeUtil
import com.base.widget.DividerItemDecoration
import com.base.widget.NoScrollRecyclerView
import com.valmetor.R
import com.valmetor.dec.domain.model.StageBean

/**
 * stage may start as null, in which case the list stays empty until setStage supplies data.
 */
class StageAdapter(private val context: Context,
                   private var stage : StageBean?,
                   private val isTitleStyle: Boolean,
                   private val isDecStyle: Boolean): RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * STAGE_TYPE_TITLE equals the literal 1 returned for position 0. Every other row uses the
     * second constant, whatever the stage's styleType.
     */
    companion object {
        private const val STAGE_TYPE_TITLE = 1
        private const val STAGE_TYPE_CONTENT_WITHTITLE = 2
    }
    private val inflater = LayoutInflater.from(context)

    /**
     * Refreshes every row, because both the row count and the header depend on the stage.
     */
    fun setStage(data: StageBean){
        stage = data
        notifyDataSetChanged()
    }

    /**
     * Content rows get their holder class from the current styleType: 1 gives the untitled layout,
     * and any other value gives the titled one. The !! only runs with a non-null stage, because
     * getItemCount returns 0 while stage is null.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType){
            STAGE_TYPE_TITLE->{
                val titleView = inflater.inflate(R.layout.item_stage_title,parent,false)
                TitleViewHolder(titleView)
            }else->{
                stage?.let {
                    when(it.styleType){
                        1-> {
                            val contentNoTitleView = inflater.inflate(R.layout.item_stage_content_no_title,parent,false)
                            ContentViewHolder(contentNoTitleView)
                        }else-> {
                            val contentWithTitleView = inflater.inflate(R.layout.item_stage_content_with_title,parent,false)
                            TitledContentViewHolder(contentWithTitleView)
                        }
                    }
                }!!
            }
        }
    }

    /**
     * Counts the header plus one row per content entry. A null stage gives 0, an empty or null
     * contentList gives just the header (1), and 3 entries give 4.
     */
    override fun getItemCount(): Int {
        return stage?.let {
            if(it.contentList.isNullOrEmpty()){
                1
            }else{
                1+(it.contentList?.size ?: 0)
            }
        } ?: 0
    }

    /**
     * Dispatches on holder class rather than view type, because both content layouts share one
     * view type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = stage ?: return
        when(holder){
            is TitleViewHolder->{
                // isTitleStyle takes priority over isDecStyle. Only when both are false is
                // indexImg loaded, at screen width.
                when { isTitleStyle -> {
                    holder.imageView.setImageResource(R.drawable.icon_stage_title_bg)
                }
                    isDecStyle -> {
                        holder.imageView.setImageResource(R.drawable.icon_stage_dec_bg)
                    }
                    else -> {
                        val imgUrl = item.indexImg
                        if(!imgUrl.isNullOrEmpty() && imgUrl !=  "null"){
                            ImageLoader2.getLazyInstance().load(context, holder.imageView, ImageParams(R.drawable.icon_banner_default, R.drawable.icon_banner_default, imgUrl), ScreenSizeUtil.getScreenWidth())
                        }
                    }
                }

                val descText = item.introduction
                if(!descText.isNullOrEmpty() && descText != "null"){
                    holder.descView.text = descText
                }

                val titleText = item.title
                if(!titleText.isNullOrEmpty() && titleText != "null"){
                    holder.titleView.text = titleText
                }
            }
            is TitledContentViewHolder->{
                // This check also keeps position-1 in range, since content rows exist only when
                // contentList has entries.
                item.contentList?.let {
                    if(!it.isNullOrEmpty()){
                        it[position-1].stageTitle?.let {
                            if(!it.isNullOrEmpty() && it != "null"){
                                holder.titleView.setText(it)
                            }
                        }
                        val caseList = it[position-1].caseList
                        val consultList = it[position-1].consultList
                        // A fresh adapter and layout manager are set on each bind, so a recycled
                        // holder shows only the entry for its new position.
                        val adapter = CaseConsultAdapter(context, caseList, consultList, true) // case , article
                        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                        holder.recyclerView.layoutManager = layoutManager
                        holder.recyclerView.adapter = adapter
                        // Only the last row gets 10dp of right padding on its divider. Other rows
                        // reset it to 0, so a recycled holder that was once last loses it. With 3
                        // entries, itemCount is 4 and position 3 is last.
                        if(position == itemCount-1){
                            holder.dividerView.setPadding(0,0,DensityUtil.dp2px(context,10f),0)
                        }else{
                            holder.dividerView.setPadding(0,0,0,0)
                        }
                    }
                }
            }
            is ContentViewHolder->{
                item.contentList?.let {
                    if (!it.isNullOrEmpty()) {
                        val caseList = it[position - 1].caseList
                        val consultList = it[position - 1].consultList
                        val adapter = CaseConsultAdapter(context, caseList, consultList, false) // case , article
                        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                        holder.recyclerView.layoutManager = layoutManager
                        // The count check adds the divider decoration only once per holder, so
                        // rebinding a recycled holder does not stack dividers.
                        if (holder.recyclerView.itemDecorationCount == 0) {
                            holder.recyclerView.addItemDecoration(DividerItemDecoration(context, RecyclerView.VERTICAL, R.drawable.stage_divider, 5, null))
                        }
                        holder.recyclerView.adapter = adapter
                    }
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when(position){
            0-> 1
            else -> STAGE_TYPE_CONTENT_WITHTITLE
        }
    }

    class TitleViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val imageView = itemView.findViewById<AppCompatImageView>(R.id.iv_img)!!
        val titleView = itemView.findViewById<AppCompatTextView>(R.id.tv_title)!!
        val descView = itemView.findViewById<AppCompatTextView>(R.id.tv_desc)!!
    }

    class TitledContentViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val titleView = itemView.findViewById<AppCompatTextView>(R.id.tv_title)!! // 有关案例的阶段标题
        val recyclerView = itemView.findViewById<NoScrollRecyclerView>(R.id.rv_case)!!
        val dividerView = itemView.findViewById<FrameLayout>(R.id.divider)!!
    }

    class ContentViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val recyclerView = itemView.findViewById<NoScrollRecyclerView>(R.id.rv_case)!!
    }

}
