/*
 * Lays out a row of square tool images in a RecyclerView from HomeBannerEntity items, sizing each
 * item so that all of them fit across the screen width. onCreateViewHolder inflates
 * activity_fitting_tool_item and keeps its ImageView. onBindViewHolder sets the item's margins and
 * size and loads the image. When a listener was registered through setOnItemClickLitener, it also
 * hooks up the item click.
 */
package com.valmetor.adapter;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valmetor.R;
import com.valmetor.entity.HomeBannerEntity;
import com.valmetor.util.CustomCommonUtil;
import com.valmetor.util.ImageLoadingConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Fitting_Tool RecyclerView 的adapter
 */
public class Fitting_Tool_Adapter extends RecyclerView.Adapter<Fitting_Tool_Adapter.ViewHolder> {
	private LayoutInflater mInflater;
	private List<HomeBannerEntity> mDatas = new ArrayList<HomeBannerEntity>();
	private OnItemClickLitener mOnItemClickLitener;
	private Context mContext;

	public Fitting_Tool_Adapter(Context context, List<HomeBannerEntity> datats) {
		this.mInflater = LayoutInflater.from(context);
		mDatas = datats;
		mContext = context;

	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
		// The context must be an Activity for this cast; the result is used below as the screen
		// width in pixels.
		int screenWidth = CustomCommonUtil.getWindowSize((Activity) mContext, 1);

		int s = mDatas.size();
		int m = mContext.getResources().getDimensionPixelSize(
				R.dimen.dimen_7_dip);
		RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) viewHolder.fitting_tool_item_img
				.getLayoutParams();
		// Only the first item has no left margin, so the gaps between s items add up to (s-1)
		// margins.
		if (position == 0) {

			/**
			 * 第一个 item左边距等于0,其余item左边距等于margin,所有item右边距都等于0
			 */
			lp.leftMargin = 0;
		} else {
			lp.leftMargin = m;
		}
		lp.rightMargin = 0;

		/**
		 * 可用宽 = 屏幕宽 - 4*margin - (item个数-1)*margin, 再按item个数均分得到每个item的宽高
		 */
		 int width = (screenWidth - (4*m) - ((s-1)*m));
		 // Example: with a 1080 px screen, m of 14 px and 4 items, width = 1080 - 56 - 42 = 982,
		 // so each item is 982 / 4 = 245 px square. Integer division drops the remainder.
		 int width_one  =  width / s;
		 int height_one  =  width / s;
		 lp.width = width_one;
		 lp.height = height_one;

		viewHolder.fitting_tool_item_img.setLayoutParams(lp);
		if (!TextUtils.isEmpty(mDatas.get(position).getUrl())) {
			ImageLoadingConfig.displayImage(mDatas.get(position).getUrl(), viewHolder.fitting_tool_item_img,
					R.drawable.fitting_tool_default, R.drawable.fitting_tool_default);

		} else {
			viewHolder.fitting_tool_item_img.setImageResource(R.drawable.fitting_tool_default);
		}
		// 如果设置了回调，则设置点击事件
		if (mOnItemClickLitener != null) {
			// The listener is read at bind time, so setOnItemClickLitener must be called before
			// items are bound for clicks to work on them. The reported position is the one passed
			// to this bind.
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
				}
			});
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

		// The parent is passed with attachToRoot false, because RecyclerView adds the view itself.
		View view = mInflater.inflate(R.layout.activity_fitting_tool_item, viewGroup, false);

		ViewHolder viewHolder = new ViewHolder(view);
		viewHolder.fitting_tool_item_img = (ImageView) view.findViewById(R.id.fitting_tool_item_img);
		return viewHolder;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public ViewHolder(View arg0) {
			super(arg0);
		}

		ImageView fitting_tool_item_img;
	}

	/**
	 * 创建RecyclerView的点击事件：步骤一
	 *
	 * 创建一个回调接口
	 */
	public interface OnItemClickLitener {
		/**
		 * Receives the clicked item view and the position it was bound at.
		 */
		void onItemClick(View view, int position);
	}

	/**
	 * 创建RecyclerView的点击事件：步骤二：
	 *
	 * 将mOnItemClickLitener传递下去，在onBindViewHolder()中给view设置点击监听器
	 */
	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

}
