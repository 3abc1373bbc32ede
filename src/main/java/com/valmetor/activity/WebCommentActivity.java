/*
 * Hosts site pages in a WebView and surrounds them with a native bottom bar for commenting,
 * praising, collecting, sharing, writing notes and asking questions. The start URL from the intent
 * gets the stored token appended. startWebView then registers the JavaScript bridges and both
 * clients. On each page start the WebViewClient reconfigures the bars, every followed link is
 * reloaded through addToken, and the finished URL is recorded in mCurrentUrl. Native actions read
 * bbsId and pageType from mCurrentUrl, call RequestService and repaint icons from the response, or
 * call page functions through loadUrl("javascript:..."). Logged-out actions start LoginActivity
 * for a result, and onActivityResult repeats the action by request code.
 */
package com.valmetor.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.valmetor.R;
import com.valmetor.adapter.StagesCatalogItemRecyclerAdapter;
import com.valmetor.base.BaseActivity;
import com.valmetor.base.RemoteAPI;
import com.valmetor.dec.ui.login.LoginActivity;
import com.valmetor.dialog.DialogFactory;
import com.valmetor.entity.NoteMenuEntity;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.entity.StagesEntity;
import com.valmetor.event.Event;
import com.valmetor.service.RequestService;
import com.valmetor.util.CustomCommonUtil;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.StringUtil;
import com.valmetor.util.ToastUtil;
import com.valmetor.view.KeyboardListenRelativeLayout;
import com.valmetor.view.NoteMenuPopWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * WebComment评论Activity
 *
 */
public class WebCommentActivity extends BaseActivity {

    /**
     * URL of the last page that finished loading; before the first page finishes it is the intent
     * URL with the token added. Praise, collect, reply, delete and share all parse their ids from
     * it, so they act on whatever page the WebView last finished showing.
     */
    private String mCurrentUrl;

    /**
     * Reused by every login launch and by jumpAnswer, and only jumpAnswer clears it first. A login
     * intent therefore carries any keys left by an earlier call, along with the newest
     * webcommenttype.
     */
    private Bundle bundle = new Bundle();
    //点赞评论id
    private String comment_id;
    /**
     * Stored user id, read in loadViewLayout and read again after any successful activity result.
     * The praise and collection status queries in onPageStarted send it.
     */
    private String userId;
    private DrawerLayout mDrawerLayout;
    private FrameLayout mStagesCatalogView;
    private RecyclerView mStagesCatalogRecyclerView;
    //普通标题栏
    private RelativeLayout titleBarLayout;
    //笔记详情页标题栏
    private FrameLayout notesDetailTitleBarLayout;
    //WebComment
    private WebView mWebView;
    private RelativeLayout mLoadingLayout;
    //公用布局
    private LinearLayout activity_web_comment_bottom_layout;
    //点击评论弹出键盘输入布局
    private RelativeLayout activity_web_eject_comment_layout;
    private TextView activity_web_comment_content_btn;
    private ImageView activity_web_comment_praise_img, activity_web_comment_collection_img, activity_web_comment_share_img;
    //键盘是否展开布局
    private KeyboardListenRelativeLayout web_comment_rl;
    private RelativeLayout activity_web_comment_layout;
    private LinearLayout activity_web_comment_write_notes_layout;

    private EditText activity_web_eject_comment_content_edt;
    private TextView activity_web_comment_publish_btn;
    private TextView write_notes_btn;
    private ImageView menuView, noteDetailBack;
    /**
     * Menu entries from the last getNoteMenuForServer response. Null until that response arrives,
     * then replaced as a whole on each later response.
     */
    List<NoteMenuEntity> menus;
    /**
     * bbsId of the note whose menu was last requested. The edit item of the note menu opens
     * NewNotesActivity with this id.
     */
    private String noteDetailsBBSId;
    //笔记翻转页请求URL
    private String notesListUrl;

    /**
     * Set when a note delete response arrives. The next onPageFinished clears it and reloads once,
     * so the page reached by going back is fetched again.
     */
    private boolean isDelReload = false;
    //收藏后刷新收藏列表
    private boolean isCollectionReload = false;

    @Override
    public String getUMPageName() {
        return "Web评论";
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_web_comment);
        //获取传递进来的相关Url
        mCurrentUrl = getIntent().getStringExtra("url");
        // The token is added before the first load so the initial request already carries it;
        // later link navigations get it in shouldOverrideUrlLoading.
        mCurrentUrl = addToken(mCurrentUrl);
        userId = SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_ID, "");
    }

    @Override
    public void findViewById() {
        getTitleId();
        mStagesCatalogRecyclerView = (RecyclerView) this.findViewById(R.id.stages_catalog_recycler);
        mStagesCatalogRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mStagesCatalogView = (FrameLayout) this.findViewById(R.id.stagesCatalogView);
        mDrawerLayout = (DrawerLayout) this.findViewById(R.id.drawerLayout);
        // The stage catalog drawer stays locked shut until onPageFinished sees a note detail URL
        // and unlocks it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        titleBarLayout = (RelativeLayout) findViewById(R.id.activity_web_comment_titlebar);
        notesDetailTitleBarLayout = (FrameLayout) findViewById(R.id.activity_web_notes_detail_titlebar);
        mTitleLeftImageButton.setVisibility(View.VISIBLE);
        pageTitleImageView.setVisibility(View.GONE);
        //键盘是否展开布局
        web_comment_rl = (KeyboardListenRelativeLayout) findViewById(R.id.web_comment_rl);
        //WebComment
        mWebView = (WebView) this.findViewById(R.id.activity_web_comment_wv);
        mLoadingLayout =(RelativeLayout)findViewById(R.id.loadingView);
        //公用布局
        activity_web_comment_bottom_layout = (LinearLayout) findViewById(R.id.activity_web_comment_bottom_layout);

        activity_web_comment_content_btn = (TextView) findViewById(R.id.activity_web_comment_content_btn);
        activity_web_comment_praise_img = (ImageView) findViewById(R.id.activity_web_comment_praise_img);
        activity_web_comment_collection_img = (ImageView) findViewById(R.id.activity_web_comment_collection_img);
        activity_web_comment_share_img = (ImageView) findViewById(R.id.activity_web_comment_share_img);
        //键盘弹出输入布局
        activity_web_eject_comment_content_edt = (EditText) findViewById(R.id.activity_web_eject_comment_content_edt);
        activity_web_comment_layout = (RelativeLayout) findViewById(R.id.activity_web_comment_layout);
        activity_web_eject_comment_layout = (RelativeLayout) findViewById(R.id.activity_web_eject_comment_layout);
        activity_web_comment_write_notes_layout = (LinearLayout) findViewById(R.id.activity_web_comment_write_notes_layout);
        write_notes_btn = (TextView) findViewById(R.id.write_notes_btn);
        activity_web_comment_publish_btn = (TextView) findViewById(R.id.activity_web_comment_publish_btn);
        noteDetailBack = (ImageView) findViewById(R.id.iv_note_detail_back);
        menuView = (ImageView) findViewById(R.id.iv_note_navigation_menu);
    }

    /**
     * Every clickable view routes to the activity itself, so onClickEvent handles all of these
     * taps by view id.
     */
    @Override
    public void setListener() {
        menuView.setOnClickListener(this);
        noteDetailBack.setOnClickListener(this);
        mTitleLeftImageButton.setOnClickListener(this);

        activity_web_comment_content_btn.setOnClickListener(this);
        activity_web_comment_publish_btn.setOnClickListener(this);
        activity_web_comment_praise_img.setOnClickListener(this);
        activity_web_comment_collection_img.setOnClickListener(this);
        activity_web_comment_share_img.setOnClickListener(this);
        write_notes_btn.setOnClickListener(this);
        // The custom layout reports keyboard changes as ints. Only -3 and -2 are handled; any
        // other value leaves the bars as they are.
        web_comment_rl.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {
            @Override
            public void onKeyboardStateChanged(int state) {
                switch (state) {
                    // While the keyboard is up, the comment bar is swapped for the input bar
                    // holding the edit box and publish button.
                    case -3:
                        //键盘弹出
                        activity_web_comment_layout.setVisibility(View.GONE);
                        activity_web_eject_comment_layout.setVisibility(View.VISIBLE);
                        break;
                    case -2:
                        //键盘收起
                        if (activity_web_comment_write_notes_layout.getVisibility() == View.VISIBLE) {
                            // On a notes or Q&A list the comment bar stays hidden. The bottom
                            // layout is handed its own params again, which requests a fresh layout
                            // pass after the keyboard closes.
                            activity_web_comment_bottom_layout.setLayoutParams(activity_web_comment_bottom_layout.getLayoutParams());
                        } else {
                            activity_web_comment_layout.setVisibility(View.VISIBLE);
                        }
                        //清除EditText数据
                        activity_web_eject_comment_content_edt.setText("");
                        // Text that was typed but not published is discarded whenever the keyboard
                        // closes, and the input bar is hidden again.
                        activity_web_eject_comment_layout.setVisibility(View.GONE);
                        break;
                }
            }

        });

        // 设置发布按钮状态
        activity_web_eject_comment_content_edt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The publish button background only reflects whether the box has text. Empty
                // input is rejected separately in the publish click.
                if (!TextUtils
                        .isEmpty(activity_web_eject_comment_content_edt.getText().toString())) {
                    activity_web_comment_publish_btn
                            .setBackgroundResource(R.drawable.comment_publish_btn_highlight_bg);
                } else {
                    activity_web_comment_publish_btn
                            .setBackgroundResource(R.drawable.comment_publish_btn_bg);
                }
            }
        });

    }

    /**
     * Single dispatcher for all listeners registered in setListener, switched on the tapped view's
     * id.
     */
    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_note_detail_back:
                CustomCommonUtil.hideKeyboard(v);
                this.onBackPressed();
                break;

            case R.id.iv_note_navigation_menu:
                showNoteMenu();
                break;
            case R.id.write_notes_btn: {
                // The button label decides the action, because onPageStarted sets it to
                // write_notes on note lists and to i_want_to_ask on Q&A lists.
                String text = write_notes_btn.getText().toString();
                //笔记添加
                if (getString(R.string.write_notes).equals(text)) {
                    boolean hasLogin = SharedPreferenceUtil.getBooleanSPAttrs(getApplicationContext(),
                            SharedPreferenceUtil.AttrInfo.USER_HAS_LOGIN,
                            false);
                    // Goes straight to the note editor on the user's own notes. It also does so on
                    // the note index when the user is logged in and checkNotesForward has stored
                    // no redirect URL. Every other case opens a new instance of this activity.
                    if (mCurrentUrl.contains("myNote") || (mCurrentUrl.contains("noteIndex") && StringUtil.isEmpty(notesListUrl) && hasLogin)) {
                        Intent notes = new Intent(this, NewNotesActivity.class);
                        startActivity(notes);
                    } else {
                        Bundle bundle = new Bundle();
                        // The new instance reads autoLoadMyNoteUrl in checkNotesForward. When the
                        // server answers status "1", it loads the returned list URL instead of
                        // staying on the index.
                        bundle.putBoolean("autoLoadMyNoteUrl", true);
                        // Prefers the server-provided notes list URL, and falls back to the
                        // current page when checkNotesForward has not stored one.
                        bundle.putString("url", StringUtil.isEmpty(notesListUrl) ? mCurrentUrl : notesListUrl);
                        stepNextWithCheckLogin(WebCommentActivity.class, 16, bundle);
                    }

                } else if (getString(R.string.i_want_to_ask).equals(text)) {//添加提问
                    stepNextWithCheckLogin(AskActivity.class, 17, null);
                }
                break;
            }
            case R.id.activity_web_comment_praise_img: {
                //登录处理
                if (!SharedPreferenceUtil.getBooleanSPAttrs(getApplicationContext(),
                        SharedPreferenceUtil.AttrInfo.USER_HAS_LOGIN,
                        false)) {
                    // Logged-out praise starts the login screen with request code 63, and
                    // onActivityResult sends the praise after a successful login.
                    Intent intent = new Intent(this, LoginActivity.class);
                    bundle.putInt("webcommenttype", 63);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 63);
                } else {
                    //服务器请求点赞方式
                    if (mCurrentUrl.contains("pageType=") && mCurrentUrl.contains("bbsId=")) {
                        final String pageType = Uri.parse(mCurrentUrl).getQueryParameter("pageType");
                        final String bbsId = Uri.parse(mCurrentUrl).getQueryParameter("bbsId");
                        // Only pages whose URL has both bbsId and pageType can be praised; on
                        // others the tap does nothing. Status "200" shows the highlighted icon and
                        // "100" the plain one. Any other status toasts msg, and a response without
                        // status changes nothing.
                        RequestService.addBbsPraise(WebCommentActivity.this, bbsId, pageType, "true", new Response.Listener<ResponseEntity>() {
                            @Override
                            public void onResponse(ResponseEntity response) {
                                if (response.modelData.containsKey("status")) {
                                    String status = response.modelData.get("status").toString();
                                    if ("200".equals(status)) {
                                        activity_web_comment_praise_img.setImageResource(R.drawable.comment_praise_highlight_icon);
                                    } else if ("100".equals(status)) {
                                        activity_web_comment_praise_img.setImageResource(R.drawable.comment_praise_icon);
                                    } else {
                                        ToastUtil.getShortToastByString(WebCommentActivity.this.appcontext, response.modelData.get("msg").toString());
                                    }
                                }
                            }
                        });
                    }
                }
                break;
            }
            case R.id.activity_web_comment_collection_img: {
                //登录处理
                if (!SharedPreferenceUtil.getBooleanSPAttrs(getApplicationContext(),
                        SharedPreferenceUtil.AttrInfo.USER_HAS_LOGIN,
                        false)) {
                    // Logged-out collect starts the login screen with request code 61, which
                    // onActivityResult picks up after login.
                    Intent intent = new Intent(this, LoginActivity.class);
                    bundle.putInt("webcommenttype", 61);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 61);
                } else {
                    if (mCurrentUrl.contains("bbsId=") && mCurrentUrl.contains("pageType=")) {
                        String bbsId = Uri.parse(mCurrentUrl).getQueryParameter("bbsId");
                        String pageType = Uri.parse(mCurrentUrl).getQueryParameter("pageType");
                        RequestService.addUserCollect(WebCommentActivity.this, pageType, bbsId, "true", new Response.Listener<ResponseEntity>() {
                            @Override
                            public void onResponse(ResponseEntity response) {
                                // Type "1" shows the highlighted icon and anything else the plain
                                // one, and the msg toast appears in both cases. Setting
                                // isCollectionReload makes the collection list page reload once
                                // the next time it finishes loading.
                                if (response.modelData.containsKey("type")) {
                                    //收藏URL重新加载
                                    WebCommentActivity.this.isCollectionReload = true;
                                    String type = response.modelData.get("type").toString();
                                    if ("1".equals(type)) {
                                        activity_web_comment_collection_img.setImageResource(R.drawable.comment_collection_highlight_icon);
                                    } else {
                                        activity_web_comment_collection_img.setImageResource(R.drawable.comment_collection_icon);
                                    }
                                    ToastUtil.getShortToastByString(WebCommentActivity.this.appcontext, response.modelData.get("msg").toString());
                                }
                            }
                        });
                    }
                }
                break;
            }
            case R.id.activity_web_comment_share_img: {
                //分享
                mWebView.loadUrl("javascript:callBackAppShare()");
                break;
            }
            case R.id.activity_web_comment_content_btn:
                String txt_content = activity_web_comment_content_btn.getText().toString();
                //评论
                if (getString(R.string.publish_comment).equals(txt_content)) {
                    // Clearing comment_id makes the next publish a plain comment rather than a
                    // reply to a comment chosen through the rp or praise bridges.
                    comment_id = null;
                    CustomCommonUtil.showKeyboard(activity_web_eject_comment_content_edt, getText(R.string.please_enter_comments).toString());
                } else if (getString(R.string.i_want_to_answer).equals(txt_content)) {//添加回答
                    // On Q&A detail pages the button reads i_want_to_answer and hands control to
                    // the page's callbackQATitle function.
                    mWebView.loadUrl("javascript:callbackQATitle()");
                }
                break;
            case R.id.activity_web_comment_publish_btn: {
                //评论
                if (!SharedPreferenceUtil.getBooleanSPAttrs(getApplicationContext(),
                        SharedPreferenceUtil.AttrInfo.USER_HAS_LOGIN,
                        false)) {
                    // Opens the login screen without waiting for a result; request code 62 is only
                    // stored in the bundle.
                    Intent intent = new Intent(this, LoginActivity.class);
                    bundle.putInt("webcommenttype", 62);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    String comment_content = activity_web_eject_comment_content_edt.getText()
                            .toString();
                    // Empty text stops here with a toast. Whitespace-only text counts as non-empty
                    // and is sent.
                    if (TextUtils.isEmpty(comment_content)) {
                        ToastUtil.getShortToast(appcontext,
                                R.string.please_enter_comments);
                        return;
                    }
                    // Comments are only sent from pages whose URL carries bbsId. On other pages
                    // the tap leaves the text and the keyboard as they are.
                    if (mCurrentUrl.contains("bbsId=")) {
                        //回复评论添加
                        String bbsId = Uri.parse(mCurrentUrl).getQueryParameter("bbsId");
                        String userId = SharedPreferenceUtil.getStringSPAttrs(appcontext,
                                SharedPreferenceUtil.AttrInfo.USER_ID, "");
                        // Only the user's text is escaped, since it sits inside single-quoted
                        // JavaScript string literals. bbsId, userId and comment_id are inserted as
                        // they are.
                        String escapedContent = escapeJsString(comment_content);
                        // 判断回复还是评论
                        if (!TextUtils.isEmpty(comment_id)) {
                            // A comment_id set by the reply or praise bridge is passed to
                            // callBackReply as a fourth argument. After publish_comment cleared
                            // it, only three arguments are passed.
                            mWebView.loadUrl("javascript:callBackReply('" + bbsId + "','" + escapedContent + "','" + userId + "','" + comment_id + "')");
                        } else {
                            mWebView.loadUrl("javascript:callBackReply('" + bbsId + "','" + escapedContent + "','" + userId + "')");
                        }
                        activity_web_eject_comment_content_edt.setText("");
                        CustomCommonUtil.hideKeyboard(v);
                    }
                }
                break;
            }
            case R.id.left_imageview:
                CustomCommonUtil.hideKeyboard(v);
                this.onBackPressed();
                break;
        }
    }

    /**
     * 转义后拼入js单引号字符串
     */
    private String escapeJsString(String value) {
        // Backslashes are doubled first so the backslashes added by the later replaces are not
        // doubled again. Example: a'b\c becomes a\'b\\c, and a newline becomes the two characters
        // backslash and n.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    //EventBus接收用户请求URL并进行切换
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(Event.NotesEvent event) {
        //EventBus用户打开指定url
        if (!StringUtil.isEmpty(event.url)) {
            // Loaded as given, without addToken; the URL comes straight from the posted event.
            mWebView.loadUrl(event.url);
            // Because delivery is sticky, an event posted before register in onStart still
            // arrives. Removing it after use stops it being delivered again at the next onStart.
            // An event with an empty url is left in place.
            Event.NotesEvent stickyEvent = EventBus.getDefault().getStickyEvent(Event.NotesEvent.class);
            // Better check that an event was actually posted before
            if (stickyEvent != null) {
                // "Consume" the sticky event
                EventBus.getDefault().removeStickyEvent(stickyEvent);
            }
        }
    }

    /**
     * Loads mCurrentUrl as prepared with the token in loadViewLayout.
     */
    @Override
    public void initData() {
        startWebView(mCurrentUrl);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with onStop, so events reach this activity only between onStart
        // and onStop. Sticky events posted in between wait for the next onStart.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * WebView
     */
    private void startWebView(String url) {
        // Settings, bridges and both clients are installed before the loadUrl at the end, so the
        // first page already sees them.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        //下面代码是允许H5应用使用适应屏幕、
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // The user agent is replaced entirely by a fixed string, not extended.
        webSettings.setUserAgentString("sampleapp");
        //开启数据库功能
        webSettings.setDatabaseEnabled(true);
        //设置定位的数据库路径
        String dir = getApplicationContext().getDir("database",
                Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationDatabasePath(dir);
        //允许定位
        webSettings.setGeolocationEnabled(true);
        //addJavascriptInterface:js回调Java方法。
        //js方法GT：用于获取title
        GetTitle gt = new GetTitle();
        // Each bridge object is exposed to page scripts under the given name, and pages reach its
        // @JavascriptInterface methods through that name.
        mWebView.addJavascriptInterface(gt, "gt");

        //查看大图
        SeeBigPicture seeBigPicture = new SeeBigPicture();
        mWebView.addJavascriptInterface(seeBigPicture, "seebigpicture");

        //点赞
        Praise praise = new Praise();
        mWebView.addJavascriptInterface(praise, "praise");

        //分享
        Share share = new Share();
        mWebView.addJavascriptInterface(share, "sa");

        //笔记详情页分享
        NativeShare ns = new NativeShare();
        mWebView.addJavascriptInterface(ns, "ns");

        //回复操作
        Reply rp = new Reply();
        mWebView.addJavascriptInterface(rp, "rp");

        //设置WebChromeClient类
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                // Location is granted only when the requesting origin's host equals
                // RemoteAPI.HOST's host, ignoring case. Retain is false, so the decision is not
                // kept and this callback runs again on the next request.
                callback.invoke(origin, Uri.parse(RemoteAPI.HOST).getHost().equalsIgnoreCase(Uri.parse(origin).getHost()), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
            @Override
            public void onReceivedTitle(WebView view, final String title) {
                // Empty titles are ignored. Other titles are reported as a page start to
                // MobclickAgent and posted to the title bar, except one fixed title string, which
                // keeps the previous text.
                super.onReceivedTitle(view, title);
                //获取网页标题
                if (!StringUtil.isEmpty(title)) {
                    //友盟统计
                    MobclickAgent.onPageStart(title);
                    //修改标题
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            if(!"装修笔记-详情".equals(title)) {
                                mTitleTextView.setText(title);
                            }
                        }
                    });


                }
            }

        });

        //设置WebViewClient类
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Every page start resets to the plain title bar with the catalog drawer hidden
                // and locked; onPageFinished reopens it only for note detail pages.
                titleBarLayout.setVisibility(View.VISIBLE);
                mStagesCatalogView.setVisibility(View.GONE);
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                // URL substrings pick the bottom bar layout, checked in this order: note lists,
                // then Q&A lists, then detail pages with a bbsId. Any other URL hides the bottom
                // bar.
                if(url.contains("noteIndex") || url.contains("myNote")){
                    activity_web_comment_bottom_layout.setVisibility(View.VISIBLE);
                    write_notes_btn.setText(getString(R.string.write_notes));
                    activity_web_comment_write_notes_layout.setVisibility(View.VISIBLE);
                    activity_web_comment_layout.setVisibility(View.GONE);
                    activity_web_eject_comment_layout.setVisibility(View.GONE);
                }else if(url.contains("QaIndex")){
                    activity_web_comment_bottom_layout.setVisibility(View.VISIBLE);
                    write_notes_btn.setText(getString(R.string.i_want_to_ask));
                    activity_web_comment_write_notes_layout.setVisibility(View.VISIBLE);
                    activity_web_comment_layout.setVisibility(View.GONE);
                    activity_web_eject_comment_layout.setVisibility(View.GONE);
                } else if (url.contains("DTL?bbsId") || url.contains("DTLComment?bbsId")) {
                    // Q&A detail pages show the answer label and other detail pages the comment
                    // label; onClickEvent branches on this text.
                    if (url.contains("QaDTL")) {
                        activity_web_comment_content_btn.setText(getString(R.string.i_want_to_answer));
                    } else {
                        activity_web_comment_content_btn.setText(getString(R.string.publish_comment));
                    }

                    // Praise is only offered on note and answer detail pages. When logged out the
                    // icon is set to plain; otherwise its state is fetched for this page.
                    if (url.contains("noteDetailsDTL") || url.contains("answerDTL")) {
                        activity_web_comment_praise_img.setVisibility(View.VISIBLE);
                        //判断是否已点赞
                        if (!SharedPreferenceUtil.getBooleanSPAttrs(getApplicationContext(),
                                SharedPreferenceUtil.AttrInfo.USER_HAS_LOGIN,
                                false)) {
                            activity_web_comment_praise_img.setImageResource(R.drawable.comment_praise_icon);
                        } else {
                            if (url.contains("bbsId=") && url.contains("pageType=")) {
                                String bbsId = Uri.parse(url).getQueryParameter("bbsId");
                                String pageType = Uri.parse(url).getQueryParameter("pageType");
                                // praiseStatus "true" highlights the icon and any other value
                                // shows the plain one. A response without praiseStatus leaves the
                                // icon as it was, possibly from the previous page.
                                RequestService.isExistPraise(WebCommentActivity.this, bbsId, userId, pageType, new Response.Listener<ResponseEntity>() {
                                    @Override
                                    public void onResponse(ResponseEntity response) {
                                        if (response.modelData.containsKey("praiseStatus")) {
                                            String flag = response.modelData.get("praiseStatus").toString();
                                            if("true".equals(flag)){
                                                activity_web_comment_praise_img.setImageResource(R.drawable.comment_praise_highlight_icon);
                                            }else {
                                                activity_web_comment_praise_img.setImageResource(R.drawable.comment_praise_icon);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        activity_web_comment_praise_img.setVisibility(View.GONE);
                    }

                    //判断是否已收藏
                    if (!SharedPreferenceUtil.getBooleanSPAttrs(getApplicationContext(),
                            SharedPreferenceUtil.AttrInfo.USER_HAS_LOGIN,
                            false)) {
                        activity_web_comment_collection_img.setImageResource(R.drawable.comment_collection_icon);
                    } else {
                        // The collection icon is queried for every detail page when logged in:
                        // type "1" highlights it and anything else shows the plain icon.
                        if (url.contains("bbsId=") && url.contains("pageType=")) {
                            String pageType = Uri.parse(url).getQueryParameter("pageType");
                            String bbsId = Uri.parse(url).getQueryParameter("bbsId");
                            RequestService.isExistCollect(WebCommentActivity.this,
                                    pageType, userId, bbsId,
                                    new Response.Listener<ResponseEntity>() {
                                        @Override
                                        public void onResponse(
                                                ResponseEntity response) {
                                            if (response.modelData.containsKey("type")) {
                                                String type = response.modelData.get("type").toString();
                                                if ("1".equals(type)) {
                                                    activity_web_comment_collection_img.setImageResource(R.drawable.comment_collection_highlight_icon);
                                                } else {
                                                    activity_web_comment_collection_img.setImageResource(R.drawable.comment_collection_icon);
                                                }
                                            }
                                        }
                                    });
                        }
                    }

                    activity_web_comment_bottom_layout.setVisibility(View.VISIBLE);
                    activity_web_comment_layout.setVisibility(View.VISIBLE);
                    activity_web_comment_write_notes_layout.setVisibility(View.GONE);
                } else {
                    activity_web_comment_bottom_layout.setVisibility(View.GONE);
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                //跳转笔记编辑页,判断是否是草稿或审核不通过笔记
                if(url.contains("/noteDetailsDTL")) {
                    // Parsed by hand with parseUrlValue, so values are taken raw, without
                    // percent-decoding.
                    String editState = parseUrlValue(url, "editState");
                    String bbsId = parseUrlValue(url, "bbsId");
                    // editState "0" or "20" opens the editor instead of the page and returns true,
                    // so the WebView stays where it is. Any other state fetches the note's menu
                    // and stage catalog and then loads the page below.
                    if ("0".equals(editState) || "20".equals(editState)) {
                        Intent notes = new Intent(WebCommentActivity.this, NewNotesActivity.class);
                        notes.putExtra("editState", editState);
                        notes.putExtra("bbsId", bbsId);
                        startActivity(notes);
                        return true;
                    }else {
                        getNoteMenuForServer(bbsId);
                        loadNoteStages(bbsId);
                    }
                }

                // Every other navigation is reloaded through addToken and consumed here, so the
                // WebView does not follow the link itself.
                view.loadUrl(addToken(url));
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Apart from loadViewLayout and the addToken in the code 60 login result,
                // mCurrentUrl is set here. Between a link tap and this call, native actions still
                // use the previous page's URL.
                mCurrentUrl = url;
                // The loading view is hidden and the WebView shown on every page finish; after the
                // first page this changes nothing.
                mLoadingLayout.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                // Note detail pages switch to their own title bar and unlock the stage catalog
                // drawer.
                if (url.contains("/noteDetailsDTL")) {
                    mStagesCatalogView.setVisibility(View.VISIBLE);
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    titleBarLayout.setVisibility(View.GONE);
                    notesDetailTitleBarLayout.setVisibility(View.VISIBLE);
                } else {
                    notesDetailTitleBarLayout.setVisibility(View.GONE);
                    titleBarLayout.setVisibility(View.VISIBLE);
                }
                //笔记删除后刷新笔记列表
                if (isDelReload) {
                    // Cleared before the reload so the reload's own onPageFinished does not reload
                    // again.
                    isDelReload = false;
                    mWebView.reload();
                }
                //收藏变更后刷新收藏列表
                if (isCollectionReload && mCurrentUrl.contains("app/myCollect/show")) {
                    // Consumed only on the collection list URL, so the flag survives other pages
                    // until that list is shown.
                    isCollectionReload = false;
                    mWebView.reload();
                }
                super.onPageFinished(view, url);
            }

        });

        // Only the start URL is checked here. checkNotesForward stores notesListUrl for the
        // write-notes button and may switch to it.
        if (url.contains("noteIndex") && SharedPreferenceUtil.getBooleanSPAttrs(getApplicationContext(),
                SharedPreferenceUtil.AttrInfo.USER_HAS_LOGIN,
                false)) {
            checkNotesForward();
        }

        // A start URL that is already a note detail page is loaded with loadUrl, which does not
        // pass shouldOverrideUrlLoading, so its menu and stages are fetched here.
        if (url.contains("/noteDetailsDTL")) {
            String bbsId = parseUrlValue(url, "bbsId");
            getNoteMenuForServer(bbsId);
            loadNoteStages(bbsId);
        }
        //设置参数
        mWebView.loadUrl(url);
    }

    private void showNoteMenu() {
       // The edit item opens the editor for noteDetailsBBSId, and the delete item asks for
       // confirmation before deleting.
       NoteMenuPopWindow menuPopWindow = new NoteMenuPopWindow(WebCommentActivity.this, menus, new NoteMenuPopWindow.OnMenuItemClickListener() {
            @Override
            public void OnItemClick(NoteMenuEntity entity, View view) {
                if (NoteMenuPopWindow.ITEM_EDIT == entity.getType()) {
                    Intent notes = new Intent(WebCommentActivity.this, NewNotesActivity.class);
                    notes.putExtra("bbsId", noteDetailsBBSId);
                    startActivity(notes);
                } else if (NoteMenuPopWindow.ITEM_DELETE == entity.getType()) {
                    showDeleteNotesDialog(WebCommentActivity.this, R.layout.notes_delete_dialog);
                }
            }
        });
        menuPopWindow.showPopupWindow(menuView);
    }

    /***
     * 加载删除笔记弹框布局
     * @param context 上下文
     * @param layoutId 布局Id
     */
    public void showDeleteNotesDialog(Context context, int layoutId) {
        // The given layout must contain btn_cancel and btn_ok buttons; cancel only dismisses, and
        // confirm dismisses and then calls deleteNotes.
        final Dialog delDialog = new Dialog(context, R.style.UpdateDialog);
        View layout = LayoutInflater.from(context).inflate(layoutId, null);
        Button cancelButton = (Button) layout.findViewById(R.id.btn_cancel);
        // 点击取消按钮后，关闭弹出框
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                delDialog.dismiss();
            }
        });
        // 点击确定按钮后，删除笔记
        Button confirmButton = (Button) layout.findViewById(R.id.btn_ok);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                delDialog.dismiss();
                deleteNotes();
            }
        });

        delDialog.setContentView(layout);
        // Not cancelable, so back presses and outside taps do not close the dialog; only its two
        // buttons do.
        delDialog.setCancelable(false);
        delDialog.show();
    }

    /****
     * 笔记添加服务器请求新的URL
     *
     */
    private void checkNotesForward() {
        // Status "1" stores the returned url as notesListUrl. It is loaded at once only when this
        // activity was started with autoLoadMyNoteUrl, as the write-notes button does.
        String userId = SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_ID, "");
        RequestService.checkNotesForward(WebCommentActivity.this, userId, new Response.Listener<ResponseEntity>() {
            @Override
            public void onResponse(ResponseEntity response) {
                if (response.modelData.containsKey("status")) {
                    String stateValue = (String) response.modelData.get("status");
                    if ("1".equals(stateValue)) {
                        notesListUrl = (String) response.modelData.get("url");
                        boolean autoLoadMyNoteUrl = getIntent().getBooleanExtra("autoLoadMyNoteUrl", false);
                        if (autoLoadMyNoteUrl) {
                            mWebView.loadUrl(notesListUrl);
                        }
                    }
                }
            }
        });
    }

    /***
     * 删除笔记
     *
     */
    private void deleteNotes() {
        String userId = SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_ID, "");
        // bbsId comes from the page currently shown, so deletion targets the note detail page the
        // menu was opened on.
        String bbsId = parseUrlValue(mCurrentUrl, "bbsId");
        RequestService.deleteNote(WebCommentActivity.this, userId, bbsId, new Response.Listener<ResponseEntity>() {
            @Override
            public void onResponse(ResponseEntity response) {
                //返回后刷新笔记列表
                isDelReload = true;
                // The flag, toast and back step run for any response, without checking a status.
                ToastUtil.getShortToastByString(appcontext, (String) response.modelData.get("msg"));
                // Back steps through WebView history first, and the page reached then reloads
                // because isDelReload is set.
                WebCommentActivity.this.onBackPressed();
            }
        });
    }

    /***
     * 笔记菜单服务器获取
     *
     */
    private void getNoteMenuForServer(String bbsId) {
        // Stored before the request, so the edit menu item targets this note even when no response
        // arrives.
        noteDetailsBBSId = bbsId;
        String userId = SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_ID, "");
        RequestService.getNoteMenu(WebCommentActivity.this, userId, bbsId, new Response.Listener<ResponseEntity>() {
            @Override
            public void onResponse(ResponseEntity response) {

                if (response.modelData.containsKey("menuList")) {
                    menus = JSON.parseArray(response.modelData.get("menuList").toString(), NoteMenuEntity.class);
                    // An empty menu list hides the menu icon. A response without menuList leaves
                    // menus and the icon unchanged.
                    menuView.setVisibility(menus.size() > 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    private void loadNoteStages(String bbsId) {
        RequestService.getNoteStages(WebCommentActivity.this, bbsId, new Response.Listener<ResponseEntity>() {
            @Override
            public void onResponse(ResponseEntity response) {
                // A response without stageList leaves the previous catalog adapter in place.
                if (response.modelData.containsKey("stageList")) {
                    final List<StagesEntity> stages = JSON.parseArray(response.modelData.get("stageList").toString(), StagesEntity.class);
                    //显示笔记章节目录
                    addStagesCatalogMenuView(stages);
                }
            }
        });
    }

    private void addStagesCatalogMenuView(final List<StagesEntity> stages) {
        // A new adapter replaces the old one on each load. The click listener holds this same
        // stages list, so positions index the list the adapter shows.
        StagesCatalogItemRecyclerAdapter itemRecyclerAdapter = new StagesCatalogItemRecyclerAdapter(WebCommentActivity.this);
        itemRecyclerAdapter.setOnRecyclerViewItemClickListener(new StagesCatalogItemRecyclerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mDrawerLayout.closeDrawer(Gravity.START);
                StagesEntity se = stages.get(position);
                String stagesName = se.getName() + "阶段";
                // Closes the drawer and asks the page's mScroll to scroll to the stage name plus a
                // fixed suffix, passing 10 as the second argument.
                mWebView.loadUrl("javascript:mScroll('"+stagesName+"', 10)");
            }
        });
        itemRecyclerAdapter.setData(stages);
        mStagesCatalogRecyclerView.setAdapter(itemRecyclerAdapter);
    }

    /***
     * 处理请求URL追加Token
     * @param url
     * @return
     */
    private String addToken(String url) {
        // Only URLs starting with RemoteAPI.HOST get the token, and only when one is stored; url
        // must be non-null in that case. With token t, HOST/x becomes HOST/x?token=t and
        // HOST/x?a=1 becomes HOST/x?a=1&token=t. A URL containing "token" anywhere is returned
        // unchanged.
        String token = SharedPreferenceUtil.getStringSPAttrs(getApplicationContext(), SharedPreferenceUtil.AttrInfo.USER_TOKEN, "");
        if (!StringUtil.isEmpty(token) && url.startsWith(RemoteAPI.HOST)) {
            if (!url.contains("?")) {
                url += "?";
            }
            if (!url.contains("token")) {
                if (!url.endsWith("?")) {
                    url += "&token=" + token;
                } else {
                    url += "token=" + token;
                }
            }
        }
        return url;
    }

    /***
     * 分享的URL去掉Token
     * @param url
     * @return
     */
    private String removeToken(String url) {
        // Removes the token parameter wherever it sits. p?a=1&token=t&b=2 becomes p?a=1&b=2, and
        // p?token=t&a=1 becomes p?a=1. p?token=t becomes p? with the bare question mark kept.
        return url.replaceAll("&token=[^&]*|(?<=\\?)token=[^&]*&?", "");
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView's history first and leaves the activity only when there is none;
        // deleteNotes relies on this.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. On success the user id is read again, since a login may
        // have just stored it.
        if (resultCode == RESULT_OK) {
            userId = SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_ID, "");
            switch (requestCode) {
                //问答添加
                case 17: {
                    // The new question page is loaded with the token, while the share dialog gets
                    // the same URL with the token removed.
                    String toUrl = addToken(data.getStringExtra("toUrl"));
                    mWebView.loadUrl(toUrl);
                    showShareDialog(data.getStringExtra("title"), data.getStringExtra("summary"), removeToken(toUrl));
                    break;
                }
                //点赞回调
                case 63:
                    //判断不同类型请求情况
                    if (mCurrentUrl.contains("bbsId=") && mCurrentUrl.contains("pageType=")) {
                        // Same praise request as the tap path, but with "false" as the fourth
                        // argument; the response is handled the same way.
                        final String bbsId = Uri.parse(mCurrentUrl).getQueryParameter("bbsId");
                        final String pageType = Uri.parse(mCurrentUrl).getQueryParameter("pageType");
                        RequestService.addBbsPraise(WebCommentActivity.this, bbsId, pageType, "false", new Response.Listener<ResponseEntity>() {
                            @Override
                            public void onResponse(ResponseEntity response) {
                                if (response.modelData.containsKey("status")) {
                                    String status = response.modelData.get("status").toString();
                                    if ("200".equals(status)) {
                                        activity_web_comment_praise_img.setImageResource(R.drawable.comment_praise_highlight_icon);
                                    } else if ("100".equals(status)) {
                                        activity_web_comment_praise_img.setImageResource(R.drawable.comment_praise_icon);
                                    } else {
                                        ToastUtil.getShortToastByString(WebCommentActivity.this.appcontext, response.modelData.get("msg").toString());
                                    }
                                }
                            }
                        });
                    }
                    break;
                //收藏回调
                case 61:
                    // Same collection request as the tap path, but with "false".
                    // isCollectionReload is not set and no toast is shown.
                    if (mCurrentUrl.contains("bbsId=") && mCurrentUrl.contains("pageType=")) {
                        String bbsId = Uri.parse(mCurrentUrl).getQueryParameter("bbsId");
                        String pageType = Uri.parse(mCurrentUrl).getQueryParameter("pageType");
                        RequestService.addUserCollect(WebCommentActivity.this, pageType, bbsId, "false", new Response.Listener<ResponseEntity>() {
                            @Override
                            public void onResponse(ResponseEntity response) {
                                if (response.modelData.containsKey("type")) {
                                    String type = response.modelData.get("type").toString();
                                    if ("1".equals(type)) {
                                        activity_web_comment_collection_img.setImageResource(R.drawable.comment_collection_highlight_icon);
                                    } else {
                                        activity_web_comment_collection_img.setImageResource(R.drawable.comment_collection_icon);
                                    }
                                }
                            }
                        });
                    }
                    break;

                //点赞评论
                case 60:
                    //用户Id
                    mCurrentUrl = addToken(mCurrentUrl);
                    // Code 60 comes from praise.submitPraise while logged out. After login the
                    // page's callBackPraise gets the new user id and the comment_id saved by that
                    // bridge call, both written into the script unquoted.
                    mWebView.loadUrl("javascript:callBackPraise(" + userId + "," + comment_id + ")");
                    break;

                //答案添加成功
                case 18:
                    // After an answer is saved, the returned URL is loaded with the token and a
                    // success toast is shown.
                    mWebView.loadUrl(addToken(data.getStringExtra("toUrl")));
                    ToastUtil.getShortToast(appcontext,R.string.answer_success);
                    break;

            }
        }
    }

    private void showShareDialog(final String title, final String summary, final String url) {
        // The lambdas return Unit.INSTANCE to match the Kotlin function types the dialog takes.
        // The first two share to Wechat and WechatMoments, the third copies the URL to the
        // clipboard with an empty label, and the fourth does nothing.
        DialogFactory.INSTANCE.showShareDialog(this,
                () -> { CustomCommonUtil.showShare(this, Wechat.NAME, title, summary, url, false); return Unit.INSTANCE; },
                () -> { CustomCommonUtil.showShare(this, WechatMoments.NAME, title, summary, url, false); return Unit.INSTANCE; },
                () -> { ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", url)); return Unit.INSTANCE; },
                () -> Unit.INSTANCE);
    }

    /**
     * Returns the raw value of the first parameter named paramName. It returns "" when the URL is
     * empty, has no "?", lacks the name, or the name has no "=". Example: p?bbsId=5&editState=20
     * with editState gives "20".
     */
    private String parseUrlValue(String url, String paramName) {
        if (!StringUtil.isEmpty(url) && url.contains("?")) {
            int start = url.indexOf("?") + 1;
            int end  = url.length();
            String[] params = url.substring(start, end).split("&");
            if (params.length > 0) {
                for (String s : params) {
                    // Splitting on "=" keeps only the text between the first and second "=".
                    // Nothing is percent-decoded, unlike the Uri.getQueryParameter calls
                    // elsewhere, and a trailing fragment stays part of the last value.
                    String obj[] = s.split("=");
                    if (obj[0].equals(paramName)) {
                        return obj.length > 1 ? obj[1] : "";
                    }
                }
            }
        }
        return "";
    }

    public void toggleStagesCatalog(View v)
    {
        // Opens the catalog drawer from the start edge when it is closed, and closes it otherwise.
        if (!mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.openDrawer(Gravity.START);
        } else {
            mDrawerLayout.closeDrawer(Gravity.START);
        }
    }

    /***
     * 获取标题获取跳转不同的界面
     */
    public class GetTitle {

        /**
         * Bridge methods are called on a WebView background thread, not the UI thread. jumpAnswer
         * refills the shared bundle with the title, adding questionId when the current URL has a
         * bbsId. It then goes through stepNextWithCheckLogin with code 18, whose result loads the
         * answer URL.
         */
        @JavascriptInterface
        public void jumpAnswer(String title) {
            bundle.clear();
            bundle.putString("title", title);
            //判断Url
            if (mCurrentUrl.contains("bbsId=")) {
                String questionId = Uri.parse(mCurrentUrl).getQueryParameter("bbsId");
                bundle.putString("questionId", questionId);
            }
            //回复问题时仅登录判断
            stepNextWithCheckLogin(AnswerActivity.class, 18, bundle);
        }
    }
    /***
     * 点赞回调
     */
    public class Praise {

        /**
         * Always records the comment id. Only when logged out does it do more: it opens login with
         * code 60 so onActivityResult can call callBackPraise. pageType is not used.
         */
        @JavascriptInterface
        public void submitPraise(String pageType, String commentId) {
            comment_id = commentId;
            if (!SharedPreferenceUtil.getBooleanSPAttrs(getApplicationContext(),
                    SharedPreferenceUtil.AttrInfo.USER_HAS_LOGIN,
                    false)) {
                Intent intent = new Intent(WebCommentActivity.this, LoginActivity.class);
                bundle.putInt("webcommenttype", 60);
                intent.putExtras(bundle);
                startActivityForResult(intent, 60);
            }

        }
    }

    /**
     * 回复（addJavascriptInterface:js回调Java方法。）
     */
    public class Reply {

        /**
         * Records which comment is being replied to and opens the keyboard with a hint naming the
         * user, so the next publish passes comment_id to callBackReply. pageType and bbsId are not
         * used.
         */
        @JavascriptInterface
        public void submitReply(String pageType, String commentId, String bbsId, String userName) {
            comment_id = commentId;
            CustomCommonUtil.showKeyboard(activity_web_eject_comment_content_edt, "回复" + userName + ":");
        }
    }

    /**
     * 转发
     */
    public class Share {

        @JavascriptInterface
        public void toShare(int type, String title, String summary, String IdType) {
            // Types 1, 2 and 3 share through entries 2, 1 and 0 of ShareSDK's platform list; any
            // other type shares nothing.
            Platform[] platforms = ShareSDK.getPlatformList();
            StringBuilder url = new StringBuilder();
            // The shared URL is the current page without its token, plus tracking parameters whose
            // keyword is IdType, appended with "&".
            url.append(removeToken(mCurrentUrl));
            url.append("&utm_source=app&utm_medium=share&utm_keyword=");
            url.append(IdType);
            switch (type) {
                case 1:
                    CustomCommonUtil.showShare(WebCommentActivity.this,
                            platforms[2].getName(), title, summary,
                            url.toString(), true);
                    break;
                case 2:
                    CustomCommonUtil.showShare(WebCommentActivity.this,
                            platforms[1].getName(), title, summary,
                            url.toString(), true);
                    break;
                case 3:
                    CustomCommonUtil.showShare(WebCommentActivity.this,
                            platforms[0].getName(), title, summary,
                            url.toString(), true);
                    break;
            }

        }

    }

    /**
     * 笔记详情页分享
     *
     */
    public class NativeShare {

        @JavascriptInterface
        public void nativeToShare(String title, String summary, String IdType){
            String s = removeToken(mCurrentUrl);
            // Dialogs must be shown on the UI thread, while bridge calls arrive on a background
            // thread. The URL is therefore built first and the dialog posted with runOnUiThread.
            runOnUiThread(() -> showShareDialog(title, summary, s+"&utm_source=app&utm_medium=share&utm_keyword="+IdType));
        }

    }

    /**
     * 查看大图
     *
     */
    public class SeeBigPicture {
        /**
         * Hands the page's picture JSON and start index to SeeBigPictureActivity unparsed, with
         * type 2.
         */
        @JavascriptInterface
        public void goToSeeBigPicture(String bigpicturejson, int currentposition) {
            Intent intent = new Intent(WebCommentActivity.this, SeeBigPictureActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("bigpicturejson", bigpicturejson);
            intent.putExtra("currentposition", currentposition);
            startActivity(intent);
        }
    }
}
