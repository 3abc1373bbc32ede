/*
 * Grid adapter for upload-voucher images that shows one square cell per stored image path plus a
 * trailing add cell. The count is the path list size plus one. getView switches the same inflated
 * layout between its image frame and its add tile, depending on whether the position equals the
 * list size. Every cell is sized from the window size minus fixed dp margins, divided by three.
 */
package com.valmetor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valmetor.R;
import com.valmetor.util.CustomCommonUtil;
import com.valmetor.util.DensityUtil;
import com.valmetor.util.ImageLoadingConfig;

import java.util.ArrayList;

public class UploadVoucherAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<String> data = new ArrayList<String>();
	
	public UploadVoucherAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		mContext = context;
	}
    public void addAll(ArrayList<String> list){
    	// Keeps the caller's list itself rather than appending to the current one, so later
    	// changes the caller makes to that list show in the grid.
    	data = list;
    }
    public void add(String voucherImg){
    	data.add(voucherImg);
    }
    public ArrayList<String> getData(){
    	return data;
    }
	@Override
	public int getCount() {
		// The extra slot is the add cell; two images give three cells, with the add cell at
		// position 2.
		return data.size()+1;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_upload_voucher, parent,false);
			holder = new ViewHolder();
			holder.item_voucher_add =  (LinearLayout)convertView.findViewById(R.id.item_voucher_add);
			holder.showImageLayout = (FrameLayout)convertView.findViewById(R.id.show_image_layout);
			holder.item_voucher_img = (ImageView)convertView.findViewById(R.id.item_voucher_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// Cells are recycled, so both branches set the visibility of both parts; otherwise a
		// reused view could show an image and the add tile together.
		if(position == data.size()){
			holder.showImageLayout.setVisibility(View.GONE);
			holder.item_voucher_add.setVisibility(View.VISIBLE);
		}else{
			holder.item_voucher_add.setVisibility(View.GONE);
			holder.showImageLayout.setVisibility(View.VISIBLE);
			ImageLoadingConfig.displayFromSDCard(data.get(position), holder.item_voucher_img, R.drawable.project_team_default_img,R.drawable.project_team_default_img);
		}
		// Needs an Activity context. If the window size is 1080 and dip2px gives 24 for 8 dp and
		// 15 for 5 dp, the width is (1080 - 48 - 30) / 3 = 334, and passing it as both width and
		// height makes the cell square.
		int screenWidth = CustomCommonUtil.getWindowSize((Activity)mContext,1);
		int itemWidth = (screenWidth-DensityUtil.dip2px(mContext,8)*2-DensityUtil.dip2px(mContext,5)*2)/3;
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(itemWidth,itemWidth);
		convertView.setLayoutParams(layoutParams);
		return convertView;
	}

	public class ViewHolder{
		public LinearLayout item_voucher_add;
		public FrameLayout showImageLayout;
		public ImageView item_voucher_img;
	}
}
