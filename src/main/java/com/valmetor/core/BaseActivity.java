/*
 * Base class for the app's screens. onCreate stores the application context, creates a SpUtil,
 * keeps the saved state, and then runs a fixed four-step setup that subclasses fill in; every
 * click is passed on to the subclass's onClickEvent. Helpers launch the gallery, the camera and
 * the crop screens with request codes 3001 to 3003, and the results come back through
 * onActivityResult. stepNextWithCheckLogin reads a stored login flag and either opens the target
 * screen or Login with a forward code, and stepToLoginForward turns such a code into the screen to
 * open next.
 */
package com.valmetor.core;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.valmetor.R;
import com.valmetor.base.Constance;
import com.valmetor.applib.controller.HXSDKHelper;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.SpUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import com.valmetor.activity.PersonalData;
import com.valmetor.activity.ProjectTeam;
import com.valmetor.activity.InternalBrowserActivity;
import com.valmetor.activity.MyGroupsActivity;
import com.valmetor.Login;
import com.valmetor.dec.ui.MainActivity;

/**
 * Activity基类，用来简化Activity的方式化管理,及抽出Activity的常用功能代码
 */
public abstract class BaseActivity extends FragmentActivity implements
		View.OnClickListener {
	/** 上下文 */
	public Context appcontext;
	/** 选择头像操作 启动程序码 */
	private final int BASE_REQUEST_CODE = 3000;
	/** 选择头像操作 从系统相册中选取 对应的启动程序码 */
	protected final int REQUEST_CODE_CHOOSE_IMG_FOR_PERSONAL_HEAD_PICTURE = BASE_REQUEST_CODE + 1;
	/** 选择头像操作 从系统相机中获取 对应的启动程序码 */
	protected final int REQUEST_CODE_TAKE_PHOTO_FOR_PERSONAL_HEAD_PICTURE = BASE_REQUEST_CODE + 2;
	/** 选择头像操作 对图片进行裁剪 对应的启动程序码 */
	protected final int REQUEST_CODE_CROP_IMAGE_FOR_PERSONAL_HEAD_PICTURE = BASE_REQUEST_CODE + 3;

	/** 保存图片至sd卡的上下文空间 用于拍摄并进行返回 */
	public static final File headPictureFile = new File(Constance.USER_HEADER_PIC_PATH);
	/** 来自于系统相机的图片uri */
	public static Uri imageUriFromCamera;
	/** 裁剪后的图片保存文件的URI */
	public static Uri cropImageUri;
	
    /**
     * Holds the Bundle given to onCreate, which is null on a fresh start, so the setup hooks run
     * from initView can check whether state was restored.
     */
    public Bundle savedinstancestate;//用于初始化主页返回时实例化
    
	/**
	 * 此页面客户端标题内容 提供给子页面使用
	 * 
	 * 本页面包含四部分组成的部分 1左侧图片 2左侧文字 3右侧图标 4标题部分
	 */
	/** 此页面客户端标题左侧图标 提供给子页面使用 */
	public ImageView mTitleLeftImageButton;
	/** 此页面客户端右侧图标 提供给子页面使用 */
	public ImageView mTitleRightImageButton;
	/** 此页面客户端标题部分 提供给子页面使用 */
	public TextView mTitleTextView;
	/** 此页面客户端左侧文字控件 提供给子页面使用 */
	public TextView mTitleLeftTextView;
	/** 此页面客户端右侧文字控件 提供给子页面使用 */
	public TextView mTitleRightTextView;
	
	/** 定位需要的数据**/
	public LatLonPoint currentLatLon;//当前地址的经纬度
	public String currentStreet;//获得当前所在的街道信息
	public SpUtil spUtil;//SP工具类
	/**
	 * Starts as "010" and keeps that value until something outside this class assigns another
	 * code.
	 */
	public String currentCityCode="010";//获得当前所在省市地区代码　默认为010 北京

	public ImageView pageTitleImageView;
	
	public long exitTime = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context lives as long as the process, so objects that keep it do not
		// hold on to this activity.
		appcontext = this.getApplicationContext();  
		spUtil = new SpUtil(appcontext);
		// These assignments come before initView so the subclass hooks it calls can already use
		// appcontext, spUtil and savedinstancestate.
		savedinstancestate = savedInstanceState;
		initView();
	}
	
	@Override  
	protected void onResume() {  
		super.onResume();  
		//清除通知栏内容  
		HXSDKHelper.getInstance().getNotifier().reset();
		// Starts analytics tracking for this screen and pairs with MobclickAgent.onPause below, so
		// a subclass that overrides either method must call super.
		MobclickAgent.onResume(this);
		}  
	   @Override  
	protected void onPause() {  
		super.onPause();  
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/** 初始化布局方法 统一管理加载规则 */
	public void initView() {
		// The order matters: a layout must be set before findViewById can find its views, and the
		// views must exist before initData and setListener can work on them.
		loadViewLayout();
		findViewById();
		initData();
		setListener();
	}

	// ActivityModel的抽象接口
	/** 设置布局文件 */
	public abstract void loadViewLayout();

	/** 关联初始化控件对象 */
	public abstract void findViewById();

	/** 初始化数据 */
	public abstract void initData();

	/** 设置事件监听 */
	public abstract void setListener();

	/** 具体点击事件方法 统一管理跳转规则 */
	public abstract void onClickEvent(View v);

	@Override
	public void onClick(View v) {
		// Every view that registers this activity as its click listener ends up in the subclass's
		// onClickEvent.
		onClickEvent(v);
	}

	// ///////////////////////////////头部信息相关////////////////////////////////
	/** 获取页面头部的各个控件的id */
	public void getTitleId() {

		// The title bar views are found by id in the current layout, so call this only after
		// loadViewLayout; any id missing from that layout leaves its field null.
		mTitleTextView = (TextView) findViewById(R.id.page_title_text);
		mTitleLeftTextView = (TextView) findViewById(R.id.left_textview);

		mTitleLeftImageButton = (ImageView) findViewById(R.id.left_imageview);
		mTitleRightImageButton = (ImageView) findViewById(R.id.right_imageview);
		
		pageTitleImageView = (ImageView)findViewById(R.id.page_title_imageview);

		mTitleRightTextView = (TextView) findViewById(R.id.right_textview);
		
	}

	/*****************处理头像有关的功能************************/
	/** 从系统相册中选取 */
	public void stepToChooseImg(int chooseImg_requestCode) {
		// 跳转系统图库操作 跳转结果进入onActivityForResult()方法 requestCode为out标记 resultCode为in标记
		Intent picImgResultCode = new Intent(Intent.ACTION_PICK);
		// ACTION_PICK with an image MIME type lets the user choose from the gallery, and the
		// chosen image's Uri comes back in the result data under the given request code.
		picImgResultCode.setType("image/*");
		startActivityForResult(picImgResultCode, chooseImg_requestCode);// 业务操作时需根据之前的标记对onActivityForResult()方法返回结果进行处理
	}

	/** 从相机中获取图片(带有返回裁剪功能) */
	public void stepToCaptureImage(int captureImage_requestCode, Bundle bundle) {
		// 跳转系统相机操作 跳转结果进入onActivityForResult()方法 requestCode为out标记 resultCode为in标记
		Intent takePicResultCode = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// The caller's extras are copied in as they are (for example MediaStore.EXTRA_OUTPUT to
		// set where the photo is written); unlike stepToLogin, this method does not check the
		// bundle for null.
		takePicResultCode.putExtras(bundle);
		startActivityForResult(takePicResultCode, captureImage_requestCode);// 业务操作时需根据之前的标记对onActivityForResult()方法返回结果进行处理
	}
	
	/** 从相机中获取图片(不带裁剪功能) */
	public void stepToGetHeadPicture(Activity activity, int requestCode,
			Uri uri) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra("orientation", 0);
		// With EXTRA_OUTPUT set, the camera writes the full-size photo to uri, so the caller reads
		// that file after the result comes back rather than looking for a bitmap in the result
		// Intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, requestCode);
	}

	/** 生成用于通过相机拍摄获取的图片uri **/
	private static Uri createImagePathUri(Context context) {
		Uri imageFilePath = null;
		String status = Environment.getExternalStorageState();
		SimpleDateFormat timeFormatter = new SimpleDateFormat(
				"yyyyMMdd_HHmmss", Locale.CHINA);
		long time = System.currentTimeMillis();
		// The pattern gives 8 date digits, an underscore and 6 time digits; the same time value is
		// also stored as DATE_TAKEN, so the name and the timestamp match.
		String imageName = timeFormatter.format(new Date(time));
		// ContentValues是我们希望这条记录被创建时包含的数据信息
		ContentValues values = new ContentValues(3);
		values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, imageName);
		values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, time);
		values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
		// External media storage is used when it is mounted, otherwise internal storage; insert
		// may return null, and that null is returned unchanged.
		if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡,优先使用SD卡存储,当没有SD卡时使用手机存储
			imageFilePath = context.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} else {
			imageFilePath = context.getContentResolver().insert(
					MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
		}
		return imageFilePath;
	}

	/**
	 * 对用户选取的图片进行裁剪,其中裁剪功能调用系统的URI
	 * @param activity 当前页面
	 * @param uri 被裁剪图片uri
	 * @param requestCode 当前业务操作码
	 * @param out 目标输出uri
	 */
	public void cropImage(Activity activity, Uri uri, int requestCode,
			Uri out) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 输出图片大小
		intent.putExtra("aspectX", 1);
		// aspectX and aspectY of 1 force a square crop, and the Constance sizes set the output in
		// pixels.
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", Constance.UserHeadImageSize.WIDTH);
		intent.putExtra("outputY", Constance.UserHeadImageSize.HEIGHT);
		intent.putExtra("noFaceDetection", true);
		// With return-data false and EXTRA_OUTPUT set, the cropped image is written to out instead
		// of being placed in the result Intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
		startActivityForResult(intent, requestCode);
	}
	/****************************************************/
	/** 跳转到网页界面 **/
	public void stepToWeb(String url){
		Intent intent = new Intent(this, InternalBrowserActivity.class);
		// InternalBrowserActivity receives the address under the key "url".
		intent.putExtra("url", url);
		startActivity(intent);
	}
	
	/*****************用户跳转登录的所有操作**************************/
	/**
	 * 跳转到登录界面 默认没有参数
	 * @param forward 参照 <b>Constance.ForwardFlags</b> 中的各值
	 */
	public void stepToLogin(int forward){
		// A null bundle means only the forward code is sent to Login.
		stepToLogin(forward,null);
	}
	/**
	 * 跳转到登录界面
	 * @param forward 参照 <b>Constance.ForwardFlags</b> 中的各值
	 * @param bundle 跳转到登录界面需传递的数据
	 */
	public void stepToLogin(int forward,Bundle bundle){
		Intent loginIntent = new Intent(this,Login.class);
		loginIntent.putExtra("forward", forward);
		if(bundle != null)
			loginIntent.putExtras(bundle);
		startActivity(loginIntent);
	}
	
	/**
	 * 根据登录状态来进行下一步的操作，有登录直接跳转到所选页面，否则跳转到登陆页面
	 * @param cls 跳转的Activity
	 * @param forward 参照 <b>Constance.ForwardFlags</b> 中的各值
	 * @param bundle 跳转到登录界面需传递的数据
	 */
	public void stepNextWithCheckLogin(Class<? extends Activity> cls,int forward,Bundle bundle){
		// The flag defaults to false, so a user with no stored flag counts as logged out and the
		// bundle goes to Login instead of to cls.
		if(!SharedPreferenceUtil.getBooleanSPAttrs(getApplicationContext(), SharedPreferenceUtil.AttrInfo.USER_HAS_LOGIN, false)){
			stepToLogin(forward,bundle);
		}else{
		    // When the user is logged in and cls is null, nothing is opened; only the logged-out
		    // branch starts a screen in that case.
		    if(cls != null){
		    	Intent nextIntent = new Intent(this,cls);
		    	if(bundle != null)
		    		nextIntent.putExtras(bundle);
		    	startActivity(nextIntent);
		    }
		}
	}
	
	/**
	 * 登录成功后的跳转方法，根据登录状态来进行下一步的操作
	 * @param forward 参照 <b>Constance.ForwardFlags</b> 中的各值
	 */
	public void stepToLoginForward(int forward){
		stepToLoginForward(forward,null);
	}
	/**
	 * 登录成功后的跳转方法，根据登录状态来进行下一步的操作
	 * @param forward 参照 <b>Constance.ForwardFlags</b> 中的各值
	 * @param bundle 额外携带的数据
	 */
	public void stepToLoginForward(int forward,Bundle bundle){
		Intent loginFinishStepIntent = null;
		// Forward codes map to screens as follows: 6 opens PersonalData, 3 opens ProjectTeam, 11
		// opens MyGroupsActivity, and 13 opens MainActivity. Codes 1, 2, 4, 5, 7, 8, 9, 10 and 12
		// all open InternalBrowserActivity, so forward 7 starts the in-app browser with the
		// bundle's extras.
		switch (forward) {
		case 6:
			loginFinishStepIntent = new Intent(this,PersonalData.class);
			break;
		case 3:
			loginFinishStepIntent = new Intent(this,ProjectTeam.class);
			break;
		case 11:
			loginFinishStepIntent = new Intent(this,MyGroupsActivity.class);
			break;
		case 1:
		case 2:
		case 4:
		case 5:
		case 7:
		case 8:
		case 9:
		case 10:
		case 12:
			loginFinishStepIntent = new Intent (this,InternalBrowserActivity.class);
			break;
		case 13:
			loginFinishStepIntent = new Intent(this, MainActivity.class);
			break;
		// -1 starts no new screen and behaves like pressing Back, which returns to the screen
		// below on the stack.
		case -1://直接返回到上一个 栈中存在的页面
			onBackPressed();
			break;
		// Any code not listed leaves the intent null, so nothing is started.
		default:
			break;
		}
		// The bundle is attached only when a destination was chosen; for -1 and unknown codes it
		// is ignored.
		if(loginFinishStepIntent != null){
			if(bundle != null)
				loginFinishStepIntent.putExtras(bundle);
			startActivity(loginFinishStepIntent);
		}
	};
	
	public void getLocation(){
	}
}
