/*
 * Shows a list of MaterialDetail items as rows inflated from material_item_right, each with a
 * category header, a thumbnail, four labelled text fields and a divider. Whether the header and
 * which divider show is decided by comparing each item's father category name with the items
 * before and after it. Runs of rows with the same category therefore share one header. Row clicks
 * are forwarded to a listener registered through setListener.
 */
package com.ixlevia.material

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.base.image.ImageLoader2
import com.base.image.ImageParams
import com.ixlevia.R
import com.ixlevia.domain.model.MaterialDetail

/**
 * 物料接口中关于物料详情的适配器
 */
class MaterialAdapter2(
    private val context: Context,
    private val data: ArrayList<MaterialDetail>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays null until setListener is called, and row clicks are ignored until then.
     */
    private var listener: OnItemClickListener? = null

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateViewHolder(group, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because viewType is never used and every holder comes from
        // inflateViewHolder, so the adapter has a single row type.
        bindViewHolder(holder as MaterialViewHolder, position)
    }


    fun inflateViewHolder(parent: ViewGroup, viewType: Int): MaterialViewHolder {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.material_item_right, parent, false)
        return MaterialViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return data.size
    }


    /**
     * The header shows on row 0 and on any row whose category differs from the previous row; the
     * tag records the case (1, 2 or 3). Dividers: none on the last row, the high one before a
     * category change, and the low one otherwise. For categories A, A, B: tags 1, 3, 2; headers on
     * rows 0 and 2; dividers low, high, none.
     */
    @SuppressLint("SetTextI18n")
    fun bindViewHolder(
        baseMaterialHolder: MaterialViewHolder,
        position: Int
    ) {

        baseMaterialHolder.getHeaderText().setText(data[position].getFatherCategoryName())
        baseMaterialHolder.itemView.setContentDescription(data[position].getFatherCategoryName())
        loadThumbnail(
            data[position].getThumbnailImgUrl(),
            baseMaterialHolder.getDescImage()
        )
        //头部 第一个头的情况 ：正常头部
        if (position == 0) {
            baseMaterialHolder.getHeaderText().setVisibility(View.VISIBLE)
            baseMaterialHolder.itemView.setTag(1)
            //非第一个头的情况 : 又分分割线高低
        } else {
            //不相等 正常头部
            if (data[position].getFatherCategoryName() != data[position - 1].getFatherCategoryName()) {
                baseMaterialHolder.getHeaderText().setVisibility(View.VISIBLE)
                baseMaterialHolder.itemView.setTag(2)
                //相等 没头部
            } else {
                baseMaterialHolder.getHeaderText().setVisibility(View.GONE)
                baseMaterialHolder.itemView.setTag(3)
            }
        }
        //最后一个的情况
        if (position + 1 == data.size) {
            baseMaterialHolder.getLowView().setVisibility(View.GONE)
            baseMaterialHolder.getHighView().setVisibility(View.GONE)
            //非最后一个的情况
        } else {
            //高分割线 两块高度
            if (data[position].getFatherCategoryName() != data[position + 1].getFatherCategoryName()) {
                baseMaterialHolder.getLowView().setVisibility(View.GONE)
                baseMaterialHolder.getHighView().setVisibility(View.VISIBLE)
            } else {
                //低分割线 一块高度
                baseMaterialHolder.getLowView().setVisibility(View.VISIBLE)
                baseMaterialHolder.getHighView().setVisibility(View.GONE)
            }
        }
        baseMaterialHolder.getModelText().setText("型号: ${data[position].getModel()}")
        baseMaterialHolder.getSpecificationText().setText("规格 : ${data[position].getSpecs()}")
        baseMaterialHolder.getSpaceText().setText("空间: ${data[position].getSpace()}")
        baseMaterialHolder.getDescText().setText("说明: ${data[position].getType()}")
        // A new listener is set on every bind. It reports the holder's current adapter position
        // together with the category at the position this bind used.
        baseMaterialHolder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                listener?.onItemClick(
                    baseMaterialHolder.adapterPosition,
                    data[position].getFatherCategoryName()
                )
            }
        })
    }

    /**
     * Passes icon_banner_default in both of the first two ImageParams slots, with the url third
     * and the last three left null.
     */
    private fun loadThumbnail(url: String, imageView: AppCompatImageView) {
        val imageParams =
            ImageParams(
                R.drawable.icon_banner_default,
                R.drawable.icon_banner_default,
                url,
                null,
                null,
                null
            )
        ImageLoader2.Companion.getLazyInstance().load(context, imageView, imageParams)
    }


    fun setListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Implemented by the screen that owns the list; it receives a row position and that row's
     * father category name.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int, categoryName: String)
    }

    companion object
}
