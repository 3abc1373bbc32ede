/*
 * Downloads an APK from the "apkUrl" start extra into external storage on a background thread,
 * shows the progress in a custom notification, and starts the package installer once the file's
 * package name and signatures match this app's. The worker thread posts UPDATE_PROGRESS,
 * DOWNLOAD_SUCCESS or DOWNLOAD_FAIL to a DownloadHandler bound to the looper that ran
 * onStartCommand, and that handler updates the notification. The field lastProgress carries the
 * percentage: the thread writes it and the handler reads it. When the "necessary" extra is true,
 * the handler also posts a DownloadProgressEvent on EventBus. Success and failure both cancel the
 * notification and stop the service.
 */
package com.valmetor.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.base.util.ToastUtils;
import com.valmetor.R;
import com.valmetor.common.DownloadProgressEvent;
import com.valmetor.util.CustomCommonUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 下载apk,下载成功后直安装
 */
public class UpdateService extends Service {
    /* 获取状态通知栏管理 */
    private NotificationManager notificationManager;
    /* 声明一个通知栏通知 */
    private Notification notification;
    /* 下载进度处理 */
    private DownloadHandler downloadHandler;
    /* 下载包安装路径 */
    private String downloadDir = null;
    /**
     * Set by the download thread and read by the signature check and by installApk on the handler
     * side.
     */
    private File apkFile = null;
    /**
     * While true, the read loop stops and the completion step sends neither a success nor a
     * failure message.
     */
    private boolean cancelled = false;
    /**
     * The last percentage reported. The download thread writes it, the handler displays it, and a
     * success resets it to 0.
     */
    private int lastProgress = 0;
    /**
     * Using one fixed id means each notify replaces the same notification, and cancel removes it.
     */
    private int notificationId = 1234;
    private RemoteViews notificationView;
    /**
     * The file name under downloadDir. A file left from an earlier run is reused and truncated
     * when it is opened for writing.
     */
    private String apkName = "homedeco.apk";
    /**
     * Read from the start intent and false by default. It decides whether the handler posts
     * DownloadProgressEvent.
     */
    private boolean necessary = false;
    Intent startIntent;
    Context context;

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        startIntent = intent;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = this;
        notificationManager = (NotificationManager) this
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        String CHANNEL_ID = "channel_valmetor";
        // From API 26 onward, notifications need a channel. This one is created with low
        // importance and the same id the builder uses below.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
                    "homedeco",
                    NotificationManager.IMPORTANCE_LOW);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // A custom layout whose tvProcess text and pbDownload bar are later updated by
        // DownloadHandler.
        notificationView = new RemoteViews(
                getPackageName(), R.layout.updatenotification);
        Intent updateIntent = new Intent();
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                context);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                updateIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationBuilder.setContent(notificationView)
                .setContentIntent(pendingIntent)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setTicker(getString(R.string.app_name))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle((CharSequence) "家居装修服务版")
                .setContentText("下载进度");
        if (Build.VERSION.SDK_INT >=26) {
            notificationBuilder.setChannelId(CHANNEL_ID);
        }
        notification = notificationBuilder.build();
        // The RemoteViews is also assigned directly as contentView, and the handler reassigns it
        // on every update before notifying.
        notification.contentView = notificationView;
        notificationManager.notify(notificationId, notification);
        // 开始下载
        downloadHandler = new DownloadHandler(Looper.myLooper(), this);

        // Shows 0% in the notification before the download thread starts.
        CustomCommonUtil.sendMessage(DownloadHandler.UPDATE_PROGRESS,
                downloadHandler, 0);
        // A null intent starts no download, so only the 0% notification is shown.
        if (intent != null) {
            downloadApk(intent.getStringExtra("apkUrl"));
            necessary = intent.getBooleanExtra("necessary",false);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSelf();
    }

    /**
     * 下载apk到本地
     */
    private void downloadApk(final String apkUrl) {
        // A new thread is started for each start command, and blocking network and file I/O runs
        // on it.
        new Thread() {
            @Override
            public void run() {
                try {
                    // Without mounted external storage the download is reported as failed.
                    if (!Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        CustomCommonUtil.sendMessage(DownloadHandler.DOWNLOAD_FAIL,
                                downloadHandler, getResources().getString(R.string.download_failed));
                        return;
                    }
                    File storageDir = Environment.getExternalStorageDirectory();
                    // The APK is saved under homedeco/Updateapk/ on external storage, and that
                    // directory is created when missing.
                    downloadDir = storageDir.getPath() + "/homedeco/Updateapk/";
                    // An empty URL skips the transfer. apkFile then stays null, so the completion
                    // check reports failure.
                    if (!apkUrl.equals("")) {
                        URL url = new URL(apkUrl);
                        HttpURLConnection conn = (HttpURLConnection) url
                                .openConnection();
                        InputStream is = null;
                        BufferedOutputStream bos = null;
                        try {
                        conn.connect();
                        // Progress is computed as total / count * 100. For example, with count =
                        // 2,000,000, reaching 100,000 bytes gives 5, which is 5 above lastProgress
                        // = 0, so an update is sent.
                        int count = conn.getContentLength();
                        is = conn.getInputStream();
                        File file = new File(downloadDir);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        // 用来保存下载的apk文件
                        BufferedInputStream bis = new BufferedInputStream(is);
                        apkFile = new File(downloadDir, apkName);
                        if (!apkFile.exists()) {
                            apkFile.createNewFile();
                        }
                        FileOutputStream fos = new FileOutputStream(apkFile);
                        bos = new BufferedOutputStream(fos);
                        long total = 0;
                        byte[] buf = new byte[1024];
                        int len = 0;
                        // Ends at the end of the stream or as soon as cancelled becomes true.
                        while ((len = bis.read(buf)) != -1 && !cancelled) {
                            bos.write(buf, 0, len);
                            total += len;
                            int progress = (int) (((double) total / count) * 100);
                            // 每下载5%通知栏提示一下
                            if (progress - lastProgress >= 5) {
                                lastProgress = progress;
                                CustomCommonUtil.sendMessage(
                                        DownloadHandler.UPDATE_PROGRESS,
                                        downloadHandler, progress);
                            }
                        }
                        // The explicit closes cover a normal finish. The finally block closes
                        // again, ignoring IOException, and disconnects the connection in every
                        // case.
                        bos.flush();
                        bos.close();
                        fos.flush();
                        fos.close();
                        is.close();
                        bis.close();
                        } finally {
                            if (bos != null) {
                                try { bos.close(); } catch (IOException ignored) { }
                            }
                            if (is != null) {
                                try { is.close(); } catch (IOException ignored) { }
                            }
                            conn.disconnect();
                        }
                    }
                    // 下载完成
                    if (!cancelled) {
                        // The download counts as successful only if the saved APK passes
                        // isSignedAsThisApp. Otherwise the file is deleted and a failure is
                        // reported.
                        if (apkFile != null && isSignedAsThisApp(apkFile)) {
                            CustomCommonUtil.sendMessage(
                                    DownloadHandler.DOWNLOAD_SUCCESS, downloadHandler,
                                    getResources().getString(R.string.download_complete));
                        } else {
                            if (apkFile != null) {
                                apkFile.delete();
                            }
                            CustomCommonUtil.sendMessage(DownloadHandler.DOWNLOAD_FAIL,
                                    downloadHandler, getResources().getString(R.string.download_failed));
                        }
                    }
                } catch (MalformedURLException e) {
                    // A malformed URL reports download_failed, and other I/O errors report
                    // io_abnormal. Both go through the same DOWNLOAD_FAIL path.
                    CustomCommonUtil.sendMessage(DownloadHandler.DOWNLOAD_FAIL,
                            downloadHandler, getResources().getString(R.string.download_failed));
                } catch (IOException e) {
                    CustomCommonUtil.sendMessage(DownloadHandler.DOWNLOAD_FAIL,
                            downloadHandler, getResources().getString(R.string.io_abnormal));
                }
            }
        }.start();
    }


    /**
     * 校验安装包的包名和签名与当前应用一致
     */
    private boolean isSignedAsThisApp(File file) {
        // The check rejects the file when the archive cannot be parsed, has no signatures, or
        // names a different package. Signatures are compared as sets, so order and duplicates do
        // not matter: own {A} against archive {A} passes, and against {A, B} it fails.
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null
                || archiveInfo.signatures.length == 0
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo ownInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (ownInfo.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(ownInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * An inner class, so it reads and writes the service's notification fields, lastProgress and
     * necessary directly.
     */
    class DownloadHandler extends Handler {
        /* 更新进度 */
        public final static int UPDATE_PROGRESS = 2;
        /* 下载成功 */
        public final static int DOWNLOAD_SUCCESS = 1;
        /* 下载失败 */
        public final static int DOWNLOAD_FAIL = 0;
        private Context context;

        public DownloadHandler(Looper looper, Context context) {
            super(looper);
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    // On failure it shows a toast, posts progress -1 with the done flag when
                    // necessary is set, removes the notification and stops the service.
                    case DOWNLOAD_FAIL:
                        ToastUtils.showToast(context, "若多次下载失败，请删除APP,从应用宝下载最新版");
                        if (necessary) {
                            EventBus.getDefault().post(new DownloadProgressEvent(-1, true));
                        }
                        notificationManager.cancel(notificationId);
                        stopSelf();
                        break;
                    case DOWNLOAD_SUCCESS:
                        // The text comes from msg.obj, which holds the download_complete string
                        // sent by the thread, while the bar shows lastProgress.
                        notificationView.setTextViewText(R.id.tvProcess, msg.obj.toString());
                        notificationView.setProgressBar(R.id.pbDownload, 100, lastProgress, false);
                        if (necessary) {
                            EventBus.getDefault().post(new DownloadProgressEvent(lastProgress, true));
                        }
                        notification.contentView = notificationView;
                        notificationManager.notify(notificationId, notification);

                        // lastProgress is reset only after the final event has used it. The
                        // notification is then cancelled right after its last update, before the
                        // installer starts.
                        lastProgress = 0;
                        notificationManager.cancel(notificationId);
                        // 下载完成后安装apk
                        installApk(apkFile, context);
                        stopSelf();
                        break;
                    case UPDATE_PROGRESS:
                        // UPDATE_PROGRESS ignores the message payload and shows lastProgress. For
                        // example, 35 shows the downloaded string followed by "35%".
                        notificationView.setTextViewText(R.id.tvProcess,
                                getResources().getString(R.string.downloaded)
                                + lastProgress + "%");
                        notificationView.setProgressBar(R.id.pbDownload, 100,
                                lastProgress, false);
                        if (necessary) {
                            EventBus.getDefault().post(new DownloadProgressEvent(lastProgress, false));
                        }
                        notification.contentView = notificationView;
                        notificationManager.notify(notificationId, notification);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 下载完成后自动安装apk
     *
     * @param apkFile apk的存放路径
     * @param context 上下文
     */
    private void installApk(File apkFile, Context context) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // From API 24 the file is shared through FileProvider with authority
        // "downloads.com.valmetor" and a read grant; older versions pass a plain file URI. In both
        // cases NEW_TASK is set because the activity is started from a service context.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uriForFile = FileProvider.getUriForFile(context, "downloads.com.valmetor", apkFile);
            intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
        } else {
            Uri uri = Uri.fromFile(apkFile);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started and never bound, so no binder is returned.
        return null;
    }
}
