/*
 * Shows the image messages of a chat in a swipeable pinch-zoom pager and downloads pictures that
 * are neither cached nor on disk. setImageResources must run first: it creates the progress dialog
 * and the adapter that later paging and downloads use. A page shows a cached bitmap, loads the
 * local file in the background, or starts a download. downloadImage stores the remote and local
 * paths in fields that callback and mHandler read later. mHandler then finds the page through its
 * remote-URL tag and fills it in. While the dialog shows, no second download starts.
 */
package com.valmetor.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.core.widget.EdgeEffectCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.util.ImageUtils;
import com.easemob.util.PathUtil;
import com.valmetor.R;
import com.valmetor.im.task.ChatLoadLocalBigImgTask;
import com.valmetor.util.CustomCommonUtil;
import com.valmetor.util.ImageCache;
import com.valmetor.util.MyImageUtils;
import com.valmetor.util.StringUtil;
import com.valmetor.util.ToastUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 大图片查看部分
 */
public class ChatBigPictureView extends LinearLayout {
	private PinchImageViewPager mAdvPager = null;
	private ImageCycleAdapter mAdvAdapter;
	private Context mContext;
	private PinchImageView piv;
	private Bitmap bitmap;
	private int mCurrentPosition;
	private String localFilePath;
	private ProgressDialog pd;
	public PinchImageView pivload;
	public ImageCycleViewSrollListener imageCycleViewSrollListener;
	public String remotepathload;
	public EdgeEffectCompat leftEdge;
    public EdgeEffectCompat rightEdge;
	public ChatBigPictureView(Context context) {
		// Only the two-argument constructor inflates the layout and sets mContext and mAdvPager;
		// this one leaves both null.
		super(context);
	}


	@SuppressLint("Recycle")
	public ChatBigPictureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(context).inflate(
				R.layout.case_detail_image_cycle_view, this);
		mAdvPager = (PinchImageViewPager) findViewById(R.id.case_adv_pager);
		// Selection and scroll-state events drive lazy downloads and the first/last page toasts.
		mAdvPager.setOnPageChangeListener(new GuidePageChangeListener());
        try {
	           // 通过反射取得 ViewPager 左右两侧的边缘效果对象
	           Field leftEdgefield = mAdvPager.getClass().getDeclaredField("mLeftEdge");
	           Field rightdgefield = mAdvPager.getClass().getDeclaredField("mRightEdge");
	           if(leftEdgefield != null && rightdgefield != null) {
	           leftEdgefield.setAccessible(true);
	           rightdgefield.setAccessible(true);
	           try {
	               // Reads the pager's edge-glow objects, which onPageScrollStateChanged later
	               // checks.
	               leftEdge = (EdgeEffectCompat)leftEdgefield.get(mAdvPager);
	               rightEdge = (EdgeEffectCompat)rightdgefield.get(mAdvPager);
	           } catch (IllegalAccessException e) {
	               e.printStackTrace();
	           } catch (IllegalArgumentException e) {
	               e.printStackTrace();
	           }
	         }
	       } catch (NoSuchFieldException e) {
	           e.printStackTrace();
	       }
	}

    /**
     * Reacts to page changes: it reports the new index, starts downloads as needed and warns at
     * either end.
     */
    private final class GuidePageChangeListener implements PinchImageViewPager.OnPageChangeListener {
    	@Override
        public void onPageScrollStateChanged(int state) {
            // An edge effect that hasn't finished means the glow is still showing, i.e. the user
            // pulled past the first or last page; the left edge is checked first.
            if(leftEdge != null && !leftEdge.isFinished()) {
                ToastUtil.getShortToastByString(mContext, "已经是第一页");
            } else if(rightEdge != null && !rightEdge.isFinished()) {
            	ToastUtil.getShortToastByString(mContext, "已经是最后一页");
            }
        }
       
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int index) {
			// Called without a null check, so setImageResources must have set the scroll listener.
			imageCycleViewSrollListener.onSroll(index);
			EMMessage message =mAdvAdapter.getObject(index);
			ImageMessageBody imgBody = (ImageMessageBody) message.getBody();
			String remotepath = imgBody.getRemoteUrl();
			String localFilePath1 = getImagePathByImgBody(message);
			// The lookup key is the path from getImagePathByImgBody, the same key instantiateItem
			// uses.
			Bitmap cacheBitmap = ImageCache.getInstance().get(localFilePath1);
			File file = new File(localFilePath1);
			// 缓存和本地都没有图片时才下载
			if (cacheBitmap == null && !file.exists()
					&& !StringUtil.isEmpty(remotepath)) {	

				// Only the page being selected is fetched here, and downloadImage skips the
				// request if another download's dialog is already showing.
				downloadImage(mContext,remotepath,getShareSecretMap(imgBody.getSecret()));
			}
		}
	}

	/**
	 * 初始化viewpager
	 * 
	 * @param messagelist
	 * @param currentposition
	 * @param imageCycleViewListener
	 * @param imageCycleViewOnLongClickListener
	 * @param imageCycleViewSrollListener
	 */
	public void setImageResources(List<EMMessage> messagelist,
			int currentposition,
			final ImageCycleViewListener imageCycleViewListener,
			final ImageCycleViewOnLongClickListener imageCycleViewOnLongClickListener,
			ImageCycleViewSrollListener imageCycleViewSrollListener) {
		// 防止为空
		if (messagelist == null || messagelist.size() == 0) {
			// An empty or null list leaves the pager without an adapter and pd null, so later
			// downloadImage calls would have no dialog.
			return;
		}
		pd = new ProgressDialog(mContext);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setCanceledOnTouchOutside(false);
		// Assigned before the adapter is set because page selection calls it without a null check.
		this.imageCycleViewSrollListener = imageCycleViewSrollListener;
		mAdvAdapter = new ImageCycleAdapter(mContext, messagelist,
				imageCycleViewListener, imageCycleViewOnLongClickListener);

		mAdvPager.setAdapter(mAdvAdapter);
		mAdvPager.setCurrentItem(currentposition);
		// mCurrentPosition is only set here; page selection doesn't change it, so instantiateItem
		// downloads only for this starting page and later pages rely on onPageSelected.
		mCurrentPosition = currentposition;
	}

	

	/**
	 * 轮播控件的监听事件
	 */
	public static interface ImageCycleViewListener {
		public void onImageClick(int position, View imageView);
	}
	/**
	 * 轮播控件的监听事件
	 */
	public static interface ImageCycleViewSrollListener {
		public void onSroll(int index);
	}
	/**
	 * 轮播控件的监听事件
	 */
	public static interface ImageCycleViewOnLongClickListener {
		public void onImageLongClick(int position, View imageView);
	}

	/**
	 * 填充ViewPager的页面适配器
	 * 
	 */
	private class ImageCycleAdapter extends PagerAdapter {

		/**
		 * Overwritten on every instantiateItem call; it holds the path of the last page built.
		 */
		private String filePath;
		/** 图片视图缓存列表 */
		private LinkedList<PinchImageView> viewCache =  new LinkedList<PinchImageView>();
		private List<EMMessage> mMessageList = new ArrayList<EMMessage>();
		/** 上下文 */
		private Context mContext;
		/** 图片资源列表 */
		private ArrayList<ImageView> mImageViewCacheList;
	
		/** 广告图片点击监听器 */
		private ImageCycleViewListener mImageCycleViewListener;
		/** 广告图片点击监听器,长按 */
		private ImageCycleViewOnLongClickListener mImageCycleViewOnLongClickListener;
		

		/**
		 * Keeps the caller's list reference and listeners; changeData swaps the list later.
		 */
		public ImageCycleAdapter(Context context, List<EMMessage> messagelist,
				ImageCycleViewListener imageCycleViewListener,
				ImageCycleViewOnLongClickListener imageCycleViewOnLongClickListener) {

			mContext = context;
			mMessageList = messagelist;
			mImageCycleViewListener = imageCycleViewListener;
			mImageCycleViewOnLongClickListener = imageCycleViewOnLongClickListener;

			mImageViewCacheList = new ArrayList<ImageView>();
		}
		/**
		 * 刷新数据，当图片更新时调用
		 * @param messagelist
		 */
		public void changeData(List<EMMessage> messagelist) {
			mMessageList = messagelist;
			// Makes the pager ask getCount and rebuild pages for the new list.
			notifyDataSetChanged();
		}

		public EMMessage getObject(int position) {

			EMMessage messageinfo = mMessageList.get(position);

			return messageinfo;
		}

		@Override
		public int getCount() {
			// One page per message, with no extra looping pages.
			return mMessageList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are the views themselves, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			final EMMessage message = mMessageList.get(position);
			ImageMessageBody imgBody = (ImageMessageBody) message.getBody();
			String remotepath = imgBody.getRemoteUrl();

        		
        		// Sent images use their local path; received ones use a path built from the remote
        		// URL.
        		filePath = getImagePathByImgBody(message);
			
			 // Reuses a view that destroyItem recycled, resetting its zoom, before making a new
			 // one.
			 if(viewCache.size() > 0) {
		    	  // Assigns the outer piv field, not a local, so the view last built is also
		    	  // stored there.
		    	  piv = viewCache.remove();
		    	  piv.reset();
		      } else {
		    	  piv = new PinchImageView(mContext);
		      }
			File file = new File(filePath);
			// A file on disk is shown from the memory cache or decoded in the background; with no
			// file, the remote copy is fetched.
			if (file.exists()) {

				bitmap = ImageCache.getInstance().get(file.getPath());

				if (bitmap != null) {
						piv.setImageBitmap(bitmap);
					} else {

			         // 缓存中没有Bitmap时，异步加载本地大图
			         ChatLoadLocalBigImgTask chatLoadLocalBigImgTask = new ChatLoadLocalBigImgTask(mContext, filePath, piv, 640, 960);
			
			         // 根据设备的版本是否高于3.0来单独处理
			         if (Build.VERSION.SDK_INT > 10) {
			        	 chatLoadLocalBigImgTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			         } else {
			        	 chatLoadLocalBigImgTask.execute();
			         }
				}

			} else {
				if (remotepath != null) {
					// Other pages without a file stay blank until onPageSelected starts their
					// download.
					if (position == mCurrentPosition) {
						downloadImage(mContext,remotepath,getShareSecretMap(imgBody.getSecret()));
					}
				}else {
					// No remote URL and no local file leave only the placeholder image.
					piv.setImageResource(R.drawable.case_banner_default);
				}
			} 
				// 设置图片点击监听
				piv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// position is captured per page, so a recycled view gets fresh listeners
						// with its new index.
						mImageCycleViewListener.onImageClick(position, v);
					}
				});
				piv.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View arg0) {
						mImageCycleViewOnLongClickListener.onImageLongClick(position, arg0);

						return true;
					}
				});
				
	
			// The tag lets mHandler find this page by remote URL once its download ends.
			piv.setTag(remotepath);
			container.addView(piv);
			return piv;

		}
		  /**
	     * 移除页面并放入缓存以便复用
	     */
	    @Override
	    public void destroyItem(ViewGroup container, int position, Object object) {
	    	// Detached pages go into viewCache for reuse instead of being dropped.
	    	PinchImageView piv = (PinchImageView) object;
	        container.removeView(piv);
	        viewCache.add(piv);
	    }

	    /**
	     * 设置当前主显示的 PinchImageView
	     */
	    @Override
	    public void setPrimaryItem(ViewGroup container, int position, Object object) {
	        // Tells the pager which page is the main one for pinch-zoom gestures.
	        mAdvPager.setMainPinchImageView((PinchImageView) object);
	    }
	}
	private String getImagePathByImgBody(EMMessage message ) {
		String filePath = "";
		ImageMessageBody imgBody = (ImageMessageBody) message.getBody();
		// Only the RECEIVE and SEND directions are handled; other values keep the initial path.
		if (message.direct == EMMessage.Direct.RECEIVE) {
			filePath = MyImageUtils.getImagePath(imgBody.getRemoteUrl());
		} else if (message.direct == EMMessage.Direct.SEND) {
			filePath = imgBody.getLocalUrl();
		}
		
		return filePath;
	}
	/**
	 * @param secret
	 * @return
	 */
	private Map<String, String> getShareSecretMap(String secret){
		// The secret goes in as a share-secret header only when non-empty; otherwise an empty map
		// is sent.
		Map<String, String> maps = new HashMap<String, String>();
		if(!TextUtils.isEmpty(secret))
			maps.put("share-secret", secret);
		return maps;
	}
	/**
	 * Shared by all downloads; it reads localFilePath at callback time, so it always refers to the
	 * most recent download.
	 */
	private EMCallBack callback = new EMCallBack() {

        @Override
        public void onSuccess() {
            // Code 1 matches the success case in mHandler.handleMessage.
            CustomCommonUtil.SendMessage(1, mHandler);
        }

        @Override
        public void onError(int code, String message) {
            // A failed download may leave a partial file, which is removed so a later page view
            // doesn't treat it as a finished image.
            File file = new File(localFilePath);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
            CustomCommonUtil.SendMessage(2, mHandler);
        }

        @Override
        public void onProgress(int progress, String status) {
            // Progress travels as a string in code 3 and is shown in the dialog.
            CustomCommonUtil.SendobtainMessage(3, mHandler, String.valueOf(progress));
        }
    };
    
	public void downloadImage(final Context context, String remoteFilePath, Map<String, String> maps) {
		String st1 = getResources().getString(R.string.Download_the_pictures);
		// A showing dialog means a download is running, so this request is dropped rather than
		// queued; pd must already exist.
		if (!pd.isShowing()) {		
			pd.setMessage(st1);
			pd.show();
			// These two fields are set before the request so the callback and handler can find the
			// target page and file.
			remotepathload = remoteFilePath;
			localFilePath = getLocalFilePath(remoteFilePath);
			EMChatManager.getInstance().downloadFile(remoteFilePath,localFilePath, maps, callback);
		}
	}
	public String getLocalFilePath(String remoteUrl) {
	    String path ;
	    if(remoteUrl.contains("/")) {
	        // Keeps only the last path segment: a URL ending in /files/x.jpg is saved as <image
	        // dir>/x.jpg; a name without a slash is used whole.
	        path = PathUtil.getInstance().getImagePath().getAbsolutePath()+"/"+remoteUrl.substring(remoteUrl.lastIndexOf("/")+1);
	    }else {
	        path = PathUtil.getInstance().getImagePath().getAbsolutePath()+"/"+remoteUrl;
	    }
	    return path;
	}
	/**
	 * The no-argument Handler binds to the constructing thread's Looper, so these updates run on
	 * the UI thread.
	 */
	private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 等待下载
                case 3:
                    String st2 = getResources().getString(R.string.Download_the_pictures_new);
                    // Shows text like the new-download string followed by 45 and % as progress
                    // arrives.
                    pd.setMessage(st2 + msg.obj.toString() + "%");
                    break;
                // 下载成功
                case 1:
                	// The page may have been recycled or not yet built, so a null result only
                	// skips the view update.
                	pivload = (PinchImageView) mAdvPager.findViewWithTag(remotepathload);
                	DisplayMetrics metrics = new DisplayMetrics();
                	((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                	int screenWidth = metrics.widthPixels;
                	int screenHeight = metrics.heightPixels;
                	// Decodes a bitmap bounded by the screen size, e.g. 1080x1920, not at full
                	// resolution.
                	bitmap = ImageUtils.decodeScaleImage(localFilePath,screenWidth,screenHeight);
                	if (bitmap == null) {
                		if (pivload != null) {
    						pivload.setImageResource(R.drawable.case_banner_default);
                		}
    				}else {
                		if (pivload != null) {
    						pivload.setImageBitmap(bitmap);
                		}
    					// Cached under the download path so later page views can find it.
    					ImageCache.getInstance().put(localFilePath, bitmap);
    				}   				
                	if (pd != null) {
                		// Closing the dialog re-enables downloadImage for the next request.
                		pd.dismiss();
					}
                    break;
                // 下载失败
                case 2:
                	pivload = (PinchImageView) mAdvPager.findViewWithTag(remotepathload);
                	if (pd != null) {
                		pd.dismiss();
					}
                	if (pivload != null) {
                		// A failed download shows the default placeholder on the page.
                		pivload.setImageResource(R.drawable.case_banner_default);
                	}
                    break;

                default:
                    break;
            }

        };

    };


}
