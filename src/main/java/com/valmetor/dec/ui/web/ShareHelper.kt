/*
 * Gathers the helpers a web detail page uses: it picks which section to show from the html_type
 * argument, wires bottom-bar buttons by their position, and shows a share dialog. Only the share
 * dialog is held as state, in one field: share replaces it and dismiss clears it.
 */
package com.valmetor.dec.ui.web

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.base.util.AppContext
import com.base.util.ImageUrlUtil
import com.base.util.Logger
import com.base.util.SharedPrefsUtil
import com.base.util.ToastUtils2
import com.valmetor.dec.widget.ShareDialog
import com.valmetor.dialog.DialogFactory
import com.valmetor.util.CustomCommonUtil
import com.valmetor.util.WebRouter
import com.umeng.analytics.MobclickAgent

object ShareHelper {

    /**
     * Shared by share and dismiss for every caller, since this is a singleton object.
     */
    private var dialog: ShareDialog? = null

    fun showSection(
        arguments: Bundle,
        articleView: LinearLayout,
        caseView: LinearLayout,
        designerView: LinearLayout,
        block: () -> Unit,
        share: (String) -> Unit
    ) {
        // A missing html_type reads as 0 and falls into the last branch, which hides all three
        // sections and sends no share text.
        when (arguments.getInt("html_type", 0)) {
            1 -> { //文章相關
                articleView.visibility = View.VISIBLE
                caseView.visibility = View.GONE
                designerView.visibility = View.GONE
                share("我在看装修这个好有意思，你也看看～～")
            }
            2 -> { //案例相關
                // A case opened with case_web_designer shows the designer section instead of the
                // case section and runs block, but still sends the case share text.
                if (arguments.getBoolean("case_web_designer", false)) {
                    articleView.visibility = View.GONE
                    caseView.visibility = View.GONE
                    designerView.visibility = View.VISIBLE
                    block()
                } else {
                    articleView.visibility = View.GONE
                    caseView.visibility = View.VISIBLE
                    designerView.visibility = View.GONE
                }
                share("我好喜欢这套案例，你也来看看～～")
            }
            // Runs block like the designer-case branch but never calls share.
            3 -> { //设计师詳情
                articleView.visibility = View.GONE
                caseView.visibility = View.GONE
                designerView.visibility = View.VISIBLE
                block()
            }
            else -> {
                articleView.visibility = View.GONE
                caseView.visibility = View.GONE
                designerView.visibility = View.GONE
            }
        }
    }

    fun bindBottomBar(
        context: Context,
        views: ArrayList<View>,
        price: () -> Unit,
        call: () -> Unit,
        order: () -> Unit
    ) {
        // The action depends on list position: index 0 opens the stored meal URL, 1, 5 and 8 open
        // the designer chat, 2 and 3 run price, 4 and 6 run call, and 7 runs order. Views from
        // index 9 on get a listener that does nothing.
        views.forEachIndexed { index, view ->
            view.setOnClickListener {
                when (index + 1) {
                    1 -> {
                        MobclickAgent.onEvent(context, "article_detail_bottom_meal")

                        var dec_meal = SharedPrefsUtil.getString3(context, "ikj_url", "dec_meal", "")
                        // With no stored URL the tap only logs the analytics event.
                        if (!TextUtils.isEmpty(dec_meal)) {
                            WebRouter.openUrl(dec_meal)
                        }
                    }

                    2, 6, 9 -> {
                        openDesignerChat(context)
                    }

                    3, 4 -> {
                        price()
                    }

                    5, 7 -> {
                        call()
                    }

                    8 -> {
                        order()
                    }
                }
            }
        }
    }

    private fun openDesignerChat(context: Context) {
        var url_meiqia = SharedPrefsUtil.getString3(context, "props", "url_meiqia", "")
        // Unlike the meal button, the event is logged only when a chat URL is stored.
        if (!TextUtils.isEmpty(url_meiqia)) {
            MobclickAgent.onEvent(context, "house_case_detail_bottom_designer")
            WebRouter.openUrl(url_meiqia)
        }
    }

    fun share(activity: Activity, originUrl: String, title: String, subTitle: String, imageUrl: String) {
        Logger.logError("Alex", "share content title is $title\n subTitle is $subTitle\n image is $imageUrl")
        dialog?.dismiss()
        dialog = null
        // The first two callbacks share to Wechat and WechatMoments with the image resized to 100
        // by 100. The third copies originUrl to the clipboard and closes the dialog, and the
        // fourth only closes it.
        dialog = DialogFactory.showShareDialog(
            activity,
            {
                CustomCommonUtil.shareToPlatform(
                    activity,
                    Wechat.NAME,
                    title,
                    subTitle,
                    originUrl,
                    ImageUrlUtil.buildResizeUrl(imageUrl, 100, 100),
                    false
                )
            },
            {
                CustomCommonUtil.shareToPlatform(
                    activity,
                    WechatMoments.NAME,
                    title,
                    subTitle,
                    originUrl,
                    ImageUrlUtil.buildResizeUrl(imageUrl, 100, 100),
                    false
                )
            },
            {
                val data = ClipData.newPlainText("", originUrl)
                val clipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboardManager.setPrimaryClip(data)
                ToastUtils2.showShortToast(AppContext.getContext(), "内容已复制到粘贴板")
                dialog!!.dismiss()
            },
            {
                dialog?.dismiss()
            }
        )
    }

    /**
     * Nulling the field as well as dismissing means the object no longer keeps a reference to the
     * old dialog.
     */
    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }
}
