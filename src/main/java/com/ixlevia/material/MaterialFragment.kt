/*
 * Two-pane material browser. The left list shows child categories grouped by parent, and the right
 * list shows the materials of the selected category, each with a pinned header above it. Lazy
 * loading requests categories, and the category observer flattens them, selects the first child
 * and requests its details. The detail observer then refills the right list and its header. Both
 * adapters read the fragment's lists by reference, so every change is followed by
 * notifyDataSetChanged. The adapters are lateinit, so setupCallbacks must build them before either
 * LiveData delivers.
 */
package com.ixlevia.material

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.base.frame.ui.IFragment
import com.ixlevia.R
import com.ixlevia.domain.model.ChildrenResponse
import com.ixlevia.domain.model.IMaterialDetailList
import com.ixlevia.domain.model.MaterialDetail
import com.ixlevia.domain.model.MaterialDetailResponse
import com.ixlevia.domain.model.MaterialResponse

class MaterialFragment : IFragment<MaterialViewModel>() {
    private lateinit var mMaterialAdapter: MaterialAdapter
    private lateinit var mMaterialRightAdapter: MaterialAdapter2
    /**
     * Backing list for MaterialAdapter; each category delivery appends to it.
     */
    private val childrenList = ArrayList<ChildrenResponse>()
    /**
     * Backing list for MaterialAdapter2; each detail delivery clears and refills it.
     */
    private var detailList = ArrayList<MaterialDetail>()

    override fun onSetupCallbacks() {
        super.onSetupCallbacks()
        /**
         * 材料大类
         */
        viewModel.categoryLiveData.observe(this, object : Observer<List<MaterialResponse>> {
            override fun onChanged(data: List<MaterialResponse>) {
                // Each child is first stamped with its parent's categoryName, because the adapter
                // draws headers by comparing fatherCategoryName of neighbouring rows.
                for (materialResponse in data) {
                    for (it in materialResponse.childrenList) {
                        it.fatherCategoryName = materialResponse.categoryName
                    }
                }
                for (materialResponse in data) {
                    childrenList.addAll(materialResponse.childrenList)
                }
                //默认选择第一个
                if (childrenList.isNotEmpty()) {
                    childrenList[0].select = true
                    viewModel.loadDetails(childrenList[0].categoryNo)
                    mMaterialAdapter.notifyDataSetChanged()
                }
            }
        })
        /**
         * 材料的详情
         */
        viewModel.detailLiveData.observe(this, object : Observer<List<MaterialDetailResponse>> {
            override fun onChanged(data: List<MaterialDetailResponse>) {
                // Each material is stamped with its group name, which openMaterialDetail filters
                // on and the right header displays.
                for (materialDetailResponse in data) {
                    for (it in materialDetailResponse.materialDetailList) {
                        it.fatherCategoryName = materialDetailResponse.categoryName
                    }
                }
                // Clearing first keeps only the latest category's materials in the right pane.
                detailList.clear()
                for (materialDetailResponse in data) {
                    detailList.addAll(materialDetailResponse.materialDetailList)
                }
                mMaterialRightAdapter.notifyDataSetChanged()

                // On an empty result the right header keeps its previous text.
                if (detailList.isNotEmpty()) {
                    val tv_header_right = requireView().findViewById<AppCompatTextView>(R.id.tv_header_right)
                    tv_header_right.setText(detailList[0].fatherCategoryName)

                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_material
    }



    override fun getPageName(): String {
        return "大牌材料"
    }

    private fun loadOnVisible() {
        // context!! throws if the fragment is not attached when this runs.
        mMaterialAdapter = MaterialAdapter(context!!, childrenList)
        val mCurrentCategoryTV = requireView().findViewById<AppCompatTextView>(R.id.tv_header)
        // Clears any shift left over from earlier scrolling.
        mCurrentCategoryTV.setTranslationY(0F)
        val layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(layoutManager)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setAdapter(mMaterialAdapter)
        //监听滚动变化来，固定左上角 title
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // On each scroll, the header text is set to the content description of the first
            // visible child, which is that row's parent name.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                //拿到头部item
                val headerView: View? = recyclerView.getChildAt(0)
                if (headerView != null && headerView.getContentDescription() != null) {
                    val tv_header = requireView().findViewById<AppCompatTextView>(R.id.tv_header)
                    tv_header.setText(headerView.getContentDescription())
                }

                //用于第一个悬浮，于其他悬浮的碰撞推移动画
                val child: View? = recyclerView.findChildViewUnder(requireView().findViewById<AppCompatTextView>(R.id.tv_header).getMeasuredWidth().toFloat() / 2,
                        requireView().findViewById<AppCompatTextView>(R.id.tv_header).getMeasuredHeight().toFloat() + 1)
                // child is the row just under the header's bottom edge, at its horizontal center.
                // If it starts a new group (tag 2) and its top is still positive, the header is
                // shifted by top minus header height, so the next group pushes it up. For example,
                // height 40 and top 25 give a translation of -15; every other case resets the
                // translation to 0.
                if (child != null && child.getContentDescription() != null) {
                    // The cast assumes every row carries an Int tag, as MaterialAdapter sets in
                    // onBindViewHolder.
                    val tag = child!!.getTag() as Int
                    val moveY: Int = child!!.getTop() - requireView().findViewById<AppCompatTextView>(R.id.tv_header).getMeasuredHeight()
                    if (tag == 2) {
                        if (child!!.getTop() > 0) {
                            requireView().findViewById<AppCompatTextView>(R.id.tv_header).setTranslationY(moveY.toFloat())
                        } else {
                            requireView().findViewById<AppCompatTextView>(R.id.tv_header).setTranslationY(0F)
                        }
                    } else {
                        requireView().findViewById<AppCompatTextView>(R.id.tv_header).setTranslationY(0F)
                    }
                }
            }

        })

        // Single selection: only the clicked index keeps select set. The left list is redrawn and
        // that category's details are requested, which replace the right list through
        // detailLiveData.
        mMaterialAdapter.setOnItemClickListener(object : MaterialAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                childrenList.forEachIndexed { index, childrenResponse ->
                    childrenResponse.select = index == position
                }
                mMaterialAdapter.notifyDataSetChanged()
                viewModel.loadDetails(childrenList[position].categoryNo)
            }
        })


        // The button opens the web view route with a fixed title and URL through observeViewModel.
        requireView().findViewById<AppCompatButton>(R.id.bt_meal).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                observeViewModel()
            }
        })


    }

    /**
     * loadOnVisible wires the left pane and measureScreen the right; both call requireView, so the
     * view must already exist.
     */
    override fun setupCallbacks() {
        super.setupCallbacks()
        loadOnVisible()
        measureScreen()
    }

    private fun measureScreen() {
        // Same wiring as the left pane but for detailList and tv_header_right. The scroll listener
        // reads the same content description and Int tag from the right-hand rows.
        mMaterialRightAdapter = MaterialAdapter2(context!!, detailList)
        val layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView_content).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recyclerView_content).setLayoutManager(layoutManager)
        requireView().findViewById<RecyclerView>(R.id.recyclerView_content).setAdapter(mMaterialRightAdapter)
        //监听滚动变化来，固定左上角 title
        requireView().findViewById<RecyclerView>(R.id.recyclerView_content).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                //拿到头部item
                val headerView: View? = recyclerView.getChildAt(0)
                if (headerView != null && headerView.getContentDescription() != null) {
                    val tv_header_right = requireView().findViewById<AppCompatTextView>(R.id.tv_header_right)
                    tv_header_right.setText(headerView.getContentDescription())
                }

                //用于第一个悬浮，于其他悬浮的碰撞推移动画
                val child: View? = recyclerView.findChildViewUnder(requireView().findViewById<AppCompatTextView>(R.id.tv_header_right).getMeasuredWidth().toFloat() / 2,
                        requireView().findViewById<AppCompatTextView>(R.id.tv_header_right).getMeasuredHeight().toFloat() + 1)
                if (child != null && child.getContentDescription() != null) {
                    val tag = child!!.getTag() as Int
                    val moveY: Int = child!!.getTop() - requireView().findViewById<AppCompatTextView>(R.id.tv_header_right).getMeasuredHeight()
                    if (tag == 2) {
                        if (child!!.getTop() > 0) {
                            requireView().findViewById<AppCompatTextView>(R.id.tv_header_right).setTranslationY(moveY.toFloat())
                        } else {
                            requireView().findViewById<AppCompatTextView>(R.id.tv_header_right).setTranslationY(0F)
                        }
                    } else {
                        requireView().findViewById<AppCompatTextView>(R.id.tv_header_right).setTranslationY(0F)
                    }
                }
            }

        })

        // The adapter passes back the clicked position and its group name.
        mMaterialRightAdapter.setListener(object : MaterialAdapter2.OnItemClickListener {
            override fun onItemClick(position: Int, name: String) {
                openMaterialDetail(position, name)

            }
        })

    }

    /**
     * 跳转到大牌材料详情
     */
    private fun openMaterialDetail(position: Int, fatherCategoryName: String) {
        // Collects materials from the clicked index onward whose fatherCategoryName matches. For
        // example, [x(G1), y(G1), z(G2)] clicked at 1 with G1 gives [y], so items before the
        // clicked one are left out.
        val iMaterialDetailList = ArrayList<MaterialDetail>()
        for ((index, detail) in detailList.withIndex()) {
            if (index >= position) {
                detailList[index].let {
                    if (it.fatherCategoryName == fatherCategoryName) {
                        iMaterialDetailList.add(it)
                    }
                }
            }
        }
        // The filtered list is wrapped and sent as a Serializable extra under the key material.
        val obj = IMaterialDetailList(iMaterialDetailList)
        ARouter.getInstance().build("/material/detail")
                .withSerializable("material", obj)
                .navigation()
    }


    private fun observeViewModel() {
        ARouter.getInstance().build("/ikj/web/view")
                .withInt("asJudge",0)
                .withString("title","套餐详情")
                .withString("url","https://m.homestore.example/bj/reservation/index")
                .navigation()
    }

    //懒加载
    override fun loadData() {
        // Starts the category fetch; the results reach the fragment through categoryLiveData.
        viewModel.loadCategories()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
