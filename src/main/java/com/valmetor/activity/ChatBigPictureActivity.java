/*
 * Shows every image message of one chat conversation in a swipeable full-screen viewer, starting
 * at the message passed in the launching intent, and lets a long press save the pressed image to
 * external storage. initData collects the image messages, finds the starting index by message id
 * and hands the list to ChatBigPictureView together with tap, long-press and scroll listeners. A
 * long press opens a bottom dialog whose save button calls downloadImage. The download callback
 * posts to mHandler, which reports the outcome through ToastUtil and, on success, registers the
 * file with the media store.
 */
package com.valmetor.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.util.PathUtil;
import com.valmetor.R;
import com.valmetor.base.BaseActivity;
import com.valmetor.util.CustomCommonUtil;
import com.valmetor.util.ToastUtil;
import com.valmetor.view.ChatBigPictureView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天产看大图界面
 * 
 */
public class ChatBigPictureActivity extends BaseActivity {
	private ImageView activity_chat_big_picture_return_img;
	private TextView activity_chat_big_picture_title_text;
	private ImageView activity_chat_big_picture_view_default;
	private ChatBigPictureView activity_chat_big_picture_view;
	private String username;
	private Bundle bundle;
	private EMConversation conversation;
	/**
	 * Index in messagelist of the message that opened the screen. It stays 0 when no message id
	 * matches.
	 */
	private int currentposition = 0;
	/**
	 * messagelist and remoteUrllist are filled in step, one entry per image message, so the same
	 * index refers to the same message in both.
	 */
	private List<EMMessage> messagelist = new ArrayList<EMMessage>();
	private ArrayList<String> remoteUrllist = new ArrayList<String>();
	/**
	 * Overwritten by each download, so it holds only the latest file name.
	 */
	private String fileName;//保存后的文件名
	/**
	 * Static, so it holds the path of the most recent download. Each download's callback and
	 * mHandler use the path captured for that download.
	 */
	private static String savepicturetempFile = null;

	@Override
	public String getUMPageName() {
		return "聊天页面查看大图";
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_chat_big_picture);
	}

	@Override
	public void findViewById() {
		activity_chat_big_picture_return_img = (ImageView) findViewById(R.id.activity_chat_big_picture_return_img);
		activity_chat_big_picture_title_text = (TextView) findViewById(R.id.activity_chat_big_picture_title_text);
		activity_chat_big_picture_view = (ChatBigPictureView) findViewById(R.id.activity_chat_big_picture_view);
		activity_chat_big_picture_view_default = (ImageView) findViewById(R.id.activity_chat_big_picture_view_default);
	}

	@Override
	public void setListener() {
		activity_chat_big_picture_return_img.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.activity_chat_big_picture_return_img:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void initData() {
		// The intent must carry extras with a "username" string and a parcelable "message".
		bundle = getIntent().getExtras();
		username = bundle.getString("username");
		EMMessage emmesage = bundle.getParcelable("message");
		// 获取当前会话对象
		if (!TextUtils.isEmpty(username)) {
			// The conversation is loaded only for a non-empty username. Otherwise messagelist
			// stays empty and the default image is shown instead of the viewer.
			conversation = EMChatManager.getInstance().getConversation(username);
			List<EMMessage> allmessagelist = conversation.getAllMessages();
			for (EMMessage message : allmessagelist) {
				if (message.getType() == EMMessage.Type.IMAGE) {
					messagelist.add(message);
					ImageMessageBody imgBody = (ImageMessageBody) message.getBody();
					// The remote URL is kept unless it is empty or the literal text "null"; in
					// those cases the local path is stored instead.
					if (!"null".equals(imgBody.getRemoteUrl()) && !TextUtils.isEmpty(imgBody.getRemoteUrl())) {
						remoteUrllist.add(imgBody.getRemoteUrl());
					} else {
						remoteUrllist.add(imgBody.getLocalUrl());
					}
				}
			}
		}
		// Linear search by message id. If nothing matches, currentposition keeps 0 and the viewer
		// opens on the first image.
		for (int i = 0; i < messagelist.size(); i++) {
			String msgId = messagelist.get(i).getMsgId();
			if (msgId.equals(emmesage.getMsgId())) {
				currentposition = i;
				break;
			}
		}
		// The title is the 1-based position over the count, so the third of five images shows
		// "3/5".
		activity_chat_big_picture_title_text.setText(String.valueOf(currentposition + 1) + "/" + messagelist.size());
		if (messagelist.size() > 0) {
			activity_chat_big_picture_view_default.setVisibility(View.GONE);
			activity_chat_big_picture_view.setVisibility(View.VISIBLE);
			updateAnimCircleIndicator();
		} else {
			activity_chat_big_picture_view_default.setVisibility(View.VISIBLE);
			activity_chat_big_picture_view.setVisibility(View.GONE);
		}
	}

	public void updateAnimCircleIndicator() {
		// The image loader's memory and disk caches are cleared before the messages are handed to
		// the view, so images are loaded again rather than taken from the cache.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearDiscCache();
		activity_chat_big_picture_view.setImageResources(messagelist, currentposition, mAdCycleViewListener, imageCycleViewOnLongClickListener, imageCycleViewSrollListener);
	}

	private ChatBigPictureView.ImageCycleViewSrollListener imageCycleViewSrollListener = new ChatBigPictureView.ImageCycleViewSrollListener() {
		@Override
		public void onSroll(int position) {
			// Keeps the title in step with the page shown; position 0 becomes "1/N".
			activity_chat_big_picture_title_text.setText(String.valueOf(position + 1) + "/" + messagelist.size());
		}
	};
	private ChatBigPictureView.ImageCycleViewListener mAdCycleViewListener = new ChatBigPictureView.ImageCycleViewListener() {
		@Override
		public void onImageClick(int position, View imageView) {
			// A single tap on an image closes the viewer.
			finish();
		}
	};
	private ChatBigPictureView.ImageCycleViewOnLongClickListener imageCycleViewOnLongClickListener = new ChatBigPictureView.ImageCycleViewOnLongClickListener() {
		@Override
		public void onImageLongClick(int position, View imageView) {
			// The pressed position is passed to the dialog so the save button acts on that
			// message.
			SavePictureDialog dialog = new SavePictureDialog(ChatBigPictureActivity.this, position);
			dialog.show();
		}
	};

	/**
	 * 保存图片的对话框
	 */
	public class SavePictureDialog extends Dialog {
		/**
		 * Index into messagelist of the image this dialog saves.
		 */
		private int position;
		private FrameLayout save_see_bigpicture_save_dialog;
		private FrameLayout cancle__see_bigpicture_save_dialog;

		public SavePictureDialog(Context context, int position) {
			super(context, R.style.car_belong_city_dialog_style);
			this.position = position;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.see_bigpicture_save_dialog);
			// setContentView must come before initViewHeadPictureDialog, or findViewById would not
			// find the dialog's views.
			setDialogLayout();
			initViewHeadPictureDialog();
			initDialogListener();
		}

		private void initViewHeadPictureDialog() {
			save_see_bigpicture_save_dialog = (FrameLayout) findViewById(R.id.save_see_bigpicture_save_dialog);
			cancle__see_bigpicture_save_dialog = (FrameLayout) findViewById(R.id.cancle__see_bigpicture_save_dialog);
		}

		private void initDialogListener() {
			// 保存图片
			save_see_bigpicture_save_dialog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//得到当前消息
					EMMessage message = messagelist.get(position);
					ImageMessageBody imgBody = (ImageMessageBody) message.getBody();
					String remotepath = imgBody.getRemoteUrl();
					String localurl = imgBody.getLocalUrl();
					String secret = imgBody.getSecret();
					Map<String,String> maps = new HashMap<String, String>();
					// The secret is sent as a "share-secret" download header only when it is
					// non-empty.
					if(!TextUtils.isEmpty(secret)){
						maps.put("share-secret", secret);
					}
					//下载保存图片
					downloadImage(appcontext, remotepath, localurl, maps);
					// The dialog closes as soon as the download starts. The result arrives later
					// through mHandler.
					dismiss();
				}
			});
			cancle__see_bigpicture_save_dialog.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
			});
		}
		private void setDialogLayout() {
			Window window = getWindow();
			window.setWindowAnimations(R.style.popwin_anim_style);
			WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
			// Full display width, content height and bottom gravity make the dialog a strip along
			// the bottom edge of the screen.
			windowLayoutParams.width = getWindowManager().getDefaultDisplay().getWidth();
			windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(windowLayoutParams);
			window.setGravity(Gravity.BOTTOM);
		}
	}
	
	/**
	 * 下载保存图片
	 * @param context 上下文
	 * @param remoteFilePath 图片的网络地址
	 * @param localurl 图片的本地地址
	 * @param headers 下载请求头
	 */
	public void downloadImage(Context context,String remoteFilePath,String localurl, Map<String, String> headers){
		String targetPath = null;
		// targetPath stays null unless external storage is present and the remote path contains
		// '/'. In that case message 2 is sent and no download starts.
		if(CustomCommonUtil.isExitsSdcard()){
			File sd = Environment.getExternalStorageDirectory();
			if(!TextUtils.isEmpty(remoteFilePath) && remoteFilePath.contains("/")){
				// The file name is the last segment of the remote path plus ".jpg". For example,
				// ".../chatfiles/abc123" becomes "abc123.jpg" under "<external
				// storage>/valmetor/savepicture/".
				fileName = remoteFilePath.substring(remoteFilePath.lastIndexOf("/")+1)+ ".jpg"; 
				savepicturetempFile = sd.getPath()+ "/valmetor/savepicture/" + fileName;   
				targetPath = savepicturetempFile;
				// Cuts the path after its last '/' to get the folder, and creates it with any
				// missing parents.
				File file = new File(savepicturetempFile.substring(0, savepicturetempFile.lastIndexOf("/")+1));
				if(!file.exists()){
					file.mkdirs();
				}
			}
		}
		if (targetPath == null) {
			CustomCommonUtil.SendMessage(2, mHandler);
			return;
		}
		// The callback captures this local copy, so it keeps this download's path even after the
		// static field is overwritten by a later download.
		final String savePath = targetPath;
		EMCallBack callback = new EMCallBack() {
			@Override
			public void onSuccess() {
				// The result is posted through mHandler, which was created during activity
				// construction and so handles it on that thread's looper.
				mHandler.obtainMessage(1, savePath).sendToTarget();
			}

			@Override
			public void onProgress(int progress, String status) {
			}
			@Override
			public void onError(int error, String msg) {
				// A partly written file is removed on error so that no broken image remains at the
				// save path.
				File file = new File(savePath);
				if (file.exists() && file.isFile()) {
					file.delete();
				}
				CustomCommonUtil.SendMessage(2, mHandler);
			}
		};
		EMChatManager.getInstance().downloadFile(remoteFilePath, savePath, headers, callback);	
	}
	
	/**
	 * what 1 carries the saved path in obj; what 2 means the download failed and carries no data.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String path = (String) msg.obj;
				// Only the folder is shown, for example "<external
				// storage>/valmetor/savepicture/".
				ToastUtil.getShortToastByString(appcontext, "图片已保存至" + path.substring(0, path.lastIndexOf("/") + 1) + "文件夹");
				try {
					// A FileNotFoundException from the media store insert is only printed. The
					// path is still passed to scanPhotos afterwards.
					MediaStore.Images.Media.insertImage(appcontext.getContentResolver(), new File(path).getAbsolutePath(), new File(path).getName(), null);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				CustomCommonUtil.scanPhotos(new File(path).getAbsolutePath(), appcontext);
				break;
			case 2:
				ToastUtil.getShortToastByString(appcontext, "图片下载失败");
				break;
			}
		};
	};
	

	/**
	 * Maps a remote URL to a file in PathUtil's image folder named after its last segment.
	 * "a/b/xyz" gives "<image folder>/xyz"; a URL without '/' is used whole.
	 */
	public String getLocalFilePath(String remoteUrl) {
		String localPath;
		if (remoteUrl.contains("/")) {
			localPath = PathUtil.getInstance().getImagePath() .getAbsolutePath() + "/" + remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1);
		} else {
			localPath = PathUtil.getInstance().getImagePath() .getAbsolutePath() + "/" + remoteUrl;
		}
		return localPath;
	}
}
