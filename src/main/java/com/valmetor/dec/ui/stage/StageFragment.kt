/*
 * Shows a detail screen for either a subject or one of four numbered decoration stages, chosen by
 * the bundle arguments that newInstance writes. setupCallbacks builds the list with an adapter
 * that starts with no data. It also switches the top bar style as the list scrolls and wires the
 * back, price and design clicks. loadData picks which request the view model sends, and
 * onSetupCallbacks observes stageLiveData and pushes each result into the adapter. That observer
 * dereferences the lateinit mAdapter, so setupCallbacks must have run before any value arrives.
 */
package com.valmetor.dec.ui.stage

import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.base.util.SharedPrefsUtil
import com.base.util.StatusBarUtil
import com.base.widget.ObserveRecyclerView
import com.valmetor.R
import com.valmetor.dec.domain.model.StageBean
import com.valmetor.dec.frame.IOrderFragment
import com.valmetor.util.WebRouter
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_stage.*

class StageFragment : IOrderFragment<StageViewModel>() {

    // Defaults when a key is absent are show type 1, not a subject, not special and subject id -1;
    // arguments!! throws if the fragment has no bundle, so create it through newInstance.
    private val mShowType: Int by lazy { arguments!!.getInt("show_type", 1) }
    private val mIsSubject: Boolean by lazy { arguments!!.getBoolean("subject_type", false) }
    private val mIsSubjectSpecial: Boolean by lazy { arguments!!.getBoolean("subject_special", false) }
    private val mSubjectId: Int by lazy { arguments!!.getInt("subject_id", -1) }
    private lateinit var mAdapter: StageAdapter
    private var stageBean: StageBean? = null

    companion object {
        /**
         * Writes all four values under the same keys the lazy fields read; renaming a key on only
         * one side silently makes that field fall back to its default.
         */
        fun newInstance(
            showType: Int,
            isSubject: Boolean,
            subjectId: Int,
            isSubjectSpecial: Boolean
        ): StageFragment {
            val fragment = StageFragment()
            val bundle = Bundle()
            bundle.putInt("show_type", showType)
            bundle.putBoolean("subject_type", isSubject)
            bundle.putBoolean("subject_special", isSubjectSpecial)
            bundle.putInt("subject_id", subjectId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_stage
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getPageName(): String {
        return if (mIsSubject) "专题详情" else "装修阶段详情"
    }


    override fun setupCallbacks() {
        super.setupCallbacks()
        // In subject mode the title is left for the observer to fill from stageBean.title; a show
        // type outside 1 to 4 leaves the layout's title unchanged.
        if (!mIsSubject) {
            when (mShowType) {
                1 -> tv_stage_title.text = "前期准备"
                2 -> tv_stage_title.text = "选择装修"
                3 -> tv_stage_title.text = "正在装修"
                4 -> tv_stage_title.text = "后期收尾"
            }
        }
        // Pads the divider bar by the status bar height so its content sits below the status bar.
        val topBarPadding = StatusBarUtil.getStatusBarHeight()
        dividerBar.setPadding(0, topBarPadding, 0, 0)

        val layoutManager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
        rv_stage.layoutManager = layoutManager
        // stageBean is still null here, and data reaches the adapter later through setStage. The
        // third flag is true only when both subject flags are set, so (true, true) gives true and
        // (true, false) gives false. The fourth flag is true only outside subject mode.
        mAdapter = StageAdapter(context!!, stageBean, mIsSubject && mIsSubjectSpecial, !mIsSubject)
        rv_stage.adapter = mAdapter
        // At the top of the list the bar and divider become fully transparent with a white icon
        // and text; any other position makes them opaque with the dark icon and color_3 text.
        rv_stage.setOnRecyclerViewScrollListener(object : ObserveRecyclerView.ScrollListener { override fun onScrolled(isTop: Boolean, vScrollY: Int) {
            if (isTop) {
                topBar.alpha = 0f
                dividerBar.alpha = 0f
                iv_back.setImageResource(R.drawable.icon_back_white)
                tv_stage_title.setTextColor(ContextCompat.getColor(context!!, R.color.color_white))
                tv_price.setTextColor(ContextCompat.getColor(context!!, R.color.color_white))
            } else {
                topBar.alpha = 1f
                dividerBar.alpha = 1f
                iv_back.setImageResource(R.drawable.icon_back)
                tv_stage_title.setTextColor(ContextCompat.getColor(context!!, R.color.color_3))
                tv_price.setTextColor(ContextCompat.getColor(context!!, R.color.color_3))
            }
        }})
        iv_back.setOnClickListener {
            activity?.finish()
        }
        // The logged event depends on the mode and show type, but the order dialog opens in every
        // case with the same key.
        tv_price.setOnClickListener {
            if (mIsSubject) {
                MobclickAgent.onEvent(context, "subject_detail_price")
            } else {
                when (mShowType) {
                    1 -> MobclickAgent.onEvent(
                        context,
                        "dec_pre_detail_price"
                    )
                    2 -> MobclickAgent.onEvent(
                        context,
                        "dec_chose_detail_price"
                    )
                    3 -> MobclickAgent.onEvent(
                        context,
                        "dec_last_detail_price"
                    )
                    4 -> MobclickAgent.onEvent(
                        context,
                        "dec_pre_detail_price"
                    )
                }
            }
            showOrderDialog("subject_detail_order")
        }
        // onResume starts this animation, and because mAnim is lateinit it would throw there if
        // this line had not run yet.
        mAnim = AnimationUtils.loadAnimation(context, R.anim.animal_scale_home_service)
        iv_design.setOnClickListener {
            // The URL comes from preferences with an empty default; nothing is logged or opened
            // when it is empty, null or the literal text "null".
            var url =
                SharedPrefsUtil.getString3(context!!, "props", "url_meiqia", "")
            if (!url.isNullOrEmpty() && url != "null") {
                if (mIsSubject) {
                    MobclickAgent.onEvent(context, "subject_detail_design")
                } else {
                    MobclickAgent.onEvent(context, "dec_detail_design")
                }

                WebRouter.openUrl(url)
            }
        }
    }

    private lateinit var mAnim: Animation

    override fun onSetupCallbacks() {
        super.onSetupCallbacks()
        // The observer is bound to this fragment's lifecycle; each value replaces stageBean and
        // the adapter data, and in subject mode it also becomes the title.
        viewModel.stageLiveData.observe(this, Observer {
            this.stageBean = it
            mAdapter.setStage(stageBean!!)
            if (mIsSubject) {
                tv_stage_title.text = stageBean!!.title
            }
        })
    }

    override fun loadData() {
        // Subject mode requests by subject id, and otherwise the show type is sent as the stage
        // id.
        if (mIsSubject) {
            viewModel.checkUserLabel(mSubjectId)
        } else {
            viewModel.requestLogin(mShowType)
        }
    }

    override fun onResume() {
        super.onResume()
        // The ?. skips the call when the view is not available; onStop clears the animation again.
        iv_design?.startAnimation(mAnim)

    }

    override fun onStop() {
        super.onStop()
        iv_design?.clearAnimation()
    }
}
