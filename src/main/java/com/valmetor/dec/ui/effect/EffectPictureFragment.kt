/*
 * Builds the filter bar above a list of effect pictures. It has three option rows: area, house
 * type and case style. Each row is rebuilt whenever the view model's condition LiveData emits, and
 * each starts with an "ALL" entry whose id -1 stands for no filter. A child
 * EffectPictureItemFragment in fl_container shows the results, and every user choice passes the
 * current three ids to it through setFilter. The area and house-type rows use RadioButtons whose
 * exclusivity is kept by hand in their listeners, while the style row uses clickable images that
 * swap between normal and selected artwork; none of the rows exist until loadData's request is
 * answered through the LiveData.
 */
package com.valmetor.dec.ui.effect

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer

import com.base.frame.ui.IFragment
import com.base.image.ImageLoader2
import com.base.image.ImageParams
import com.valmetor.R
import com.valmetor.dec.domain.model.ConditionItemBean
import com.valmetor.dec.domain.model.HomeCaseConditionBean
import com.umeng.analytics.MobclickAgent

class EffectPictureFragment : IFragment<EffectPictureViewModel>() {

    companion object {
        fun newInstance(): EffectPictureFragment {
            return EffectPictureFragment()
        }
    }

    override fun getPageName()="效果图列表"

    /**
     * Condition lists copied from the latest emission, with the synthetic ALL entry at index 0;
     * their indexes line up with the view lists below, which the style listener relies on when it
     * looks up images by position.
     */
    private val areaConditions = ArrayList<ConditionItemBean>()
    private val houseTypeConditions = ArrayList<ConditionItemBean>()
    private val caseStyleConditions = ArrayList<ConditionItemBean>()

    /**
     * Views built for each row, in the same order as the condition lists and rebuilt together with
     * them.
     */
    private val caseStyleIvs = ArrayList<AppCompatImageView>()
    private val areaRbs = ArrayList<RadioButton>()
    private val houseTypeRbs = ArrayList<RadioButton>()

    /**
     * caseStyleSelectIndex is the position of the highlighted style image; the other two count how
     * often a button in their row became checked, which separates the automatic check of ALL from
     * a user's tap.
     */
    private var caseStyleSelectIndex = 0
    private var houseTypeSelectIndex = 0
    private var areaSelectIndex = 0

    private lateinit var houseCaseItemFragment: EffectPictureItemFragment

    /**
     * Filter ids currently sent to the item fragment; -1 equals the ALL entry's id, so the
     * starting state filters on nothing.
     */
    private var achoseCaseType = -1
    private var achoseHouseType = -1
    private var achoseArea = -1

    /**
     * Lazy so the context is read only when the first row is inflated, after the fragment is
     * attached.
     */
    private val mInflater by lazy { LayoutInflater.from(context) }

    override fun getLayoutId(): Int {
        return R.layout.fragment_house_case
    }

    override fun setupCallbacks() {
        super.setupCallbacks()

        // After recreation the fragment manager restores the child by itself; reusing it avoids
        // adding a second item fragment over the restored one.
        val restoredFragment = childFragmentManager.findFragmentById(R.id.fl_container) as? EffectPictureItemFragment
        if (restoredFragment != null) {
            houseCaseItemFragment = restoredFragment
        } else childFragmentManager.beginTransaction().apply {
            houseCaseItemFragment = EffectPictureItemFragment.create()
            add(R.id.fl_container, houseCaseItemFragment)
            commit()
        }
    }

    override fun onSetupCallbacks() {
        super.onSetupCallbacks()
        // A list is replaced only when it is non-null and non-empty, so an emission lacking one
        // leaves that row unchanged.
        viewModel.conditionLiveData.observe(this, Observer<HomeCaseConditionBean> {
            it.areaTypeList?.takeIf { it.isNotEmpty() }?.let {
                areaConditions.clear()
                areaConditions.addAll(it)
                // Inserted after addAll so the received items move to positions 1..n and ALL leads
                // the row.
                areaConditions.add(0, ConditionItemBean("ALL", -1, null, null))
                invalidateAreaOptions()
            }
            it.houseTypeList?.takeIf { it.isNotEmpty() }?.let {
                houseTypeConditions.clear()
                houseTypeConditions.addAll(it)
                houseTypeConditions.add(0, ConditionItemBean("ALL", -1, null, null))
                invalidateHouseTypeOptions()
            }
            it.caseStyleList?.takeIf { it.isNotEmpty() }?.let {
                caseStyleConditions.clear()
                caseStyleConditions.addAll(it)
                caseStyleConditions.add(0, ConditionItemBean("ALL", -1, null, null))
                invalidateStyleOptions()
            }
        })
    }

    private fun invalidateAreaOptions() {
        // Old views and references are dropped first so a repeated emission rebuilds the row
        // instead of appending to it.
        areaRbs.clear()
        requireView().findViewById<RadioGroup>(R.id.rg_area).removeAllViews()

        areaConditions.forEachIndexed { i, caseCondition ->
            val rbView = mInflater.inflate(R.layout.item_house_case_condition, null)
            val rb = rbView.findViewById<RadioButton>(R.id.rb)
            // A literal "null" name is skipped like a null or empty one, leaving the layout's
            // default text.
            if (!caseCondition.name.isNullOrEmpty() && caseCondition.name != "null") {
                rb.text = caseCondition.name
            }
            // The tag carries the id that becomes achoseArea when this button is checked.
            if (caseCondition.id != null) {
                rb.tag = caseCondition.id
            }
            rb.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    // Positions 0 to 2 have their own analytics events; every position from 3 on
                    // is logged as the fourth.
                    when (i) {
                        0 -> {
                            MobclickAgent.onEvent(context, "effect_filter_area_first")
                        }
                        1 -> {
                            MobclickAgent.onEvent(context, "effect_filter_area_second")
                        }
                        2 -> {
                            MobclickAgent.onEvent(context, "effect_filter_area_third")
                        }
                        else -> {
                            MobclickAgent.onEvent(context, "effect_filter_area_fourth")
                        }
                    }
                    // Exclusivity is kept here by unchecking every other button in the row; their
                    // listeners then run with isChecked false and do nothing.
                    areaRbs.forEach {
                        if (it != rb) {
                            it.isChecked = false
                        }
                    }
                    areaSelectIndex++
                    achoseArea = rb.tag as Int

                    // Example: building the row checks ALL in code, the counter becomes 1 and no
                    // filter is sent; a later tap on ALL makes it 2 and sends area -1. Choosing
                    // any other position always sends the filter.
                    if (i == 0) {
                        if (areaSelectIndex > 1) {
                            houseCaseItemFragment.setFilter(achoseCaseType, achoseHouseType, achoseArea)
                        }
                    } else {
                        houseCaseItemFragment.setFilter(achoseCaseType, achoseHouseType, achoseArea)
                    }
                }
            }
            areaRbs.add(rb)
            requireView().findViewById<RadioGroup>(R.id.rg_area).addView(rbView)

            // Checked after the listener is attached, so this runs the listener above, logging the
            // first-position event and setting achoseArea to -1.
            if (i == 0) {
                rb.isChecked = true
            }
        }
    }

    /**
     * Same construction and first-check guard as the area row, driving achoseHouseType instead.
     */
    private fun invalidateHouseTypeOptions() {
        houseTypeRbs.clear()
        requireView().findViewById<RadioGroup>(R.id.rg_houseType).removeAllViews()

        houseTypeConditions.forEachIndexed { i, caseCondition ->
            val rbView = mInflater.inflate(R.layout.item_house_case_condition, null)
            val rb = rbView.findViewById<RadioButton>(R.id.rb)
            if (!caseCondition.name.isNullOrEmpty() && caseCondition.name != "null") {
                rb.text = caseCondition.name
            }
            if (caseCondition.id != null) {
                rb.tag = caseCondition.id
            }
            rb.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    // Positions 0 to 6 have their own events; position 7 and above share the
                    // eighth.
                    when (i) {
                        0 -> {
                            MobclickAgent.onEvent(context, "effect_filter_house_first")
                        }
                        1 -> {
                            MobclickAgent.onEvent(context, "effect_filter_house_second")
                        }
                        2 -> {
                            MobclickAgent.onEvent(context, "effect_filter_house_third")
                        }
                        3 -> {
                            MobclickAgent.onEvent(context, "effect_filter_house_fourth")
                        }
                        4 -> {
                            MobclickAgent.onEvent(context, "effect_filter_house_fifth")
                        }
                        5 -> {
                            MobclickAgent.onEvent(context, "effect_filter_house_sixth")
                        }
                        6 -> {
                            MobclickAgent.onEvent(context, "effect_filter_house_seventh")
                        }
                        else -> {
                            MobclickAgent.onEvent(context, "effect_filter_house_eighth")
                        }
                    }
                    houseTypeRbs.forEach {
                        if (it != rb) {
                            it.isChecked = false
                        }
                    }
                    houseTypeSelectIndex++
                    achoseHouseType = rb.tag as Int

                    if (i == 0) {
                        if (houseTypeSelectIndex > 1) {
                            houseCaseItemFragment.setFilter(achoseCaseType, achoseHouseType, achoseArea)
                        }
                    } else {
                        houseCaseItemFragment.setFilter(achoseCaseType, achoseHouseType, achoseArea)
                    }
                }
            }
            houseTypeRbs.add(rb)
            requireView().findViewById<RadioGroup>(R.id.rg_houseType).addView(rbView)

            if (i == 0) {
                rb.isChecked = true
            }
        }
    }

    private fun invalidateStyleOptions() {
        // The style row uses plain images in a LinearLayout, so selection is tracked by
        // caseStyleSelectIndex and shown only by swapping images.
        caseStyleIvs.clear()
        requireView().findViewById<LinearLayout>(R.id.ll_caseStyle).removeAllViews()

        caseStyleConditions.forEachIndexed { i, caseCondition ->
            val ivView = mInflater.inflate(R.layout.item_effect_style_condition, null)
            val iv = ivView.findViewById<AppCompatImageView>(R.id.iv)
            if (caseCondition.id != null) {
                iv.tag = caseCondition.id
            }
            // ALL uses a bundled selected drawable; other entries load their img URL through
            // ImageLoader2, and entries without a usable URL keep the layout's image.
            if (i == 0) {
                iv.setImageResource(R.drawable.icon_case_style_condition_all_select)
            } else if (!caseCondition.img.isNullOrEmpty() && caseCondition.img != "null") {
                ImageLoader2.getLazyInstance().load(this@EffectPictureFragment, iv, ImageParams(R.drawable.icon_banner_default, R.drawable.icon_banner_default, caseCondition.img))
            }
            iv.setOnClickListener { imageView ->
                when (i) {
                    0 -> {
                        MobclickAgent.onEvent(context, "effect_filter_style_first")
                    }
                    1 -> {
                        MobclickAgent.onEvent(context, "effect_filter_style_second")
                    }
                    2 -> {
                        MobclickAgent.onEvent(context, "effect_filter_style_third")
                    }
                    3 -> {
                        MobclickAgent.onEvent(context, "effect_filter_style_fourth")
                    }
                    else -> {
                        MobclickAgent.onEvent(context, "effect_filter_style_fifth")
                    }
                }
                // Artwork changes only when the selection moves; tapping the already selected
                // image still resends the filter below.
                if (caseStyleSelectIndex != i) {
                    caseStyleSelectIndex = i

                    // Choosing ALL shows its selected drawable and reloads the normal img of every
                    // other entry.
                    if (caseStyleSelectIndex == 0) {
                        caseStyleIvs[0].setImageResource(R.drawable.icon_case_style_condition_all_select)
                        caseStyleIvs.forEachIndexed { j, otherIv ->
                            if (otherIv != iv) {
                                if (!caseStyleConditions[j].img.isNullOrEmpty() && caseStyleConditions[j].img != "null") {
                                    ImageLoader2.getLazyInstance().load(this@EffectPictureFragment, otherIv, ImageParams(R.drawable.icon_banner_default, R.drawable.icon_banner_default, caseStyleConditions[j].img))
                                }
                            }
                        }
                    } else {
                        // Choosing position k above 0 gives ALL its normal drawable, loads
                        // selectImg for k and reloads img for the rest. Example: with ALL plus
                        // three styles, tapping position 2 sets ALL to normal, positions 1 and 3
                        // to img, and position 2 to selectImg.
                        caseStyleIvs.forEachIndexed { j, otherIv ->
                            if (j == 0) {
                                otherIv.setImageResource(R.drawable.icon_case_style_condition_all_normal)
                            } else {
                                if (otherIv != iv) {
                                    if (!caseStyleConditions[j].img.isNullOrEmpty() && caseStyleConditions[j].img != "null") {
                                        ImageLoader2.getLazyInstance().load(this@EffectPictureFragment, otherIv, ImageParams(R.drawable.icon_banner_default, R.drawable.icon_banner_default, caseStyleConditions[j].img))
                                    }
                                } else {
                                    if (!caseStyleConditions[caseStyleSelectIndex].selectImg.isNullOrEmpty() && caseStyleConditions[caseStyleSelectIndex].selectImg != "null") {
                                        ImageLoader2.getLazyInstance().load(this@EffectPictureFragment, iv, ImageParams(R.drawable.icon_banner_default, R.drawable.icon_banner_default, caseStyleConditions[caseStyleSelectIndex].selectImg))
                                    }
                                }
                            }
                        }
                    }
                }
                // No first-check guard is needed because no style is selected in code, so every
                // click sends the filter with the tapped image's tagged id.
                achoseCaseType = imageView.tag as Int
                houseCaseItemFragment.setFilter(achoseCaseType, achoseHouseType, achoseArea)
            }
            caseStyleIvs.add(iv)
            requireView().findViewById<LinearLayout>(R.id.ll_caseStyle).addView(ivView)
        }
    }

    /**
     * Only requests the conditions; the rows are built later in the observer registered in
     * onSetupCallbacks.
     */
    override fun loadData() {
        viewModel.loadCondition()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
