/*
 * Shows and edits the signed-in user's profile: avatar, name, gender and birthday. Each resume
 * fetches the user record and fills the avatar image and the three list subtitles. Tapping the
 * avatar opens a bottom sheet to pick from the album or take a photo. The result then passes
 * through request codes 3001 or 3002 to a crop screen (3003) and finally to an upload. Gender and
 * birthday are edited in bottom-sheet dialogs that post the change and, on businessCode 0, reload
 * the profile; the name row opens a separate screen.
 */
package com.valmetor;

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
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dtr.settingview.lib.SettingView;
import com.dtr.settingview.lib.entity.SettingData;
import com.dtr.settingview.lib.entity.SettingViewItemData;
import com.dtr.settingview.lib.item.BasicItemViewH;
import com.valmetor.core.BaseActivity;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.entity.UserInfo;
import com.valmetor.service.RequestService;
import com.valmetor.util.DialogUtil;
import com.valmetor.util.ImageLoadingConfig;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.StringUtil;
import com.valmetor.util.photo.CropImageActivity;
import com.valmetor.view.CircleImageView;
import com.valmetor.view.DatePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 个人资料
 */
public class PersonalData extends BaseActivity {
	// 拍照上传头像时，用到的图片名称
	private static String localTempImageFileName = "";

	/**
	 * Directory where a new camera photo is written; initData sets it to headPictureFile, the same
	 * directory that the 3002 result branch reads from, so the two paths agree.
	 */
	private File filePath = null;
	// 加载显示对话框
	private Dialog loadingDialog;
	private LinearLayout personal_data_head_portrait_layout;
	private CircleImageView personal_data_head_portrait_image;
	private SettingView personal_data_list = null;

	/**
	 * Scratch references reused for each row built in initData; the order of additions to
	 * mListData fixes the row positions used by the click switch and by modifySubTitle.
	 */
	private SettingData mItemData = null;
	private SettingViewItemData mItemViewData = null;
	private List<SettingViewItemData> mListData = new ArrayList<SettingViewItemData>();

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_personal_data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume makes changes from FullName_Activity, which is a separate
		// activity, appear when the user comes back to this screen.
		refreshuserinfo();
	}

	@Override
	public void findViewById() {
		getTitleId();
		mTitleLeftImageButton.setVisibility(View.VISIBLE);
		pageTitleImageView.setVisibility(View.GONE);

		personal_data_head_portrait_image = (CircleImageView) findViewById(R.id.personal_data_head_portrait_image);
		personal_data_head_portrait_layout = (LinearLayout) findViewById(R.id.personal_data_head_portrait_layout);
		personal_data_list = (SettingView) findViewById(R.id.personal_data_list);
	}

	@Override
	public void setListener() {
		mTitleLeftImageButton.setOnClickListener(this);
		personal_data_head_portrait_layout.setOnClickListener(this);
		personal_data_list
				.setOnSettingViewItemClickListener(new SettingView.onSettingViewItemClickListener() {
					// 点击事件返回参数就是当前item下标
					@Override
					public void onItemClick(int position) {
						// Positions 0, 1 and 2 are the name, gender and birthday rows in the order
						// initData adds them; reordering the rows there requires changing these
						// cases and the modifySubTitle indices in refreshuserinfo.
						switch (position) {
						case 0:
							// 姓名
							Intent intent = new Intent(PersonalData.this,
									FullName_Activity.class);
							// Passes the name currently shown in row 0 so the edit screen can
							// start from it; before the first refresh returns this is whatever
							// subtitle the row holds.
							intent.putExtra("username",
									personal_data_list.getSubTitle(position));
							startActivity(intent);
							break;
						case 1:
							// 性别
							new SelectGenderDialog(PersonalData.this).show();
							break;
						case 2:
							// 生日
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
		// Only the back button and the avatar row are handled; any other view id routed here is
		// ignored.
		switch (v.getId()) {
		case R.id.left_imageview:// 返回
			finish();
			break;
		case R.id.personal_data_head_portrait_layout:
			new UploadHeadPictureDialog(PersonalData.this).show();
			break;
		}
	}

	@Override
	public void initData() {
		mTitleTextView.setText(appcontext.getResources().getString(
				R.string.personal_data));
		// Creates the photo directory if it is missing so a camera capture has somewhere to write.
		filePath = headPictureFile;
		if (!(filePath.exists())) {
			filePath.mkdirs();
		}
		// 清空集合
		mListData.clear();
		// The list is cleared first so a repeat call does not append a second set of rows; each
		// row gets a fresh data object and a horizontal basic item view.
		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle(appcontext.getResources().getString(
				R.string.personal_data_full_name));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new BasicItemViewH(PersonalData.this));
		mListData.add(mItemViewData);

		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle(appcontext.getResources().getString(
				R.string.personal_data_sex));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new BasicItemViewH(PersonalData.this));
		mListData.add(mItemViewData);

		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle(appcontext.getResources().getString(
				R.string.personal_data_birthday));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new BasicItemViewH(PersonalData.this));
		mListData.add(mItemViewData);

		personal_data_list.setAdapter(mListData);
	}

	// 刷新用户信息
	private void refreshuserinfo() {
		// Looks up the user by the id stored in shared preferences, defaulting to an empty string;
		// the UI changes only if the response carries a userInfo entry, otherwise nothing is
		// updated.
		RequestService.requestUserInfo(
				this,
				SharedPreferenceUtil.getStringSPAttrs(appcontext,
						SharedPreferenceUtil.AttrInfo.USER_ID, ""),
				new Response.Listener<ResponseEntity>() {

					@Override
					public void onResponse(ResponseEntity response) {
						if (response.modelData.containsKey("userInfo")) {
							UserInfo userinfo = JSONObject.parseObject(
									response.modelData.get("userInfo")
											.toString(), UserInfo.class);
							ImageLoadingConfig.displayImage(
									userinfo.getHeadImg(),
									personal_data_head_portrait_image,
									R.drawable.default_avatar,
									R.drawable.default_avatar);
							personal_data_list.modifySubTitle(
									userinfo.getName(), 0);
							// Gender code "0" shows the female label, "1" shows the male label and
							// any other value shows "未知"; SelectGenderDialog sends the same codes.
							if (userinfo.getGender().equals("0")) {
								personal_data_list
										.modifySubTitle(
												appcontext
														.getResources()
														.getString(
																R.string.personal_data_female),
												1);
							} else if (userinfo.getGender().equals("1")) {
								personal_data_list
										.modifySubTitle(
												appcontext
														.getResources()
														.getString(
																R.string.personal_data_male),
												1);
							} else {
								personal_data_list.modifySubTitle("未知", 1);
							}

							// The birthday subtitle shows the server's preformatted birthday
							// string as is.
							personal_data_list.modifySubTitle(
									userinfo.getBirthdayStr(), 2);
						}
					}
				});
	}

	/**
	 * Uploads one file under the form field name headImg. If imgSource is null both lists stay
	 * empty and the request is still sent with no file. Every path through the callbacks dismisses
	 * loadingDialog, so createLoadingDialog must run first.
	 */
	private void uploadPersonaHeadPicture(String imgSource) {
		List<String> serverParamName = new ArrayList<String>();
		List<File> files = new ArrayList<File>();
		if (imgSource != null) {
			serverParamName.add("headImg");
			files.add(new File(imgSource));
		}
		RequestService.uploadHeadPicture(this, serverParamName, files,
				new Response.Listener<ResponseEntity>() {
					@Override
					public void onResponse(ResponseEntity response) {
						// The new image address comes from imgUrl in the response; it is saved as
						// USER_HEAD_IMG in preferences and loaded into the avatar view, with a
						// success or failure toast after the dialog closes.
						String head_pic_url = response.modelData.get("imgUrl")
								.toString();
						if (!(StringUtil.isEmpty(head_pic_url))) {
							// 将图URL保存在配置文件中
							SharedPreferenceUtil.setStringSPAttrs(
									getApplicationContext(),
									SharedPreferenceUtil.AttrInfo.USER_HEAD_IMG,
									head_pic_url);
							// 重新加载图
							ImageLoadingConfig.displayImage(head_pic_url,
									(ImageView) personal_data_head_portrait_image,
									R.drawable.default_avatar,
									R.drawable.default_avatar);
							loadingDialog.dismiss();
							DialogUtil.ToastMessage(appcontext, "头像上传成功");
						} else {
							loadingDialog.dismiss();
							DialogUtil.ToastMessage(appcontext, "头像上传失败");
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network error the spinner is closed without a toast, leaving the
						// old avatar in place.
						loadingDialog.dismiss();
					}
				});

	}

	/**
	 * 得到自定义的progressDialog
	 * 
	 * @param context
	 */
	public Dialog createLoadingDialog(Context context) {
		// Builds the spinner dialog and also stores it in loadingDialog, which the upload
		// callbacks dismiss later. The content view is the inner dialog_view layout, filled to the
		// window, with its image running the loading animation and an empty tip text.
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);// 加载布局
		ImageView spaceshipImage = (ImageView) view.findViewById(R.id.img);
		TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);// 提示文字
		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.loading_animation);
		// 使用ImageView显示动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		tipTextView.setText("");// 设置加载信息

		loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

		loadingDialog.setCanceledOnTouchOutside(false);
		// The back key can close the spinner, but a touch outside it cannot.
		loadingDialog.setCancelable(true);// 是否可以按“返回键”消失
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
		return loadingDialog;

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 未裁剪图片路径
		String imgSourcePath = "";
		// Results other than RESULT_OK, such as a cancelled pick, capture or crop, fall through
		// with no action.
		if (RESULT_OK == resultCode) {
			// 选择相册图片返回的请求码
			if (requestCode == 3001) {
				if (data != null) {
					// 得到图片的全路径
					Uri uri = data.getData();
					// A URI with an authority (a content URI) is resolved to a file path through
					// the MediaStore DATA column. One without an authority is taken as a file URI,
					// and its path is used directly.
					if (!TextUtils.isEmpty(uri.getAuthority())) {
						// 查询选择图片
						Cursor cursor = getContentResolver().query(uri,
								new String[] { MediaStore.Images.Media.DATA },
								null, null, null);
						// 返回 没找到选择图片
						if (null == cursor) {
							DialogUtil.ToastMessage(appcontext, "图片没找到");
							return;
						}
						int dataIndex = cursor
								.getColumnIndex(MediaStore.Images.Media.DATA);
						// A missing DATA column or an empty result both end in the "图片没找到" toast,
						// and the cursor is closed before returning.
						if (!cursor.moveToFirst() || dataIndex < 0) {
							cursor.close();
							DialogUtil.ToastMessage(appcontext, "图片没找到");
							return;
						}
						imgSourcePath = cursor.getString(dataIndex);
						cursor.close();
						// 开始剪切图片
						Intent intentPhotoCrop = new Intent(this,
								CropImageActivity.class);
						// All three branches start the crop screen the same way: the source path
						// goes in the path extra plus a head_pic marker, and the cropped result
						// comes back under request code 3003.
						intentPhotoCrop.putExtra("path", imgSourcePath);
						intentPhotoCrop.putExtra("head_pic", "head_pic");
						startActivityForResult(intentPhotoCrop, 3003);
					} else {
						imgSourcePath = uri.getPath();
						// 开始剪切图片
						Intent intentPhotoCrop = new Intent(this,
								CropImageActivity.class);
						intentPhotoCrop.putExtra("path", imgSourcePath);
						intentPhotoCrop.putExtra("head_pic", "head_pic");
						startActivityForResult(intentPhotoCrop, 3003);
					}
				}
			}
			// 相机拍照返回的请求码
			else if (requestCode == 3002) {

				// The camera result carries no path, so the file is rebuilt from the static name
				// chosen when the capture started. If a new name is chosen before this result
				// arrives, a different file is read.
				File picture = new File(headPictureFile, localTempImageFileName);
				// 开始剪切图片
				Intent intentTakePhotoCrop = new Intent(this,
						CropImageActivity.class);
				intentTakePhotoCrop.putExtra("path", picture.getAbsolutePath());
				intentTakePhotoCrop.putExtra("head_pic", "head_pic");
				startActivityForResult(intentTakePhotoCrop, 3003);
			}
			// 获得裁剪图片的绝对地址
			else if (requestCode == 3003) {
				// The cropped file's path comes back in the path extra. The spinner is shown
				// before the upload starts because the upload callbacks dismiss it.
				if (data != null) {
					String newImgSource = data.getStringExtra("path");
					// 上传头像
					createLoadingDialog(PersonalData.this).show();
					uploadPersonaHeadPicture(newImgSource);
				}
			}
		}
	}

	/**
	 * Bottom-sheet chooser for the avatar source: album (request 3001), camera (request 3002) or
	 * cancel; each choice closes the sheet.
	 */
	public class UploadHeadPictureDialog extends Dialog {
		// 从相册选择
		private LinearLayout head_picture_from_album;
		// 拍照
		private LinearLayout head_picture_from_take_photo;
		// 取消
		private FrameLayout cancle_upload_head_picture;

		public UploadHeadPictureDialog(Context context) {
			super(context, R.style.car_belong_city_dialog_style);
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The content view must be set before setDialogLayout and the findViewById calls,
			// which act on this dialog's window and views.
			setContentView(R.layout.upload_personal_head_picture);
			setDialogLayout();
			initViewHeadPictureDialog();
			initDialogListener();
		}

		private void initViewHeadPictureDialog() {
			// 从相册选择
			head_picture_from_album = (LinearLayout) findViewById(R.id.head_picture_from_album);
			// 拍照
			head_picture_from_take_photo = (LinearLayout) findViewById(R.id.head_picture_from_take_photo);
			// 取消
			cancle_upload_head_picture = (FrameLayout) findViewById(R.id.cancle_upload_head_picture);
		}

		private void initDialogListener() {
			head_picture_from_album.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Starts the album picker with request code 3001, handled in onActivityResult.
					stepToChooseImg(3001);
					UploadHeadPictureDialog.this.dismiss();
				}
			});
			head_picture_from_take_photo
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The camera is launched only when external storage is mounted;
							// otherwise the tap does nothing and the sheet stays open.
							if (Environment.getExternalStorageState().equals(
									Environment.MEDIA_MOUNTED)) {
								try {
									PersonalData.localTempImageFileName = "";
									// Each capture gets a name made of the current time in
									// milliseconds plus ".png", stored in the static field so the
									// 3002 branch can find the same file.
									PersonalData.localTempImageFileName = String
											.valueOf((new Date()).getTime())
											+ ".png";
									// 拍照时存储图片的位置
									File f = new File(filePath,
											localTempImageFileName);
									Uri u = Uri.fromFile(f);

									// Hands the file URI to stepToGetHeadPicture with request code
									// 3002, so the capture result returns to onActivityResult.
									stepToGetHeadPicture(PersonalData.this,
											3002, u);
									UploadHeadPictureDialog.this.dismiss();
								} catch (ActivityNotFoundException e) {
								}
							}
						}
					});
			cancle_upload_head_picture.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UploadHeadPictureDialog.this.dismiss();
				}
			});
		}

		/**
		 * Makes the sheet as wide as the display, as tall as its content and anchored to the
		 * bottom of the screen, with the popwin animation.
		 */
		private void setDialogLayout() {
			Window window = getWindow();
			window.setWindowAnimations(R.style.popwin_anim_style);
			WindowManager.LayoutParams wl = window.getAttributes();
			// 设置宽度
			wl.width = getWindowManager().getDefaultDisplay().getWidth();
			wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(wl);
			// 设置显示位置
			window.setGravity(Gravity.BOTTOM);
		}
	}

	/**
	 * Gender picker that reuses the avatar chooser layout, relabelling the album row as male and
	 * the camera row as female. Field names follow that layout, not their meaning here.
	 */
	public class SelectGenderDialog extends Dialog {
		// 男
		private LinearLayout head_picture_from_album;
		// 女
		private LinearLayout head_picture_from_take_photo;
		// 取消
		private FrameLayout cancle_upload_head_picture;

		private TextView head_picture_from_album_txt;
		private ImageView head_picture_from_album_img;
		private TextView head_picture_from_take_photo_txt;
		private ImageView head_picture_from_take_photo_img;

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

		private void initViewHeadPictureDialog() {
			// 男
			head_picture_from_album = (LinearLayout) findViewById(R.id.head_picture_from_album);
			// Swaps in the gender icons and labels over the layout's album and camera rows.
			head_picture_from_album_img = (ImageView) findViewById(R.id.head_picture_from_album_img);
			head_picture_from_album_img
					.setImageResource(R.drawable.select_gender_male_selector);
			head_picture_from_album_txt = (TextView) findViewById(R.id.head_picture_from_album_txt);
			head_picture_from_album_txt.setText(appcontext.getResources()
					.getString(R.string.personal_data_male));
			// 女
			head_picture_from_take_photo = (LinearLayout) findViewById(R.id.head_picture_from_take_photo);
			head_picture_from_take_photo_img = (ImageView) findViewById(R.id.head_picture_from_take_photo_img);
			head_picture_from_take_photo_img
					.setImageResource(R.drawable.select_gender_female_selector);
			head_picture_from_take_photo_txt = (TextView) findViewById(R.id.head_picture_from_take_photo_txt);
			head_picture_from_take_photo_txt.setText(appcontext.getResources()
					.getString(R.string.personal_data_female));
			// 取消
			cancle_upload_head_picture = (FrameLayout) findViewById(R.id.cancle_upload_head_picture);
		}

		private void initDialogListener() {
			head_picture_from_album.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The male row sends gender code "1" in the fourth argument, with empty
					// strings in the third and fifth.
					RequestService.requestUpdateUserInfo(PersonalData.this,
							SharedPreferenceUtil.getStringSPAttrs(appcontext,
									SharedPreferenceUtil.AttrInfo.USER_ID, ""),
							"", "1", "", new Response.Listener<ResponseEntity>() {

								@Override
								public void onResponse(ResponseEntity response) {
									// The sheet closes and the profile reloads only when
									// businessCode is 0; on any other code it stays open with no
									// message.
									if (response.businessCode == 0) {
										DialogUtil.ToastMessage(appcontext,
												response.description);
										refreshuserinfo();
										SelectGenderDialog.this.dismiss();
									}
								}
							});

				}
			});
			head_picture_from_take_photo
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The female row sends gender code "0", matching the mapping in
							// refreshuserinfo.
							RequestService.requestUpdateUserInfo(
									PersonalData.this,
									SharedPreferenceUtil.getStringSPAttrs(
											appcontext,
											SharedPreferenceUtil.AttrInfo.USER_ID,
											""), "", "0", "",
									new Response.Listener<ResponseEntity>() {

										@Override
										public void onResponse(
												ResponseEntity response) {
											if (response.businessCode == 0) {
												DialogUtil.ToastMessage(
														appcontext,
														response.description);
												refreshuserinfo();
												SelectGenderDialog.this
														.dismiss();
											}
										}
									});
						}
					});
			cancle_upload_head_picture.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SelectGenderDialog.this.dismiss();
				}
			});
		}

		/**
		 * Same bottom-sheet sizing and placement as the avatar chooser.
		 */
		private void setDialogLayout() {
			Window window = getWindow();
			window.setWindowAnimations(R.style.popwin_anim_style);
			WindowManager.LayoutParams wl = window.getAttributes();
			// 设置宽度
			wl.width = getWindowManager().getDefaultDisplay().getWidth();
			wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(wl);
			// 设置显示位置
			window.setGravity(Gravity.BOTTOM);
		}
	}

	/**
	 * Birthday picker sheet: cancel closes it, and confirm posts the picked date and reloads the
	 * profile on success.
	 */
	public class SelectBirthdayDialog extends Dialog {
		private Button date_time_picker_cancel;
		private Button date_time_picker_confirm;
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

		private void initViewHeadPictureDialog() {
			// 取消按钮
			date_time_picker_cancel = (Button) findViewById(R.id.date_time_picker_cancel);
			// 确认按钮
			date_time_picker_confirm = (Button) findViewById(R.id.date_time_picker_confirm);
			// 日期选取器
			date_time_picker = (DatePicker) findViewById(R.id.date_time_picker);
		}

		private void initDialogListener() {
			date_time_picker_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SelectBirthdayDialog.this.dismiss();
				}
			});
			date_time_picker_confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The value from getGroupDate goes in the fifth argument, with empty strings
					// in the third and fourth positions.
					RequestService.requestUpdateUserInfo(PersonalData.this,
							SharedPreferenceUtil.getStringSPAttrs(appcontext,
									SharedPreferenceUtil.AttrInfo.USER_ID, ""),
							"", "", date_time_picker.getGroupDate(),
							new Response.Listener<ResponseEntity>() {

								@Override
								public void onResponse(ResponseEntity response) {
									// As with gender, the sheet stays open unless businessCode is
									// 0.
									if (response.businessCode == 0) {
										DialogUtil.ToastMessage(appcontext,
												response.description);
										refreshuserinfo();
										SelectBirthdayDialog.this.dismiss();
									}
								}
							});
				}
			});
		}

		/**
		 * Same full-width, bottom-anchored layout as the other two sheets.
		 */
		private void setDialogLayout() {
			Window window = getWindow();
			window.setWindowAnimations(R.style.popwin_anim_style);
			WindowManager.LayoutParams wl = window.getAttributes();
			// 设置宽度
			wl.width = getWindowManager().getDefaultDisplay().getWidth();
			wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(wl);
			// 设置显示位置
			window.setGravity(Gravity.BOTTOM);
		}
	}
}
