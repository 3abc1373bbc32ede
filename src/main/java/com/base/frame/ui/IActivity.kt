/*
 * Activity base that puts a title bar above the content fragment, which is placed in fl_container.
 * The parent's onCreate calls initView, which binds the title-bar views and makes back finish the
 * activity. The setters here use those lateinit views, so calling them before initView throws.
 */
package com.base.frame.ui

import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.base.R

abstract class IActivity : IActivityNoTitle() {


    private lateinit var titleView: AppCompatTextView
    private lateinit var operateView: AppCompatTextView
    private lateinit var backView: AppCompatImageView
    private lateinit var shareView: AppCompatImageView
    private lateinit var lineView: View
    private lateinit var titleBar: RelativeLayout

    /**
     * The layout must contain every id looked up in initView and the fl_container id.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_i_base
    }


    /**
     * 设置标题的右边操作按钮：文字和可见性，以及点击事件
     */
    fun setRightOperate(text: String, visible: Boolean, action: () -> Unit = {}) {
        operateView.text = text
        operateView.visibility = if (visible) View.VISIBLE else View.GONE
        operateView.setOnClickListener {
            action()
        }
    }


    override val containerId: Int
        get() = R.id.fl_container


    override fun initView() {
        titleView = findViewById<AppCompatTextView>(R.id.tv_title)
        operateView = findViewById<AppCompatTextView>(R.id.tv_operate)
        lineView = findViewById<View>(R.id.v_line)
        backView = findViewById<AppCompatImageView>(R.id.iv_back)
        titleBar = findViewById<RelativeLayout>(R.id.rl_title)
        shareView = findViewById<AppCompatImageView>(R.id.iv_share)

        backView.setOnClickListener {
            finish()
        }
    }


    fun setTitle(title: String) {
        titleView.text = title
    }

    /**
     * Passing null makes back finish the activity again.
     */
    fun setBackClickListener(block: (() -> Unit)?) {
        backView.setOnClickListener {
            // apply returns the non-null block, so finish runs only when block is null.
            block?.apply {
                this()
            } ?: finish()
        }
    }


    fun hideLine() {
        // INVISIBLE keeps the divider's space in the layout.
        lineView.visibility = View.INVISIBLE
    }

    fun hideBack() {
        backView.visibility = View.INVISIBLE
    }


    fun setRightText(text: String, block: () -> Unit) {
        // Empty text or the literal "null" leaves the view untouched. Visibility is never changed
        // here.
        if (text.isNotEmpty() && text != "null") {
            operateView.text = text
            operateView.setOnClickListener {
                block()
            }
        }
    }

    fun setShareClickListener(block: () -> Unit) {
        // The share icon only appears once a listener is set.
        shareView.visibility = View.VISIBLE
        shareView.setOnClickListener {
            block()
        }
    }
}
