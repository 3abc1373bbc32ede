/*
 * Feeds a RecyclerView with live-site entries, each row showing a picture, a full name, and a
 * house type with its area. onCreateViewHolder inflates the row and stores its three child views
 * in a ViewHolder. onBindViewHolder fills those views from the LiveOffice at that position. When a
 * listener is registered, it also sends taps on the whole row back to that listener along with the
 * bound position.
 */
package com.valmetor.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetor.R;
import com.valmetor.entity.LiveOffice;
import com.valmetor.util.ImageLoadingConfig;

import java.util.ArrayList;
import java.util.List;

public class Home_Live_Room_Adapter extends RecyclerView.Adapter<Home_Live_Room_Adapter.ViewHolder> {

    /**
     * The empty ArrayList is replaced by the constructor argument, so the adapter reads the
     * caller's own list. That list must not be null, because getItemCount calls size() on it.
     */
    private List<LiveOffice> mDatas = new ArrayList<>();
    private LayoutInflater mInflater;

    public Home_Live_Room_Adapter(Context context, List<LiveOffice> datats) {
        mInflater = LayoutInflater.from(context);
        mDatas = datats;
    }

    @Override
    public int getItemCount() {

        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // A null or empty URL skips loading and sets the default picture directly, so a reused
        // holder does not keep the previous row's image.
        if (!TextUtils.isEmpty(mDatas.get(position).getAppListImg())) {
            ImageLoadingConfig.displayImage(mDatas.get(position).getAppListImg(), viewHolder.main_home_live_room_item_image,
                    R.drawable.main_case_default,
                    R.drawable.main_case_default);
        } else {
            viewHolder.main_home_live_room_item_image.setImageResource(R.drawable.main_case_default);
        }
        viewHolder.main_home_live_room_item_name.setText(mDatas.get(position).getFullName());
        // Joins the house type and area with one space and a square-metre suffix. For example,
        // type "2室1厅" and area 89 give "2室1厅 89m²".
        viewHolder.main_home_live_room_item_housetype.setText(mDatas.get(position).getHouseType() + " " + mDatas.get(position).getArea() + "m²");

        // The click handler is attached only at bind time, so setOnItemClickLitener must be called
        // before rows are bound for those rows to respond. The callback reports the position
        // captured when the row was bound.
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
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        View view = mInflater.inflate(R.layout.main_home_live_room_item, viewGroup, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.main_home_live_room_item_image = (ImageView) view.findViewById(R.id.main_home_live_room_item_image);
        viewHolder.main_home_live_room_item_name = (TextView) view.findViewById(R.id.main_home_live_room_item_name);
        viewHolder.main_home_live_room_item_housetype = (TextView) view.findViewById(R.id.main_home_live_room_item_housetype);
        return viewHolder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView main_home_live_room_item_image;
        TextView main_home_live_room_item_name;
        TextView main_home_live_room_item_housetype;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

}
