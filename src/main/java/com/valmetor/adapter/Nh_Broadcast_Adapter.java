/*
 * Binds construction-news entries to rows that show a date, a stage, content text and a nested
 * grid of pictures. Each bind parses the entry's image list into strings with fastjson and
 * attaches a new ConstructionPictureAdapter to that row's grid. The grid is hidden when the entry
 * has no images. Tapping a grid cell starts SeeBigPictureActivity with type 4, the entry's image
 * list as text and the tapped cell's index. Rows are recycled through a ViewHolder in the view's
 * tag.
 */
package com.valmetor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valmetor.R;
import com.valmetor.entity.ConstructionInformation;
import com.valmetor.view.MyPullToRefreshGridView;

import java.util.List;
import com.valmetor.activity.SeeBigPictureActivity;

public class Nh_Broadcast_Adapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference; setData does not notify the list, and a null list makes getCount throw.
     */
    private List<ConstructionInformation> data;      //数据集合


    public Nh_Broadcast_Adapter(Context mContext, List<ConstructionInformation> data) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.data = data;
    }

    public void setData(List<ConstructionInformation> data) {
        this.data = data;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int i) {
        return data.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * position is final so the click listener below can read it.
     */
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = mInflater.inflate(R.layout.activity_nh_broadcast_list_item, null);

            viewHolder = new ViewHolder();
            viewHolder.nh_bc_list_item_time = (TextView) view.findViewById(R.id.nh_bc_list_item_time);
            viewHolder.nh_bc_list_item_stage = (TextView) view.findViewById(R.id.nh_bc_list_item_stage);
            viewHolder.nh_bc_list_item_construction_content = (TextView) view.findViewById(R.id.nh_bc_list_item_construction_content);
            viewHolder.nh_bc_list_item_construction_picture_gv = (MyPullToRefreshGridView) view.findViewById(R.id.nh_bc_list_item_construction_picture_gv);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        //日期
        viewHolder.nh_bc_list_item_time.setText(data.get(position).getFormatNewsDate());

        //阶段
        viewHolder.nh_bc_list_item_stage.setText(data.get(position).getPointMsg());

        //内容
        viewHolder.nh_bc_list_item_construction_content.setText(data.get(position).getNewsContent());

        //图片
        List<String> listString = JSON.parseArray(data.get(position).getImgList().toString(), String.class);
        // With an empty list the grid is set to GONE, but the click listener below is still
        // attached.
        if (listString.size() > 0) {
            // A new picture adapter is created on every bind, so a recycled row never shows the
            // previous entry's images.
            ConstructionPictureAdapter pic_adapter = new ConstructionPictureAdapter(mContext, listString);
            viewHolder.nh_bc_list_item_construction_picture_gv.setAdapter(pic_adapter);
            viewHolder.nh_bc_list_item_construction_picture_gv.setVisibility(View.VISIBLE);
            // Keeps the nested grid from taking focus away from the row it sits in.
            viewHolder.nh_bc_list_item_construction_picture_gv.setFocusable(false);
        } else {
            viewHolder.nh_bc_list_item_construction_picture_gv.setVisibility(View.GONE);
        }


        //图片单项点击事件
        viewHolder.nh_bc_list_item_construction_picture_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int gridposition, long id) {
                // The listener is replaced on every bind and captures this bind's position, so
                // after recycling a tap refers to the entry now shown.
                Intent intent = new Intent(mContext, SeeBigPictureActivity.class);
                intent.putExtra("type", 4);
                // The same imgList text that fed the grid is sent, so currentposition indexes that
                // list. With three images, tapping the second sends 1.
                intent.putExtra("bigpicturejson", data.get(position).getImgList().toString());
                intent.putExtra("currentposition", gridposition);
                mContext.startActivity(intent);
            }
        });

        return view;
    }

    static class ViewHolder {
        TextView nh_bc_list_item_time;
        TextView nh_bc_list_item_stage;
        TextView nh_bc_list_item_construction_content;
        MyPullToRefreshGridView nh_bc_list_item_construction_picture_gv;
    }
}
