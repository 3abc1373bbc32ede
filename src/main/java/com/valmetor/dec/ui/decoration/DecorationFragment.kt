/*
 * Runs a decoration page built from fixed views: six brand thumbnails that switch a large image, a
 * strip of sample tiles that open links, a rotating price label and a horizontal list of designers
 * fed by the view model. setupCallbacks wires the clicks and fills the brand and sample views, and
 * onSetupCallbacks watches viewModel.designers and rebuilds the list adapter on each change.
 * onResume starts two worker threads that post messages to uiHandler, one for the price after each
 * 500 ms sleep and one for the brand after each 3000 ms sleep. onStop clears the flags that end
 * both loops, and workerGeneration ends a pair left over from an earlier resume.
 */
package com.valmetor.dec.ui.decoration

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.base.image.ImageLoader2
import com.base.image.ImageParams
import com.base.util.ImageUrlUtil
import com.base.util.PreferenceUtils
import com.base.util.SharedPrefsUtil
import com.valmetor.R
import com.valmetor.dec.domain.model.StarDesignerBean
import com.valmetor.dec.frame.IOrderFragment
import com.valmetor.dec.widget.SampleView
import com.valmetor.util.WebRouter
import kotlinx.android.synthetic.main.fragment_decoration.*

class DecorationFragment : IOrderFragment<DecorationViewModel>() {
    companion object

    // True while the brand slideshow should advance; set by onResume, cleared by onStop and by a
    // tap on any thumbnail, which holds the tapped brand until the next resume.
    private var brandCycling = false
    // Brand index 0 to 5, last shown or set by a tap; the brand thread adds one before each
    // message and wraps 6 to 0, so after a tap on index 2 the next automatic step on resume shows
    // index 3.
    private var brandIndex = 0

    // Replaced on every designer update and null until a non-empty list arrives, which is why
    // onLoadingShow uses a safe call.
    private var starAdapter : DecorationAdapter? = null

    // Price texts the price thread steps through; message arg1 indexes this array, and the
    // thread's wrap keeps it within 0 to size-1.
    private val prices = arrayOf("108500","94500","110039","123041")

    // showCityPicker fills the brand view lists that every showBrand method walks.
    override fun setupCallbacks() {
        super.setupCallbacks()
        showCityPicker()
        initSamples()
        tv_label.setOnClickListener(LoginClickListener(this))
        tv_city.setOnClickListener {
            // Starts the city picker for a result with request code 1011, passing the shown city
            // name; onResume later refreshes tv_city from the SELECTED_CITY preference.
            ARouter.getInstance().build("/select/city")
                .withString("city_name",tv_city.text.toString()).navigation(activity!!,1011)
        }
        tv_count_price.setOnClickListener{
            showUnifyDialog(2)
        }
        tv_order_watch.setOnClickListener {
            showUnifyDialog(1)
        }
        // Only the banner passes a second argument to showUnifyDialog.
        iv_banner.setOnClickListener{
            showUnifyDialog(0,"20200611APPSJSZX")
        }
        ll_star.setOnClickListener(DesignListClickListener)
        iv_new_meal.setOnClickListener{
            // Reads the stored link with an empty default; an empty value or the literal text
            // "null" opens nothing.
            SharedPrefsUtil.getString3(context!!, "ikj_url","meal_new_house","").apply {
                if (!isNullOrEmpty() && this != "null"){
                    WebRouter.openUrl(this)
                }
            }
        }

        // Same as the new-house tile, with the old-house key.
        iv_old_meal.setOnClickListener{
            SharedPrefsUtil.getString3(context!!, "ikj_url","meal_old_house","").apply {
                if (!isNullOrEmpty() && this != "null"){
                    WebRouter.openUrl(this)
                }
            }
        }
    }

    override fun onSetupCallbacks() {
        super.onSetupCallbacks()
        // A null or empty list hides both the header and the list; any other list shows both and
        // rebuilds the adapter through updateCities.
        viewModel.designers.observe(this, Observer<List<StarDesignerBean>> {
            if (it.isNullOrEmpty()){
                ll_star.visibility = View.GONE
                rv_star.visibility = View.GONE
            }else{
                ll_star.visibility = View.VISIBLE
                rv_star.visibility = View.VISIBLE
                updateCities(it)
            }

        })
    }
    // Backing list handed to the adapter; it is cleared and refilled in place so the adapter and
    // the click callbacks index the same data.
    private val starDesigners = ArrayList<StarDesignerBean>()
    // Position of the designer whose contact button was last tapped, -1 until then; onLoadingShow
    // reads it.
    private var selectedStar = -1
    // Creates a new adapter and horizontal layout manager on every call rather than updating the
    // old ones.
    private fun updateCities(data :List<StarDesignerBean>){

        starDesigners.clear()
        starDesigners.addAll(data)
        starAdapter = DecorationAdapter(context!!, starDesigners)
        rv_star.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rv_star.adapter = starAdapter!!
        starAdapter!!.setListener(object : DecorationAdapter.DesignerClickListener{
            override fun onItemClick(position: Int) {
                // Opens the designer page only when detailLink is non-null, non-empty and not the
                // text "null"; otherwise the tap does nothing.
                starDesigners[position].detailLink?.apply {
                    if (!isNullOrEmpty() && this != "null"){
                      var share = "设计师@${starDesigners[position].designerName}的主页"
                        val stringBuffer = StringBuffer()
                        // Joins styleList with the separator between items and none after the
                        // last, e.g. [a, b, c] gives a、b、c.
                        starDesigners[position].styleList?.apply {
                            forEachIndexed { index, s ->
                                stringBuffer.append(s)
                                if (index != starDesigners[position].styleList!!.size - 1) {
                                    stringBuffer.append("、")
                                }
                            }
                        }
                        var  shareDescription  : String = "从业${starDesigners[position].cityName}年,在${starDesigners[position].cityName},擅长$stringBuffer,我最喜欢Ta的设计"
                        starDesigners[position].caseImg?.forEachIndexed { _, _ -> }

                        // Opens the detail link with sharing on, html type 3 and the designer id
                        // as a string.
                        WebRouter.openWebPage(
                            this,
                            webShare = true,
                            htmlType = 3,
                            designerId = starDesigners[position].id.toString()
                        )

                    }
                }
                return
            }

            // Records the position for onLoadingShow, asks the view model to log in for that
            // designer, then opens the stored props link.
            override fun onContactClick(position: Int) {
                selectedStar = position
                viewModel.requestLogin(starDesigners[position].id)
                // The empty default means nothing opens when no link is stored.
                if (SharedPrefsUtil.getString3(context!!, "props","url_meiqia","").length > 0){
                    val url = SharedPrefsUtil.getString3(context!!, "props","url_meiqia","")
                    WebRouter.openUrl(url)
                }
            }
        })
    }

    // Sets up the brand section: gathers each set of six views into its list, loads the six
    // thumbnails and binds their taps.
    private fun showCityPicker() {
        // Clearing first keeps each list at six entries if this runs again, since entries are only
        // ever appended here.
        brandImages.clear()
        brandBackgrounds.clear()
        brandArrows.clear()
        brandDescs.clear()
        brandImages.add(ll_brand_image_1)
        brandImages.add(ll_brand_image_2)
        brandImages.add(ll_brand_image_3)
        brandImages.add(ll_brand_image_4)
        brandImages.add(ll_brand_image_5)
        brandImages.add(ll_brand_image_6)

        brandBackgrounds.add(ll_brand_background_1)
        brandBackgrounds.add(ll_brand_background_2)
        brandBackgrounds.add(ll_brand_background_3)
        brandBackgrounds.add(ll_brand_background_4)
        brandBackgrounds.add(ll_brand_background_5)
        brandBackgrounds.add(ll_brand_background_6)

        brandArrows.add(ll_brand_arrow_1)
        brandArrows.add(ll_brand_arrow_2)
        brandArrows.add(ll_brand_arrow_3)
        brandArrows.add(ll_brand_arrow_4)
        brandArrows.add(ll_brand_arrow_5)
        brandArrows.add(ll_brand_arrow_6)

        brandDescs.add(tv_desc_brand_1)
        brandDescs.add(tv_desc_brand_2)
        brandDescs.add(tv_desc_brand_3)
        brandDescs.add(tv_desc_brand_4)
        brandDescs.add(tv_desc_brand_5)
        brandDescs.add(tv_desc_brand_6)

        // Each thumbnail loads a url resized to 40 by 31.5 dp, with the rounding value 2f and the
        // small default drawable in both drawable slots.
        ImageLoader2.getLazyInstance().loadRounded(
            this,
            ll_brand_image_1,
            2f,
            ImageParams(
                R.drawable.icon_list_default_small,
                R.drawable.icon_list_default_small,
                label = ImageUrlUtil.buildResizeUrlDp(
                    "https://static.example/mas/picture/20200616/e6040b3dc9f479b6e2933a8185dfd958.png",
                    40f
                    , 31.5f
                )
            )
        )
        ImageLoader2.getLazyInstance().loadRounded(
            this,
            ll_brand_image_2,
            2f,
            ImageParams(
                R.drawable.icon_list_default_small,
                R.drawable.icon_list_default_small,
                label = ImageUrlUtil.buildResizeUrlDp(
                    "https://static.example/mas/picture/20200616/5448e48dfd9402464416ddead4ea721a.png",
                    40f
                    , 31.5f
                )
            )
        )
        ImageLoader2.getLazyInstance().loadRounded(
            this,
            ll_brand_image_3,
            2f,
            ImageParams(
                R.drawable.icon_list_default_small,
                R.drawable.icon_list_default_small,
                label = ImageUrlUtil.buildResizeUrlDp(
                    "https://static.example/mas/picture/20200616/e941c5d749134cf9188d7263c48b0793.png",
                    40f
                    , 31.5f
                )
            )
        )
        ImageLoader2.getLazyInstance().loadRounded(
            this,
            ll_brand_image_4,
            2f,
            ImageParams(
                R.drawable.icon_list_default_small,
                R.drawable.icon_list_default_small,
                label = ImageUrlUtil.buildResizeUrlDp(
                    "https://static.example/mas/picture/20200616/5e39d5add2628aeccca9f547c0edb24f.png",
                    40f
                    , 31.5f
                )
            )
        )
        ImageLoader2.getLazyInstance().loadRounded(
            this,
            ll_brand_image_5,
            2f,
            ImageParams(
                R.drawable.icon_list_default_small,
                R.drawable.icon_list_default_small,
                label = ImageUrlUtil.buildResizeUrlDp(
                    "https://static.example/mas/picture/20200616/dda3f423e9ab46fbfd75fc4280782ad6.png",
                    40f
                    , 31.5f
                )
            )
        )
        ImageLoader2.getLazyInstance().loadRounded(
            this,
            ll_brand_image_6,
            2f,
            ImageParams(
                R.drawable.icon_list_default_small,
                R.drawable.icon_list_default_small,
                label = ImageUrlUtil.buildResizeUrlDp(
                    "https://static.example/mas/picture/20200616/b65ba523f1f6577bbf3ceb38a6b99634.png",
                    40f
                    , 31.5f
                )
            )
        )
        // A tap shows that brand at once and stops cycling; brandIndex is set so a later restart
        // continues from the next brand.
        ll_brand_image_1.setOnClickListener {
            brandIndex = 0
            brandCycling = false
            showBrand1()
        }

        ll_brand_image_2.setOnClickListener {
            brandIndex = 1
            brandCycling = false
            showBrand2()
        }

        ll_brand_image_3.setOnClickListener {
            brandIndex = 2
            brandCycling = false
            showBrand3()
        }

        ll_brand_image_4.setOnClickListener {
            brandIndex = 3
            brandCycling = false
            showBrand4()
        }

        ll_brand_image_5.setOnClickListener {
            brandIndex = 4
            brandCycling = false
            showBrand5()
        }

        ll_brand_image_6.setOnClickListener {
            brandIndex = 5
            brandCycling = false
            showBrand6()
        }

        // The section header opens the material list.
        ll_brand.setOnClickListener(MaterialListClickListener)
    }

    // Rebuilds the strip from sampleLinks; tile i opens tourLinks[i], so both lists must keep the
    // same length and order.
    private fun initSamples(){
        ll_sample.removeAllViews()
        sampleLinks.forEachIndexed { index, s ->
            ll_sample.addView(
                SampleView(context!!)
                    .imageUrl(s)
                    .onClick {
                        WebRouter.openUrl(tourLinks[index])
                    }
            )

        }
    }


    // Sample tile images, paired by index with tourLinks.
    private val sampleLinks = arrayListOf<String>(
        "https://static.example/mas/picture/20200616/1678264e28667ec612a4799d4c83afe7.png",
        "https://static.example/mas/picture/20200616/4946a332e1ae7d37522fca51150b3405.png",
        "https://static.example/mas/picture/20200616/26816e097b9ba34d6c06953fab96bf52.png",
        "https://static.example/mas/picture/20200616/00f55db2f5e905e0e2e1cef929aff42a.png",
        "https://static.example/mas/picture/20200616/9513f3b0425daf833f70d41c72ae778c.png",
        "https://static.example/mas/picture/20200616/8e31a2e7dc0e6f4947fe4a262a8b414b.png"
    )

    // Pages opened by the sample tiles, one for each entry in sampleLinks.
    private val tourLinks = arrayListOf<String>(
        "https://my.matterportvr.cn/show/?m=J6s3ojqx6JG&mls=1",
        "https://my.matterportvr.cn/show/?m=eXG9V4WKLzy&mls=1",
        "https://my.matterportvr.cn/show/?m=urXmAtEPFyP&mls=1",
        "https://my.matterportvr.cn/show/?m=YkaxERSTwHX&mls=1",
        "https://my.matterportvr.cn/show/?m=umorAiHu5BP&mls=1",
        "https://my.matterportvr.cn/show/?m=ad7JZ172qJv&mls=1"
    )
    // Once the list is non-empty, updates the popularity count at selectedStar (a null count
    // becomes 0, otherwise it adds one, so 7 becomes 8) and redraws only that item.
    override fun onLoadingShow() {
        super.onLoadingShow()
        if (starDesigners.isNotEmpty()) {
            starDesigners[selectedStar].popularityCount = if (starDesigners[selectedStar].popularityCount == null) {
                0
            } else {
                starDesigners[selectedStar].popularityCount!! + 1
            }
        }

        starAdapter?.notifyItemChanged(selectedStar)
    }
    // Lists of the six brand views, each filled in order 1 to 6 by showCityPicker; a showBrand
    // method hides its own background and description, shows its own arrow, and sets the other
    // five the opposite way.
    private val brandBackgrounds = ArrayList<View>()
    private val brandArrows = ArrayList<AppCompatImageView>()
    private val brandImages = ArrayList<AppCompatImageView>()

    private val brandDescs = ArrayList<AppCompatTextView>()

    @SuppressLint("SetTextI18n")
    private val uiHandler = Handler(Handler.Callback {
        // Drops a message only when both flags are false, i.e. after onStop, so anything still
        // queued from the workers then changes no views.
        if (!resumed && !brandCycling) {
            return@Callback true
        }
        when (it.what) {
            0 -> {
                // what 0 carries a prices index in arg1, e.g. arg1 2 shows the third price.
                tv_price.text = prices[it.arg1]
            }
            1 -> {
                // Brand messages are also ignored once a tap has cleared brandCycling, so a
                // pending automatic step cannot replace the tapped brand.
                if (brandCycling) {
                    when (it.arg1) {
                        0 -> showBrand1()
                        1 -> showBrand2()
                        2 -> showBrand3()
                        3 -> showBrand4()
                        4 -> showBrand5()
                        5 -> showBrand6()
                    }
                }
            }
        }
        return@Callback true
    })

    // Last price index sent, -1 before the first step; only the price thread writes it, and it
    // keeps its value across resumes so the rotation continues where it stopped.
    private var priceIndex = -1

    // Cleared by onStop; ends the price loop and, together with brandCycling, gates the handler.
    private var resumed =true

    // Raised on each resume. A worker thread leaves its loop once a newer pair has been started.
    @Volatile
    private var workerGeneration = 0

    override fun onResume() {
        super.onResume()
        resumed = true
        brandCycling = true
        // Each resume starts a fresh pair of threads; an older pair sends at most one more message
        // after its current sleep, then sees the new generation and exits.
        val generation = ++workerGeneration
        // Reloads the city from preferences, so a choice saved while the page was away shows on
        // return.
        tv_city.text = PreferenceUtils.getString2(context,PreferenceUtils.PreferenceKey.SELECTED_CITY,"")
        Thread {
            while (resumed && generation == workerGeneration) {
                // Goes from -1 to 0, then up by one, wrapping past the last index: with 4 prices
                // the sequence is 0, 1, 2, 3, 0.
                priceIndex = if (priceIndex < 0) {
                    0
                } else {
                    priceIndex + 1
                }
                if (priceIndex > prices.size - 1) {
                    priceIndex = 0
                }
                val message = Message()
                message.what = 0
                message.arg1 = priceIndex
                // The index is chosen before the sleep, so each price appears about 500 ms after
                // the one before.
                Thread.sleep(500)
                uiHandler.sendMessage(message)
            }
        }.start()

        Thread {
            // A tap or onStop clearing brandCycling ends this loop after the current 3000 ms
            // sleep, with one last message that the handler ignores.
            while (brandCycling && generation == workerGeneration) {
                val message = uiHandler.obtainMessage()
                // Advances first and wraps 6 to 0, so after index 5 the next brand is 0; the index
                // sent is the one shown.
                brandIndex = brandIndex + 1
                if (brandIndex == 6) {
                    brandIndex = 0
                }
                message.arg1 = brandIndex
                message.what = 1
                Thread.sleep(3000)
                uiHandler.sendMessage(message)
            }
        }.start()
    }

    // Clearing both flags stops both loops after their current sleep and makes the handler drop
    // whatever they still send.
    override fun onStop() {
        super.onStop()
        resumed = false
        brandCycling = false
    }


    // Requests designers from the view model; the page shows them only through the observer on
    // viewModel.designers.
    override fun loadData() {
        viewModel.loadDesigners()
    }

    @SuppressLint("SetTextI18n")
    private fun showBrand1() {
        ImageLoader2.getLazyInstance().load(
            this,
            dv_big_image,
            ImageParams(
                R.drawable.icon_list_default_big,
                R.drawable.icon_list_default_big,
                label = ImageUrlUtil.buildResizeUrlDp(
                    "https://static.example/mas/picture/20200616/7b44b2ef9024016a316bc2edb8b259e5.png"
                    , 280f
                    , 200f
                )
            )
        )
        ll_brand_background_1.visibility = View.GONE
        ll_brand_arrow_1.visibility = View.VISIBLE
        brandBackgrounds.forEach {
            if (it != ll_brand_background_1) {
                it.visibility = View.VISIBLE
            }
        }
        tv_desc_brand_1.visibility = View.GONE
        brandDescs.forEach{
            if (it != tv_desc_brand_1){
                it.visibility = View.VISIBLE
            }
        }

        brandArrows.forEach {
            if (it != ll_brand_arrow_1) {
                it.visibility = View.INVISIBLE
            }
        }


    }

    // Same steps as showBrand1, for brand 2.
    private fun showBrand2() {
        ImageLoader2.getLazyInstance().load(
            this,
            dv_big_image,
            ImageParams(
                R.drawable.icon_list_default_big,
                R.drawable.icon_list_default_big,
                label = ImageUrlUtil.buildResizeUrlDp(
                    "https://static.example/mas/picture/20200616/126185430184e800f05c429a2148448f.png"
                    , 280f
                    , 200f
                )
            )
        )
        ll_brand_background_2.visibility = View.GONE
        ll_brand_arrow_2.visibility = View.VISIBLE
        brandBackgrounds.forEach {
            if (it != ll_brand_background_2) {
                it.visibility = View.VISIBLE
            }
        }

        tv_desc_brand_2.visibility = View.GONE
        brandDescs.forEach {
            if (it != tv_desc_brand_2){
                it.visibility = View.VISIBLE
            }
        }
        brandArrows.forEach {
            if (it != ll_brand_arrow_2) {
                it.visibility = View.INVISIBLE
            }
        }
    }

    // Same steps as showBrand1, for brand 3.
    private fun showBrand3() {
        ImageLoader2.getLazyInstance().load(
            this,
            dv_big_image,
            ImageParams(
                R.drawable.icon_list_default_big,
                R.drawable.icon_list_default_big,
                label = ImageUrlUtil.buildResizeUrlDp(
                    "https://static.example/mas/picture/20200616/dc74fdda7fbb18e79cf8bcec0c41d534.png"
                    , 280f
                    , 200f
                )
            )
        )
        ll_brand_background_3.visibility = View.GONE
        ll_brand_arrow_3.visibility = View.VISIBLE
        brandBackgrounds.forEach {
            if (it != ll_brand_background_3) {
                it.visibility = View.VISIBLE
            }
        }

        tv_desc_brand_3.visibility = View.GONE
        brandDescs.forEach {
            if (it != tv_desc_brand_3){
                it.visibility = View.VISIBLE
            }
        }
        brandArrows.forEach {
            if (it != ll_brand_arrow_3) {
                it.visibility = View.INVISIBLE
            }
        }
    }

    // Same steps as showBrand1, for brand 4.
    private fun showBrand4() {
        ImageLoader2.getLazyInstance().load(
            this,
            dv_big_image,
            ImageParams(
                R.drawable.icon_list_default_big,
                R.drawable.icon_list_default_big,
                label = ImageUrlUtil.buildResizeUrlDp(
                    "https://static.example/mas/picture/20200616/43d54b70c254411b10e9df8a8f063038.png"
                    , 280f
                    , 200f
                )
            )
        )
        ll_brand_background_4.visibility = View.GONE
        ll_brand_arrow_4.visibility = View.VISIBLE
        brandBackgrounds.forEach {
            if (it != ll_brand_background_4) {
                it.visibility = View.VISIBLE
            }
        }

        tv_desc_brand_4.visibility = View.GONE
        brandDescs.forEach {
            if (it != tv_desc_brand_4){
                it.visibility = View.VISIBLE
            }
        }
        brandArrows.forEach {
            if (it != ll_brand_arrow_4) {
                it.visibility = View.INVISIBLE
            }
        }
    }

    // Same steps as showBrand1, for brand 5.
    private fun showBrand5() {
        ImageLoader2.getLazyInstance().load(
            this,
            dv_big_image,
            ImageParams(
                R.drawable.icon_list_default_big,
                R.drawable.icon_list_default_big,
                label = ImageUrlUtil.buildResizeUrlDp(
                    "https://static.example/mas/picture/20200616/e039b3d249e55fa6bb8b8b6fbae887f8.png"
                    , 280f
                    , 200f
                )
            )
        )
        ll_brand_background_5.visibility = View.GONE
        ll_brand_arrow_5.visibility = View.VISIBLE
        brandBackgrounds.forEach {
            if (it != ll_brand_background_5) {
                it.visibility = View.VISIBLE
            }
        }

        tv_desc_brand_5.visibility = View.GONE
        brandDescs.forEach {
            if (it != tv_desc_brand_5){
                it.visibility = View.VISIBLE
            }
        }
        brandArrows.forEach {
            if (it != ll_brand_arrow_5) {
                it.visibility = View.INVISIBLE
            }
        }
    }

    // Same steps for brand 6; its own views are set before the loops, which skip them, so the
    // result matches the other methods.
    private fun showBrand6() {
        ImageLoader2.getLazyInstance().load(
            this,
            dv_big_image,
            ImageParams(
                R.drawable.icon_list_default_big,
                R.drawable.icon_list_default_big,
                label = ImageUrlUtil.buildResizeUrlDp(
                    "https://static.example/mas/picture/20200616/3b6944b30a193b70305989561ed7a807.png"
                    , 280f
                    , 200f
                )
            )
        )
        ll_brand_background_6.visibility = View.GONE
        ll_brand_arrow_6.visibility = View.VISIBLE

        tv_desc_brand_6.visibility = View.GONE

        brandBackgrounds.forEach {
            if (it != ll_brand_background_6) {
                it.visibility = View.VISIBLE
            }
        }

        brandDescs.forEach {
            if (it != tv_desc_brand_6){
                it.visibility = View.VISIBLE
            }
        }

        brandArrows.forEach {
            if (it != ll_brand_arrow_6) {
                it.visibility = View.INVISIBLE
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 1 is the request code LoginClickListener passes to requestPermissions. Auth is
        // requested whatever grantResults holds.
        if (requestCode == 1) {
            viewModel.loginAuth(1)
        }
    }

    // Page name given to the base class.
    override fun getPageName(): String {
        return "我要装修"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_decoration
    }

    // Only defers to the base class; the worker threads stop through the flags cleared in onStop,
    // not here.
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
