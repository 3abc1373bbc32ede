/*
 * Supplies list rows for live-site entries, each showing a picture, address, full name, area and
 * formatted start date taken from a LiveOffice. getCount, getItem and getView all read the one
 * list set at construction or through setData. getView reuses rows through a Holder kept as the
 * view's tag, so inflation and view lookup happen once per row.
 */
package com.valmetor.adapter;

import android.content.Context;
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

public class LiveHallAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Must be non-null, because getCount calls size() on it directly.
     */
    private List<LiveOffice> live_office_list;

    public LiveHallAdapter(Context context, List<LiveOffice> live_office_list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.live_office_list = live_office_list;
    }


    /**
     * Replaces the reference only, so callers must refresh the list view themselves afterwards.
     */
    public void setData(List<LiveOffice> live_office_list) {
        this.live_office_list = live_office_list;
    }

    @Override
    public int getCount() {
        return live_office_list.size();
    }

    @Override
    public Object getItem(int position) {
        return live_office_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A recycled row carries in its tag the Holder that was set when the row was first
        // inflated.
        if (convertView != null) {
            holder = (Holder) convertView.getTag();
        } else {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.new_home_live_hall_lv_item, null);
            holder.new_home_live_hall_lv_item_img = (ImageView) convertView.findViewById(R.id.new_home_live_hall_lv_item_img);
            holder.new_home_live_hall_lv_item_title = (TextView) convertView.findViewById(R.id.new_home_live_hall_lv_item_title);
            holder.new_home_live_hall_lv_item_name = (TextView) convertView.findViewById(R.id.new_home_live_hall_lv_item_name);
            holder.new_home_live_hall_lv_item_area = (TextView) convertView.findViewById(R.id.new_home_live_hall_lv_item_area);
            holder.new_home_live_hall_lv_item_date = (TextView) convertView.findViewById(R.id.new_home_live_hall_lv_item_date);
            convertView.setTag(holder);
        }
        //加载图片
        ImageLoadingConfig.displayImage(live_office_list.get(position).getAppListImg(),
                holder.new_home_live_hall_lv_item_img,
                R.drawable.learn_decoration_lv_default_img,
                R.drawable.learn_decoration_lv_default_img);
        // The image request just above runs for every row with no URL check, and it passes the
        // same default drawable for both placeholder arguments. All text fields are then set on
        // each call, so a recycled row never shows text from its previous position.
        holder.new_home_live_hall_lv_item_title.setText(live_office_list.get(position).getAddress());
        holder.new_home_live_hall_lv_item_name.setText(live_office_list.get(position).getFullName());
        // The area gets a square-metre suffix, so 120 becomes "120m²".
        holder.new_home_live_hall_lv_item_area.setText(live_office_list.get(position).getArea() + "m²");
        holder.new_home_live_hall_lv_item_date.setText(live_office_list.get(position).getFormatBeginDate());
        return convertView;
    }

    /**
     * Caches the five child views of one row between rebinds.
     */
    static class Holder {
        private ImageView new_home_live_hall_lv_item_img;
        private TextView new_home_live_hall_lv_item_title;
        private TextView new_home_live_hall_lv_item_name;
        private TextView new_home_live_hall_lv_item_area;
        private TextView new_home_live_hall_lv_item_date;
    }
}
