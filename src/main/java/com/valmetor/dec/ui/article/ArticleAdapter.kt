/*
 * Binds a list of HouseCaseBean items to a two-column home feed in which each row takes one of
 * five layouts, chosen by the item's source value. getItemViewType maps source to a type constant,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder works out an image size
 * from the screen width before filling text, images and a click action. Every branch derives its
 * sizes from the same itemWidth. Article, case and unit rows take their image height from the
 * stored image size, or from a random value when that size is missing. Intro clicks go to the
 * listener set through setItemActionListener, while other rows open a web page or navigate by
 * ARouter.
 */
package com.valmetor.dec.ui.article

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.base.image.ImageLoader2
import com.base.image.ImageParams
import com.base.util.DensityUtil
import com.base.util.Logger
import com.base.util.ScreenSizeUtil
import com.base.util.ToastUtils2
import com.valmetor.R
import com.valmetor.dec.domain.model.HouseCaseBean
import com.valmetor.util.WebRouter

/**
 * 首页文章列表适配器
 */
class ArticleAdapter(
    val context: Context,
    private val houseCases: List<HouseCaseBean>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Created once from the adapter's context and reused for every row inflated in
     * onCreateViewHolder.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Holds at most one listener, and setItemActionListener replaces any earlier one. Only intro
     * rows read it, and when it is null their clicks do nothing.
     */
    private var listener: ItemActionListener? = null

    /**
     * These view type constants are what getItemViewType returns and onCreateViewHolder switches
     * on; they are not the raw source values of the data.
     */
    companion object {
        private const val TYPE_ARTICLE = 0
        private const val TYPE_CASE = 1
        private const val TYPE_INTRODUCE = 2
        private const val TYPE_BANNER = 3
        private const val TYPE_UNITE = 4
    }

    /**
     * TYPE_CASE has no branch of its own. It and any other unmatched type fall into the else
     * branch and get the case layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_ARTICLE -> {
                val view = inflater.inflate(R.layout.item_home_article, parent, false)
                ArticleViewHolder(view)
            }
            TYPE_INTRODUCE -> {
                val view = inflater.inflate(R.layout.item_home_introduce, parent, false)
                IntroduceViewHolder(view)
            }
            TYPE_BANNER -> {
                val view = inflater.inflate(R.layout.item_home_banner, parent, false)
                BannerViewHolder(view)
            }
            TYPE_UNITE -> {
                val view = inflater.inflate(R.layout.item_home_unit, parent, false)
                UnitViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.item_home_case, parent, false)
                CaseViewHolder(view)
            }
        }
    }

    /**
     * Maps the item's source to a layout, for example 0 to intro, 2 to article and 3 to banner. A
     * null source, or any value other than 0 to 3, gives the unit layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (houseCases[position].source) {
            0 -> TYPE_INTRODUCE
            1 -> TYPE_CASE
            2 -> TYPE_ARTICLE
            3 -> TYPE_BANNER
            else -> TYPE_UNITE
        }
    }

    /**
     * Replaces the current listener; there is no way to clear it back to null.
     */
    fun setItemActionListener(listener: ItemActionListener) {
        this.listener = listener
    }

    /**
     * 获取数据项数量
     * @return 数据项数量
     */
    override fun getItemCount(): Int = houseCases.size

    /**
     * 绑定视图持有者
     * @param holder 视图持有者
     * @param position 项位置
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This is the width of one column in pixels, computed with integer division. For example,
        // on a 1080 px screen where dp2px(44.5f) returns 134, itemWidth = (1080 - 134) / 2 = 473.
        val itemWidth =
            (ScreenSizeUtil.getScreenWidth() - DensityUtil.dp2px(context, 44.5f)) / 2
        // The stored image size is read once per bind. Article, case and unit rows use it to keep
        // the picture's aspect ratio.
        val wid = houseCases[position].imgWidth
        val hei = houseCases[position].imgHeight
        if (holder is ArticleViewHolder) {
            val count: Int
            // Both sides must be non-null and positive, which also guards the division against
            // zero. For example, an 800 by 600 image gives 600 * 473 / 800 = 354, because
            // multiplying before dividing keeps integer precision.
            if (wid != null && hei != null && wid > 0 && hei > 0) {
                count = hei * itemWidth / wid
                Logger.logError(javaClass.simpleName, "ArticleViewHolder----count height is $count")
            } else {
                // The fallback is a random height in the inclusive range 240..470 px. A new value
                // is drawn on every bind, so a rebound row with no stored size can change height.
                count = (240..470).random().also {
                    Logger.logError(javaClass.simpleName, "random height is $it")
                }
            }

            // 为ImageView设置布局参数
            var layoutParams = holder.image.layoutParams
            // Only when the view has no layout params yet is a fresh set created at the full
            // itemWidth. Otherwise the existing params are narrowed by 4.5dp.
            if (layoutParams == null) {
                Logger.logError(javaClass.simpleName, "lp is null")
                layoutParams = ViewGroup.LayoutParams(
                    itemWidth,
                    count
                )
            } else {
                layoutParams.width = itemWidth - DensityUtil.dp2px(context, 4.5f)
                layoutParams.height = count
            }
            holder.image.layoutParams = layoutParams
            // FIT_XY stretches the bitmap to exactly the box computed above, so the picture fills
            // the height derived from its ratio.
            holder.image.scaleType = ImageView.ScaleType.FIT_XY

            // 加载封面图片
            houseCases[position].indexImg.let{
                // The literal text "null" is treated like a missing URL, and the default
                // top-corner drawable is shown in its place.
                if (!it.isNullOrEmpty() && it != "null") {
                    ImageLoader2.getLazyInstance().loadRounded(
                        context = context,
                        view = holder.image,
                        cornerRadius = DensityUtil.dp2px(context, 8f),
                        imageParams = ImageParams(
                            R.drawable.icon_fall_top_corner_default,
                            R.drawable.icon_fall_top_corner_default,
                            it
                        )
                    )
                } else {
                    holder.image.setImageResource(R.drawable.icon_fall_top_corner_default)
                }
            }

            // 底部容器宽度
            val layoutParams2 = holder.container.layoutParams
            // The footer gets the same width as the cover image, so text lines up under the
            // picture.
            layoutParams2.width = itemWidth - DensityUtil.dp2px(context, 4.5f)
            holder.container.layoutParams = layoutParams2

            //浏览数
            holder.readCount2.text = ""
            // The text is cleared first because holders are recycled. A null readCount then leaves
            // the field empty instead of showing the previous row's count.
            houseCases[position].readCount?.let {
                holder.readCount2.text = it.toString()
            }

            //头像 名称
            holder.name.text = ""
            // The avatar is reset to the circle default before any publisher data is applied, for
            // the same recycling reason.
            holder.avatar.setImageResource(R.drawable.icon_circle_default)
            // When publisher is null, or its name or headImg is empty or "null", the row keeps the
            // empty name and default avatar set just above.
            houseCases[position].publisher?.let { parent ->
                parent.name?.let {
                    if (it.isNotEmpty() && it != "null") {
                        holder.name.text = it
                    }
                }
                parent.headImg?.let {
                    if (it.isNotEmpty() && it != "null") {
                        ImageLoader2.getLazyInstance().load(
                            context,
                            holder.avatar,
                            0f,
                            ImageParams(
                                R.drawable.icon_circle_default,
                                R.drawable.icon_circle_default,
                                it
                            )
                        )
                    }
                }
            }

            //标题
            holder.title2.text = ""
            houseCases[position].title?.let {
                if (it.isNotEmpty() && it != "null") {
                    holder.title2.text = it
                }
            }

            // The listener captures the position from this bind and reads houseCases at that index
            // when clicked.
            holder.itemView.setOnClickListener {
                //跳转web
                houseCases[position].detailLink?.let{
                    if (it.isNotEmpty() && it != "null") {
                        // A usable detailLink opens a web page with 1 as the third argument. The
                        // share picture is indexImg, or an empty string when indexImg is null or
                        // empty.
                        WebRouter.openWebPage(it, true, 1,
                            sharePic = if (houseCases[position].indexImg.isNullOrEmpty()) "" else houseCases[position].indexImg!!
                        )
                    }
                }

                // This is the complement of the check above: a null, empty or "null" link shows a
                // toast instead, so each click takes exactly one of the two paths.
                houseCases[position].detailLink.let{
                    if (it.isNullOrEmpty() || it == "null") {
                        ToastUtils2.showShortToast(context, "未查询到相关文章信息")
                    }
                }
            }

        } else if (holder is CaseViewHolder) {
            // Uses the same height rule as article rows: the aspect ratio when both sizes are
            // positive, otherwise a random height in 240..470.
            val randomHeight: Int
            if (wid != null && hei != null && wid > 0 && hei > 0) {
                val count = hei * itemWidth / wid
                randomHeight = count
                Logger.logError(javaClass.simpleName, "CaseViewHolder----count height is $count")
            } else {
                randomHeight = (240..470).random().also {
                    Logger.logError(javaClass.simpleName, "random height is $it")
                }
            }
            // Logs the chosen height again after either branch, whichever way it was picked.
            Logger.logError(javaClass.simpleName, "random height is $randomHeight")

            // 为ImageView设置布局参数 - 确保传入正确的宽度和高度
            var layoutParams = holder.coverImage.layoutParams
            if (layoutParams == null) {
                layoutParams = ViewGroup.LayoutParams(
                    itemWidth,
                    randomHeight
                )
            } else {
                layoutParams.width = itemWidth - DensityUtil.dp2px(context, 4.5f)
                layoutParams.height = randomHeight
            }
            holder.coverImage.layoutParams = layoutParams

            // 加载封面图片
            houseCases[position].indexImg.let{
                if (!it.isNullOrEmpty() && it != "null") {
                    ImageLoader2.getLazyInstance().loadRounded(
                        context = context,
                        view = holder.coverImage,
                        cornerRadius = DensityUtil.dp2px(context, 8f),
                        imageParams = ImageParams(
                            R.drawable.icon_fall_top_corner_default,
                            R.drawable.icon_fall_top_corner_default,
                            it
                        )
                    )
                } else {
                    holder.coverImage.setImageResource(R.drawable.icon_fall_top_corner_default)
                }
            }

            val layoutParams2 = holder.footerLayout.layoutParams
            layoutParams2.width = itemWidth - DensityUtil.dp2px(context, 4.5f)
            holder.footerLayout.layoutParams = layoutParams2

            //浏览数
            holder.viewCountText.text = ""
            houseCases[position].readCount?.let {
                holder.viewCountText.text = it.toString()
            }

            //头像 名称
            holder.subtitleText.text = ""
            // The subtitle and thumbnail are reset before choosing between designer and publisher
            // data.
            holder.thumbImage.setImageResource(R.drawable.icon_circle_default)
            // A designerId that is present and not "null" makes the row show the designer: the
            // star becomes visible, and the designer's name and image are used where they are
            // non-empty.
            houseCases[position].designerId?.let {
                if (it.isNotEmpty() && it != "null") {
                    holder.starIcon.visibility = View.VISIBLE
                    houseCases[position].designerName?.let { designerName ->
                        if (designerName.isNotEmpty() && designerName != "null") {
                            holder.subtitleText.text = designerName
                        }
                    }
                    houseCases[position].designerImgUrl?.let { designerImgUrl ->
                        if (designerImgUrl.isNotEmpty() && designerImgUrl != "null") {
                            ImageLoader2.getLazyInstance().load(
                                context,
                                holder.thumbImage,
                                0f,
                                ImageParams(
                                    R.drawable.icon_circle_default,
                                    R.drawable.icon_circle_default,
                                    designerImgUrl
                                )
                            )
                        }
                    }
                }
            }

            // This is the exact complement of the designerId check above, so the row falls back to
            // publisher data. Because both branches set the star's visibility, a recycled row
            // never keeps a star from a previous item.
            if (houseCases[position].designerId.isNullOrEmpty() || houseCases[position].designerId == "null") {
                houseCases[position].publisher?.let { parent ->
                    parent.name?.let {
                        if (it.isNotEmpty() && it != "null") {
                            holder.subtitleText.text = it
                        }
                    }
                    parent.headImg?.let {
                        if (it.isNotEmpty() && it != "null") {
                            ImageLoader2.getLazyInstance().load(
                                context,
                                holder.thumbImage,
                                0f,
                                ImageParams(
                                    R.drawable.icon_circle_default,
                                    R.drawable.icon_circle_default,
                                    it
                                )
                            )
                        }
                    }
                }
                holder.starIcon.visibility = View.GONE
            }

            //标题
            holder.titleText.text = ""
            houseCases[position].title?.let {
                if (it.isNotEmpty() && it != "null") {
                    holder.titleText.text = it
                }
            }

            holder.itemView.setOnClickListener {
                //跳转web
                houseCases[position].detailLink?.let{
                    if (it.isNotEmpty() && it != "null") {
                        // Passes 2 as the third argument, a flag that is true only when designerId
                        // is usable, the designerId or an empty string, and indexImg or an empty
                        // string as the share picture.
                        WebRouter.openWebPage(
                            it,
                            true,
                            2,
                            !houseCases[position].designerId.isNullOrEmpty() && houseCases[position].designerId != "null",
                            if (houseCases[position].designerId.isNullOrEmpty() || houseCases[position].designerId == "null") "" else houseCases[position].designerId!!,
                            if (houseCases[position].indexImg.isNullOrEmpty()) "" else houseCases[position].indexImg!!
                        )
                    }
                }
                houseCases[position].detailLink.let{
                    if (it.isNullOrEmpty() || it == "null") {
                        ToastUtils2.showShortToast(context, "未查询到相关案例")
                    }
                }
            }

        } else if (holder is IntroduceViewHolder) {
            // Intro rows ignore the stored image size and use a fixed 47:35 height-to-width ratio.
            // For example, itemWidth 473 gives 473 * 47 / 35 = 635.
            val h = itemWidth * 47 / 35
            val randomHeight = h

            Logger.logDebug(javaClass.simpleName, "count height is $randomHeight")

            // 为ImageView设置布局参数 - 确保传入正确的宽度和高度
            var layoutParams = holder.image.layoutParams
            if (layoutParams == null) {
                layoutParams = ViewGroup.LayoutParams(
                    itemWidth,
                    randomHeight
                )
            } else {
                layoutParams.width = itemWidth - DensityUtil.dp2px(context, 4.5f)
                layoutParams.height = randomHeight
            }
            holder.image.layoutParams = layoutParams

            // 加载封面图片
            houseCases[position].indexImg.let{
                if (!it.isNullOrEmpty() && it != "null") {
                    ImageLoader2.getLazyInstance().loadRounded(
                        context = context,
                        view = holder.image,
                        cornerRadius = DensityUtil.dp2px(context, 6f),
                        imageParams = ImageParams(
                            R.drawable.icon_fall_all_corner_default,
                            R.drawable.icon_fall_all_corner_default,
                            it
                        )
                    )
                } else {
                    holder.image.setImageResource(R.drawable.icon_fall_all_corner_default)
                }
            }

            // Forwards the click to the registered listener with no item data; if no listener was
            // set, the click does nothing.
            holder.itemView.setOnClickListener {
                listener?.onAction()
            }

        } else if (holder is BannerViewHolder) {
            // Banner rows use the same fixed 47:35 height rule as intro rows.
            val h = itemWidth * 47 / 35
            val randomHeight = h

            Logger.logError(javaClass.simpleName, "random height is $randomHeight")

            // 为ImageView设置布局参数 - 确保传入正确的宽度和高度
            var layoutParams = holder.image.layoutParams
            if (layoutParams == null) {
                layoutParams = ViewGroup.LayoutParams(
                    itemWidth,
                    randomHeight
                )
            } else {
                layoutParams.width = itemWidth - DensityUtil.dp2px(context, 4.5f)
                layoutParams.height = randomHeight
            }
            holder.image.layoutParams = layoutParams

            // 加载封面图片
            houseCases[position].indexImg.let{
                if (!it.isNullOrEmpty() && it != "null") {
                    ImageLoader2.getLazyInstance().loadRounded(
                        context = context,
                        view = holder.image,
                        cornerRadius = DensityUtil.dp2px(context, 6f),
                        imageParams = ImageParams(
                            R.drawable.icon_fall_all_corner_default,
                            R.drawable.icon_fall_all_corner_default,
                            it
                        )
                    )
                } else {
                    holder.image.setImageResource(R.drawable.icon_fall_all_corner_default)
                }
            }

            holder.itemView.setOnClickListener {
                // A non-null id navigates to the "/stage/page" route with subject_special set to
                // false. The second check below shows a toast when id is null, so exactly one of
                // the two runs.
                houseCases[position].id.let {
                    if (it != null)
                        ARouter.getInstance().build("/stage/page")
                            .withInt("show_type", -1)
                            .withBoolean("subject_type", true)
                            .withBoolean("subject_special", false)
                            .withInt("subject_id", houseCases[position].id!!).navigation()
                }
                houseCases[position].id.let {
                    if (it == null)
                        ToastUtils2.showShortToast(context, "未查询到相关专题")
                }
            }

        } else if (holder is UnitViewHolder) {
            // Computes a height the same way as article rows, but the branch below uses it only
            // when the view has no layout params yet.
            val count: Int
            if (wid != null && hei != null && wid > 0 && hei > 0) {
                count = hei * itemWidth / wid
                Logger.logError(javaClass.simpleName, "count height is $count")
            } else {
                count = (240..470).random().also {
                    Logger.logError(javaClass.simpleName, "random height is $it")
                }
            }

            // 为ImageView设置布局参数 - 确保传入正确的宽度和高度
            var layoutParams = holder.image.layoutParams
            if (layoutParams == null) {
                layoutParams = ViewGroup.LayoutParams(
                    itemWidth,
                    count
                )
            } else {
                // When params already exist, width and height are given the same value, itemWidth
                // minus 5dp, so the image is square and count is not used.
                layoutParams.width = itemWidth - DensityUtil.dp2px(context, 5f)
                layoutParams.height = itemWidth - DensityUtil.dp2px(context, 5f)
            }
            holder.image.layoutParams = layoutParams


            // Unlike the other rows, the unit image is loaded with indexImg as it is, with no
            // check for an empty or "null" value beforehand.
            holder.image.let{
                ImageLoader2.getLazyInstance().loadRounded(
                    context = context,
                    view = it,
                    cornerRadius = DensityUtil.dp2px(context, 6f),
                    imageParams = ImageParams(
                        R.drawable.icon_fall_all_corner_default,
                        R.drawable.icon_fall_all_corner_default,
                        houseCases[position].indexImg
                    )
                )
            }

            holder.itemView.setOnClickListener {
                // Works the same way as the banner click, except that subject_special is true. A
                // null id shows the toast instead.
                houseCases[position].id.let {
                    if (it != null)
                        ARouter.getInstance().build("/stage/page")
                            .withInt("show_type", -1)
                            .withBoolean("subject_type", true)
                            .withBoolean("subject_special", true)
                            .withInt("subject_id", houseCases[position].id!!).navigation()
                }
                houseCases[position].id.let {
                    if (it == null)
                        ToastUtils2.showShortToast(context, "未查询到相关专题")
                }
            }
        }
    }

    /**
     * 文章视图持有者
     */
    class ArticleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // 在ViewHolder中添加这些视图引用，以便外部访问
        val image: AppCompatImageView = itemView.findViewById<AppCompatImageView>(R.id.iv_cover)!!
        /**
         * Every lookup in this holder uses !!, so a layout missing any of these ids throws when
         * the holder is created, not during binding.
         */
        val title2: AppCompatTextView = itemView.findViewById<AppCompatTextView>(com.ixlevia.R.id.tv_title)!!
        val avatar: AppCompatImageView = itemView.findViewById<AppCompatImageView>(R.id.iv_avatar)!!
        val name: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tv_name)!!
        val readCount2: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tv_see_num)!!
        /**
         * The container width is overwritten on each bind to match the cover image.
         */
        val container: LinearLayout = itemView.findViewById<LinearLayout>(R.id.ll_container)!!
    }

    /**
     * 横幅视图持有者
     */
    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Banner layouts need only this image view; sizing and the click action are set in
         * onBindViewHolder.
         */
        val image: AppCompatImageView = itemView.findViewById<AppCompatImageView>(R.id.iv_banner)!!
    }

    /**
     * 介绍视图持有者
     */
    class IntroduceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The intro row's single image view. Its size is set from the fixed ratio during binding.
         */
        val image: AppCompatImageView = itemView.findViewById<AppCompatImageView>(R.id.iv_introduce)!!
    }

    /**
     * 单元视图持有者
     */
    class UnitViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The unit row's single image view. It is sized during binding, square once layout params
         * exist.
         */
        val image: AppCompatImageView = itemView.findViewById<AppCompatImageView>(R.id.iv_unit)!!
    }

    /**
     * Callback for clicks on intro rows. It carries no position or item, so the receiver cannot
     * tell which intro row was tapped.
     */
    interface ItemActionListener {
        fun onAction()
    }
}
