/*
 * Shows a bottom-anchored dialog with a location row, a phone field, a close icon and two remotely
 * loaded images, and gives the phone number to a caller callback when the order image is tapped.
 * onCreate inflates the layout, binds the views and sizes the window. The public setters write
 * into those views and return the dialog, so calls can be chained. The views are lateinit and
 * bound in onCreate, which Android runs on the first show(), so every setter that touches a view
 * must be called after show().
 */
package com.valmetor.dec.widget

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.base.image.ImageLoader2
import com.base.image.ImageParams
import com.valmetor.R

class GetDesignDialog (private val activity: Activity, theme: Int) : Dialog(activity, theme){
    /**
     * Set only by setTipText with a non-empty value other than the text "null"; getTipText returns
     * an empty string while it is unset.
     */
    private var tipText: String? = null
    private var subText: String? = null
    /**
     * Holds the last accepted value of setPhoneNumber, but the order callback reads the edit field
     * instead, so whatever the user typed is what gets sent.
     */
    private var phoneNumber:String = ""
    private lateinit var locationView:AppCompatTextView
    private lateinit var locationWrapperView:LinearLayout
    private lateinit var phoneView:AppCompatEditText
    private lateinit var closeView:AppCompatImageView
    private lateinit var delView:AppCompatImageView
    private lateinit var bgView:AppCompatImageView
    private lateinit var orderView:AppCompatImageView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_get_design)
        // Binding happens here and not in the constructor, so any setter called before the first
        // show() fails on an uninitialized lateinit view. setContentView must come first or
        // findViewById finds nothing.
        bindViews()
        setupWindow()
    }

    private fun bindViews(){
        locationView = findViewById(R.id.tv_location)
        locationWrapperView = findViewById(R.id.ll_location)
        phoneView = findViewById(R.id.et_phone)
        closeView = findViewById(R.id.iv_close)
        delView = findViewById(R.id.iv_del)
        bgView = findViewById(R.id.iv_bg)
        orderView = findViewById(R.id.iv_order)
        // The delete icon only empties the edit field; phoneNumber keeps its old value.
        delView.setOnClickListener { phoneView.setText("") }
    }

    /**
     * On a display 1080 pixels wide, the window becomes 1080 pixels wide and full height. It is
     * pinned to the bottom and uses the translate animation style.
     */
    private fun setupWindow(){
        window!!.setWindowAnimations(R.style.Pop_Anim_Translate)
        val windowParams = window!!.attributes
        val dm = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(dm)
        windowParams.width = dm.widthPixels
        windowParams.height = LinearLayout.LayoutParams.MATCH_PARENT
        window!!.attributes = windowParams
        window!!.setGravity(Gravity.BOTTOM)
    }

    fun setOnCloseListener(block:() -> Unit):GetDesignDialog{
        closeView.setOnClickListener(CloseClickListener(block))
        return this
    }
    fun setLocationText(name:String){
        locationView.text = name
    }
    /**
     * Null, empty and the literal text "null" are ignored, so the layout's existing text stays;
     * setLocationText above writes any string.
     */
    fun setLocationIfPresent(location:String?):GetDesignDialog{
        if(!location.isNullOrEmpty() && "null" != location){
            locationView.text = location
        }
        return this
    }
    fun setTipText(tip:String?):GetDesignDialog{
        if(!tip.isNullOrEmpty() && "null" != tip){
            tipText = tip
        }
        return this
    }
    fun getTipText():String{
        if(tipText.isNullOrEmpty()){
           return ""
        }
        return tipText!!
    }
    fun setSubText(sub:String?):GetDesignDialog{
        if(!sub.isNullOrEmpty() && "null" != sub){
            subText = sub
        }
        return this
    }
    fun setPhoneNumber(phone:String?): GetDesignDialog {
        if(!phone.isNullOrEmpty() && "null" != phone){
            phoneNumber = phone
            phoneView.setText(formatPhone(phone))
        }
        return this
    }

    private fun formatPhone(phone:String):String{
        return phone
    }

    /**
     * Type 0 and type 1 each pick their own background and order image pair. Any other value,
     * negatives included, gets the third pair.
     */
    fun loadImages(type:Int):GetDesignDialog{
        val url:String = when(type){
            0-> "https://storage.example/mas/picture/20200616/517540019942fd4710de4795dc978224.png"
            1-> "https://storage.example/mas/picture/20200616/dd7aade23c2224525fee41bdff96e720.png"
            else-> "https://storage.example/mas/picture/20200616/e1c2d982bde4121a7eb579bd6a44770d.png"
        }
        ImageLoader2.getLazyInstance().
        load(activity,bgView, ImageParams(label = url))

        val url2:String = when(type){
            0-> "https://storage.example/mas/picture/20200616/64492a003b510d456277c03454321c78.png"
            1-> "https://storage.example/mas/picture/20200616/cbda63c5798f848ec1337b6803ebde7d.png"
            else-> "https://storage.example/mas/picture/20200616/1f0deb43aa0c8e4e372428d46f319e98.png"
        }
        ImageLoader2.getLazyInstance().
        load(activity,orderView, ImageParams(label = url2))

        return this
    }

    fun setOnLocationClickListener(block:() -> Unit):GetDesignDialog{
        locationWrapperView.setOnClickListener(LocationClickListener(block))
        return this
    }

    /**
     * The field is read at click time, trimmed, and every space is stripped, so " 12 34 " reaches
     * the callback as "1234". An empty field yields an empty string.
     */
    fun setOnOrderClickListener(block:(String)->Unit):GetDesignDialog{
        orderView.setOnClickListener {
            val phone = phoneView.text.toString()
            block(phone.trim().replace(" ",""))
        }
        return this
    }

    /**
     * Runs the block on any click and ignores the clicked view; LocationClickListener does the
     * same for the location row.
     */
    private class CloseClickListener(private val block: () -> Unit): View.OnClickListener {
        override fun onClick(v: View?) {
            block()
        }
    }

    private class LocationClickListener(private val block: () -> Unit): View.OnClickListener {
        override fun onClick(v: View?) {
            block()
        }
    }
}
