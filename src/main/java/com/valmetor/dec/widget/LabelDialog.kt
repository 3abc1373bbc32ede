/*
 * Shows a bottom-anchored, full-width dialog with a two-column grid of labels and a year and month
 * display. Show the dialog first, because onCreate is what binds the views. Then call setLabels
 * once to build the adapter, and refreshLabels later to rebind new data. Both paths go through
 * bindUserLabel, which refills the shared labels list in place and fills the date fields.
 */
package com.valmetor.dec.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.base.util.DateUtils
import com.base.util.DensityUtil
import com.base.widget.SpaceItemDecoration
import com.valmetor.R
import com.valmetor.dec.domain.model.LabelBean
import com.valmetor.dec.domain.model.UserLabelBean
import com.valmetor.dec.ui.label.LabelAdapter

class LabelDialog(private val activity: Activity, themeResId: Int) : Dialog(activity, themeResId) {

    /**
     * Backing list handed to LabelAdapter. It is cleared and refilled in place, so the adapter
     * always reads this same instance.
     */
    private val labels = ArrayList<LabelBean>()

    private lateinit var yearView: AppCompatTextView
    private lateinit var monthView: AppCompatTextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var modifyView: LinearLayout
    private lateinit var submitView: AppCompatImageView

    private var adapter: LabelAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_label)
        initViews()
        setupWindow()
    }

    private fun initViews() {
        yearView = findViewById(R.id.tv_year)
        monthView = findViewById(R.id.tv_month)
        recyclerView = findViewById(R.id.rv_label)
        modifyView = findViewById(R.id.ll_modify)
        submitView = findViewById(R.id.iv_submit)
        // The submit icon only closes the dialog and reports nothing back.
        submitView.setOnClickListener { dismiss() }
    }

    private fun setupWindow() {
        window!!.setWindowAnimations(R.style.Pop_Anim_Translate)
        val params = window!!.attributes
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        params.width = displayMetrics.widthPixels
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        window!!.attributes = params
        window!!.setGravity(Gravity.BOTTOM)
    }

    /**
     * Works only after onCreate, since recyclerView is lateinit. Each call builds a new adapter
     * over the shared list and sets a two-column grid with 15dp spacing and 20dp top spacing.
     */
    fun setLabels(userLabel: UserLabelBean?, data: List<LabelBean>): LabelDialog {
        bindUserLabel(userLabel, data)
        adapter = LabelAdapter(activity, this.labels, true)
        recyclerView.apply {
            layoutManager = GridLayoutManager(activity, 2)
            val space = DensityUtil.dp2px(activity, 15f)
            val topSpace = DensityUtil.dp2px(activity, 20f)
            addItemDecoration(SpaceItemDecoration(space, topSpace))
            adapter = this@LabelDialog.adapter
        }
        return this
    }

    fun refreshLabels(userLabel: UserLabelBean?, data: List<LabelBean>) {
        bindUserLabel(userLabel, data)
        // Needs setLabels to have run first; until then adapter is null and this line throws.
        adapter!!.notifyDataSetChanged()
    }

    /**
     * 绑定标签并显示装修时间
     */
    @SuppressLint("SetTextI18n")
    private fun bindUserLabel(userLabel: UserLabelBean?, orgLabels: List<LabelBean>) {
        labels.clear()
        labels.addAll(orgLabels)
        userLabel?.apply {
            // Marks every label whose id equals exclusiveLabel as selected, while the other labels
            // keep their current isSelect. The flag is set on the LabelBean objects the caller
            // passed in, because addAll copies only references.
            if (exclusiveLabel != null) {
                labels.forEach {
                    if (it.id == exclusiveLabel) {
                        it.isSelect = true
                    }
                }
            }
        }
        // also returns its receiver, so the elvis branch runs only when userLabel or decorateYear
        // is null. For example, decorateYear 2021 shows "2021", and null shows the current year
        // from DateUtils.
        userLabel?.decorateYear?.also {
            yearView.text = it.toString()
        } ?: let {
            yearView.text = DateUtils.getCurrentYear().toString()
        }
        userLabel?.decorateMonth?.also {
            monthView.text = it.toString()
        } ?: let {
            monthView.text = DateUtils.getCurrentMonth().toString()
        }
    }

    fun setOnModifyListener(block: () -> Unit): LabelDialog {
        modifyView.setOnClickListener { block.invoke() }
        return this
    }

}
