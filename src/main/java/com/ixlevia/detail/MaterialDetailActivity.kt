/*
 * Shows the image gallery of one material at a time from a list passed in the launching intent,
 * and moves to the next material when the user swipes left past the last image. initListener reads
 * the list and fills the pager, title and description for entry detailIndex. The pager's touch
 * listener watches horizontal moves on the last page and calls showNextDetail, which swaps the
 * shared images list and rebinds a fresh adapter. The presenter's calls are cancelled in onStop,
 * and pending handler posts are cleared in onDestroy.
 */
package com.ixlevia.detail

import android.annotation.SuppressLint
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.base.IActivity
import com.base.util.PreferenceUtils
import com.base.util.ToastUtils
import com.ixlevia.R
import com.ixlevia.domain.model.IMaterialDetailList
import com.ixlevia.domain.model.Img

@Route(path = "/material/detail")
class MaterialDetailActivity : IActivity(), DetailView {
    private lateinit var pagerAdapter: BannerPagerAdapter
    /**
     * Position in materialDetailList.data of the material on screen; starts at 0 and only ever
     * increases, in showNextDetail.
     */
    private var detailIndex: Int = 0
    /**
     * Last valid index of materialDetailList.data, set once in initListener; a swipe only advances
     * while detailIndex is below it.
     */
    private var maxIndex: Int = 0
    /**
     * Size of images at the start of the current touch gesture; the delayed advance compares it
     * with the current size.
     */
    private var imageCount: Int = 0
    /**
     * X of the previous touch event, updated on every event, so a move is measured against the
     * last event and not against the touch-down point.
     */
    private var lastTouchX: Int = 0

    private lateinit var inflater: LayoutInflater
    private lateinit var presenter: MaterialDetailPresenter

    private lateinit var materialDetailList: IMaterialDetailList

    private val images = arrayListOf<Img>()

    private var hasMore = true
    /**
     * Handler for the delayed advance used with short galleries.
     */
    private val handler = Handler()

    override fun getLayoutId() = R.layout.activity_material_detail

    override fun getPageName() = "材料详情"

    override fun initData() {

    }

    override fun initView() {
        presenter = MaterialDetailPresenter(this)
        inflater = LayoutInflater.from(this)

        findViewById<RelativeLayout>(R.id.rl_title_view).setBackgroundColor(ContextCompat.getColor(this, R.color.color_black))

        findViewById<AppCompatImageView>(R.id.iv_back).setImageResource(R.drawable.icon_back)

        findViewById<ViewPager>(R.id.vp_image).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            @SuppressLint("SetTextI18n")
            override fun onPageSelected(position: Int) {
                // Counter is 1-based: selecting position 0 of 4 images shows "1/4".
                findViewById<AppCompatTextView>(R.id.tv_number).text = "${position + 1}/${images.size}"
            }
        })

        findViewById<ViewPager>(R.id.vp_image).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                val x = event.x.toInt()
                val y = event.y.toInt()
                var isLoadMore = false
                when (event.action) {
                    MotionEvent.ACTION_MOVE -> {
                        // Example: lastTouchX 400 and x 340 give -60, which passes the 50 px
                        // threshold; x 380 gives -20 and is ignored.
                        val distanceX = x - lastTouchX
                        // A swipe to the left on the last image moves on to the next material
                        if (distanceX < 0 && Math.abs(distanceX) >= 50) {
                            val viewPager = findViewById<ViewPager>(R.id.vp_image)
                            // Only advances from the last page, while a later material exists.
                            if (viewPager!!.currentItem == images.size - 1 && detailIndex < maxIndex && hasMore) {
                                // With fewer than 3 images the advance is debounced: each
                                // qualifying move cancels the earlier post, so it runs 200 ms
                                // after the last one.
                                if (images.size < 3) {
                                    handler.removeCallbacksAndMessages(null)
                                    handler.postDelayed({
                                        runOnUiThread {
                                            // If the list was already swapped during this gesture,
                                            // its size no longer matches the size taken at
                                            // ACTION_DOWN, and the post is skipped.
                                            if (imageCount == images.size) {
                                                showNextDetail()
                                            }
                                        }
                                    }, 200)
                                } else {
                                    showNextDetail()
                                }

                                // Returning true consumes this move, so the pager does not also
                                // scroll on it.
                                isLoadMore = true
                            }
                        }
                    }
                    MotionEvent.ACTION_DOWN -> {
                        imageCount = images.size
                    }
                }

                lastTouchX = x
                return isLoadMore
            }
        })

        findViewById<AppCompatButton>(R.id.bt_service).setOnClickListener {
            // Opens the routed web page with a URL read from preferences.
            ARouter.getInstance().build("/ikj/web/view")
                .withString("url", PreferenceUtils.getString2(this, PreferenceUtils.PreferenceKey.URL_MEI_QIA, "")).navigation()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initListener() {
        // 获取intent的数据
        materialDetailList = intent.extras!!.getSerializable("material") as IMaterialDetailList

        maxIndex = materialDetailList.data.size - 1

        images.addAll(materialDetailList.data[detailIndex].imgList)

        findViewById<AppCompatTextView>(R.id.tv_material_title).text = materialDetailList.data[detailIndex].fatherCategoryName
        findViewById<AppCompatTextView>(R.id.tv_material_desc).text = "${materialDetailList.data[detailIndex].model} | ${materialDetailList.data[detailIndex].specs}"
        findViewById<AppCompatTextView>(R.id.tv_material_detail).text = materialDetailList.data[detailIndex].type

        // The adapter is given the same images list that showNextDetail later clears and refills.
        pagerAdapter = BannerPagerAdapter(this, images)
        // Seeds imageCount so that a delayed check works even before the first ACTION_DOWN.
        imageCount = images.size
        findViewById<ViewPager>(R.id.vp_image).setAdapter(pagerAdapter)
        findViewById<AppCompatTextView>(R.id.tv_number).text = "1/${images.size}"
    }

    override fun onPostInit() {
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showNextDetail() {
        // The bounds check below keeps an increment past the end from reading data.
        detailIndex++
        if (detailIndex < materialDetailList.data.size) {
            images.clear()
            images.addAll(materialDetailList.data[detailIndex].imgList)

            // Detaching the old adapter and attaching a new one makes ViewPager reset to page 0
            // and rebuild its pages for the new images.
            findViewById<ViewPager>(R.id.vp_image).adapter!!.notifyDataSetChanged()
            findViewById<ViewPager>(R.id.vp_image).setAdapter(null)

            val pagerAdapter = BannerPagerAdapter(this, images)
            findViewById<ViewPager>(R.id.vp_image).setAdapter(pagerAdapter)
            findViewById<ViewPager>(R.id.vp_image).adapter!!.notifyDataSetChanged()

            // The pager restarts at its first page, so the counter is reset to match.
            findViewById<AppCompatTextView>(R.id.tv_number).text = "1/${images.size}"
            findViewById<AppCompatTextView>(R.id.tv_material_title).text = materialDetailList.data[detailIndex].fatherCategoryName
            findViewById<AppCompatTextView>(R.id.tv_material_desc).text = "${materialDetailList.data[detailIndex].model} | ${materialDetailList.data[detailIndex].specs}"
            findViewById<AppCompatTextView>(R.id.tv_material_detail).text = materialDetailList.data[detailIndex].type
        }
    }

    override fun showError(e: String) {
        ToastUtils.showToast(applicationContext, e + "")
    }

    override fun showLoading() {

    }

    override fun showMessage(msg: String) {

    }

    override fun onStop() {
        super.onStop()
        // Cancels outstanding executor calls whenever the activity leaves the screen.
        presenter.cancelAll()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending delayed advance so it cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }
}
