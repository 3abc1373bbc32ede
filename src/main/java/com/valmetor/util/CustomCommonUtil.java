package com.valmetor.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.base.util.NetworkUtils;
import com.base.util.PreferenceUtils;
import com.base.util.VersionUtil;
import com.valmetor.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 通用工具类
 */
public class CustomCommonUtil {

    private static final String TAG = "CustomCommonUtil";

    /**
     * 日期格式，如 "2019-04-03". Every date this class stores or reads (DATE, CURRENT_DATE,
     * STATISTICS_DATE, LOG_OFF_DATE) uses it.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    /**
     * 普通升级每天最多提示的次数, the same count IKJApp.initDefaultPreferences seeds.
     */
    private static final int UPDATE_PROMPTS_PER_DAY = 3;
    /**
     * 登录有效天数: getLogOffDate is this many days after the login day.
     */
    private static final int LOGIN_VALID_DAYS = 30;

    /**
     * 分享默认图标, set once at start-up.
     */
    private static Bitmap shareIcon;

    /**
     * 正在播放语音的图标, null when no voice clip plays.
     */
    public static ImageView currentvoiceimg;
    private static Drawable currentvoiceDrawable;
    private static MediaPlayer voicePlayer;
    private static BaseAdapter voiceAdapter;

    /* ******************** 键盘 ******************** */

    /**
     * 收起软键盘
     */
    public static void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 弹出软键盘：输入框显示提示文字并获得焦点. Posted to the view, since the web page's
     * JavaScript bridge calls this from a background thread.
     */
    public static void showKeyboard(final EditText editText, final String hint) {
        editText.post(new Runnable() {
            @Override
            public void run() {
                editText.setHint(hint);
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    /* ******************** Handler消息 ******************** */

    /**
     * 发送带数据的消息, e.g. a download progress or a result text in msg.obj.
     */
    public static void sendMessage(int what, Handler handler, Object obj) {
        handler.sendMessage(handler.obtainMessage(what, obj));
    }

    /**
     * 发送空消息
     */
    public static void SendMessage(int what, Handler handler) {
        handler.sendEmptyMessage(what);
    }

    /**
     * 发送带文字的消息, the text in msg.obj.
     */
    public static void SendobtainMessage(int what, Handler handler, String obj) {
        handler.obtainMessage(what, obj).sendToTarget();
    }

    /* ******************** 电话 ******************** */

    /**
     * 跳转到拨号界面，号码已填好，由用户拨出. Needs no permission.
     */
    public static void stepToCallPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        startActivity(context, intent);
    }

    /**
     * 直接拨打电话. Without the CALL_PHONE permission the dialer opens with the number instead.
     */
    public static void callPhone(Context context, String phone) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(context, new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
        } else {
            stepToCallPhone(context, phone);
        }
    }

    private static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 是否是手机号：11位数字，以1开头
     */
    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * 是否是手机号, the same rule as isPhone.
     */
    public static boolean isPhoneNumber(String phone) {
        return isPhone(phone);
    }

    /* ******************** 设备和版本 ******************** */

    /**
     * 屏幕尺寸（像素）：type 1 为宽度，其他为高度
     */
    public static int getWindowSize(Activity activity, int type) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return type == 1 ? metrics.widthPixels : metrics.heightPixels;
    }

    /**
     * 设备唯一id: ANDROID_ID, or when that is empty a pseudo id built from the build fields. It is
     * the same id DeviceIdUtil.getDeviceId gives, so the old and new login screens name the device
     * alike to the server.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Activity activity) {
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        // Prefix "35" plus seven digits, each a build field's length mod 10, hashed together with
        // the serial into a UUID string.
        String rawId = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10
                + Build.DEVICE.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10
                + Build.PRODUCT.length() % 10;
        String serial;
        try {
            serial = Build.class.getField("SERIAL").get(null).toString();
        } catch (Exception e) {
            serial = "serial";
        }
        return new UUID(rawId.hashCode(), serial.hashCode()).toString();
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetWorkConnected(Context context) {
        return NetworkUtils.isNetworkConnected(context);
    }

    /**
     * 应用版本号 (versionCode), 0 when the package cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 应用版本名, e.g. "5.3.1"; the same text the web pages get in the user_version cookie.
     */
    public static String getVersionName(Context context) {
        return VersionUtil.INSTANCE.getVersionName(context);
    }

    /**
     * 应用版本名, the same as getVersionName.
     */
    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    /**
     * 应用版本名, the same as getVersionName.
     */
    public static String getVersion(Context context) {
        return getVersionName(context);
    }

    /**
     * SD卡是否可用
     */
    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /* ******************** 短信验证码token ******************** */

    /**
     * 短信验证码请求的token：保存的短信token后接其倒序, e.g. "ab1" gives "ab11ba", the same form
     * the SMS login screen builds. Empty when no SMS token is stored.
     */
    public static String getToken(Context context) {
        String smsToken = PreferenceUtils.getString2(context, PreferenceUtils.PreferenceKey.SMS_TOKEN, "");
        return smsToken + new StringBuilder(smsToken).reverse();
    }

    /**
     * Base64编码（UTF-8，不换行）
     */
    public static String getBase64(String str) {
        return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /* ******************** 日期 ******************** */

    /**
     * 当前日期, e.g. "2019-04-03".
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(new Date());
    }

    /**
     * 登录失效日期：今天之后LOGIN_VALID_DAYS天, in the getCurrentDate format.
     */
    public static String getLogOffDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, LOGIN_VALID_DAYS);
        return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(calendar.getTime());
    }

    /**
     * 日期文字转Date（当天0点）, null when the text is not a "yyyy-MM-dd" date.
     */
    public static Date toDate(String date) {
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 是否提示普通升级：每天最多提示UPDATE_PROMPTS_PER_DAY次. date and count are the stored DATE
     * and UPDATEPROMPTNUMBER. On a new day DATE becomes today and the count starts again; each
     * prompt shown uses one.
     */
    public static boolean shouldShowUpdate(Context context, String date, int count) {
        if (!getCurrentDate().equals(date)) {
            PreferenceUtils.putString2(context, PreferenceUtils.PreferenceKey.DATE, getCurrentDate());
            PreferenceUtils.putInt2(context, PreferenceUtils.PreferenceKey.UPDATEPROMPTNUMBER, UPDATE_PROMPTS_PER_DAY - 1);
            return true;
        }
        if (count > 0) {
            PreferenceUtils.putInt2(context, PreferenceUtils.PreferenceKey.UPDATEPROMPTNUMBER, count - 1);
            return true;
        }
        return false;
    }

    /**
     * 是否提示普通升级, the same rule as shouldShowUpdate.
     */
    public static boolean check(Context context, String date, int count) {
        return shouldShowUpdate(context, date, count);
    }

    /**
     * 是否上报统计：每天一次. date is the stored STATISTICS_DATE. On a new day it becomes today and
     * STATISTICS_JUDGE is set again; the same day answers STATISTICS_JUDGE, which the caller clears
     * once the server has taken the report.
     */
    public static boolean shouldUploadStatistics(Context context, String date) {
        if (!getCurrentDate().equals(date)) {
            PreferenceUtils.putString2(context, PreferenceUtils.PreferenceKey.STATISTICS_DATE, getCurrentDate());
            PreferenceUtils.putBoolean2(context, PreferenceUtils.PreferenceKey.STATISTICS_JUDGE, true);
            return true;
        }
        return PreferenceUtils.getBoolean2(context, PreferenceUtils.PreferenceKey.STATISTICS_JUDGE, true);
    }

    /* ******************** 文字 ******************** */

    /**
     * 每个子串在str中出现的起止位置 {start, end}（end不含）, every occurrence of each. For example
     * {"5个"} in "附近有5个工地" gives [{3, 5}].
     */
    public static List<int[]> getStartEndPosition(String[] subs, String str) {
        List<int[]> positions = new ArrayList<>();
        for (String sub : subs) {
            if (TextUtils.isEmpty(sub)) {
                continue;
            }
            int start = str.indexOf(sub);
            while (start >= 0) {
                positions.add(new int[]{start, start + sub.length()});
                start = str.indexOf(sub, start + sub.length());
            }
        }
        return positions;
    }

    /**
     * 将各起止位置的文字设为color色
     */
    public static CharSequence getForegroundColorSpan(String str, List<int[]> positions, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        for (int[] position : positions) {
            builder.setSpan(new ForegroundColorSpan(color), position[0], position[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * 三个数中的最大值
     */
    public static int getMaxNumber(int a, int b, int c) {
        return Math.max(a, Math.max(b, c));
    }

    /* ******************** 分享 ******************** */

    /**
     * 分享默认图标, used for shares that bring no image of their own.
     */
    public static void setShareIcon(Bitmap icon) {
        shareIcon = icon;
    }

    /**
     * 分享网页到platform（ShareSDK平台名），使用默认图标
     */
    public static void showShare(Context context, String platform, String title, String text, String url, boolean silent) {
        share(context, platform, title, text, url, null, silent);
    }

    /**
     * 分享网页到platform（ShareSDK平台名）, with the image at imageUrl, or the default icon when
     * imageUrl is null.
     */
    public static void share(Context context, String platform, String title, String text, String url, String imageUrl, boolean silent) {
        Platform target = null;
        for (Platform p : ShareSDK.getPlatformList()) {
            if (p.getName().equals(platform)) {
                target = p;
            }
        }
        if (target == null) {
            Log.w(TAG, "no share platform named " + platform);
            return;
        }
        Log.d(TAG, "share to " + target.getName() + ": " + title + " " + url
                + (imageUrl != null ? " image " + imageUrl : shareIcon != null ? " default icon" : ""));
        // The platform's app shares the page and reports the outcome.
        final Context appContext = context.getApplicationContext();
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setText(text);
        params.setUrl(url);
        params.setImageUrl(imageUrl);
        if (imageUrl == null && shareIcon != null) {
            params.setImageData(shareIcon);
        }
        params.setShareType(Platform.SHARE_WEBPAGE);
        target.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                ToastUtil.getShortToastByString(appContext, "分享成功");
            }

            @Override
            public void onError(Platform platform, int action, Throwable error) {
                ToastUtil.getShortToastByString(appContext, "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                ToastUtil.getShortToastByString(appContext, "分享已取消");
            }
        });
        target.share(params);
    }

    /**
     * 分享网页到platform, the same as share.
     */
    public static void shareToPlatform(Context context, String platform, String title, String text, String url, String imageUrl, boolean silent) {
        share(context, platform, title, text, url, imageUrl, silent);
    }

    /* ******************** 网页cookie ******************** */

    /**
     * 为host保存登录cookie（token=用户token）, so the web pages of that host know the signed-in
     * user. Does nothing when no user token is stored.
     */
    public static void saveHost(Context context, String host) {
        setTokenCookie(context, host);
    }

    /**
     * 为host保存登录cookie, the same as saveHost.
     */
    public static void set_host(Context context, String host) {
        setTokenCookie(context, host);
    }

    /**
     * 加载url之前为它保存登录cookie, as saveHost does for a host.
     */
    public static void handleUrl(Activity activity, String url) {
        setTokenCookie(activity, url);
    }

    private static void setTokenCookie(Context context, String url) {
        String token = PreferenceUtils.getString2(context, PreferenceUtils.PreferenceKey.USER_TOKEN, "");
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(url)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, "token=" + token);
        cookieManager.flush();
    }

    /**
     * 退出登录后清除网页cookie (the caller has already cleared the user_info preferences).
     */
    public static void logout(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }

    /**
     * 退出登录后清除网页cookie, the same as logout.
     */
    public static void onLogout(Context context) {
        logout(context);
    }

    /* ******************** 图片 ******************** */

    /**
     * 通知系统图库扫描该文件
     */
    public static void scanPhotos(String path, Context context) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }

    /**
     * 保存图片到 <SD卡>/valmetor/savepicture/，完成后提示并通知图库. url is a web address or a
     * local file path; the file keeps the last segment of its name.
     */
    public static void saveImage(Context context, final String url) {
        final Context appContext = context.getApplicationContext();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        if (!isExitsSdcard() || TextUtils.isEmpty(url)) {
            Toast.makeText(appContext, R.string.util_image_save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        final File dir = new File(Environment.getExternalStorageDirectory(), "valmetor/savepicture");
        String name = url;
        if (name.contains("?")) {
            name = name.substring(0, name.indexOf("?"));
        }
        name = name.substring(name.lastIndexOf("/") + 1);
        if (!name.contains(".")) {
            name = name + ".jpg";
        }
        final File target = new File(dir, name);
        new Thread() {
            @Override
            public void run() {
                boolean saved = copyTo(url, dir, target);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (saved) {
                            Toast.makeText(appContext, appContext.getString(R.string.util_image_saved, dir.getAbsolutePath() + "/"), Toast.LENGTH_SHORT).show();
                            scanPhotos(target.getAbsolutePath(), appContext);
                        } else {
                            Toast.makeText(appContext, R.string.util_image_save_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Copies a web address or a local file into target. A failed copy leaves no partial file.
     */
    private static boolean copyTo(String source, File dir, File target) {
        InputStream in = null;
        OutputStream out = null;
        HttpURLConnection conn = null;
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (source.startsWith("http://") || source.startsWith("https://")) {
                conn = (HttpURLConnection) new URL(source).openConnection();
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                in = conn.getInputStream();
            } else {
                in = new FileInputStream(source.startsWith("file://") ? source.substring("file://".length()) : source);
            }
            out = new FileOutputStream(target);
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            target.delete();
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /* ******************** 语音 ******************** */

    /**
     * 下载并播放聊天语音. The clip is kept in the cache folder "voice" under fileName (or the last
     * segment of url) and downloaded only once. While it plays, voiceImg animates; tapping the
     * playing row again stops it, and a tap on another row stops the first clip and plays the new
     * one. adapter is refreshed when playback stops.
     */
    public static void downloadplayVoice(Context context, final ImageView voiceImg, String url, String fileName, final BaseAdapter adapter) {
        if (currentvoiceimg != null) {
            boolean sameRow = currentvoiceimg == voiceImg;
            stopPlayVoice(currentvoiceimg);
            if (sameRow) {
                return;
            }
        }
        final Context appContext = context.getApplicationContext();
        String name = TextUtils.isEmpty(fileName) ? url.substring(url.lastIndexOf("/") + 1) : fileName;
        final File dir = new File(appContext.getCacheDir(), "voice");
        final File voiceFile = new File(dir, name);
        if (voiceFile.exists()) {
            playVoice(voiceImg, voiceFile.getAbsolutePath(), adapter);
            return;
        }
        final String source = url;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                final boolean downloaded = copyTo(source, dir, voiceFile);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (downloaded) {
                            playVoice(voiceImg, voiceFile.getAbsolutePath(), adapter);
                        } else {
                            Toast.makeText(appContext, R.string.util_voice_download_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }.start();
    }

    private static void playVoice(final ImageView voiceImg, String path, BaseAdapter adapter) {
        if (currentvoiceimg != null) {
            stopPlayVoice(currentvoiceimg);
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            player.release();
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlayVoice(voiceImg);
            }
        });
        voicePlayer = player;
        voiceAdapter = adapter;
        currentvoiceimg = voiceImg;
        currentvoiceDrawable = voiceImg.getDrawable();
        voiceImg.setImageResource(R.drawable.voice_playing_anim);
        if (voiceImg.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) voiceImg.getDrawable()).start();
        }
        player.start();
    }

    /**
     * 停止播放语音，图标恢复原样
     */
    public static void stopPlayVoice(ImageView voiceImg) {
        if (voicePlayer != null) {
            try {
                voicePlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            voicePlayer.release();
            voicePlayer = null;
        }
        if (voiceImg != null) {
            if (voiceImg.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) voiceImg.getDrawable()).stop();
            }
            if (voiceImg == currentvoiceimg) {
                voiceImg.setImageDrawable(currentvoiceDrawable);
            }
        }
        currentvoiceimg = null;
        currentvoiceDrawable = null;
        if (voiceAdapter != null) {
            voiceAdapter.notifyDataSetChanged();
            voiceAdapter = null;
        }
    }
}
