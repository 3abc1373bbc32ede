/*
 * Offers cancel, album and camera actions in a bottom dialog that spans the full display width and
 * wraps its content height. onCreate inflates the layout and binds the three views, and the
 * setters then attach click callbacks to them. The setters must therefore run after creation, and
 * each returns the dialog so calls can be chained. Only cancel dismisses the dialog by default;
 * album and camera leave closing to their callbacks.
 */
package com.valmetor.widget

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.valmetor.R

class PhotoPickDialog(private val activity: Activity, themeResId: Int) : Dialog(activity, themeResId) {
    private lateinit var cancelButton: FrameLayout
    private lateinit var albumWrapper: LinearLayout
    private lateinit var cameraWrapper: LinearLayout


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pic)
        initViews()
        setupWindow()
    }

    private fun initViews() {
        cancelButton = findViewById(R.id.cancel) as FrameLayout
        cameraWrapper = findViewById(R.id.cameraWrapper) as LinearLayout
        albumWrapper = findViewById(R.id.albumWrapper) as LinearLayout
    }

    private fun setupWindow() {
        // Window access is null-safe here, so a missing window skips the sizing without throwing.
        val window = this.window
        window?.setWindowAnimations(R.style.Pop_Anim)
        val lp = window?.attributes
        val metrics = DisplayMetrics()
        val windowManager = activity.windowManager
        val display = windowManager.defaultDisplay
        display.getMetrics(metrics)
        lp?.width = metrics.widthPixels
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = lp
        window?.setGravity(Gravity.BOTTOM)
    }

    fun setCancelClickListener(block: (() -> Unit)?): PhotoPickDialog {
        cancelButton.setOnClickListener {
            // A null callback makes cancel just dismiss; a given callback replaces that, and the
            // dialog stays open unless the callback closes it.
            if (block == null) dismiss() else block.invoke()
        }
        return this
    }

    fun setAlbumClickListener(block: () -> Unit): PhotoPickDialog {
        albumWrapper.setOnClickListener {
            block()
        }
        return this
    }

    fun setCameraClickListener(block: () -> Unit): PhotoPickDialog {
        cameraWrapper.setOnClickListener {
            block()
        }
        return this
    }
}
