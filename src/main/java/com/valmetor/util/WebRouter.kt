/*
 * Opens a web page by navigating through ARouter to the "/ikj/web/view" route, passing the URL and
 * display options as extras.
 */
package com.valmetor.util

import com.alibaba.android.arouter.launcher.ARouter

object WebRouter {

    /**
     * Shorthand that leaves every option at its default: no share, type 0 and no designer data.
     */
    fun openUrl(url: String){
        openWebPage(url = url)
    }

    //打开url
    fun openWebPage(
        url: String,
        webShare: Boolean = false,// 设置分享
        htmlType: Int = 0, // 0:为默认网页类型
        caseWebDesigner: Boolean = false, // 案例网页 设置 设计师数据
        designerId: String = "", //案例网页所属 设计师 id
        sharePic: String = ""
    ) {
        // Each parameter goes out under its own string key, so renaming a key here changes what
        // the target route receives.
        ARouter.getInstance().build("/ikj/web/view")
            .withString("url", url)
            .withBoolean("web_share", webShare)
            .withInt("html_type", htmlType)
            .withBoolean("case_web_designer", caseWebDesigner)
            .withString("case_designer_id", designerId)
            .withString(
                "web_share_pic",
                sharePic
            ).navigation()
    }

}
