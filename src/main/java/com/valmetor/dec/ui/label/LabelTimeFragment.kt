/*
 * Shows labels from LabelViewModel in a two-column grid and lets the user pick at most one, along
 * with a year and month set through a picker. It then submits them together with the label string
 * from the arguments. loadData asks for labels of type 1, and also for the user's saved label when
 * the from-type argument is 1. The observers in onSetupCallbacks fill the shared labels list and
 * mSelectLabelId, then refresh the adapter. onLoadingShow stores a preference flag, then either
 * posts LabelSelectEvent or opens the home route, and finishes the activity.
 */
package com.valmetor.dec.ui.label

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.base.frame.ui.IFragment
import com.base.util.DateUtils
import com.base.util.DensityUtil
import com.base.util.SharedPrefsUtil
import com.base.widget.SpaceItemDecoration
import com.bigkoo.pickerview.TimePickerView
import com.valmetor.R
import com.valmetor.common.LabelSelectEvent
import com.valmetor.dec.domain.model.LabelBean
import kotlinx.android.synthetic.main.fragment_label_time.*
import java.util.Calendar

class LabelTimeFragment : IFragment<LabelViewModel>() {


    /**
     * The lazy argument readers depend on these keys, and a missing key falls back to an empty
     * string for the label and 1 for the from-type.
     */
    companion object Factory {
        fun newInstance(selectLabel: String, labelFromType: Int): LabelTimeFragment {
            return LabelTimeFragment().apply {
                arguments = Bundle().apply {
                    putString("select_label", selectLabel)
                    putInt("label_from_type", labelFromType)
                }
            }
        }
    }

    /**
     * The adapter is given this same list, so each emission is appended here and isSelect flags
     * are changed in place before notifyDataSetChanged.
     */
    private val labels = ArrayList<LabelBean>()
    private lateinit var mAdapter: LabelAdapter


    private val mSelectLabel: String by lazy { arguments!!.getString("select_label", "") }
    private val mLabelFromType: Int by lazy { arguments!!.getInt("label_from_type", 1) }

    /**
     * Holds the chosen label id, and the click handler reduces it to a single entry; submit reads
     * only index 0.
     */
    private val mSelectLabelId = ArrayList<Int>()

    override fun getLayoutId(): Int = R.layout.fragment_label_time
    override fun getPageName(): String = "专属标签"
    override fun setupCallbacks() {
        super.setupCallbacks()

        tv_year.text = "" + DateUtils.getCurrentYear()

        tv_month.text = "" + DateUtils.getCurrentMonth()

        val context = requireContext()
        val layoutManager =
            GridLayoutManager(context, 2)
        rv_label.layoutManager = layoutManager
        rv_label.addItemDecoration(
            SpaceItemDecoration(
                DensityUtil.dp2px(context, 20f),
                DensityUtil.dp2px(context, 25f)
            )
        )
        mAdapter =
            LabelAdapter(
                context,
                labels
            )
        rv_label.adapter = mAdapter
        // isSelected is the label's state before the tap. For example, with label 3 chosen,
        // tapping label 5 clears label 3's flag, empties the list and leaves [5], while tapping
        // label 3 again leaves it empty.
        mAdapter.setClickListener(object : LabelAdapter.OnLabelClickListener {
            override fun onLabelClick(position: Int, isSelected: Boolean) {
                if (isSelected) {
                    if (mSelectLabelId.contains(labels[position].id)) {
                        mSelectLabelId.remove(labels[position].id)
                    }
                    labels[position].isSelect = false
                } else {
                    // only one label may be selected at a time
                    if (mSelectLabelId.size > 0) {
                        for (x in labels) {
                            if (x.id == mSelectLabelId[0]) x.isSelect = false
                        }
                        mSelectLabelId.clear()
                    }
                    mSelectLabelId.add(labels[position].id)
                    labels[position].isSelect = true
                }

                mAdapter.notifyDataSetChanged()
                // Keeping the button disabled while no id is held stops the submit handler's
                // mSelectLabelId[0] from reading an empty list.
                bt_submit.isEnabled = mSelectLabelId.isNotEmpty()
            }
        })

        bt_submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // The year and month are read back from the text views, so they hold either the
                // defaults, the saved values or the picker's choice.
                viewModel.submitLabels(
                    mSelectLabel,
                    tv_year.text.toString(),
                    tv_month.text.toString(),
                    mSelectLabelId[0]
                )
            }

        })

        tv_edit.setOnClickListener { openDatePicker() }
    }

    override fun onSetupCallbacks() {
        super.onSetupCallbacks()
        viewModel.labelsLiveData.observe(this) {
            // Nothing clears the list first, so a second emission would add the labels again.
            labels.addAll(it)
            mAdapter.notifyDataSetChanged()

        }
        // loadUserLabel is only started from the labels request's onFinally, so the list is
        // normally filled when this arrives and the matching label can be marked.
        viewModel.userLabelLiveData.observe(this) {
            if (it?.exclusiveLabel != null) {
                mSelectLabelId.add(it.exclusiveLabel)
                labels.forEach { l ->
                    if (l.id == it.exclusiveLabel) {
                        l.isSelect = true
                    }
                }
                bt_submit.isEnabled = mSelectLabelId.isNotEmpty()
                mAdapter.notifyDataSetChanged()
            }

            // Saved year and month replace the current-date defaults written in setupCallbacks.
            it?.decorateYear?.let {
                tv_year.text = it.toString()
            }
            it?.decorateMonth?.let {
                tv_month.text = it.toString()
            }

        }
    }

    override fun loadData() {
        // The saved selection is fetched only when the from-type is 1, the same value that sends
        // onLoadingShow down the event branch.
        viewModel.loadLabels(1, mLabelFromType == 1)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("SetTextI18n")
    private fun openDatePicker() {
        // The picker opens at today's date and spans 2018-01-01 up to nine years past now, so in
        // year Y the last selectable year is Y+9.
        val currentData = Calendar.getInstance()

        val startDate = DateUtils.parseCalendar("2018-01-01")


        val endDate = Calendar.getInstance()

        endDate.add(Calendar.YEAR, 9)


        // year and month only
        val pvTime = TimePickerView.Builder(
            activity
        ) { date, _ ->
            DateUtils.getDateParts(date).forEachIndexed { index, value ->
                when (index) {
                    0 -> {
                        tv_year.text = value
                    }
                    1 -> {
                        tv_month.text = value
                    }
                }
            }
        }.setType(booleanArrayOf(true, true, false, false, false, false))
            .setLabel("", "", "", "", "", "")
            .isCenterLabel(false)
            .setDividerColor(Color.DKGRAY)
            .setContentSize(21)
            .setDate(currentData)
            .setRangDate(startDate, endDate)
            .setDecorView(null as ViewGroup?)
            .build()
        pvTime.show()

    }


    override fun onLoadingShow() {
        super.onLoadingShow()
        // A true flag is stored under the given file and key before leaving, and the from-type
        // then picks between posting the event and opening the home route.
        SharedPrefsUtil.putBoolean3(context!!, "opearte", "select_label", true)
        if (mLabelFromType == 1) {
            org.greenrobot.eventbus.EventBus.getDefault().post(LabelSelectEvent())
        } else {
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/home/home")
                .navigation()
        }
        activity?.finish()
    }

}
