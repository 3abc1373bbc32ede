package com.base.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.base.R

/**
 * 网络请求加载框: a spinner with "加载中..." over a transparent, untitled window.
 */
class LoadingDialog(context: Context) : Dialog(context, R.style.loading_dialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.progress_loading_dialog)
        findViewById<android.widget.TextView>(R.id.progress_loading_dialog_txt).text = "加载中..."
    }
}
