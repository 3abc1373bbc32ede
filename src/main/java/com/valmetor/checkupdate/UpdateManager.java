/*
 * Asks the server whether a newer build than the installed version code exists, and shows an
 * update prompt based on the reply. checkUpdate sends the request. Its callback stores the
 * returned "appVersionInfo" in the shared updateinfo field, then opens either the dismissible
 * prompt (updateDialog) or the forced one (foreUpdateDialog). Both dialogs take their change log
 * and download path from that field. Their confirm buttons start UpdateService with RemoteAPI.HOST
 * plus that path. mobilenetworkDialog offers the same download behind cancel/continue buttons, so
 * it uses whatever updateinfo holds from the last check.
 */
package com.valmetor.checkupdate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response.Listener;
import com.valmetor.R;
import com.valmetor.base.Constance;
import com.valmetor.base.RemoteAPI;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.entity.UpdateInfoBean;
import com.valmetor.service.RequestService;
import com.valmetor.service.UpdateService;
import com.valmetor.util.CustomCommonUtil;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.SharedPreferenceUtil.AttrInfo;
import com.valmetor.util.ToastUtil;

/**
 * App检查版本更新
 *
 */

public class UpdateManager {
	/**
	 * Holds the one shared instance; it keeps the application context from the first getInstance call, and
	 * later calls return it without looking at their own context.
	 */
	public static UpdateManager um;
	/**
	 * Each static dialog field holds the most recent dialog of its kind and is replaced by every
	 * call to the matching builder; the click listeners dismiss through these fields, not through
	 * a local reference.
	 */
	public static Dialog updatedialog=null;
	public static Dialog force_updatedialog=null;
	public static Dialog mobilenetworkdialog=null;
	/**
	 * Starts as an empty bean and is replaced each time a check finds version info; all three
	 * dialog builders read from it.
	 */
	UpdateInfoBean updateinfo = new UpdateInfoBean();
	/**
	 * Set by both updateDialog and mobilenetworkDialog, so it refers to whichever of them ran
	 * last.
	 */
	TextView updatetips_dialog_content;
	TextView force_updatetips_dialog_content;
	
	/**
	 * The application context when the instance comes from getInstance; used for preferences,
	 * toasts, resources and starting UpdateService, while dialogs are built with the caller's
	 * context.
	 */
	private Context mContext;

	/**
	 * Instances made directly keep the context exactly as passed, without the switch to the
	 * application context that getInstance does.
	 */
	public UpdateManager(Context context) {
		this.mContext = context;
	}

	// 单例模式
	public static UpdateManager getInstance(Context context) {
		// The outer check skips locking once the instance exists; the inner check stops two
		// threads that both passed the outer check from each creating one.
		if (um == null) {
			synchronized (UpdateManager.class) {
				if (um == null) {
					// The long-lived instance keeps the application context rather than the
					// Activity or other context passed in.
					um = new UpdateManager(context.getApplicationContext());
				}
			}
		}
		return um;
	}

	/**
	 * 检查更新
	 * @param type 1进入应用 自动检测提示升级, 其他为手动检查升级
	 */
	public void checkUpdate(final Activity act, final int type) {

		// The reply is handled asynchronously in onResponse, so checkUpdate returns before any
		// dialog or toast appears.
		RequestService.requestUpdate(act, "1",
				String.valueOf(CustomCommonUtil.getVersionCode(mContext)),
				new Listener<ResponseEntity>() {
					@Override
					public void onResponse(ResponseEntity response) {

						// Automatic check: a forced update is always shown, an optional one only
						// when CustomCommonUtil.check allows it, and a reply without version info
						// shows nothing.
						if (type==1) {//决定是否进行提示更新
							if (response.modelData.get("appVersionInfo") != null) {
								updateinfo=JSON.parseObject(
										response.modelData.get("appVersionInfo")
												.toString(), UpdateInfoBean.class);
								
								if(updateinfo.getForceUpdate()!=Constance.FORCEUPDATE){
									//按提示日期和次数限制普通升级的提示
									if(CustomCommonUtil.check(mContext, 
											SharedPreferenceUtil.getStringSPAttrs(mContext, AttrInfo.DATE, null), 
											SharedPreferenceUtil.getIntSPAttrs(mContext, AttrInfo.UPDATEPROMPTNUMBER, 0))){
										updateDialog(act, R.layout.updatetips_dialog);
									}
								}else{
									foreUpdateDialog(act,R.layout.force_updatetips_dialog);
								}
							}
						} else {//手动升级提示
							// Any type other than 1 is a manual check, which reports "already
							// latest" by toast when the reply has no version info.
							if (response.modelData.get("appVersionInfo") != null) {
								updateinfo=JSON.parseObject(
										response.modelData.get("appVersionInfo")
												.toString(), UpdateInfoBean.class);
								
								// Unlike the automatic path, the manual path shows the optional
								// prompt without the date/count limit.
								if(updateinfo.getForceUpdate()!=Constance.FORCEUPDATE){
									updateDialog(act, R.layout.updatetips_dialog);
								}else{
									foreUpdateDialog(act,R.layout.force_updatetips_dialog);
								}
								
							} else {
								ToastUtil.getShortToast(mContext, R.string.already_thelatestversion);
							}
						}
						

					}
				});

	}
	
	/**
	 * 提示升级对话框
	 */
	public Dialog updateDialog(Context context, int layoutid) {
		updatedialog = new Dialog(context, R.style.UpdateDialog);
		// Inflated with a null parent, so the root's XML layout params are not applied; explicit
		// params are passed to setContentView below instead.
		View layout = LayoutInflater.from(context).inflate(layoutid, null);

		updatetips_dialog_content = (TextView) layout
				.findViewById(R.id.updatetips_dialog_content);
		updatetips_dialog_content.setText(updateinfo.getChangeLog());

		Button updatetips_dialog_ignore = (Button) layout
				.findViewById(R.id.updatetips_dialog_ignore);
		updatetips_dialog_ignore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses through the static field, i.e. the dialog from the latest updateDialog
				// call.
				updatedialog.dismiss();
			}
		});

		Button updatetips_dialog_upgrade = (Button) layout
				.findViewById(R.id.updatetips_dialog_upgrade);
		updatetips_dialog_upgrade.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updatedialog.dismiss();
				// Started from the application context, so the download does not depend on the
				// dialog's Activity staying alive.
				Intent intent = new Intent(mContext, UpdateService.class);
				// The server supplies a path relative to RemoteAPI.HOST; the two are joined by
				// plain string concatenation.
				intent.putExtra("apkUrl", RemoteAPI.HOST + updateinfo.getUrl());
				mContext.startService(intent);

			}
		});

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// setMargins takes pixels, so the full-width dialog is inset 20 px on each side regardless
		// of screen density.
		lp.setMargins(20, 0, 20, 0);
		updatedialog.setContentView(layout, lp);
		// Back key and outside touches do not close it; only the two buttons dismiss it.
		updatedialog.setCancelable(false);
		updatedialog.show();
		
		return updatedialog;
	}
	
	/**
	 * 强制升级对话框
	 */
	public Dialog foreUpdateDialog(Context context, int layoutid) {
		force_updatedialog = new Dialog(context, R.style.UpdateDialog);
		View layout = LayoutInflater.from(context).inflate(layoutid, null);

		force_updatetips_dialog_content = (TextView) layout
				.findViewById(R.id.force_updatetips_dialog_content);
		// The change log comes from updateinfo as set by the check that triggered this dialog.
		force_updatetips_dialog_content.setText(updateinfo.getChangeLog());


		Button force_updatetips_dialog_confirm = (Button) layout
				.findViewById(R.id.force_updatetips_dialog_confirm);
		// This is the only button wired here, and setCancelable(false) below blocks back and
		// outside taps, so confirming (which also starts the download) is the only way to close
		// it.
		force_updatetips_dialog_confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				force_updatedialog.dismiss();
				Intent intent = new Intent(mContext, UpdateService.class);
				intent.putExtra("apkUrl", RemoteAPI.HOST + updateinfo.getUrl());
				mContext.startService(intent);

			}
		});

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(20, 0, 20, 0);
		force_updatedialog.setContentView(layout, lp);
		force_updatedialog.setCancelable(false);
		force_updatedialog.show();
		
		return force_updatedialog;
	}
	
	/**
	 * 切换成移动数据网络提示Dialog
	 */
	public Dialog mobilenetworkDialog(Context context, int layoutid) {
		// Reuses the updatetips_dialog_* view IDs, so the layout passed in must contain all four
		// of them.
		mobilenetworkdialog = new Dialog(context, R.style.UpdateDialog);
		View layout = LayoutInflater.from(context).inflate(layoutid, null);
		
		TextView updatetips_dialog_title = (TextView) layout
				.findViewById(R.id.updatetips_dialog_title);
		// Title, body and button texts come from mContext resources and replace whatever the
		// layout defines.
		updatetips_dialog_title.setText(mContext.getResources().getString(R.string.prompt));

		updatetips_dialog_content = (TextView) layout
				.findViewById(R.id.updatetips_dialog_content);
		updatetips_dialog_content.setText(mContext.getResources().getString(R.string.mobilenetwork_prompt));

		Button updatetips_dialog_ignore = (Button) layout
				.findViewById(R.id.updatetips_dialog_ignore);
		updatetips_dialog_ignore.setText(mContext.getResources().getString(R.string.cancel));
		updatetips_dialog_ignore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mobilenetworkdialog.dismiss();
			}
		});

		Button updatetips_dialog_upgrade = (Button) layout
				.findViewById(R.id.updatetips_dialog_upgrade);
		updatetips_dialog_upgrade.setText(mContext.getResources().getString(R.string.continue_download));
		updatetips_dialog_upgrade.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mobilenetworkdialog.dismiss();
				Intent intent = new Intent(mContext, UpdateService.class);
				// Downloads the URL from the last check's updateinfo, not a value passed to this
				// method.
				intent.putExtra("apkUrl", RemoteAPI.HOST + updateinfo.getUrl());
				mContext.startService(intent);

			}
		});

		// Set without the margin params the other two dialogs use, so the root's size comes from
		// the dialog defaults.
		mobilenetworkdialog.setContentView(layout);
		mobilenetworkdialog.setCancelable(false);
		mobilenetworkdialog.show();
		
		return mobilenetworkdialog;
	}

}
