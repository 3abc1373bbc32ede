/*
 * Downloads a chat file attachment, passed as the "msgbody" extra, to its local path and shows the
 * progress. When the download finishes it opens the file and closes. On failure it deletes the
 * partial file, shows a toast and closes. SDK callbacks may arrive off the main thread, so each
 * one posts its UI work with runOnUiThread.
 */
package com.valmetor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.FileMessageBody;
import com.easemob.util.FileUtils;
import com.valmetor.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * download and show file
 * 
 */
public class ShowNormalFileActivity extends Activity {

    private File file;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_file);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        FileMessageBody msgbody = (FileMessageBody) (getIntent().getParcelableExtra("msgbody"));
        file = new File(msgbody.getLocalUrl());

        Map<String, String> maps = new HashMap<String, String>();
        // The share secret is sent as a "share-secret" header only when present; otherwise the
        // header map stays empty.
        if (!TextUtils.isEmpty(msgbody.getSecret())) {
            maps.put("share-secret", msgbody.getSecret());
        }

        EMChatManager.getInstance().downloadFile(msgbody.getRemoteUrl(), msgbody.getLocalUrl(), maps, new EMCallBack() {

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        FileUtils.openFile(file, ShowNormalFileActivity.this);
                        finish();
                    }
                });

            }

            @Override
            public void onProgress(final int progress, String status) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        progressBar.setProgress(progress);
                    }
                });

            }

            @Override
            public void onError(int error, final String msg) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Any partial file at the local path is removed, so a failed download
                        // leaves no broken file behind.
                        if (file != null && file.exists() && file.isFile())
                            file.delete();
                        String st1 = getResources().getString(R.string.Failed_to_download_file);

                        // The SDK's error message is appended to the localized failure text.
                        Toast.makeText(ShowNormalFileActivity.this, st1 + msg, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        });
    }
}
