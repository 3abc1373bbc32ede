/*
 * Shows a swipeable set of full-size images and the index of the current one out of the total.
 * Callers pick the input format with the int extra "type". In type 1, a JSON array of chat history
 * entries is filtered down to its "img" entries, and the start page is found by matching
 * "currentimgurl". In type 2, a JSON array of pictures supplies the URLs, and "currentposition"
 * gives the start page. Both branches fill mImageUrl and give it, with three listeners, to
 * BigPictureView. The scroll listener keeps currentposition and the title in step with the page on
 * screen. A long press opens a bottom dialog that saves mImageUrl.get(currentposition).
 */
package com.valmetor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valmetor.core.BaseActivity;
import com.valmetor.entity.BigPicture;
import com.valmetor.entity.ChatHistory_Bean;
import com.valmetor.util.CommonUtil;
import com.valmetor.util.DialogUtil;
import com.valmetor.view.BigPictureView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图界面
 */
public class SeeBigPictureActivity extends BaseActivity {

	/**
	 * 返回
	 */
	private ImageView activity_see_big_picture_return_img;
	/**
	 * 标题
	 */
	private TextView activity_see_big_picture_title_text;
	/**
	 * 图片轮播
	 */
	private  BigPictureView activity_see_big_picture_bigpictureview;
	/**
	 * 没有图片默认
	 */
	private ImageView activity_see_big_picture_bigpictureview_default;

	/**
	 * Zero-based index into mImageUrl of the page on screen. initData sets it, the scroll listener
	 * updates it, and the save button reads it.
	 */
	private int currentposition=0;
	/**
	 * The URL list handed to BigPictureView. It is cleared before each refill, so it never carries
	 * entries over from an earlier load.
	 */
	private ArrayList<String> mImageUrl = new ArrayList<String>();
	private String bigpicturejson;
	private String currentimgurl;
	private List<BigPicture>bp_list=new ArrayList<BigPicture>();
	private List<ChatHistory_Bean>ch_list=new ArrayList<ChatHistory_Bean>();
	/**
	 * 1 means chat history input and 2 means a picture list. Any other value, including the
	 * default 0 when the extra is absent, only shows an error toast.
	 */
	private int type;

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_see_big_picture);
	}

	@Override
	public void findViewById() {
		activity_see_big_picture_return_img = (ImageView) findViewById(R.id.activity_see_big_picture_return_img);
		activity_see_big_picture_title_text = (TextView) findViewById(R.id.activity_see_big_picture_title_text);
		activity_see_big_picture_bigpictureview = (BigPictureView)findViewById(R.id.activity_see_big_picture_bigpictureview);
		activity_see_big_picture_bigpictureview_default=(ImageView) findViewById(R.id.activity_see_big_picture_bigpictureview_default);
	}

	@Override
	public void setListener() {
		activity_see_big_picture_return_img.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.activity_see_big_picture_return_img:
				finish();
				break;
		default:
			break;
		}
	}

	@Override
	public void initData() {
		type=getIntent().getIntExtra("type",0);
		if(type==1){
			currentimgurl=getIntent().getStringExtra("currentimgurl");
			bigpicturejson=getIntent().getStringExtra("bigpicturejson");
			ch_list=JSON.parseArray(bigpicturejson, ChatHistory_Bean.class);
			// Only entries whose type equals "img" are kept, so the page count can be smaller than
			// the chat history list.
			mImageUrl.clear();
			for (ChatHistory_Bean ch:ch_list) {
				if(ch.getType().equals("img")){
					mImageUrl.add(ch.getUrl());
				}
			}
			JSON.toJSONString(mImageUrl,true);
			// indexOf gives -1 when currentimgurl is not among the kept URLs. The title then reads
			// "0/n", since -1+1 is 0.
			currentposition=mImageUrl.indexOf(currentimgurl);
			// The title is set before the size check, so an empty type 1 list shows "0/0".
			activity_see_big_picture_title_text.setText(String.valueOf(currentposition+1)+"/"+mImageUrl.size());
			if(mImageUrl.size()>0){
				activity_see_big_picture_bigpictureview_default.setVisibility(View.GONE);
				activity_see_big_picture_bigpictureview.setVisibility(View.VISIBLE);
				// The memory and disk caches are cleared so the images are loaded again rather
				// than served from ImageLoader's caches.
				ImageLoader.getInstance().clearMemoryCache();
				ImageLoader.getInstance().clearDiskCache();
				ImageLoader.getInstance().clearDiscCache();
				activity_see_big_picture_bigpictureview.setImageResources(mImageUrl, currentposition, mAdCycleViewListener,imageCycleViewOnLongClickListener,imageCycleViewSrollListener);
			}else{
				activity_see_big_picture_bigpictureview_default.setVisibility(View.VISIBLE);
				activity_see_big_picture_bigpictureview.setVisibility(View.GONE);
			}
		}else if(type==2){
			// The start index comes straight from the caller, defaults to 0, and is not checked
			// against bp_list's size. With an empty list the title reads "1/0".
			currentposition=getIntent().getIntExtra("currentposition",0);
			bigpicturejson=getIntent().getStringExtra("bigpicturejson");
			bp_list=JSON.parseArray(bigpicturejson,BigPicture.class);
			activity_see_big_picture_title_text.setText(String.valueOf(currentposition+1)+"/"+bp_list.size());
			if(bp_list.size()>0){
				activity_see_big_picture_bigpictureview_default.setVisibility(View.GONE);
				activity_see_big_picture_bigpictureview.setVisibility(View.VISIBLE);
				updateAnimCircleIndicator();
			}else{
				activity_see_big_picture_bigpictureview_default.setVisibility(View.VISIBLE);
				activity_see_big_picture_bigpictureview.setVisibility(View.GONE);
			}
		}else{
			DialogUtil.ToastMessage(appcontext,"未知错误,请重试");
		}
	}

	/**
	 * 清除图片缓存后把图片地址装入轮播
	 */
	public void updateAnimCircleIndicator() {
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearDiscCache();

		// Rebuilds the URL list as one entry per BigPicture, in the same order, so page indexes
		// match bp_list indexes.
		mImageUrl.clear();
		for (BigPicture bp:bp_list) {
			mImageUrl.add(bp.getImgUrl());
		}
		activity_see_big_picture_bigpictureview.setImageResources(mImageUrl, currentposition, mAdCycleViewListener,imageCycleViewOnLongClickListener,imageCycleViewSrollListener);
	}

	/**
	 * Runs when the user swipes. It keeps currentposition on the page shown, so that the save
	 * dialog saves the picture the user is looking at.
	 */
	private BigPictureView.ImageCycleViewSrollListener imageCycleViewSrollListener = new BigPictureView.ImageCycleViewSrollListener() {
		@Override
		public void onSroll(int currentposition)
		{
			// The parameter shadows the field, so the outer instance is named explicitly.
			SeeBigPictureActivity.this.currentposition = currentposition;
			if(type==1){
				activity_see_big_picture_title_text.setText(String.valueOf(currentposition+1)+"/"+mImageUrl.size());
			}else if(type==2){
				// In type 2, bp_list and mImageUrl have the same size, so either gives the same
				// total.
				activity_see_big_picture_title_text.setText(String.valueOf(currentposition+1)+"/"+bp_list.size());
			}

		}
	};

	private BigPictureView.ImageCycleViewListener mAdCycleViewListener = new BigPictureView.ImageCycleViewListener() {

		// Tapping an image does nothing.
		@Override
		public void onImageClick(int position, View imageView) {
		}
	};

	private BigPictureView.ImageCycleViewOnLongClickListener imageCycleViewOnLongClickListener = new BigPictureView.ImageCycleViewOnLongClickListener() {

		@Override
		public void onImageLongClick(int position, View imageView) {
			SavePictureDialog savePictureDialog=new SavePictureDialog(SeeBigPictureActivity.this,position);
			savePictureDialog.show();
		}
	};

	//#################################################保存图片dialog
	//=======================================================================================================
	public class SavePictureDialog extends Dialog {
		private FrameLayout save_see_bigpicture_save_dialog;
		private FrameLayout cancle__see_bigpicture_save_dialog;
		private int position;
		public SavePictureDialog(Context context,int position) {
			// Uses a custom style. setDialogLayout below then stretches the dialog to full width
			// at the bottom.
			super(context, R.style.car_belong_city_dialog_style);
			this.position=position;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.see_bigpicture_save_dialog);
			// The layout must be set before the window is adjusted and before the views are looked
			// up; otherwise findViewById would find nothing to attach listeners to.
			setDialogLayout();
			initViewHeadPictureDialog();
			initDialogListener();
		}

		private void initViewHeadPictureDialog() {
			save_see_bigpicture_save_dialog = (FrameLayout) findViewById(R.id.save_see_bigpicture_save_dialog);
			cancle__see_bigpicture_save_dialog = (FrameLayout) findViewById(R.id.cancle__see_bigpicture_save_dialog);
		}

		private void initDialogListener() {
			save_see_bigpicture_save_dialog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Saves the image at the activity's currentposition, which the scroll listener
					// keeps on the shown page. The dialog's own position field is not read here.
					CommonUtil.downloadPictureSave(appcontext,mImageUrl.get(currentposition));
					dismiss();
				}
			});

			cancle__see_bigpicture_save_dialog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dismiss();
				}
			});
		}

		/**
		 * 对话框宽度设为屏幕宽度，显示在底部
		 */
		private void setDialogLayout() {
			Window dialogWindow = getWindow();
			dialogWindow.setWindowAnimations(R.style.popwin_anim_style);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			Display display = SeeBigPictureActivity.this.getWindowManager().getDefaultDisplay();
			// The width is taken from the display's full width, so the dialog spans the screen
			// edge to edge.
			lp.width = display.getWidth(); // 设置宽度
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialogWindow.setAttributes(lp);
			//显示在底部
			dialogWindow.setGravity(Gravity.BOTTOM);
		}
	}
}
