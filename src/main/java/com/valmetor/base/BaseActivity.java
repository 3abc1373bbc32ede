/*
 * Shared base for the app's screens. onCreate registers the activity with ExitApplication,
 * prepares SpUtil and then runs the subclass hooks loadViewLayout, findViewById, initData and
 * setListener in that order. onResume and onPause report page start and end to Umeng under the
 * name the subclass supplies. Clicks on any view that uses the activity as its listener reach
 * onClickEvent. The class also offers a loading dialog, deferred frame-animation control, intents
 * for picking, capturing and cropping a head picture, and navigation helpers that either send the
 * user to login first or map a numeric fromWhere code to a target screen.
 */
package com.valmetor.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.valmetor.R;
import com.valmetor.applib.controller.HXSDKHelper;
import com.valmetor.util.ExitApplication;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.SpUtil;
import com.valmetor.util.WaitDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import com.valmetor.activity.MyGroupsActivity;
import com.valmetor.activity.ProjectTeam;
import com.valmetor.activity.AskActivity;
import com.valmetor.activity.WebCommentActivity;
import com.valmetor.activity.AnswerActivity;
import com.valmetor.activity.ConstructionProgressActivity;
import com.valmetor.activity.ComplaintListActivity;
import com.valmetor.activity.InternalBrowserActivity;
import com.valmetor.activity.BillMaterialsActivity;
import com.valmetor.activity.PersonalData;
import com.valmetor.activity.MyContractActivity;
import com.valmetor.activity.ChooseHouseActivity;
import com.valmetor.activity.DecorationLogActivity;
import com.valmetor.activity.ModifyPasswordActivity;
import com.valmetor.dec.ui.MainActivity;
import com.valmetor.dec.ui.login.LoginActivity;

/**
 * Activity init<br>
 * 
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
	public Context appcontext;
	public TextView mTitleRightTextView;
	public TextView mTitleTextView;
	public TextView mTitleLeftTextView;
	public ImageView mTitleRightImageButton;
	public ImageView mTitleLeftImageButton;
	public ImageView mTitleLeftCloseImage;
	public ImageView pageTitleImageView;
	public View common_titlebar_line;
	public Bundle savedinstancestate;
	/**
	 * Built once, when the class loads, from Constance.USER_HEADER_PIC_PATH, and shared by every
	 * subclass.
	 */
	public final static File headPictureFile = new File(Constance.USER_HEADER_PIC_PATH);


	public LatLonPoint currentLatLon ;
	public String currentStreet ;
	public String currentCityCode="010";
	
	public SpUtil spUtil;

	//personal center TakePhoto module
	private final int BASE_REQUEST_CODE = 3000;
	/**
	 * Head-picture request codes are offsets from BASE_REQUEST_CODE: 3001 for choosing, 3002 for
	 * taking a photo and 3003 for cropping.
	 */
	protected final int REQUEST_CODE_CHOOSE_IMG_FOR_PERSONAL_HEAD_PICTURE = BASE_REQUEST_CODE + 0x01;
	protected final int REQUEST_CODE_TAKE_PHOTO_FOR_PERSONAL_HEAD_PICTURE = BASE_REQUEST_CODE + 0x02;
	protected final int REQUEST_CODE_CROP_IMAGE_FOR_PERSONAL_HEAD_PICTURE = BASE_REQUEST_CODE + 0x03;

	/**
	 * These are static, so the URIs are shared by every activity of this class rather than held
	 * per instance.
	 */
	public static Uri imageUriFromCamera;
	public static Uri cropImageUri;
	
	/**
	 * Set by createLoadingDialog and used by showDialog and closeDialog, which both do nothing
	 * while it is null.
	 */
	public  Dialog loadingDialog = null;

	public long exitTime = 0L;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		appcontext = getApplicationContext();
		spUtil = new SpUtil(appcontext);
		savedinstancestate = savedInstanceState;
		// Runs last, so the subclass hooks can already use appcontext, spUtil and
		// savedinstancestate.
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		HXSDKHelper.getInstance().getNotifier().reset();
		// The page start here is paired with the page end in onPause, under the same getUMPageName
		// value.
		MobclickAgent.onPageStart(getUMPageName());
	    MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getUMPageName());
	    MobclickAgent.onPause(this);
	}
	
	public void getLocation(){
		
	}
	
	public void initView() {
		// The order matters: findViewById can only locate views after loadViewLayout has set the
		// layout, and listeners are attached last, after initData.
		loadViewLayout();
		findViewById();
		initData();
		setListener();
	}

	@Override
	public void onClick(View v) {
		onClickEvent(v);
	}

	/**
	 * Call only after a layout that contains the common title bar has been set; any id missing
	 * from that layout leaves its field null.
	 */
	public void getTitleId() {
		mTitleTextView = (TextView) findViewById(R.id.page_title_text);
		mTitleLeftTextView = (TextView) findViewById(R.id.left_textview);
		mTitleLeftImageButton = (ImageView) findViewById(R.id.left_imageview);
		mTitleRightImageButton = (ImageView) findViewById(R.id.right_imageview);
		mTitleLeftCloseImage = (ImageView) findViewById(R.id.left_close_img);
		pageTitleImageView = (ImageView) findViewById(R.id.page_title_imageview);
		mTitleRightTextView = (TextView) findViewById(R.id.right_textview);
		common_titlebar_line = findViewById(R.id.common_titlebar_line);
	}

	/**
	 * Made non-cancelable so the back key does not close it; the caller shows and dismisses it.
	 */
	public WaitDialog initLoadingGifDialog(Context context){
		WaitDialog waitDialog = new WaitDialog(context);
		waitDialog.setCancelable(false);
		return waitDialog;
	}
	/**
	 * 得到自定义的progressDialog
	 */
	public Dialog createLoadingDialog(Context context, String msg) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.progress_loading_dialog, null);// 得到加载view
		TextView text = (TextView) v.findViewById(R.id.progress_loading_dialog_txt); //text
		// 提示文字
		text.setText(msg);// 设置加载信息
		// Replaces any earlier dialog in the field, so showDialog and closeDialog act only on the
		// latest one.
		loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.setCancelable(true);// 可以用“返回键”取消
		loadingDialog.setContentView(v, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));// 设置布局

		return loadingDialog;

	}
	public void showDialog() {
		// Skips the call when the dialog is already visible, so repeated calls do not stack.
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}
	public void closeDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}


	private Handler handler = new Handler();

	public void showGif(final AnimationDrawable ad) {
		// The start is deferred by 50 ms, while dismissGif stops at once. A dismiss within those
		// 50 ms cancels the pending start.
		handler.postAtTime(new Runnable() {
			@Override
			public void run() {
				ad.start();
			}
		}, ad, SystemClock.uptimeMillis() + 50);
	}
	public void dismissGif(final AnimationDrawable ad) {
		handler.removeCallbacksAndMessages(ad);
		ad.stop();
	}
	/**
	 * Stops the animation, recycles the bitmap of every bitmap frame and detaches all callbacks;
	 * afterwards the drawable and its bitmaps cannot be drawn again.
	 */
	public void recycleAnimationDrawable(AnimationDrawable anim_drawable)
	{
		if(null!=anim_drawable)
		{
			if(anim_drawable.isRunning())
				anim_drawable.stop();

			for (int i = 0; i < anim_drawable.getNumberOfFrames(); i++) {
				Drawable frame = anim_drawable.getFrame(i);
				if (frame instanceof BitmapDrawable) {
					((BitmapDrawable) frame).getBitmap().recycle();
				}
				// Runs for every frame, bitmap or not, so no frame keeps a reference back to a
				// view.
				frame.setCallback(null);
			}
			anim_drawable.setCallback(null);
		}
	}

	//==========================BEGIN==============================
	/**
	 * 个人中心 用户头像设置 模块
	 */

	public void stepToChooseImg(int requestCode) {
		//choose existing image
		Intent intentPick = new Intent(Intent.ACTION_PICK);
		intentPick.setType("image/*");
		startActivityForResult(intentPick, requestCode);
	}

	/**
	 * Every entry of extrasBundle is added to the capture intent before the camera is launched.
	 */
	public void stepToCaptureImage(int requestCode, Bundle extrasBundle) {
		Intent intentCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		//In order to get the bitmap ,you could use the extras;
		intentCapture.putExtras(extrasBundle);

		startActivityForResult(intentCapture, requestCode);
	}
	/**
	 * Asks the camera to write the full picture to output rather than return it in the result,
	 * with the orientation extra set to 0.
	 */
	public void stepToGetHeadPicture(Activity act ,int requestCode, Uri output) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		startActivityForResult(intent, requestCode);
	}
	/**
	 * Inserts an empty MediaStore image row named by the current time in yyyyMMdd_HHmmss form and
	 * returns the URI that insert gives back. The row goes to external storage only when it is
	 * mounted.
	 */
	private static Uri createImagePathUri(Context context) {
		Uri imageFilePath = null;
		String status = Environment.getExternalStorageState();
		SimpleDateFormat timeFormatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
		long time = System.currentTimeMillis();
		String imageName = timeFormatter.format(new Date(time));
		// specify android media type, insert new image
		ContentValues values = new ContentValues(3);
		values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, imageName);
		values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, time);
		values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
		// insert to external
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			imageFilePath = context.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} else { // if external storage is not mounted, insert to internal storage
			imageFilePath = context.getContentResolver().insert(
					MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
		}
		return imageFilePath;
	}

	/**
	 * Requests a 1:1 crop scaled to Constance.UserHeadImageSize and written to cropPhotoOutputUri;
	 * the outcome comes back to onActivityResult under requestCode.
	 */
	public void cropImage(Activity act, Uri uri, int requestCode, Uri cropPhotoOutputUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop parameters
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", Constance.UserHeadImageSize.WIDTH); // width of the cropped image
		intent.putExtra("outputY", Constance.UserHeadImageSize.HEIGHT); // height of the cropped image
		intent.putExtra("noFaceDetection", true);

		/**
		 *  return-data indicate as below: if return-data is true,needs to get the bitmap directly from intent.getparcelableExtra("data");
		 *  otherwise,it only returns the cropped image, which is stored externally .
		 */
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropPhotoOutputUri);
		startActivityForResult(intent, requestCode);
	}

	//==========================END==============================

	public void stepToWeb(String url){
		Intent intent = new Intent(this, InternalBrowserActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	public void stepToLogin(int fromWhere){
		stepToLogin(fromWhere, null);
	}

	public void stepToLogin(int fromWhere, Bundle bundle){
		Intent intent = new Intent(this, LoginActivity.class);
		// fromWhere travels as the "forward" extra, and any bundle entries are added next to it.
		intent.putExtra("forward", fromWhere);
		if(bundle != null){
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * 页面跳转，验证是否登录
	 * @param fromWhere
	 */
	public void stepNextWithCheckLogin(Class<? extends Activity> activity, int fromWhere, Bundle bundle){
		// A missing flag counts as logged out, which sends the user to login with the same
		// fromWhere and bundle.
		boolean hasLogin = SharedPreferenceUtil.getBooleanSPAttrs(getApplicationContext(), SharedPreferenceUtil.AttrInfo.USER_HAS_LOGIN, false);
		if(!hasLogin){
			stepToLogin(fromWhere, bundle);
		} else {
			// When the user is logged in, a null target starts nothing.
			if(activity != null){
				Intent intent = new Intent(this, activity);
				if(bundle != null){
					intent.putExtras(bundle);
				}
				// Codes 17 and 18 are started for a result, with the code itself as the request
				// code, so onActivityResult can tell them apart; every other code starts normally.
				if(fromWhere == 17 || fromWhere == 18) {
					startActivityForResult(intent, fromWhere);
				} else {
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * 监听页面跳转标志位
	 * @param fromWhere
	 */
	public void stepToLoginForward(int fromWhere){
		stepToLoginForward(fromWhere, null);
	}
	public void stepToLoginForward(int fromWhere, Bundle bundle){
		Intent intent = null;
		// Codes with no case, such as 0 or 12, leave intent null, so nothing is started; -1 goes
		// back instead.
		switch (fromWhere){
			case -1:
				onBackPressed();//no target page, go back
				break;
			case 1://装修词典
				// Codes 1, 4, 5, 7 and 9 all open InternalBrowserActivity, and the only extras
				// they receive are those in bundle.
				intent = new Intent(this, InternalBrowserActivity.class);
				break;
			case 2://装修日志
				intent = new Intent(this, DecorationLogActivity.class);
				break;
			case 3://分享
				intent = new Intent(this, ProjectTeam.class);
				break;
			case 4://1号保护伞物料
				intent = new Intent(this, InternalBrowserActivity.class);
				break;
			case 5://付款凭证
				intent = new Intent(this, InternalBrowserActivity.class);
				break;
			case 6://个人资料
				intent = new Intent(this, PersonalData.class);
				break;
			case 7://申请物料单
				intent = new Intent(this, InternalBrowserActivity.class);
				break;
			case 8://修改密码
				intent = new Intent(this, ModifyPasswordActivity.class);
				break;
			case 9://公司介绍
				intent = new Intent(this, InternalBrowserActivity.class);
				break;
			case 10:
				intent = new Intent(this, BillMaterialsActivity.class);
				break;
			case 11://我的消息
				intent = new Intent(this, MyGroupsActivity.class);
				break;
			case 13://主页
				intent = new Intent(this, MainActivity.class);
				break;
			case 14://我的投诉
				intent = new Intent(this, ComplaintListActivity.class);
				break;
			case 15:
				intent = new Intent(this, MyGroupsActivity.class);
				break;
			case 16://评论
				intent = new Intent(this, WebCommentActivity.class);
				break;
			case 17://发起提问
				intent = new Intent(this, AskActivity.class);
				break;
			case 18://问题解答
				intent = new Intent(this,AnswerActivity.class);
				break;
			case 19://施工进度
				intent = new Intent(this,ConstructionProgressActivity.class);
				break;
			case 20://选择房屋
				intent = new Intent(this,ChooseHouseActivity.class);
				break;
			case 21://我的合同
				intent = new Intent(this,MyContractActivity.class);
				break;

		}

		if(intent != null){
			if(bundle != null){
				intent.putExtras(bundle);
			}
			// Same rule as in stepNextWithCheckLogin: 17 opens AskActivity and 18 opens
			// AnswerActivity for a result, using fromWhere as the request code.
			if(fromWhere == 17 || fromWhere == 18) {
				startActivityForResult(intent, fromWhere);
			} else {
				startActivity(intent);
			}
		}
	}
	
	/**
	 * loadViewLayout runs first in initView, so a content view set there is already in place when
	 * findViewById runs.
	 */
	public abstract void loadViewLayout();
	
	public abstract void findViewById();
	
	public abstract void initData();
	
	public abstract void setListener();
	
	/**
	 * Receives every click routed through onClick.
	 */
	public abstract void onClickEvent(View view);

	/**
	 * umeng PageName
	 * @return
     */
	public  abstract String getUMPageName();

}
