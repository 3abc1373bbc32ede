/*
 * Shows the detail screen for one case, whose id comes from the launching intent. initData fires
 * two independent requests. The case-detail response fills the image slideshow, the caption texts,
 * the praise and comment counts and the share data. The footer-menu response fills the
 * consultation and appointment URLs. Both callbacks write fields that onClickEvent later reads, so
 * until they arrive the share button shows a toast and the two browser buttons do nothing. Any
 * Event.MessageEvent posted on EventBus re-runs only the detail request.
 */
package com.valmetor.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.valmetor.R;
import com.valmetor.dec.ui.login.LoginActivity;
import com.valmetor.base.BaseActivity;
import com.valmetor.dialog.DialogFactory;
import com.valmetor.entity.CaseBannerEntity;
import com.valmetor.entity.CaseBannerListEntity;
import com.valmetor.entity.HomeBannerEntity;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.event.Event;
import com.valmetor.service.RequestService;
import com.valmetor.util.CustomCommonUtil;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.ToastUtil;
import com.valmetor.view.CaseDetailImageCycleView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 案例详情activity
 */

public class CaseDetailActivity extends BaseActivity {

    /**
     * Bound in findViewById and dereferenced by setListener, the request callbacks and the
     * slideshow listeners, so findViewById must have run before any of them.
     */
    private ImageView case_detail_return_img;
    private TextView case_detail_title_tv;
    private ImageView case_detail_share_img;
    private CaseDetailImageCycleView case_detail_image_cycleview;
    private LinearLayout case_detail_bottom_layout;
    private ImageView case_detail_image_cycleview_default;
    /**
     * The current counter shows the 1-based slide position and the total counter shows "/" plus
     * the slide count, e.g. "3" next to "/5".
     */
    private TextView case_detail_bottom_current_page_count;
    private TextView case_detail_bottom_total_page_count;
    private TextView case_detail_xiaoqu_name;
    private TextView case_detail_house_describe;
    private ImageView case_detail_collection_icon;
    private LinearLayout case_detail_collection_layout;
    private TextView case_detail_collection_count;
    private LinearLayout case_detail_comment_layout;
    private TextView case_detail_comment_count;

    private LinearLayout cd_bottom_layout;
    private RelativeLayout online_consulting_layout;
    private RelativeLayout free_reservation_layout;

    /**
     * Rebuilt from bannerList in the same order, so slide index i always matches
     * bannerList.get(i), which onSroll relies on for captions.
     */
    private ArrayList<String> mImageUrl = new ArrayList<>();
    /**
     * Cleared at the start of every detail response, so repeated requests replace the slides
     * instead of appending to them.
     */
    private List<CaseBannerListEntity> bannerList = new ArrayList<>();
    /**
     * Passed to the detail request, the praise request and the comment screen; it is null if the
     * intent carried no "caseId" extra.
     */
    private String caseId;

    /**
     * Both URLs stay empty until getFooterMenu answers, and the click handlers ignore taps while a
     * URL is empty.
     */
    private String consultationUrl = "";    //在线咨询
    private String appointmentUrl = "";   //免费预约

    /**
     * Set only at the end of the detail callback; the share handler refuses to open the dialog
     * while either value is still empty.
     */
    private String summary = "";
    private String shareUrl = "";


    /**
     * onStart runs every time the screen returns to the foreground, but unregistering happens only
     * in onDestroy. Without the isRegistered guard, a second register call would make EventBus
     * throw.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public String getUMPageName() {
        return "案例详情";
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_case_detail);
    }

    @Override
    public void findViewById() {

        case_detail_return_img = (ImageView) findViewById(R.id.case_detail_return_img);
        case_detail_title_tv = (TextView) findViewById(R.id.case_detail_title_tv);
        case_detail_share_img = (ImageView) findViewById(R.id.case_detail_share_img);
        case_detail_image_cycleview = (CaseDetailImageCycleView) findViewById(R.id.case_detail_image_cycleview);
        case_detail_bottom_layout = (LinearLayout) findViewById(R.id.case_detail_bottom_layout);
        case_detail_image_cycleview_default = (ImageView) findViewById(R.id.case_detail_image_cycleview_default);
        case_detail_bottom_current_page_count = (TextView) findViewById(R.id.case_detail_bottom_current_page_count);
        case_detail_bottom_total_page_count = (TextView) findViewById(R.id.case_detail_bottom_total_page_count);
        case_detail_xiaoqu_name = (TextView) findViewById(R.id.case_detail_xiaoqu_name);
        case_detail_bottom_total_page_count = (TextView) findViewById(R.id.case_detail_bottom_total_page_count);
        case_detail_house_describe = (TextView) findViewById(R.id.case_detail_house_describe);
        case_detail_collection_icon = (ImageView) findViewById(R.id.case_detail_collection_icon);
        case_detail_collection_layout = (LinearLayout) findViewById(R.id.case_detail_collection_layout);
        case_detail_collection_count = (TextView) findViewById(R.id.case_detail_collection_count);
        case_detail_comment_layout = (LinearLayout) findViewById(R.id.case_detail_comment_layout);
        case_detail_comment_count = (TextView) findViewById(R.id.case_detail_comment_count);

        cd_bottom_layout = (LinearLayout) findViewById(R.id.cd_bottom_layout);//底部布局
        // An alpha of 250 out of 255 leaves the bottom bar's background almost fully opaque.
        cd_bottom_layout.getBackground().setAlpha(250);

        online_consulting_layout = (RelativeLayout) findViewById(R.id.online_consulting_layout);
        free_reservation_layout = (RelativeLayout) findViewById(R.id.free_reservation_layout);

    }

    @Override
    public void setListener() {
        // Every listener is this activity, and onClickEvent tells the taps apart by view id.
        case_detail_return_img.setOnClickListener(this);
        case_detail_share_img.setOnClickListener(this);
        case_detail_collection_layout.setOnClickListener(this);
        case_detail_comment_layout.setOnClickListener(this);
        online_consulting_layout.setOnClickListener(this);
        free_reservation_layout.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.case_detail_return_img:
                finish();
                break;

            case R.id.case_detail_share_img://分享
                // Sharing needs both the summary and the URL from the detail response; until then
                // only a toast is shown.
                if (TextUtils.isEmpty(summary) || TextUtils.isEmpty(shareUrl)) {
                    ToastUtil.getShortToastByString(appcontext, "请先获取分享信息");
                } else {
                    // Each lambda returns Unit.INSTANCE because the dialog takes Kotlin function
                    // types. The first shares to WeChat friends and the second to Moments, both
                    // with the fixed title, the summary and shareUrl. The third copies shareUrl to
                    // the clipboard, and the last does nothing.
                    DialogFactory.INSTANCE.showShareDialog(this, () -> {
                        CustomCommonUtil.showShare(this, Wechat.NAME, "安居坊真实案例给您看", summary, shareUrl, false);
                        return Unit.INSTANCE;
                    }, () -> {
                        CustomCommonUtil.showShare(this, WechatMoments.NAME, "安居坊真实案例给您看", summary, shareUrl, false);
                        return Unit.INSTANCE;
                    }, () -> {
                        ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", shareUrl));
                        return Unit.INSTANCE;
                    }, () -> Unit.INSTANCE);
                }
                break;
            case R.id.case_detail_comment_layout://评论
                // The comment screen receives the same caseId, which may be null if this screen
                // got none.
                Intent intent = new Intent(this, CaseCommentActivity.class);
                intent.putExtra("caseId", caseId);
                startActivity(intent);
                break;

            case R.id.case_detail_collection_layout://收藏
                // Login state is read from a stored shared-preference flag. A user who is not
                // logged in is sent to the login screen without praising and must tap again
                // afterwards.
                if (SharedPreferenceUtil.getBooleanSPAttrs(getApplicationContext(), SharedPreferenceUtil.AttrInfo.USER_HAS_LOGIN, false)) {
                    onPraise();
                } else {
                    Intent collection_intent = new Intent();
                    collection_intent.setClass(this, LoginActivity.class);
                    startActivity(collection_intent);
                }
                break;

            case R.id.online_consulting_layout:
                // The in-app browser opens only once the footer-menu response has supplied a URL.
                if (!TextUtils.isEmpty(consultationUrl)) {
                    Intent oc_intent = new Intent(this, InternalBrowserActivity.class);
                    oc_intent.putExtra("url", consultationUrl);
                    startActivity(oc_intent);
                }
                break;

            case R.id.free_reservation_layout:
                if (!TextUtils.isEmpty(appointmentUrl)) {
                    Intent am_intent = new Intent(this, InternalBrowserActivity.class);
                    am_intent.putExtra("url", appointmentUrl);
                    startActivity(am_intent);
                }
                break;
        }
    }

    /**
     * @description 点赞接口
     */
    public void onPraise() {
        // The praise counts as successful only when "rows" reads as "1". The icon then turns
        // selected and the count is replaced with the server's praiseCount. Any other value leaves
        // the screen unchanged, with no message.
        RequestService.requestCasePraise(this, caseId, new Response.Listener<ResponseEntity>() {
            @Override
            public void onResponse(ResponseEntity response) {
                if (response.modelData.get("rows").toString().equals("1")) {
                    case_detail_collection_icon.setImageResource(R.drawable.collection_selected);
                    case_detail_collection_count.setText(response.modelData.get("praiseCount").toString());
                    ToastUtil.getShortToastByString(appcontext, "+1");
                }
            }
        });
    }

    public void request() {
        // The "cases" object is read twice: once parsed into CaseBannerEntity for the images and
        // text, and once as a raw Map for the counts.
        RequestService.requestCaseDetail(this, caseId, new Response.Listener<ResponseEntity>() {
            @Override
            public void onResponse(ResponseEntity response) {
                bannerList.clear();
                CaseBannerEntity bannertemp = JSONObject.parseObject(response.modelData.get("cases").toString(),
                        CaseBannerEntity.class);

                case_detail_title_tv.setText(bannertemp.districtName);
                // With at least one image, the placeholder is hidden and the slideshow is shown
                // and filled. updateAnimCircleIndicator reads bannerList.get(0), so it must only
                // be called on this non-empty path.
                if (bannertemp.viewImages != null && bannertemp.viewImages.size() > 0) {
                    case_detail_image_cycleview_default.setVisibility(View.GONE);
                    case_detail_image_cycleview.setVisibility(View.VISIBLE);
                    bannerList.addAll(bannertemp.viewImages);
                    updateAnimCircleIndicator();
                } else {
                    case_detail_image_cycleview_default.setVisibility(View.VISIBLE);
                    case_detail_image_cycleview.setVisibility(View.GONE);
                }

                if (bannertemp != null)
                    upadteContent(bannertemp);//初始化最下方布局数据

                // Each count is written only when its key is present; otherwise the text already
                // shown stays as it was.
                if (((Map) response.modelData.get("cases")).get("praiseCount") != null)
                    case_detail_collection_count.setText(((Map) response.modelData.get("cases")).get("praiseCount").toString());

                if (((Map) response.modelData.get("cases")).get("commentCount") != null)
                    case_detail_comment_count.setText(((Map) response.modelData.get("cases")).get("commentCount").toString());

                // The praise icon is set from praiseFlag only for logged-in users, with "1"
                // meaning selected; for other users the icon keeps whatever it showed before.
                if (SharedPreferenceUtil.getBooleanSPAttrs(getApplicationContext(), SharedPreferenceUtil.AttrInfo.USER_HAS_LOGIN, false)) {
                    if (response.modelData.get("praiseFlag").toString().equals("1"))
                        case_detail_collection_icon.setImageResource(R.drawable.collection_selected);
                    else
                        case_detail_collection_icon.setImageResource(R.drawable.collection_unselected);
                }

                shareUrl = bannertemp.shareUrl;
                summary = bannertemp.summary;
            }
        });
    }

    @Override
    public void initData() {
        // The two requests run independently, so their responses can arrive in either order.
        caseId = getIntent().getStringExtra("caseId");
        request();
        getUrl();
    }

    /**
     * 获取在线咨询与免费预约的url
     */
    public void getUrl() {
        RequestService.getFooterMenu(this, new Response.Listener<ResponseEntity>() {
            @Override
            public void onResponse(ResponseEntity response) {
                // The consultation URL is the toUrl of the "online" object, while the appointment
                // URL is a plain string; a missing key leaves the empty default in place.
                if (response.modelData.containsKey("online")) {
                    HomeBannerEntity oc = JSONObject.parseObject(response.modelData.get("online").toString(), HomeBannerEntity.class);
                    consultationUrl = oc.getToUrl();
                }
                if (response.modelData.containsKey("appointmentUrl")) {
                    appointmentUrl = response.modelData.get("appointmentUrl").toString();
                }
            }
        });
    }

    /**
     * @param caseBannerEntity 注:初始化最下方布局数据
     * @description 最下方布局赋值
     */
    public void upadteContent(CaseBannerEntity caseBannerEntity) {
        String areaName = caseBannerEntity.areaName;
        String regionName = caseBannerEntity.regionName;
        String houseTypeDesc = caseBannerEntity.houseTypeDesc;
        String acreageDesc = caseBannerEntity.acreageDesc;

        // The four fields are joined with single spaces into one caption line.
        case_detail_xiaoqu_name.setText(areaName + " " + regionName + " "
                + houseTypeDesc + " " + acreageDesc);
    }

    /**
     * 更新幻灯片
     */
    public void updateAnimCircleIndicator() {
        /**
         * 清除图片缓存
         */
        ImageLoader.getInstance().clearMemoryCache();
        // Clears ImageLoader's memory and disk caches before the new slides are set, so the images
        // are fetched again rather than served from cache.
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearDiscCache();
        /**
         * 清空集合
         */
        mImageUrl.clear();
        for (CaseBannerListEntity bannerentity : bannerList) {
            mImageUrl.add(bannerentity.imageUrl);
        }
        // Resets the counters to the first slide; with four images the view shows "1" and "/4" and
        // the first image's description.
        case_detail_bottom_current_page_count.setText("1");
        case_detail_bottom_total_page_count.setText("/" + String.valueOf(bannerList.size()));
        case_detail_house_describe.setText(bannerList.get(0).imageDesc);
        // Hands over the click listener, which toggles the bottom panel, and the scroll listener,
        // which updates the counter and caption.
        case_detail_image_cycleview.setImageResources(mImageUrl, mAdCycleViewListener, imageCycleViewSrollListener);
    }

    private CaseDetailImageCycleView.ImageCycleViewSrollListener imageCycleViewSrollListener = new CaseDetailImageCycleView.ImageCycleViewSrollListener() {

        @Override
        public void onSroll(int position) {
            // The position is 0-based: position 2 shows "3" and bannerList.get(2).imageDesc, so it
            // must lie within bannerList.
            case_detail_bottom_current_page_count.setText(String.valueOf(position + 1));
            case_detail_house_describe.setText(bannerList.get(position).imageDesc);
        }
    };

    private CaseDetailImageCycleView.ImageCycleViewListener mAdCycleViewListener = new CaseDetailImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(int position, View imageView) {
            // isShown is true only when the panel and all its ancestors are visible, so each image
            // tap switches the panel to the opposite state.
            if (case_detail_bottom_layout.isShown()) {
                hiddenMenuLayout();
            } else {
                showMenuLayout();
            }
        }
    };

    public void hiddenMenuLayout() {
        // Plays the out animation and sets the panel to GONE in the same step; showMenuLayout is
        // the matching pair with the in animation and VISIBLE.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.dialog_out_anim);
        case_detail_bottom_layout.startAnimation(animation);
        case_detail_bottom_layout.setVisibility(View.GONE);
    }

    public void showMenuLayout() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.dialog_in_anim);
        case_detail_bottom_layout.startAnimation(animation);
        case_detail_bottom_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Delivered on the main thread because request's callback updates views. Any MessageEvent,
     * whatever it holds, reloads the case detail but not the footer URLs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event.MessageEvent event) {
        request();
    }
}
