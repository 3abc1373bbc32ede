/*
 * Abstract base activity. onCreate registers the activity with ActivityStack, sets up a
 * SettingsStore and the saved bundle, and then calls initViews followed by initData. Subclasses
 * supply a page name that is reported to Umeng in paired start and end calls in onResume and
 * onPause. onDestroy unregisters the activity and runs the LeakFixer steps. Loading-dialog helpers
 * share the loadingDialog field, and the image helpers start pick and capture activities.
 */
package com.valmetor.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.base.util.ActivityStack;
import com.base.util.LeakFixer;
import com.base.util.Logger;
import com.base.widget.LoadingDialog;
import com.valmetor.R;
import com.valmetor.util.SettingsStore;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public abstract class KActivity  extends FragmentActivity {

    /**
     * Only a File handle on storageRootPath; the directory is not created here.
     */
    public static final File appDirectory = new File(AppPaths.storageRootPath);

    private final int requestCodeBase = 3000;
    /**
     * The request codes are 3001 for pick, 3002 for capture and 3003 for album, offset from 3000.
     */
    protected final int requestCodePick = requestCodeBase + 1;
    protected final int requestCodeCapture = requestCodeBase + 2;
    protected final int requestCodeAlbum = requestCodeBase + 3;

    public Context appContext;
    public SettingsStore helper;

    public Bundle savedState;
    public Dialog loadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.INSTANCE.logDebug("className", this.getClass().getSimpleName());
        ActivityStack.INSTANCE.addActivity(this);
        appContext = getApplicationContext();
        helper = new SettingsStore(appContext);
        savedState = savedInstanceState;
        // Runs last, after helper and savedState are set, so both are usable in initViews and
        // initData. Any subclass code written after super.onCreate runs only after both have
        // finished.
        initAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each onPageStart here has a matching onPageEnd in onPause, using the same name.
        MobclickAgent.onPageStart(getPageName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPageName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.INSTANCE.removeActivity(this);
        super.onDestroy();
        // The leak fixers run after super.onDestroy, once the activity's own teardown is done.
        LeakFixer.INSTANCE.fixInputMethodLeak();
        LeakFixer.INSTANCE.fixClipboardLeak();
    }

    public abstract String getPageName();

    public abstract void initViews();

    public abstract void initData();

    public void initAll() {
        initViews();
        initData();
    }

    /**
     * Despite its name, the dialog cannot be cancelled. It is not stored in loadingDialog, so
     * showLoadingDialog and hideLoadingDialog do not affect it.
     */
    public LoadingDialog createCancelableDialog(Context context) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setCancelable(false);
        return dialog;
    }

    public Dialog createLoadingDialog(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.progress_loading_dialog, null);
        TextView txt = v.findViewById(R.id.progress_loading_dialog_txt);
        txt.setText(msg);
        // Each call replaces loadingDialog, so an earlier dialog can no longer be shown or hidden
        // through the helpers below.
        loadingDialog = new Dialog(context, R.style.loading_dialog);
        loadingDialog.setCancelable(true);
        RelativeLayout.LayoutParams params_a = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        loadingDialog.setContentView(v, params_a);
        return loadingDialog;
    }

    /**
     * Does nothing until createLoadingDialog has run, and the isShowing check stops a second show.
     */
    public void showLoadingDialog() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The chosen image comes back in onActivityResult under the given requestCode.
     */
    public void pickImage(int requestCode) {
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");
        startActivityForResult(i, requestCode);
    }

    public void captureImage(Activity context, int requestCode, Uri uri) {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        i.putExtra("orientation", 0);
        // With EXTRA_OUTPUT the camera writes the image to uri instead of returning it in the
        // result intent.
        i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(i, requestCode);
    }
}
