/*
 * Binds one flat vertical list that shows a stage's cases first and then its consult articles, all
 * in the same row layout. Positions below the case count read from cases, and higher positions
 * read from consults at position minus that count; a null list counts as empty. Each bind fills
 * title, publisher label, read count and a rounded cover image. It then sets a click handler that
 * opens the item's detail link as a web page, or shows a short toast when there is no link. Text
 * values that are empty or equal to the literal string "null" are skipped.
 */
package com.valmetor.dec.ui.stage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.base.image.ImageLoader2
import com.base.image.ImageParams
import com.base.util.DensityUtil
import com.base.util.Logger
import com.base.util.ToastUtils2
import com.valmetor.R
import com.valmetor.dec.domain.model.StageCase
import com.valmetor.dec.domain.model.StageConsult
import com.valmetor.util.WebRouter

/**
 * Both lists are kept as passed and never replaced, so a different set of items needs a new
 * adapter instance.
 */
class CaseConsultAdapter(val context: Context,
                         val cases: List<StageCase>?,
                         private val consults: List<StageConsult>?,
                         private val withTitle: Boolean): RecyclerView.Adapter<ArticleViewHolder>(){

    /**
     * Created once from the constructor context and reused for every row inflation.
     */
    private val inflater = LayoutInflater.from(context)

    /**
     * Sums the sizes of whichever lists are non-empty, treating null as zero. For example, 3 cases
     * and 2 consults give 5, no cases and 2 consults give 2, and two null lists give 0, so no row
     * is bound.
     */
    override fun getItemCount(): Int {
        return if(!cases.isNullOrEmpty()){
            if(!consults.isNullOrEmpty()){
                cases.size+consults.size
            } else{
                cases.size
            }
        } else{
            if(!consults.isNullOrEmpty()){
                consults.size
            } else{
                0
            }
        }
    }

    /**
     * Every row inflates the same layout regardless of viewType, because this adapter does not
     * override getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder{
        val view = inflater.inflate(R.layout.item_stage_content_no_title_item,parent,false)
        return ArticleViewHolder(view)
    }

    /**
     * Picks the source list from position. With both lists present, positions 0 to cases.size-1
     * are cases and the rest are consults offset by cases.size, so with 3 cases, position 4 reads
     * consults[1]. A field that fails its check leaves its view unchanged.
     */
    override fun onBindViewHolder(holder: ArticleViewHolder, position: Int){
        if(!cases.isNullOrEmpty()){
            if(!consults.isNullOrEmpty()){
                // case & article
                if(position<cases.size){
                    // case
                    Logger.logError("Milo", "case designerId is ${cases[position].designerId}")
                    val titleText = cases[position].title
                    if(!titleText.isNullOrEmpty() && titleText != "null"){
                        holder.titleView.text = titleText
                    }
                    val labelText = cases[position].publisher?.name
                    if(!labelText.isNullOrEmpty() && labelText != "null"){
                        holder.labelView.text = labelText
                    }
                    // The read count is written only when present; a null count leaves the text as
                    // it was.
                    cases[position].readCount?.let {
                        holder.seeNumView.text = it.toString()
                    }
                    val imgUrl = cases[position].indexImg
                    if(!imgUrl.isNullOrEmpty() && imgUrl !=  "null"){
                        // The corner radius is 6dp converted to pixels for this context, and the
                        // same default drawable is passed for both drawable arguments of
                        // ImageParams.
                        ImageLoader2.getLazyInstance().loadRounded(context, holder.imageView, DensityUtil.dp2px(context, 6f), ImageParams(R.drawable.icon_list_default_small, R.drawable.icon_list_default_small, imgUrl))
                    }
                    // The listener keeps the bind-time position and reads cases[position] again
                    // when clicked, so the link comes from the list as it is at click time.
                    holder.itemView.setOnClickListener(object: View.OnClickListener{
                        override fun onClick(view: View?) {
                            val detailLink = cases[position].detailLink
                            if(!detailLink.isNullOrEmpty() && detailLink != "null"){
                                // Case rows pass 2 as the third argument, while article rows pass
                                // 1.
                                WebRouter.openWebPage(detailLink,false, 2)
                            }
                            // This is the exact negation of the check above, so each click either
                            // opens the page or shows the toast, never both.
                            if(detailLink.isNullOrEmpty() || detailLink == "null"){
                                ToastUtils2.showShortToast(context,"未查询到相关案例")
                            }
                        }
                    })
                } else{
                    // article
                    Logger.logError("Milo", "article designerId is ${consults[position-cases.size].designerId}")
                    // Subtracting cases.size maps the first article row to consults[0].
                    val titleText = consults[position-cases.size].title
                    if(!titleText.isNullOrEmpty() && titleText != "null"){
                        holder.titleView.setText(titleText)
                    }
                    val labelText = consults[position-cases.size].publisher?.name
                    if(!labelText.isNullOrEmpty() && labelText != "null"){
                        holder.labelView.text = labelText
                    }
                    consults[position-cases.size].readCount?.let {
                        holder.seeNumView.text = it.toString()
                    }
                    val imgUrl = consults[position-cases.size].indexImg
                    if(!imgUrl.isNullOrEmpty() && imgUrl !=  "null"){
                        ImageLoader2.getLazyInstance().loadRounded(context, holder.imageView, DensityUtil.dp2px(context, 6f), ImageParams(R.drawable.icon_list_default_small, R.drawable.icon_list_default_small, imgUrl))
                    }
                    holder.itemView.setOnClickListener(object: View.OnClickListener{
                        override fun onClick(view: View?) {
                            val detailLink = consults[position-cases.size].detailLink
                            if(!detailLink.isNullOrEmpty() && detailLink != "null"){
                                WebRouter.openWebPage(detailLink,false, 1)
                            }
                            if(detailLink.isNullOrEmpty() || detailLink == "null"){
                                ToastUtils2.showShortToast(context,"未查询到相关文章信息")
                            }
                        }
                    })
                }
            } else{
                // case
                Logger.logError("Milo", "case designerId is ${cases[position].designerId}")
                // Only cases exist in this branch, so position indexes cases directly, from 0 to
                // cases.size-1.
                val titleText = cases[position].title
                if(!titleText.isNullOrEmpty() && titleText != "null"){
                    holder.titleView.text = titleText
                }
                val labelText = cases[position].publisher?.name
                if(!labelText.isNullOrEmpty() && labelText != "null"){
                    holder.labelView.text = labelText
                }
                cases[position].readCount?.let {
                    holder.seeNumView.text = it.toString()
                }
                val imgUrl = cases[position].indexImg
                if(!imgUrl.isNullOrEmpty() && imgUrl !=  "null"){
                    ImageLoader2.getLazyInstance().loadRounded(context, holder.imageView, DensityUtil.dp2px(context, 6f), ImageParams(R.drawable.icon_list_default_small, R.drawable.icon_list_default_small, imgUrl))
                }
                holder.itemView.setOnClickListener(object: View.OnClickListener{
                    override fun onClick(view: View?) {
                        val detailLink = cases[position].detailLink
                        if(!detailLink.isNullOrEmpty() && detailLink != "null"){
                            WebRouter.openWebPage(detailLink,false, 2)
                        }
                        if(detailLink.isNullOrEmpty() || detailLink == "null"){
                            ToastUtils2.showShortToast(context,"未查询到相关案例")
                        }
                    }
                })
            }
        } else{
            // Only consults are present here; cases is null or empty, so the offset below always
            // evaluates to 0.
            if(!consults.isNullOrEmpty()){
                //article
                Logger.logError("Milo", " article designerId is ${consults[position-(cases?.size ?: 0)].designerId}")
                val titleText = consults[position-(cases?.size ?: 0)].title
                if(!titleText.isNullOrEmpty() && titleText != "null"){
                    holder.titleView.setText(titleText)
                }
                val labelText = consults[position-(cases?.size ?: 0)].publisher?.name
                if(!labelText.isNullOrEmpty() && labelText != "null"){
                    holder.labelView.text = labelText
                }
                consults[position-(cases?.size ?: 0)].readCount?.let {
                    holder.seeNumView.text = it.toString()
                }
                val imgUrl = consults[position-(cases?.size ?: 0)].indexImg
                if(!imgUrl.isNullOrEmpty() && imgUrl !=  "null"){
                    ImageLoader2.getLazyInstance().loadRounded(context, holder.imageView, DensityUtil.dp2px(context, 6f), ImageParams(R.drawable.icon_list_default_small, R.drawable.icon_list_default_small, imgUrl))
                }
                holder.itemView.setOnClickListener(object: View.OnClickListener{
                    override fun onClick(view: View?) {
                        // Indexing by position alone gives the same item as the bind-time lookup,
                        // because the case offset in this branch is always 0.
                        val detailLink = consults[position].detailLink
                        if(!detailLink.isNullOrEmpty() && detailLink != "null"){
                            WebRouter.openWebPage(detailLink, false, 1)
                        }
                        if(detailLink.isNullOrEmpty() || detailLink == "null"){
                            ToastUtils2.showShortToast(context,"未查询到相关文章信息")
                        }
                    }
                })
            }
        }
    }
}
