/*
 * Supplies grid cells for live-site entries, each showing a picture, address, full name, area and
 * start date from a LiveOffice. The list passed to the constructor or to setData is read by
 * getCount, getItem and getView alike. getView inflates a cell only when no recycled view is
 * offered and stores the cell's child views in a ViewHolder tag. It then rebinds every field on
 * each call.
 */
package com.valmetor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetor.R;
import com.valmetor.entity.LiveOffice;
import com.valmetor.util.ImageLoadingConfig;

import java.util.List;

public class LiveRoom_Grid_Adapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference, and it must be non-null because getCount reads its size without a check.
     */
    private List<LiveOffice> data;

    public LiveRoom_Grid_Adapter(Context context, List<LiveOffice> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.data = data;
    }

    /**
     * Swaps the reference only, so notifyDataSetChanged has to be called on this adapter
     * afterwards for the grid to redraw.
     */
    public void setData(List<LiveOffice> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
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
        ViewHolder viewHolder;
        // A null convertView means no cell is available for reuse, so one is inflated and its
        // views are looked up. Otherwise the ViewHolder saved by setTag is read back.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_live_room_grid_item, null);
            viewHolder = new ViewHolder();
            viewHolder.activity_live_room_grid_item_image = (ImageView) convertView.findViewById(R.id.activity_live_room_grid_item_image);
            viewHolder.activity_live_room_grid_item_cell_name = (TextView) convertView.findViewById(R.id.activity_live_room_grid_item_cell_name);
            viewHolder.activity_live_room_grid_item_name = (TextView) convertView.findViewById(R.id.activity_live_room_grid_item_name);
            viewHolder.activity_live_room_grid_item_area = (TextView) convertView.findViewById(R.id.activity_live_room_grid_item_area);
            viewHolder.activity_live_room_grid_item_start_date = (TextView) convertView.findViewById(R.id.activity_live_room_grid_item_start_date);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //加载图片
        String url = data.get(position).getAppListImg();

        // The URL is read once into a local variable. A null or empty one sets the default
        // drawable directly, which also clears a recycled cell's old picture.
        if (!TextUtils.isEmpty(url)) {
            ImageLoadingConfig.displayImage(url, viewHolder.activity_live_room_grid_item_image, R.drawable.main_case_default, R.drawable.main_case_default);
        } else {
            viewHolder.activity_live_room_grid_item_image.setImageResource(R.drawable.main_case_default);
        }
        viewHolder.activity_live_room_grid_item_cell_name.setText(data.get(position).getAddress());
        viewHolder.activity_live_room_grid_item_name.setText(data.get(position).getFullName());
        viewHolder.activity_live_room_grid_item_area.setText(data.get(position).getArea() + "m²");
        // The formatted start date is shown after the fixed label "开工日期:".
        viewHolder.activity_live_room_grid_item_start_date.setText("开工日期:" + data.get(position).getFormatBeginDate());

        return convertView;
    }

    class ViewHolder {
        ImageView activity_live_room_grid_item_image;
        TextView activity_live_room_grid_item_cell_name;
        TextView activity_live_room_grid_item_name;
        TextView activity_live_room_grid_item_area;
        TextView activity_live_room_grid_item_start_date;

    }
}
