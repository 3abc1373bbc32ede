/*
 * Asks the server whether a newer app version exists and shows either an optional or a forced
 * update dialog. Confirming a dialog starts UpdateService with the apk URL and a "necessary" flag.
 * The singleton keeps the context from its first getInstance call, and the dialogs sit in static
 * fields that releaseOnDetach clears when their windows go away. In mode 1 the optional prompt is
 * limited by stored preferences; in any other mode the result is always shown, as a dialog or as a
 * "latest version" toast.
 */
package com.valmetor.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.http.ApiCallback;
import com.base.http.ApiResponse;
import com.base.http.RemoteApi;
import com.base.http.RetrofitHelper;
import com.base.util.PreferenceUtils;
import com.base.util.ToastUtils;
import com.domain.api.UpdateApi;
import com.domain.model.UpdateResponse;
import com.valmetor.R;
import com.valmetor.base.Constance;
import com.valmetor.entity.UpdateInfoBean;
import com.valmetor.service.UpdateService;
import com.valmetor.util.AppUtils;
import com.valmetor.util.CustomCommonUtil;

import java.util.HashMap;

public class UpdateManager {

    @SuppressLint("StaticFieldLeak")
    public static UpdateManager instance;
    /**
     * Used to read preferences, show toasts and start UpdateService.
     */
    private Context context;
    public static Dialog updateTipsDialog;
    private static Dialog forceUpdateDialog;
    private static Dialog secondaryDialog;

    /**
     * Replaced by each response that carries version info. The button listeners read it when
     * clicked, so a later response changes the URL they send.
     */
    private UpdateInfoBean updateInfo = new UpdateInfoBean();
    /**
     * Used only by the optional dialog; the forced dialog uses a local view.
     */
    private TextView changeLogView;

    private UpdateManager(Context context) {
        this.context = context;
    }

    public static UpdateManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager(context);
                }
            }
        }
        return instance;
    }

    public void checkUpdate(final Activity activity, final int mode) {
        // The local version code is sent as a string together with deviceType "1".
        final int versionCode = CustomCommonUtil.getVersionCode(context);
        UpdateApi updateApi = RetrofitHelper.getInstance(RemoteApi.getUrl("base")).getRetrofit().create(UpdateApi.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceType", "1");
        params.put("versionCode", "" + versionCode);
        updateApi.updateOs(params).enqueue(new ApiCallback<ApiResponse<UpdateResponse>>() {
            @Override
            protected void onSpecial(ApiResponse<UpdateResponse> result) {
                onSpecialResponse(result);
            }

            @Override
            protected void onSuccess(ApiResponse<UpdateResponse> result) {
                handleResponse(result);
            }

            @Override
            protected void onFail(String errorMsg) {
                // The failure toast is skipped when the activity is no longer alive.
                if (AppUtils.isActivityAlive(activity)) {
                    ToastUtils.showToast(activity.getApplicationContext(), errorMsg);
                }
            }

            protected void handleResponse(ApiResponse<UpdateResponse> response) {
                // The whole response is ignored if the activity has gone away.
                if (AppUtils.isActivityAlive(activity)) {
                    if (response.getModelData() != null) {
                        // mode 1 shows the optional prompt only within the stored prompt limit
                        if (mode == 1) {
                            // In mode 1, a response without version info shows nothing; in other
                            // modes it shows the "already latest" toast.
                            if (response.getModelData().getAppVersionInfo() != null) {
                                updateInfo = response.getModelData().getAppVersionInfo();
                                // Any value other than Constance.FORCEUPDATE is treated as an
                                // optional update.
                                if (updateInfo.getForceUpdate() != Constance.FORCEUPDATE) {
                                    String date = PreferenceUtils.getString2(context, PreferenceUtils.PreferenceKey.DATE, null);
                                    // UPDATEPROMPTNUMBER is seeded to 3 by
                                    // IKJApp.initDefaultPreferences and read as 0 if unset;
                                    // together with DATE it decides whether shouldShowUpdate
                                    // allows the prompt. A forced update skips this check.
                                    int updatePromptNumber = PreferenceUtils.getInt2(context, PreferenceUtils.PreferenceKey.UPDATEPROMPTNUMBER, 0);
                                    if (CustomCommonUtil.shouldShowUpdate(context, date, updatePromptNumber)) {
                                        showUpdateTipsDialog(activity);
                                    }
                                } else {
                                    showForceUpdateDialog(activity);
                                }
                            }
                        } else {
                            if (response.getModelData().getAppVersionInfo() != null) {
                                updateInfo = response.getModelData().getAppVersionInfo();
                                if (updateInfo.getForceUpdate() != Constance.FORCEUPDATE) {
                                    showUpdateTipsDialog(activity);
                                } else {
                                    showForceUpdateDialog(activity);
                                }
                            } else {
                                ToastUtils.showToast(context, R.string.already_thelatestversion);
                            }
                        }
                    } else {
                        // Missing model data is handled as a failure. Because of the string
                        // concatenation, a null description is shown as the text "null".
                        onFail("" + response.getDescription());
                    }
                }
            }

            // Special responses are accepted and do nothing.
            protected void onSpecialResponse(ApiResponse<UpdateResponse> response) {
            }
        });
    }

    private void showUpdateTipsDialog(final Context context) {
        // Each call builds a new dialog and replaces the static reference.
        updateTipsDialog = new Dialog(context, R.style.UpdateDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.updatetips_dialog, null);
        changeLogView = view.findViewById(R.id.updatetips_dialog_content);
        changeLogView.setText(updateInfo.getChangeLog());
        final Button updateIgnoreBtn = view.findViewById(R.id.updatetips_dialog_ignore);
        final Button updateUpgradeBtn = view.findViewById(R.id.updatetips_dialog_upgrade);
        updateIgnoreBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignoring only dismisses the dialog; no preference is updated here.
                updateTipsDialog.dismiss();
            }
        });
        updateUpgradeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updateTipsDialog.dismiss();
                // The intent is built with the dialog's context but started from the manager's
                // stored context.
                Intent intent = new Intent(context, UpdateService.class);
                intent.putExtra("apkUrl", updateInfo.getUrl());
                // false marks the update as optional; the forced dialog sends true.
                intent.putExtra("necessary", false);
                UpdateManager.this.context.startService(intent);
            }
        });
        RelativeLayout.LayoutParams params_a = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Fills the width except for 20 px margins on the left and right.
        params_a.setMargins(20, 0, 20, 0);
        updateTipsDialog.setContentView(view, params_a);
        // The listener is registered before show, so dismissing the dialog clears the static
        // fields.
        releaseOnDetach(updateTipsDialog, view);
        // Back and outside taps cannot close the dialog; only its two buttons can.
        updateTipsDialog.setCancelable(false);
        updateTipsDialog.show();
    }

    private void showForceUpdateDialog(final Context context) {
        forceUpdateDialog = new Dialog(context, R.style.UpdateDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.force_updatetips_dialog, null);
        TextView changeLogView = view.findViewById(R.id.force_updatetips_dialog_content);
        changeLogView.setText(updateInfo.getChangeLog());
        final Button updateUpgradeBtn = view.findViewById(R.id.force_updatetips_dialog_confirm);
        updateUpgradeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forceUpdateDialog.dismiss();
                Intent intent = new Intent(UpdateManager.this.context, UpdateService.class);
                intent.putExtra("necessary", true);
                intent.putExtra("apkUrl", updateInfo.getUrl());
                UpdateManager.this.context.startService(intent);
            }
        });
        RelativeLayout.LayoutParams params_a = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params_a.setMargins(20, 0, 20, 0);
        forceUpdateDialog.setContentView(view, params_a);
        releaseOnDetach(forceUpdateDialog, view);
        // The forced dialog has only the confirm button, so the user cannot skip the update.
        forceUpdateDialog.setCancelable(false);
        forceUpdateDialog.show();
    }

    // Drops the stored references once the dialog window goes away, on dismiss or with its activity.
    private void releaseOnDetach(final Dialog dialog, View view) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The identity check stops an older dialog's detach from clearing a newer one. If
                // dialog A is shown and then B replaces the field, A detaching finds
                // updateTipsDialog == B, not A, so B stays.
                if (updateTipsDialog == dialog) {
                    updateTipsDialog = null;
                    changeLogView = null;
                }
                if (forceUpdateDialog == dialog) {
                    forceUpdateDialog = null;
                }
            }
        });
    }
}
