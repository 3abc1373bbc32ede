/*
 * Lets the user pick up to three labels in a two-column grid, then passes them to the /label/time
 * route. The labels list is shared with LabelAdapter, and selectedIds keeps the chosen ids oldest
 * first. The ViewModel's two LiveData streams fill the list and mark the labels already chosen.
 * The Next button passes the ids and the same label_from_type on to the next screen. A
 * LabelSelectEvent posted later closes the host activity.
 */
package com.valmetor.dec.ui.label

import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.base.frame.ui.IFragment
import com.base.util.DensityUtil
import com.base.widget.SpaceItemDecoration
import com.valmetor.R
import com.valmetor.common.LabelSelectEvent
import com.valmetor.dec.domain.model.LabelBean
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LabelFragment : IFragment<LabelViewModel>() {

    private val labels = ArrayList<LabelBean>()
    private lateinit var adapter: LabelAdapter
    /**
     * Insertion order matters, because index 0 is the selection removed when a fourth label is
     * picked.
     */
    private var selectedIds = ArrayList<Int>()

    private val mLabelFromType by lazy {
        // The non-null assertion throws if the fragment was created without newInstance.
        arguments!!.getInt("label_from_type", 1)
    }

    companion object {
        fun newInstance(labelFromType: Int): LabelFragment {
            val labelFragment = LabelFragment()
            val bundle = Bundle()
            bundle.putInt("label_from_type", labelFromType)
            labelFragment.arguments = bundle
            return labelFragment
        }
    }

    override fun onCreate(bundle: Bundle?) {
        // The flag is set before super.onCreate, so it is already true when the base onCreate
        // runs.
        eventBusEnabled = true
        super.onCreate(bundle)
    }

    override fun setupCallbacks() {
        super.setupCallbacks()
        val flexboxLayoutManager = GridLayoutManager(context!!, 2)
        requireView().findViewById<RecyclerView>(R.id.rv_label).layoutManager =
            flexboxLayoutManager

        val itemDecoration = SpaceItemDecoration(
            DensityUtil.dp2px(
                context!!,
                20f
            ), DensityUtil.dp2px(
                context!!,
                25f
            )
        )
        requireView().findViewById<RecyclerView>(R.id.rv_label).addItemDecoration(itemDecoration)

        adapter =
            LabelAdapter(context!!, labels).apply {
                setClickListener(object : LabelAdapter.OnLabelClickListener {
                    override fun onLabelClick(position: Int, isSelect: Boolean) {
                        // isSelect is the state before the tap, so true means the user is clearing
                        // this label.
                        if (isSelect) {
                            if (selectedIds.contains(labels[position].id)) {
                                selectedIds.remove(labels[position].id)
                            }
                            labels[position].select = false
                        } else {
                            // At most three labels: the oldest selection gives way
                            if (selectedIds.size >= 3) {
                                labels.forEach {
                                    if (it.id == selectedIds[0]) {
                                        it.select = false
                                    }
                                }
                                selectedIds.removeAt(0)
                            }
                            selectedIds.add(labels[position].id)
                            labels[position].select = true
                        }
                        this@apply.notifyDataSetChanged()
                        // Next is enabled only while at least one label is chosen.
                        requireView().findViewById<AppCompatButton>(R.id.bt_next).isEnabled =
                            selectedIds.isNotEmpty()
                    }

                })
            }
        requireView().findViewById<RecyclerView>(R.id.rv_label).adapter = adapter
        requireView().findViewById<AppCompatButton>(R.id.bt_next).setOnClickListener {
            // The ids are joined with commas and no trailing comma, so [7, 9, 12] becomes
            // "7,9,12".
            val stringBuffer = StringBuffer()
            selectedIds.forEachIndexed { index, s ->
                stringBuffer.append(s.toString())
                if (index != selectedIds.size - 1) {
                    stringBuffer.append(",")
                }
            }
            ARouter.getInstance().build("/label/time")
                .withString("select_label", stringBuffer.toString())
                .withInt("label_from_type", mLabelFromType)
                .navigation()
        }
    }

    override fun onSetupCallbacks() {
        super.onSetupCallbacks()
        viewModel.labelsLiveData.observe(this, Observer {
            // New labels are appended, so a second emission would list the same labels twice.
            labels.addAll(it)
            adapter.notifyDataSetChanged()
        })
        viewModel.userLabelLiveData.observe(this, Observer {
            // A null, empty or literal "null" selection means nothing was chosen before.
            if (it?.selectedLable.isNullOrEmpty() || it?.selectedLable == "null") {
                return@Observer
            }
            // Marks only labels already loaded, yet adds every id to selectedIds; toInt throws on
            // a non-numeric part, and an id already present is added again.
            it?.selectedLable?.split(",")?.forEach {
                labels.forEach { bean ->
                    if (bean.id == it.toInt()) {
                        bean.select = true
                    }
                }
                selectedIds.add(it.toInt())
            }
            requireView().findViewById<AppCompatButton>(R.id.bt_next).isEnabled = selectedIds.isNotEmpty()
            adapter.notifyDataSetChanged()
        })
    }

    override fun loadData() {
        viewModel.loadLabels(0, mLabelFromType == 1)
    }

    /**
     * The label change posted by the next step closes the host activity, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshEvent(event: LabelSelectEvent) {
        activity?.finish()
    }

    override fun getPageName(): String {
        return "普通标签"
    }

    override fun getLayoutId() = R.layout.fragment_label
}
