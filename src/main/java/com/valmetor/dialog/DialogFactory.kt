/*
 * Builds, configures and shows the app's dialogs from one place and returns each dialog so the
 * caller can dismiss it later. Each show function creates the dialog with a style, sets its cancel
 * rules and calls show(). Only after that does it chain the content and listener setters, because
 * dialogs such as GetDesignDialog bind their views during the first show. createLoadingDialog
 * differs: it assembles a plain Dialog from an inflated layout and returns it without showing it.
 */
package com.valmetor.dialog

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valmetor.R
import com.valmetor.dec.domain.model.CityBean
import com.valmetor.dec.domain.model.LabelBean
import com.valmetor.dec.domain.model.UserLabelBean
import com.valmetor.dec.widget.GetDesignDialog
import com.valmetor.dec.widget.LabelDialog
import com.valmetor.dec.widget.PriceDialog
import com.valmetor.dec.widget.ShareDialog
import com.valmetor.widget.CityPickerDialog
import com.valmetor.widget.LoginPhoneDialog
import com.valmetor.widget.PhotoPickDialog
import com.valmetor.widget.PrivacyDialog
import com.valmetor.widget.PrivacyDialog2
import com.valmetor.widget.RoundProgressDialog

object DialogFactory {
    /**
     * The tip replaces the layout's text only when it is non-empty and not the literal "null". The
     * spinner animation starts before the dialog is ever shown. Back dismisses the dialog, but a
     * touch outside does not.
     */
    fun createLoadingDialog(activity:Activity,tip:String?): Dialog {
        val loadingDialog = LayoutInflater.from(activity).inflate(R.layout.loading_dialog, null)
        val layout = loadingDialog.findViewById<View>(R.id.dialog_view) as LinearLayout// 加载布局
        val loadingImage = loadingDialog.findViewById<View>(R.id.img) as ImageView// 给ImageView设置动画
        val tipTextView = loadingDialog.findViewById<View>(R.id.tipTextView) as TextView // 提示文字
        // 加载动画
        val animation = AnimationUtils.loadAnimation(
            activity,
            R.anim.loading_animation
        )
        if (!tip.isNullOrEmpty() && "null" != tip) {
            tipTextView.setText(tip)
        }
        // 使用ImageView显示动画
        loadingImage.startAnimation(animation)
        val dialog = Dialog(activity, R.style.loading_dialog)// 创建自定义样式dialog
        dialog.setCanceledOnTouchOutside(false)// 点击外部不可取消
        dialog.setCancelable(true)
        dialog.setContentView(
            layout, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        ) // 设置布局
        return dialog
    }

    /**
     * Only the close button dismisses this dialog, after running close. The WeChat, friend and
     * copy callbacks leave it open unless the caller dismisses it through the returned reference.
     */
    fun showShareDialog(activity: Activity, weChat:() -> Unit, friend:() -> Unit, copy:() -> Unit, close:() -> Unit): ShareDialog {
        val dialog = ShareDialog(activity,R.style.Dialog_Share_Style)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        dialog.setOnWeChatListener {weChat()}
            .setOnFriendListener {friend()}
            .setOnCopyListener {copy()}
            .setOnCloseListener {
                close()
                dialog.dismiss()
            }
        return dialog
    }

    /**
     * The close, order and city callbacks pass straight through; this function adds no dismiss
     * call of its own.
     */
    fun showPriceDialog(activity: Activity, order:() -> Unit, close:() -> Unit, showCity:() -> Unit): PriceDialog {
        val dialog = PriceDialog(activity,R.style.Dialog_Style)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        dialog.setOnCloseListener(close)
            .setOnOrderListener(order)
            .setOnCityListener(showCity)
        return dialog
    }

    /**
     * userLabel may be null. It goes to LabelDialog with the full label list after show(), before
     * the modify callback is attached.
     */
    fun showLabelEditDialog(activity: Activity, userLabel: UserLabelBean?, all:List<LabelBean>, modify:() -> Unit): LabelDialog {
        val dialog = LabelDialog(activity,R.style.Dialog_Style)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        dialog.setLabels(userLabel, all)
            .setOnModifyListener(modify)
        return dialog
    }

    fun showCityPickely(activity: Activity, cities: List<CityBean>, cityClickListener:(CityBean)->Unit): CityPickerDialog {
        val dialog = CityPickerDialog(activity,R.style.Dialog_Style)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        dialog.addCities(cities)
            .setCityClickListener(cityClickListener)
        return dialog
    }

    /**
     * cancel may be null and is passed through as is. Only setCancelable is called here, so
     * cancelling on an outside touch stays at the dialog's default.
     */
    fun showPhotoPickDialog(activity: Activity, cancel:(() -> Unit)?, camera:() -> Unit, album:() -> Unit): PhotoPickDialog {
        val dialog =
            PhotoPickDialog(activity, R.style.car_belong_city_dialog_style)
        dialog.setCancelable(true)
        dialog.show()
        dialog.setAlbumClickListener(album)
            .setCameraClickListener(camera)
            .setCancelClickListener(cancel)
        return dialog
    }

    /**
     * setCancelable(false) blocks both the back key and outside touches, so neither one closes the
     * privacy dialog.
     */
    fun showPrivacyDialog(activity: Activity, privacy:() -> Unit, reject:() -> Unit, agree:() -> Unit): PrivacyDialog {
        val dialog = PrivacyDialog(activity,R.style.Dialog_Style)
        dialog.setCancelable(false)
        dialog.show()
        dialog.setOnTitleClickListener { privacy() }
            .setOnRejectClickListener { reject() }
            .setOnAgreeClickListener { agree() }
        return dialog
    }

    /**
     * subText, location and tip default to null, which the GetDesignDialog setters ignore, so the
     * layout's own content stays. A null phone leaves the field as laid out. type selects the
     * image pair: 0, 1, or any other value.
     */
    fun showGetDesignDialog(activity: Activity, type:Int, phone:String?, selectCity:() -> Unit, close:() -> Unit,
                            order:(String)->Unit, subText:String? = null, location:String? = null, tip:String? = null): GetDesignDialog {
        val dialog = GetDesignDialog(activity,R.style.Dialog_Style)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        // These calls write into views bound in onCreate, so they must stay after show(). Moved
        // above it, they would reach uninitialized lateinit views.
        dialog.setPhoneNumber(phone)
            .loadImages(type)
            .setLocationIfPresent(location)
            .setTipText(tip)
            .setSubText(subText)
            .setOnLocationClickListener { selectCity() }
            .setOnCloseListener { close() }
            .setOnOrderClickListener {
                order(it)
            }
        return dialog
    }

    /**
     * No cancel settings are applied here, so Dialog's defaults hold: the dialog is cancelable.
     */
    fun showLoadingDialog(activity: Activity):RoundProgressDialog{
        val dialog = RoundProgressDialog(activity, R.style.loading_dialog)
        dialog.show()
        return dialog
    }

    /**
     * tel may be null and is handed to bindPhone unchanged. The order callback receives whatever
     * string LoginPhoneDialog passes to it.
     */
    fun showDesignerInfoDialog(activity: Activity, name:String, header:String, tel:String?, close:() -> Unit, order:(String)->Unit):LoginPhoneDialog{
        val dialog = LoginPhoneDialog(activity, R.style.Dialog_Style)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        dialog.setHeadImage(header)
            .setName(name)
            .bindPhone(tel)
            .setStarVisible(true)
            .setOnCloseClickListener { close() }
            .setOnOrderClickListener { order(it) }
        return dialog
    }

    /**
     * Like the privacy dialog, this one cannot be cancelled by back or an outside touch. title and
     * content may be null and are passed on unchanged.
     */
    fun showConfirmDialog(activity: Activity, title:String?, content:String?, close:() -> Unit):PrivacyDialog2{
        val dialog = PrivacyDialog2(activity, R.style.Dialog_Style)
        dialog.setCancelable(false)
        dialog.show()
        dialog.setTitleText(title)
            .setContentText(content)
            .setCloseClickListener { close() }
        return dialog
    }
}
