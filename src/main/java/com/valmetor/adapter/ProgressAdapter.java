/*
 * RecyclerView adapter that renders ConstructionProgress steps as styled labels: grey text on a
 * grey background for state 0, white text on a green background for state 1. onCreateViewHolder
 * inflates the item layout and caches its TextView in the holder, and onBindViewHolder then styles
 * and labels it from mDatas. An optional click callback, set through setOnItemClickLitener,
 * receives the item view and its position. setData swaps the list without notifying, so the caller
 * has to trigger a refresh.
 */
package com.valmetor.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmetor.R;
import com.valmetor.entity.ConstructionProgress;

import java.util.ArrayList;
import java.util.List;

public class ProgressAdapter extends RecyclerView.Adapter<ProgressAdapter.ViewHolder> {
	
	private Context mContext;
	private LayoutInflater mInflater;
	private List<ConstructionProgress> mDatas = new ArrayList<ConstructionProgress>();
    private OnItemClickLitenerProgress mOnItemClickLitener;

    public void setData(List<ConstructionProgress> cp_list) {
        this.mDatas = cp_list;
    }

    public ProgressAdapter(Context context, List<ConstructionProgress> datats) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = datats;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
    	// getState is parsed as an integer here, so a value that is not a number throws
    	// NumberFormatException. States other than 0 and 1 leave whatever style the recycled
    	// holder already had.
    	int state = Integer.valueOf(mDatas.get(position).getState()).intValue();
    	switch(state) {
    		case 0:
    			viewHolder.qr_recylerview_item_tv.setBackgroundResource(R.drawable.step_grey_bg);
    			viewHolder.qr_recylerview_item_tv.setTextColor(mContext.getResources().getColor(R.color.gray_content));
    			break;
    		case 1:
    			viewHolder.qr_recylerview_item_tv.setBackgroundResource(R.drawable.step_green_bg);
    			viewHolder.qr_recylerview_item_tv.setTextColor(mContext.getResources().getColor(R.color.white));
    			break;
    		default:
    				break;
    	}
    	
        viewHolder.qr_recylerview_item_tv.setText(mDatas.get(position).getName());

        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                }
            });

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.qr_recylerview_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.qr_recylerview_item_tv = (TextView) view.findViewById(R.id.qr_recylerview_item_tv);
        return viewHolder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
    	TextView qr_recylerview_item_tv;
        public ViewHolder(View view) {
            super(view);
        }
    }

    public void setOnItemClickLitener(OnItemClickLitenerProgress mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitenerProgress {
        void onItemClick(View view, int position);
    }
}
