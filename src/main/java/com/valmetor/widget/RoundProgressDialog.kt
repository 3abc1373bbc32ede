/*
 * Shows a progress dialog with a spinning image and a round progress bar. The rotation is built in
 * onCreate, started in show and cancelled in dismiss. The progress setters pass values straight to
 * the bar and, like the animation, need onCreate to have run first.
 */
package com.valmetor.widget

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import com.valmetor.R

class RoundProgressDialog(context: Activity, themeResId: Int) :
    Dialog(context, themeResId) {

    private lateinit var mImage: ImageView
    private lateinit var mProgress: RoundProgressBar

    private var rotateAnimation: RotateAnimation? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_progress)

        initViews()
        initAnimation()
    }

    private fun initViews() {
        mImage = findViewById(R.id.progress)
        mProgress = findViewById(R.id.progressBar)
    }

    private fun initAnimation() {
        // Makes one full turn about the image's centre every 500 ms, repeating forever at constant
        // speed.
        rotateAnimation =
            RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation!!.fillAfter = true
        rotateAnimation!!.duration = 500
        rotateAnimation!!.repeatCount = Animation.INFINITE
        rotateAnimation!!.repeatMode = Animation.RESTART
        rotateAnimation!!.interpolator = LinearInterpolator()
    }

    override fun show() {
        // super.show() comes first because the first show runs onCreate, which creates mImage and
        // the animation used next.
        super.show()
        if (rotateAnimation != null) {
            mImage.startAnimation(rotateAnimation)
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Cancelling stops the endless repeat so the spin does not continue after dismissal.
        if (rotateAnimation != null) {
            rotateAnimation!!.cancel()
        }
    }

    fun setMaxProgress(max: Int): RoundProgressDialog {
        mProgress.max = max
        return this
    }

    fun setProgress(progress: Int): RoundProgressDialog {
        mProgress.progress = progress
        return this
    }

}
