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
import com.valmetor.util.ImageLoadingConfig;

import java.util.ArrayList;

public class NotesGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Replaced by the constructor argument; getData returns this same list, so edits through it
     * change the grid's data.
     */
    private ArrayList<String> data = new ArrayList<String>();
    private Context mContext;

    public NotesGridAdapter(Context mContext, ArrayList<String> data) {
        this.inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.data = data;
    }

    /**
     * A null list makes getCount throw, even though one extra add cell is counted.
     */
    public void setData(ArrayList<String> data) {
        this.data = data;
    }

    /**
     * Appends after the existing pictures, so the new one appears as the last cell.
     */
    public void add(String picturePath) {
        data.add(picturePath);
    }

    public ArrayList<String> getData() {
        return data;
    }

    @Override
    public int getCount() {
        //第一项为添加按钮
        return (data.size() + 1);
    }

    @Override
    public Object getItem(int position) {
        // Example: with data [a, b], getCount is 3, getItem(0) is null for the add cell and
        // getItem(2) is b.
        return position == 0 ? null : data.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (view == null) {
            // Inflated with the grid as parent but not attached, so the root's layout parameters
            // are resolved against the grid.
            view = inflater.inflate(R.layout.notes_grid_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.notes_grid_item_add = (LinearLayout) view.findViewById(R.id.notes_grid_item_add);
            viewHolder.notes_grid_item_show_image = (FrameLayout) view.findViewById(R.id.notes_grid_item_show_image);
            viewHolder.notes_grid_item_img = (ImageView) view.findViewById(R.id.notes_grid_item_img);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Both containers are toggled on every bind because a recycled view may have been either
        // the add cell or a picture cell.
        if (position == 0) {
            viewHolder.notes_grid_item_show_image.setVisibility(View.GONE);
            viewHolder.notes_grid_item_add.setVisibility(View.VISIBLE);
        } else {
            viewHolder.notes_grid_item_add.setVisibility(View.GONE);
            viewHolder.notes_grid_item_show_image.setVisibility(View.VISIBLE);
            String image_path = data.get(position - 1);
            if (image_path.startsWith("http://") || image_path.startsWith("https://")) {
                ImageLoadingConfig.displayImage(image_path, viewHolder.notes_grid_item_img,
                        R.drawable.project_team_default_img, R.drawable.project_team_default_img);
            } else {
                ImageLoadingConfig.displayFromSDCard(image_path, viewHolder.notes_grid_item_img,
                        R.drawable.project_team_default_img, R.drawable.project_team_default_img);
            }
        }

        // The cast requires an Activity context; the value from getWindowSize is treated as the
        // available width.
        int width = CustomCommonUtil.getWindowSize((Activity) mContext, 1);

        // Three columns leave four gaps. Example: width 1080 px with a 27 px gap gives (1080 -
        // 108) / 3 = 324 px per cell.
        width = (width - 4 * mContext.getResources().getDimensionPixelSize(R.dimen.dimen_9_dip)) / 3;

        // Set on every bind, so recycled cells are always resized to the current square.
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(width, width);
        view.setLayoutParams(param);


        return view;
    }


    public class ViewHolder {
        public LinearLayout notes_grid_item_add;
        public FrameLayout notes_grid_item_show_image;
        public ImageView notes_grid_item_img;
    }

}
