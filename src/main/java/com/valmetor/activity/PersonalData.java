/*
 * Shows and edits the signed-in user's profile: avatar, name, gender, birthday and
 * identity-verification status. Each onResume calls refreshuserinfo, which fetches the user record
 * for the stored user id and fills the header views and the three-row SettingView built in
 * initData. It also caches verification fields that the identity row later forwards to one of
 * three verification screens. The avatar flow runs through onActivityResult: an album pick (3001)
 * or a camera capture (3002) opens the crop screen (3003), and the cropped file is uploaded while
 * a loading dialog is shown. The gender and birthday dialogs send an update request and refresh
 * the profile when the business code is 0.
 */
package com.valmetor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dtr.settingview.lib.SettingView;
import com.dtr.settingview.lib.entity.SettingData;
import com.dtr.settingview.lib.entity.SettingViewItemData;
import com.dtr.settingview.lib.item.BasicItemViewH;
import com.valmetor.FullName_Activity;
import com.valmetor.R;
import com.valmetor.base.BaseActivity;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.entity.UserInfo;
import com.valmetor.service.RequestService;
import com.valmetor.util.ImageLoadingConfig;
import com.valmetor.util.ResourceUtils;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.StringUtil;
import com.valmetor.util.ToastUtil;
import com.valmetor.util.photo.CropImageActivity;
import com.valmetor.view.CircleImageView;
import com.valmetor.view.DatePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Registered with ARouter under this path, so other screens can open it by route string instead of
 * by class.
 */
@Route(path = "/user/profile")
public class PersonalData extends BaseActivity {
	private CircleImageView personal_data_head_portrait_image;
	private RelativeLayout personal_data_head_portrait_layout, personal_data_nickname_layout,
			personal_data_identity_authentication_layout, personal_data_contract_information_layout;
	private TextView personal_data_nickname_tv, personal_data_ia_subtitle_tv;
	private ImageView personal_data_ia_iv;
	
	/**
	 * Built by createLoadingDialog just before each upload and dismissed in every callback of
	 * uploadPersonaHeadPicture; each upload overwrites it, so it only ever holds the latest
	 * dialog.
	 */
	private Dialog loadingDialog;
	/*
	 * 存放照片的文件夹
	 */
	private File filePath = null;
	/**
	 * Name of the latest camera capture: a millisecond timestamp plus ".png". Being static, one
	 * value is shared by every instance, and the 3002 branch of onActivityResult rebuilds the
	 * capture file from it.
	 */
	private static String localTempImageFileName = "";
	private SettingView personal_data_list = null;
	private SettingData mItemData = null;
	private SettingViewItemData mItemViewData = null;
	/**
	 * Rows in display order: name (0), gender (1), birthday (2); onItemClick and the
	 * modifySubTitle calls index by these positions.
	 */
	private List<SettingViewItemData> mListData = new ArrayList<SettingViewItemData>();
	private UserInfo mUserInfo;
	private String headImageUrl = "";
	/**
	 * Server verification state; 1 counts as verified, and any other value, including this default
	 * before the first response, sends the identity row to the type-choice screen.
	 */
	private int authState = 0;
	/**
	 * Never updated in this class; only forwarded as is by goToOuterUser.
	 */
	private int cardCheckStates = 2;
	/**
	 * These verification fields are set only when authState is 1 and the key is present and
	 * non-null, so a field missing from a later response keeps its earlier value.
	 */
	private String realName = "";
	private String cardNum = "";
	private String companyName = "";
	private String creditCode = "";
	private String regStatus = "";
	private String legalPersonName = "";
	private String cardGender = "";
	private String cardCountry = "";
	private String cardNation = "";
	private String cardAdderss = "";
	/**
	 * Selects the screen for a verified user: "1" local, "2" foreign, "3" company; with this
	 * default, a verified response without the key opens the local-user screen.
	 */
	private String cardAuthType = "1";

	@Override
	public String getUMPageName() {
		return "个人资料";
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_personal_data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so changes made on the name-edit or verification screens show up
		// on return.
		refreshuserinfo();
	}

	@Override
	public void findViewById() {
		// Binds the base-class title views before the visibility calls below use them.
		getTitleId();
		mTitleLeftImageButton.setVisibility(View.VISIBLE);
		pageTitleImageView.setVisibility(View.GONE);
		personal_data_head_portrait_image = (CircleImageView) findViewById(R.id.personal_data_head_portrait_image);
		personal_data_head_portrait_layout = (RelativeLayout) findViewById(R.id.personal_data_head_portrait_layout);
		personal_data_nickname_layout = (RelativeLayout) findViewById(R.id.personal_data_nickname_layout);
		personal_data_nickname_tv = (TextView) findViewById(R.id.personal_data_nickname_tv);
		personal_data_identity_authentication_layout = (RelativeLayout) findViewById(R.id.personal_data_identity_authentication_layout);
		personal_data_ia_iv = (ImageView) findViewById(R.id.personal_data_ia_iv);
		personal_data_ia_subtitle_tv = (TextView) findViewById(R.id.personal_data_ia_subtitle_tv);
		personal_data_contract_information_layout = (RelativeLayout) findViewById(R.id.personal_data_contract_information_layout);
		personal_data_list = (SettingView) findViewById(R.id.personal_data_list);
	}

	@Override
	public void setListener() {
		mTitleLeftImageButton.setOnClickListener(this);
		personal_data_head_portrait_layout.setOnClickListener(this);
		personal_data_nickname_layout.setOnClickListener(this);
		personal_data_identity_authentication_layout.setOnClickListener(this);
		personal_data_contract_information_layout.setOnClickListener(this);
		personal_data_list.setOnSettingViewItemClickListener(new SettingView.onSettingViewItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// Positions match the row order built in initData; any other position does
				// nothing.
				switch (position) {
				case 0:
					Intent intent = new Intent(PersonalData.this, FullName_Activity.class);
					// Only this path sends type 0; the nickname layout in onClickEvent opens the
					// same screen without it. The name comes from the row subtitle that
					// refreshuserinfo filled.
					intent.putExtra("type", 0);
					intent.putExtra("username", personal_data_list.getSubTitle(position));
					startActivity(intent);
					break;

				case 1:// 性别
					new SelectGenderDialog(PersonalData.this).show();
					break;
				case 2:// 生日
					new SelectBirthdayDialog(PersonalData.this).show();
					break;

				default:
					break;
				}

			}

		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.personal_data_head_portrait_layout:// 头像
			new UploadHeadPictureDialog(this).show();
			break;
		case R.id.personal_data_nickname_layout:// 姓名
			Intent intent2 = new Intent(this, FullName_Activity.class);
			intent2.putExtra("username", personal_data_nickname_tv.getText().toString());
			startActivity(intent2);
			break;
		case R.id.personal_data_identity_authentication_layout:// 身份认证
			// 判断认证状态
			if (authState != 1) {
				// Any state other than 1 opens the type choice, passing the current avatar URL and
				// state.
				Intent intent = new Intent(this, IdentifyTypeActivity.class);
				intent.putExtra("headImageUrl", headImageUrl);
				intent.putExtra("authState", authState);
				startActivity(intent);
			} else {
				// Verified users go straight to the screen for their stored verification type; an
				// unknown type leaves the tap with no effect.
				switch (cardAuthType) {
				case "1":// 本地用户
					goToLocalUser();
					break;
				case "2":// 外籍用户
					goToOuterUser();
					break;
				case "3":// 企业用户
					goToCompanyUser();
					break;
				default:
					break;
				}
			}

			break;
		case R.id.personal_data_contract_information_layout: // 合同信息
			Intent intent1 = new Intent(this, MyContractActivity.class);
			startActivity(intent1);
			break;
		case R.id.left_imageview:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void initData() {
		mTitleTextView.setText(appcontext.getResources().getString(R.string.personal_data));
		// The base class supplies the directory; it is created here so the camera capture written
		// into it later has a parent folder.
		filePath = headPictureFile;
		if (!filePath.exists()) {
			filePath.mkdirs();
		}
		// 姓名
		mListData.clear();
		// Clearing first keeps repeated initData calls from duplicating rows. Each row gets a
		// fresh SettingViewItemData and SettingData, because the two fields are reused as scratch
		// references.
		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle(appcontext.getResources().getString(R.string.personal_data_full_name));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new BasicItemViewH(this));
		mListData.add(mItemViewData);

		// 性别
		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle(appcontext.getResources().getString(R.string.personal_data_sex));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new BasicItemViewH(this));
		mListData.add(mItemViewData);

		// 生日
		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle(appcontext.getResources().getString(R.string.personal_data_birthday));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new BasicItemViewH(this));
		mListData.add(mItemViewData);

		// Subtitles start empty and are filled later by refreshuserinfo through modifySubTitle.
		personal_data_list.setAdapter(mListData);

	}

	private void refreshuserinfo() {
		// The user id comes from shared preferences, with "" when none is stored. Only a success
		// listener is passed, so a failed request leaves the screen as it is.
		RequestService.requestUserInfo(this,
				SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_ID, ""),
				new Response.Listener<ResponseEntity>() {
					@Override
					public void onResponse(ResponseEntity response) {
						// Name and avatar update only when the response carries userInfo;
						// mUserInfo stays null until one does.
						if (response.modelData.containsKey("userInfo")) {
							mUserInfo = JSONObject.parseObject(response.modelData.get("userInfo").toString(),
									UserInfo.class);
							// 头像;
							headImageUrl = mUserInfo.getHeadImg();
							ImageLoadingConfig.displayImage(headImageUrl, personal_data_head_portrait_image,
									R.drawable.personal_data_default_icon, R.drawable.personal_data_default_icon);
							// 昵称
							personal_data_nickname_tv.setText(mUserInfo.getName());
							personal_data_list.modifySubTitle(mUserInfo.getName(), 0);
							// Gender code "0" shows female, "1" shows male, and any other string
							// shows the unknown label.
							personal_data_list.modifySubTitle(mUserInfo.getGender().equals("0")
									? appcontext.getResources().getString(R.string.personal_data_female)
									: mUserInfo.getGender().equals("1")
											? appcontext.getResources().getString(R.string.personal_data_male)
											: "未知", 1);
							personal_data_list.modifySubTitle(mUserInfo.getBirthdayStr(), 2);
						}

						if (response.modelData.containsKey("authState")) {
							// The value is parsed from its string form, so a non-numeric value
							// throws NumberFormatException here.
							authState = Integer.valueOf(response.modelData.get("authState").toString());
							// Only states 0 and 1 change the identity row; other values leave its
							// icon and subtitle as they were.
							switch (authState) {
							case 0:// 未认证
								personal_data_ia_iv.setVisibility(View.GONE);
								personal_data_ia_subtitle_tv.setText("未认证");
								break;
							case 1:// 已认证
								// Each field is copied only when present, keeping its earlier
								// value otherwise.
								if (response.modelData.get("realName") != null) {
									realName = response.modelData.get("realName").toString();
								}
								if (response.modelData.get("cardNum") != null) {
									cardNum = response.modelData.get("cardNum").toString();
								}
								if (response.modelData.get("cardGender") != null) {
									cardGender = response.modelData.get("cardGender").toString();
								}
								if (response.modelData.get("cardAuthType") != null) {
									cardAuthType = response.modelData.get("cardAuthType").toString();
								}
								if (response.modelData.get("cardCountry") != null) {
									cardCountry = response.modelData.get("cardCountry").toString();
								}
								personal_data_ia_subtitle_tv.setText(realName);
								personal_data_ia_iv.setVisibility(View.VISIBLE);
								// Company fields are read only for type "3"; for other types they
								// keep earlier values or stay empty.
								if (cardAuthType.equals("3")) {
									if (response.modelData.get("companyName") != null) {
										companyName = response.modelData.get("companyName").toString();
									}
									if (response.modelData.get("regStatus") != null) {
										regStatus = response.modelData.get("regStatus").toString();
									}
									if (response.modelData.get("legalPersonName") != null) {
										legalPersonName = response.modelData.get("legalPersonName").toString();
									}
									if (response.modelData.get("creditCode") != null) {
										creditCode = response.modelData.get("creditCode").toString();
									}
								}
								if (response.modelData.get("cardNation") != null) {
									cardNation = response.modelData.get("cardNation").toString();
								}
								if (response.modelData.get("cardAdderss") != null) {
									cardAdderss = response.modelData.get("cardAdderss").toString();
								}

							// Case 1 runs on into default, which only breaks, so nothing else
							// happens.
							default:
								break;

							}
						}

					}
				});
	}

	// 上传头像
	private void uploadPersonaHeadPicture(String path) {

		// The two lists are parallel: the form field name at index i goes with the file at index
		// i. A null path leaves both empty, and the request is still sent.
		List<String> serverParamName = new ArrayList<String>();
		List<File> files = new ArrayList<File>();
		if (path != null) {
			serverParamName.add("headImg");
			files.add(new File(path));
		}
		RequestService.uploadHeadPicture(this, serverParamName, files, new Response.Listener<ResponseEntity>() {
			@Override
			public void onResponse(ResponseEntity response) {
				// The avatar URL is read from imgUrl; when it is non-empty it is saved under
				// USER_HEAD_IMG and shown at once, without waiting for the next refresh.
				String headPicUrl = response.modelData.get("imgUrl").toString();
				if (!StringUtil.isEmpty(headPicUrl)) {
					SharedPreferenceUtil.setStringSPAttrs(getApplicationContext(),
							SharedPreferenceUtil.AttrInfo.USER_HEAD_IMG, headPicUrl);
					// 请求图片
					ImageLoadingConfig.displayImage(headPicUrl, personal_data_head_portrait_image,
							R.drawable.default_avatar, R.drawable.default_avatar);
					// The dialog is dismissed on success, on an empty URL and on a network error,
					// so the spinner never outlives the request.
					loadingDialog.dismiss();
					ToastUtil.getShortToastByString(appcontext, "头像上传成功");
				} else {
					loadingDialog.dismiss();
					ToastUtil.getShortToastByString(appcontext, "头像上传失败");
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				loadingDialog.dismiss();
			}
		});
	}

	// 加载
	public Dialog createLoadingDialog(Context context) {
		// Inflates the spinner layout, starts its animation and stores the dialog in loadingDialog
		// as well as returning it; the caller must call show.
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		tipTextView.setText("");
		loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
		// Touching outside does not close it, but the back key does, since it stays cancelable.
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setCancelable(true);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		return loadingDialog;
	}

	/**
	 * 照片选择响应
	 * 
	 * @param data
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results from any of the three requests are ignored.
		if (Activity.RESULT_OK == resultCode) {
			// Album pick: the result data holds the chosen image URI.
			if (requestCode == 3001) {
				if (data != null) {
					Uri uri = data.getData();
					// A URI with an authority is resolved to a file path through the MediaStore
					// DATA column; one without an authority is treated as a file URI and its path
					// is used directly.
					if (!TextUtils.isEmpty(uri.getAuthority())) {
						Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
								null, null, null);
						if (null == cursor) {
							ToastUtil.getShortToastByString(appcontext, "图片没找到");
							return;
						}
						int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
						// An empty cursor or a missing column closes the cursor, shows an
						// image-not-found toast and stops.
						if (!cursor.moveToFirst() || columnIndex < 0) {
							cursor.close();
							ToastUtil.getShortToastByString(appcontext, "图片没找到");
							return;
						}
						String path = cursor.getString(columnIndex);
						cursor.close();

						Intent imgIntent = new Intent(this, CropImageActivity.class);
						imgIntent.putExtra("path", path);
						imgIntent.putExtra("head_pic", "head_pic");
						// Every source ends up in the crop screen under request 3003 with the
						// head_pic flag set.
						startActivityForResult(imgIntent, 3003);// ToCropImage

					} else {
						Intent myIntent = new Intent(this, CropImageActivity.class);
						myIntent.putExtra("path", uri.getPath());
						myIntent.putExtra("head_pic", "head_pic");
						startActivityForResult(myIntent, 3003);// ToCropImage
					}
				}

			} else if (requestCode == 3002) {
				// The camera result carries no data, so the file is rebuilt from headPictureFile
				// and the name stored when the capture started. This is the directory filePath
				// pointed to in initData.
				File temp = new File(headPictureFile, localTempImageFileName);
				Intent myIntent = new Intent(this, CropImageActivity.class);
				myIntent.putExtra("path", temp.getAbsolutePath());
				myIntent.putExtra("head_pic", "head_pic");
				startActivityForResult(myIntent, 3003);// ToCropImage

			} else if (requestCode == 3003) {
				// The crop screen returns the cropped file's path in the "path" extra. The loading
				// dialog is created before the upload so that its callbacks can dismiss it.
				if (data != null) {
					String path = data.getStringExtra("path");
					// 图片上传
					createLoadingDialog(this).show();
					uploadPersonaHeadPicture(path);
				}
			}
		}
	}

	/**
	 * Bottom-sheet dialog offering album, camera or cancel for a new avatar.
	 */
	public class UploadHeadPictureDialog extends Dialog {
		private LinearLayout head_picture_from_album, head_picture_from_take_photo;
		private FrameLayout cancle_upload_head_picture;

		public UploadHeadPictureDialog(Context context) {
			super(context, R.style.car_belong_city_dialog_style);
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.upload_personal_head_picture);
			setDialogLayout();
			initViewHeadPictureDialog();
			initDialogListener();
		}

		// 初始化控件
		private void initViewHeadPictureDialog() {
			head_picture_from_album = (LinearLayout) findViewById(R.id.head_picture_from_album);
			head_picture_from_take_photo = (LinearLayout) findViewById(R.id.head_picture_from_take_photo);
			cancle_upload_head_picture = (FrameLayout) findViewById(R.id.cancle_upload_head_picture);
		}

		private void initDialogListener() {
			// 相册中获取头像图片
			head_picture_from_album.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The base-class helper starts the picker under request 3001, which
					// onActivityResult handles.
					stepToChooseImg(3001);
					dismiss();
				}

			});

			// 拍照获取头像图片
			head_picture_from_take_photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 判断内存卡是否可用，可用的话就进行存储，并转到上传头像界面
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						try {
							localTempImageFileName = "";
							// Each tap gets a new name; for example, a timestamp of 1234567890123
							// gives "1234567890123.png".
							localTempImageFileName = String.valueOf(new Date().getTime()) + ".png";
							File filePath = new File(PersonalData.this.filePath, localTempImageFileName);
							Uri imageUri = Uri.fromFile(filePath);
							// The capture is written to imageUri and comes back as request 3002.
							// If no camera app exists, the exception is swallowed and dismiss is
							// skipped, so the dialog stays open.
							stepToGetHeadPicture(PersonalData.this, 3002, imageUri);
							dismiss();
						} catch (ActivityNotFoundException ex) {
							// 没有可用的拍照应用时忽略
						}
					}

				}
			});

			cancle_upload_head_picture.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();

				}
			});

		}

		private void setDialogLayout() {
			Window window = getWindow();
			window.setWindowAnimations(R.style.popwin_anim_style);
			WindowManager.LayoutParams wl = window.getAttributes();
			// Full display width and content height, anchored to the bottom of the screen.
			wl.width = getWindowManager().getDefaultDisplay().getWidth();
			wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(wl);
			window.setGravity(Gravity.BOTTOM);

		}

	}

	/**
	 * Reuses the avatar dialog's layout, relabeling the first option as male and the second as
	 * female.
	 */
	public class SelectGenderDialog extends Dialog {
		private LinearLayout head_picture_from_album, head_picture_from_take_photo;
		private FrameLayout cancle_upload_head_picture;
		private ImageView head_picture_from_album_img;
		private ImageView head_picture_from_take_photo_img;
		private TextView head_picture_from_album_txt;
		private TextView head_picture_from_take_photo_txt;

		public SelectGenderDialog(Context context) {
			super(context, R.style.car_belong_city_dialog_style);
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.upload_personal_head_picture);
			setDialogLayout();
			initViewHeadPictureDialog();
			initDialogListener();
		}

		// 初始化控件
		private void initViewHeadPictureDialog() {
			head_picture_from_album = (LinearLayout) findViewById(R.id.head_picture_from_album);
			head_picture_from_album_img = (ImageView) findViewById(R.id.head_picture_from_album_img);
			head_picture_from_album_img.setImageResource(R.drawable.select_gender_male_selector);
			head_picture_from_album_txt = (TextView) findViewById(R.id.head_picture_from_album_txt);
			head_picture_from_album_txt.setText(ResourceUtils.getString(R.string.personal_data_male));

			head_picture_from_take_photo = (LinearLayout) findViewById(R.id.head_picture_from_take_photo);
			head_picture_from_take_photo_img = (ImageView) findViewById(R.id.head_picture_from_take_photo_img);
			head_picture_from_take_photo_img.setImageResource(R.drawable.select_gender_female_selector);
			head_picture_from_take_photo_txt = (TextView) findViewById(R.id.head_picture_from_take_photo_txt);
			head_picture_from_take_photo_txt.setText(ResourceUtils.getString(R.string.personal_data_female));
			cancle_upload_head_picture = (FrameLayout) findViewById(R.id.cancle_upload_head_picture);
		}

		private void initDialogListener() {
			// 男
			head_picture_from_album.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sends gender "1" in the second string slot after the user id; the other two
					// slots are empty.
					RequestService.requestUpdateUserInfo(PersonalData.this,
							SharedPreferenceUtil.getStringSPAttrs(appcontext,
									SharedPreferenceUtil.AttrInfo.USER_ID, ""),
							"", "1", "", new Response.Listener<ResponseEntity>() {

								@Override
								public void onResponse(ResponseEntity response) {
									// Only business code 0 shows the server message, reloads the
									// profile and closes the dialog; any other code leaves it open
									// with no message.
									if (response.businessCode == 0) {
										ToastUtil.getShortToastByString(appcontext, response.description);
										refreshuserinfo();
										dismiss();
									}

								}
							});
				}

			});

			// 女
			head_picture_from_take_photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sends gender "0", which refreshuserinfo shows as female.
					RequestService.requestUpdateUserInfo(PersonalData.this,
							SharedPreferenceUtil.getStringSPAttrs(appcontext,
									SharedPreferenceUtil.AttrInfo.USER_ID, ""),
							"", "0", "", new Response.Listener<ResponseEntity>() {

								@Override
								public void onResponse(ResponseEntity response) {
									if (response.businessCode == 0) {
										ToastUtil.getShortToastByString(appcontext, response.description);
										refreshuserinfo();
										dismiss();
									}

								}
							});
				}
			});

			cancle_upload_head_picture.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();

				}
			});

		}

		private void setDialogLayout() {
			Window window = getWindow();
			window.setWindowAnimations(R.style.popwin_anim_style);
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.width = getWindowManager().getDefaultDisplay().getWidth();
			wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(wl);
			window.setGravity(Gravity.BOTTOM);

		}

	}

	/**
	 * Bottom-sheet date picker that saves the chosen birthday.
	 */
	public class SelectBirthdayDialog extends Dialog {
		private Button date_time_picker_confirm, date_time_picker_cancel;
		private DatePicker date_time_picker;

		public SelectBirthdayDialog(Context context) {
			super(context, R.style.car_belong_city_dialog_style);
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.date_time_picker);

			setDialogLayout();
			initViewHeadPictureDialog();
			initDialogListener();
		}

		// 初始化控件
		private void initViewHeadPictureDialog() {
			date_time_picker_cancel = (Button) findViewById(R.id.date_time_picker_cancel);
			date_time_picker_confirm = (Button) findViewById(R.id.date_time_picker_confirm);
			date_time_picker = (DatePicker) findViewById(R.id.date_time_picker);
		}

		private void initDialogListener() {
			date_time_picker_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}

			});

			date_time_picker_confirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The picker's date string goes in the third slot after the user id, with the
					// name and gender slots empty.
					RequestService.requestUpdateUserInfo(PersonalData.this,
							SharedPreferenceUtil.getStringSPAttrs(appcontext,
									SharedPreferenceUtil.AttrInfo.USER_ID, ""),
							"", "", date_time_picker.getGroupDate(), new Response.Listener<ResponseEntity>() {

								@Override
								public void onResponse(ResponseEntity response) {
									if (response.businessCode == 0) {
										ToastUtil.getShortToastByString(appcontext, response.description);
										refreshuserinfo();
										dismiss();
									}

								}
							});

				}
			});
		}

		private void setDialogLayout() {
			Window window = getWindow();
			window.setWindowAnimations(R.style.popwin_anim_style);
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.width = getWindowManager().getDefaultDisplay().getWidth();
			wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(wl);
			window.setGravity(Gravity.BOTTOM);

		}
	}

	/**
	 * Opens the local-user verification screen. Gender code "1" is sent as the male character and
	 * "0" as the female one; any other value leaves the cardGender extra out.
	 */
	private void goToLocalUser() {
		Intent intent = new Intent(this, IdentityAuthenticationActivity.class);// 本地用户
		intent.putExtra("headImageUrl", headImageUrl);
		intent.putExtra("authState", authState);
		intent.putExtra("realName", realName);
		intent.putExtra("cardNum", cardNum);
		if ("1".equals(cardGender)) {
			intent.putExtra("cardGender", "男");
		} else if ("0".equals(cardGender)) {
			intent.putExtra("cardGender", "女");
		}
		intent.putExtra("cardNation", cardNation);
		intent.putExtra("cardAdderss", cardAdderss);
		startActivity(intent);
	}

	/**
	 * Foreign-user screen with type 1. realName is sent as cardName, and cardGender is passed as
	 * the raw code without mapping.
	 */
	private void goToOuterUser() {
		Intent intent = new Intent(this, IdentifyMessageActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("show", true);
		bundle.putInt("type", 1);
		bundle.putString("headImageUrl", headImageUrl);
		bundle.putString("cardNum", cardNum);
		bundle.putString("cardName", realName);
		bundle.putString("cardNation", cardNation);
		bundle.putString("cardAdderss", cardAdderss);
		bundle.putString("cardGender", cardGender);
		bundle.putString("cardCountry", cardCountry);
		bundle.putInt("cardCheckStates", cardCheckStates);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Company screen with type 2. The whole mUserInfo is serialized into the bundle and is null if
	 * no userInfo response has arrived yet.
	 */
	private void goToCompanyUser() {
		Intent intent = new Intent(this, IdentifyMessageActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("show", true);
		bundle.putInt("type", 2);
		bundle.putSerializable("userInfo", mUserInfo);
		//作为企业认证传值
		bundle.putString("cardNum", cardNum);
		bundle.putString("companyName", companyName);
		bundle.putString("legalPersonName", legalPersonName);
		bundle.putString("regStatus", regStatus);
		bundle.putString("creditCode", creditCode);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
