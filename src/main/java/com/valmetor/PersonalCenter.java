/*
 * A personal-center screen that builds a ten-row settings list, wires the header buttons and list
 * rows to other screens, and refreshes the login-dependent header each time it resumes. Data comes
 * from two network requests in refreshingInterface. The first fills menudata, the greeting, the
 * top label and the profile fields; the second stores the house count. Most navigation rows build
 * their URLs from menudata, so until the first response arrives they show a network-error toast
 * instead of opening anything. The cache size is recomputed on resume, shown in row 9 and cleared
 * from that row. Pressing back twice within two seconds stops the loaders and exits the process.
 */
package com.valmetor;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.dtr.settingview.lib.SettingView;
import com.dtr.settingview.lib.entity.SettingData;
import com.dtr.settingview.lib.entity.SettingViewItemData;
import com.dtr.settingview.lib.item.BasicItemViewH;
import com.dtr.settingview.lib.item.SwitchItemView;
import com.easemob.EMCallBack;
import com.igexin.sdk.PushManager;
import com.valmetor.activity.CostAccountActivity;
import com.valmetor.activity.InternalBrowserActivity;
import com.valmetor.activity.PersonalData;
import com.valmetor.activity.ProjectTeam;
import com.valmetor.activity.SelectCity;
import com.valmetor.application.IKJApp;
import com.valmetor.base.RemoteAPI;
import com.valmetor.core.BaseActivity;
import com.valmetor.entity.HouseBean;
import com.valmetor.entity.PersonalCenterMenuData;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.entity.SignData;
import com.valmetor.entity.UserInfo;
import com.valmetor.im.DemoHXSDKHelper;
import com.valmetor.service.RequestService;
import com.valmetor.util.CommonUtil;
import com.valmetor.util.DataCleanManager;
import com.valmetor.util.DialogUtil;
import com.valmetor.util.ImageLoadingConfig;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心
 */
public class PersonalCenter extends BaseActivity {

	/**
	 * Row indexes 0 to 9 follow the order in which initData adds items, so the onItemClick switch
	 * and modifySubTitle(..., 9) depend on that order staying unchanged.
	 */
	private SettingView personal_center_list = null;
	/**
	 * Scratch holders that initData overwrites for every row; each row gets its own new
	 * SettingData and SettingViewItemData.
	 */
	private SettingData mItemData = null;
	private SettingViewItemData mItemViewData = null;
	/**
	 * Cleared at the start of initData, so a repeated call rebuilds the ten rows instead of
	 * appending duplicates.
	 */
	private List<SettingViewItemData> mListData = new ArrayList<SettingViewItemData>();
	// 可以获取返回回来的Menu参数
	private PersonalCenterMenuData menudata;
	/**
	 * 定义一个全局变量bundle，已便跳转时使用
	 */
	private Bundle bundle;
	// 根据标识动态设置左上角标签提示语
	private TextView personal_center_label;
	private ImageView personal_center_label_img;
	private ImageView personal_center_return_img;// 返回
	private LinearLayout personal_center_top_layout;// 个人信息布局
	// 头像
	private CircleImageView personal_center_top_loginhead_image;
	// 电话
	private TextView personal_center_top_phone;
	// 打招呼
	private TextView personal_center_top_greeting;
	// 我的订单
	private RelativeLayout my_order_layout;
	// 装修日志
	private LinearLayout decoration_log_layout;
	// 项目团队
	private LinearLayout project_team_layout;
	private TextView personal_center_versionnumber;// 版本
	private TextView exit_sign_btn;// 退出
	private ProgressDialog progressDlg;
	// 其它页面后缀
	private String postFix = "bj";
	/**
	 * Set from the size of the house list response and passed to the decoration-log page; stays 0
	 * until that response arrives or when the response lacks the list key.
	 */
	private int housecount = 0;// 房产数量
	/**
	 * The clear-cache row treats exactly the string "0KB" as empty, so a size that is zero but
	 * spelled differently would still trigger a clear.
	 */
	private String cachesize = "0KB";// 缓存大小

	@Override
	public void loadViewLayout() {
		// The view lookups in findViewById search this layout, so it has to be set before they
		// run.
		setContentView(R.layout.activity_personal_center);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Recomputed on every resume so that returning from other screens shows the current
			// size; if the calculation throws, the previous value is kept.
			cachesize = DataCleanManager.getTotalCacheSize(PersonalCenter.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Row 9 is the clear-cache row; the null guard skips the update when the list view has not
		// been looked up yet.
		if (personal_center_list != null)
			personal_center_list.modifySubTitle(cachesize, 9);
		// Both requests are sent again on every resume, so header and menu data reflect any login
		// done on another screen.
		refreshingInterface();
	}

	@Override
	public void findViewById() {
		// 返回
		personal_center_return_img = (ImageView) findViewById(R.id.personal_center_return_img);
		// 用户信息
		personal_center_top_layout = (LinearLayout) findViewById(R.id.personal_center_top_layout);
		// 根据标识显示用户信息的右上角
		personal_center_label_img = (ImageView) findViewById(R.id.personal_center_label_img);
		// 用户头像
		personal_center_top_loginhead_image = (CircleImageView) this.findViewById(R.id.personal_center_top_loginhead_image);
		// 电话
		personal_center_top_phone=(TextView) findViewById(R.id.personal_center_top_phone);
		// 打招呼
		personal_center_top_greeting = (TextView) this.findViewById(R.id.personal_center_top_greeting);
		// 左上角标签
		personal_center_label = (TextView) this.findViewById(R.id.personal_center_label);
		// 我的订单
		my_order_layout = (RelativeLayout) findViewById(R.id.my_order_layout);
		// 装修日志
		decoration_log_layout = (LinearLayout) findViewById(R.id.decoration_log_layout);
		// 项目团队
		project_team_layout = (LinearLayout) findViewById(R.id.project_team_layout);
		// 设置内容列表
		personal_center_list = (SettingView) this.findViewById(R.id.personal_center_list);
		// 版本
		personal_center_versionnumber = (TextView) this.findViewById(R.id.personal_center_versionnumber);
		// 退出
		exit_sign_btn = (TextView) findViewById(R.id.exit_sign_btn);
		// 进度中 iconProgressDlg
		progressDlg = new ProgressDialog(this);
		progressDlg.setMessage(getString(R.string.progressbar_message_uploading_user_icon));
	}

	@Override
	public void setListener() {
		// 返回
		personal_center_return_img.setOnClickListener(this);
		// 进入用户信息
		personal_center_top_layout.setOnClickListener(this);
		// 我的订单
		my_order_layout.setOnClickListener(this);
		// 装修日志
		decoration_log_layout.setOnClickListener(this);
		// 项目团队
		project_team_layout.setOnClickListener(this);
		// 退出
		exit_sign_btn.setOnClickListener(this);
		// 设置监听回调
		personal_center_list.setOnSettingViewItemClickListener(new SettingView.onSettingViewItemClickListener() {
			@Override
			public void onItemClick(int index) {
				// Index is the row position from initData. The numbers passed to
				// stepNextWithCheckLogin (7, 12, 9, 10, 8) differ per destination and are paired
				// with a bundle holding the page URL.
				switch (index) {
					case 0://我的房子
						if (menudata != null) {
							bundle = new Bundle();
							// Relative path from menudata, prefixed with RemoteAPI.HOST.
							bundle.putString("url", RemoteAPI.HOST + menudata.getMyHouse());
							stepNextWithCheckLogin(InternalBrowserActivity.class, 7, bundle);
						} else {
							DialogUtil.ToastMessage(appcontext, "网络异常,请重试");
						}
						break;
					case 1: // 售后服务
						if (menudata != null) {
							bundle = new Bundle();
							// Unlike the other rows, this URL is used as received, with no HOST
							// prefix.
							bundle.putString("url", menudata.getAfterSaleService());
							stepNextWithCheckLogin(InternalBrowserActivity.class, 12, bundle);
						} else {
							DialogUtil.ToastMessage(appcontext, "网络异常,请重试");
						}
						break;
					case 2: // 我的装修效果图
						if (menudata != null) {
							bundle = new Bundle();
							bundle.putString("url", RemoteAPI.HOST + menudata.getMyDrawing());
							stepNextWithCheckLogin(InternalBrowserActivity.class, 9, bundle);
						} else {
							DialogUtil.ToastMessage(appcontext, "网络异常,请重试");
						}
						break;
					case 3: // 装修费用核算
						// Opens directly, needing neither menudata nor a login check.
						Intent intent = new Intent(PersonalCenter.this, CostAccountActivity.class);
						startActivity(intent);
						break;
					case 4: // 我的装修材料
						if (menudata != null) {
							bundle = new Bundle();
							bundle.putString("url", RemoteAPI.HOST + menudata.getMyMaterial());
							stepNextWithCheckLogin(InternalBrowserActivity.class, 10, bundle);
						} else {
							DialogUtil.ToastMessage(appcontext, "网络异常,请重试");
						}
						break;
					case 5: // 常见问题
						if (menudata != null) {
							// Reuses the intent variable declared in case 3, which is in scope for
							// the whole switch. This page starts directly without a login check,
							// and the area code is read from the static SelectCity.code at click
							// time.
							intent = new Intent(PersonalCenter.this, InternalBrowserActivity.class);
							// areaCode根据城市拓展更改
							intent.putExtra("url", RemoteAPI.HOST + menudata.getCommonProblem() + "?areaCode=" + SelectCity.code);
							startActivity(intent);
						} else {
							DialogUtil.ToastMessage(appcontext, "网络异常,请重试");
						}
						break;
					case 6: // 关闭通知
						// Nothing to do on a row click here; the switch itself is handled by the
						// switch listener below.
						break;
					case 7: // 联系我们
						// Dials whatever is shown as this row's subtitle, which initData sets from
						// the contact_phone string.
						CommonUtil.stepToCallPhone(PersonalCenter.this, personal_center_list.getSubTitle(index));
						break;
					case 8:
						// 修改密码
						bundle = new Bundle();
						// A fixed path rather than a menudata field, so this row works before the
						// menu response arrives.
						bundle.putString("url", RemoteAPI.HOST + "/user/changePwd");
						stepNextWithCheckLogin(InternalBrowserActivity.class, 8, bundle);
						break;
					case 9:
						// 清理缓存
						if (cachesize.equals("0KB")) {
							DialogUtil.ToastMessage(appcontext, appcontext.getResources().getString(R.string.no_cache));
						} else {
							DataCleanManager.clearAllCache(PersonalCenter.this);
							personal_center_list.modifySubTitle("0KB", index);
							// 重置
							cachesize = "0KB";
							DialogUtil.ToastMessage(appcontext, appcontext.getResources().getString(R.string.clear_success));
						}
						break;
					default:
						break;
				}
			}
		});
		personal_center_list.setOnSettingViewItemSwitchListener(new SettingView.onSettingViewItemSwitchListener() {

			@Override
			public void onSwitchChanged(int index, boolean isChecked) {
				// 通知开关
				if (isChecked) {
					// Each change is saved to IS_PUSH, which initData reads (default true) to set
					// the switch's starting state.
					PushManager.getInstance().turnOnPush(PersonalCenter.this);
					SharedPreferenceUtil.setBooleanSPAttrs(PersonalCenter.this, SharedPreferenceUtil.AttrInfo.IS_PUSH, true);
				} else {
					PushManager.getInstance().turnOffPush(PersonalCenter.this);
					SharedPreferenceUtil.setBooleanSPAttrs(PersonalCenter.this, SharedPreferenceUtil.AttrInfo.IS_PUSH, false);
				}
			}
		});

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.personal_center_return_img:// 点击左上角返回图标
				finish();
				break;
			case R.id.personal_center_top_layout:// 个人信息
				// A user who is not logged in goes through stepNextWithCheckLogin with no target
				// class, index -1 and no bundle; a logged-in user opens PersonalData directly.
				if (!SharedPreferenceUtil.getBooleanSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_HAS_LOGIN, false)) {
					stepNextWithCheckLogin(null, -1, null);
				} else {
					Intent intent = new Intent(this, PersonalData.class);
					startActivity(intent);
				}
				break;
			case R.id.my_order_layout:// 我的订单
				if (menudata != null) {
					bundle = new Bundle();
					bundle.putString("url", RemoteAPI.HOST + menudata.getMyOrder());
					stepNextWithCheckLogin(InternalBrowserActivity.class, 1, bundle);
				} else {
					DialogUtil.ToastMessage(appcontext, "网络异常,请重试");
				}
				break;
			case R.id.decoration_log_layout:// 装修日志
				if (menudata != null) {
					bundle = new Bundle();
					// The decoration-log URL carries appType=2, and the bundle also carries the
					// current housecount, which is 0 if the house list has not loaded.
					bundle.putString("url", RemoteAPI.HOST + menudata.getDecorationLog() + "?appType=2");
					bundle.putInt("housecount", housecount);
					stepNextWithCheckLogin(InternalBrowserActivity.class, 2, bundle);
				} else {
					DialogUtil.ToastMessage(appcontext, "网络异常,请重试");
				}
				break;
			case R.id.project_team_layout:// 项目团队
				// Needs no menudata, so it works even when the menu request failed.
				stepNextWithCheckLogin(ProjectTeam.class, 3, null);
				break;
			case R.id.exit_sign_btn:// 点击退出
				// -清除用户信息
				SharedPreferenceUtil.clearSP(appcontext, "user_info");
				// 环信退出登录
				DemoHXSDKHelper.getInstance().logout(true, new EMCallBack() {
					@Override
					public void onSuccess() {
					}

					@Override
					public void onProgress(int progress, String status) {
					}

					@Override
					public void onError(int code, String message) {
					}
				});
				// 调用刷新界面的部分方法
				refreshingInterface();
				break;
			default:
				break;
		}
	}

	/**
	 * 初始化Menu数据
	 */
	@Override
	public void initData() {
		// 显示当前版本
		personal_center_versionnumber.setText(appcontext.getResources().getString(R.string.versionname_front) + CommonUtil.getVersionName(appcontext));
		// Each row below follows the same steps: a fresh SettingViewItemData and SettingData,
		// title and icon, then a BasicItemViewH or SwitchItemView, appended to mListData.
		mListData.clear();
		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle(appcontext.getResources().getString(R.string.housing_information));
		mItemData.setDrawable(appcontext.getResources().getDrawable(R.drawable.housing_information));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new BasicItemViewH(this));
		mListData.add(mItemViewData);


		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle(appcontext.getResources().getString(R.string.after_sale_service));
		mItemData.setDrawable(appcontext.getResources().getDrawable(R.drawable.after_sale_service_img));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new BasicItemViewH(this));
		mListData.add(mItemViewData);


		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle(appcontext.getResources().getString(R.string.my_decoration_drawings));
		mItemData.setDrawable(appcontext.getResources().getDrawable(R.drawable.personal_center_renovation_drawings));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new BasicItemViewH(this));
		mListData.add(mItemViewData);

		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle(appcontext.getResources().getString(R.string.decoration_cost_calculation));
		mItemData.setDrawable(appcontext.getResources().getDrawable(R.drawable.decoration_cost_calculation));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new BasicItemViewH(this));
		mListData.add(mItemViewData);

		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle(appcontext.getResources().getString(R.string.my_bill_of_material));
		mItemData.setDrawable(appcontext.getResources().getDrawable(R.drawable.my_bill_of_material_img));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new BasicItemViewH(this));
		mListData.add(mItemViewData);

		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle(appcontext.getResources().getString(R.string.classroom_decoration));
		mItemData.setDrawable(appcontext.getResources().getDrawable(R.drawable.common_problem));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new BasicItemViewH(this));
		mListData.add(mItemViewData);

		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle(appcontext.getResources().getString(R.string.close_notice));
		mItemData.setDrawable(appcontext.getResources().getDrawable(R.drawable.personal_center_close_notice));
		// The push preference defaults to true, so the switch starts checked when it has never
		// been toggled.
		mItemData.setChecked(SharedPreferenceUtil.getBooleanSPAttrs(this, SharedPreferenceUtil.AttrInfo.IS_PUSH, true));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new SwitchItemView(this));
		mListData.add(mItemViewData);


		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle(appcontext.getResources().getString(R.string.contact_us));
		// This subtitle is the number dialed by row 7.
		mItemData.setSubTitle(appcontext.getResources().getString(R.string.contact_phone));
		mItemData.setDrawable(appcontext.getResources().getDrawable(R.drawable.contact_us));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new BasicItemViewH(this));
		mListData.add(mItemViewData);
		// 修改密码
		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle(appcontext.getResources().getString(R.string.change_password));
		mItemData.setDrawable(appcontext.getResources().getDrawable(R.drawable.change_password));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new BasicItemViewH(this));
		mListData.add(mItemViewData);

		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		// 清理缓存
		mItemData.setTitle(appcontext.getResources().getString(R.string.clear_cache));
		// Uses the value onResume computed, or "0KB" if it has not run yet; onResume updates the
		// subtitle later through modifySubTitle.
		mItemData.setSubTitle(cachesize);
		mItemData.setDrawable(appcontext.getResources().getDrawable(R.drawable.clear_cache));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new BasicItemViewH(this));
		mListData.add(mItemViewData);
		// 进入设置类表
		personal_center_list.setAdapter(mListData);
	}

    /**
     * 更新所有显示内容
     */
    public void refreshingInterface() {
        // Only the logged-out branch resets the avatar and name text; in the logged-in branch
        // those come from the userInfo response. The request below is sent in both states, with a
        // null token when none is stored.
        if (!SharedPreferenceUtil.getBooleanSPAttrs(getApplicationContext(), SharedPreferenceUtil.AttrInfo.USER_HAS_LOGIN, false)) {
            // 未登录显示默认
            personal_center_top_loginhead_image.setImageResource(R.drawable.default_avatar);
            personal_center_top_phone.setText(appcontext.getResources().getString(R.string.immediately_log_in));
            personal_center_top_greeting.setVisibility(View.GONE);
            exit_sign_btn.setVisibility(View.GONE);
        } else {
            // 已经登录后
            personal_center_top_greeting.setVisibility(View.VISIBLE);
            exit_sign_btn.setVisibility(View.VISIBLE);
        }
        RequestService.requestPersonalCenter(this, SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_TOKEN, null), CommonUtil.getVersionName(appcontext), new Response.Listener<ResponseEntity>() {
            @SuppressLint("NewApi")
            @Override
            public void onResponse(ResponseEntity response) {
                // 获取到menu返回的参数，设置其它页面时使用
                if (response.modelData.containsKey("menuData")) {
                    // menudata is replaced only when the key is present, so a response without it
                    // keeps the previous menu and the rows keep working.
                    menudata = JSONObject.parseObject(response.modelData.get("menuData").toString(), PersonalCenterMenuData.class);
                }
                // 获取提示语
                if (response.modelData.containsKey("now")) {
                    // 打招呼
                    personal_center_top_greeting.setText(response.modelData.get("now").toString());
                }
                // 其它页面后缀
                if (response.modelData.containsKey("postFix")) {
                    // Overwrites the default "bj" only when the response provides a value.
                    postFix = response.modelData.get("postFix").toString();
                }
                // 顶部标签提示语
                if (response.modelData.containsKey("signData")) {
                    // If result is "1" with a non-empty sign, the text label is shown and the
                    // image hidden. If result is "1" with an empty sign, the image is shown
                    // instead. A null sign or any other result hides both. A response without
                    // signData leaves both views as they were.
                    SignData signdata = JSONObject.parseObject(response.modelData.get("signData").toString(), SignData.class);
                    // 已经获取到标签提示值
                    if (signdata.getResult().equals("1")) {
                        if (signdata.getSign() != null) {
                            if (!signdata.getSign().equals("")) {
                                // 隐藏右上角标签
                                personal_center_label_img.setVisibility(View.GONE);
                                // 显示左上角标签
                                personal_center_label.setVisibility(View.VISIBLE);
                                // 设置对应的提示语
                                personal_center_label.setText(signdata.getSign());
                            } else {
                                // 显示右上角标签
                                personal_center_label_img.setVisibility(View.VISIBLE);
                                // 隐藏左上角标签
                                personal_center_label.setVisibility(View.GONE);
                            }
                        } else {
                            // 隐藏右上角标签
                            personal_center_label_img.setVisibility(View.GONE);
                            // 隐藏左上角标签
                            personal_center_label.setVisibility(View.GONE);
                        }
                    } else {
                        // 隐藏右上角标签
                        personal_center_label_img.setVisibility(View.GONE);
                        // 隐藏左上角标签
                        personal_center_label.setVisibility(View.GONE);
                    }
                }
                // 用户信息
                if (response.modelData.containsKey("userInfo")) {
                    UserInfo userinfo = JSONObject.parseObject(response.modelData.get("userInfo").toString(), UserInfo.class);
                    // 设置头像
                    String headImg = userinfo.getHeadImg();
                    // default_avatar is passed for both drawable arguments, so the avatar shows
                    // that image whenever the head image is not shown.
                    ImageLoadingConfig.displayImage(headImg, personal_center_top_loginhead_image, R.drawable.default_avatar, R.drawable.default_avatar);
                    //设置用户名
                    personal_center_top_phone.setText(userinfo.getName());
                }
                // 登录用户信息
                if (response.modelData.containsKey("loginUser")) {
                    UserInfo user = JSONObject.parseObject(response.modelData.get("loginUser").toString(), UserInfo.class);
                }
            }
        });
        // 获取房子列表
        RequestService.getHouseList(this, SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_ID, ""), new Response.Listener<ResponseEntity>() {
            @Override
            public void onResponse(ResponseEntity response) {
                if (response.modelData.containsKey("decorateOrderHouseList")) {
                    // Only the list's size is kept; an absent key leaves housecount at its
                    // previous value.
                    List<HouseBean> list = JSON.parseArray(response.modelData.get("decorateOrderHouseList").toString(), HouseBean.class);
                    housecount = list.size();
                }
            }
        });
    }

	/**
	 * 点按两次退出应用
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Handles only back key-down events; key-up and other keys fall through to the default
		// dispatch.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			// For example, a first press at time t shows the toast and stores t. A second press at
			// t+1500 ms gives 1500, which is not over 2000, so the app exits. A second press at
			// t+2500 ms shows the toast again and restarts the window.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this, "再按一次退出" + getResources().getString(R.string.app_name), Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				((IKJApp) getApplication()).getRequestQueue().stop();
				((IKJApp) getApplication()).getImageLoader().stop();
				System.gc();
				System.exit(0);
			}
			// Returning true consumes the back event in both branches, so back never simply
			// finishes this screen.
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
