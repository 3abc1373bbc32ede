/*
 * Feeds a RecyclerView with image-only rows, one per HomeBannerEntity, each showing the picture at
 * that entity's URL. onCreateViewHolder inflates each row once and finds its image view.
 * onBindViewHolder refills the row and, when a listener is set, sends a tap on the row to the
 * OnItemClickLitenerLearn with the row's position.
 */
package com.valmetor.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valmetor.R;
import com.valmetor.entity.HomeBannerEntity;
import com.valmetor.util.ImageLoadingConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 学装修adapter
 */
public class Learn_Decoration_Adapter extends RecyclerView.Adapter<Learn_Decoration_Adapter.ViewHolder> {
    /**
     * Replaced by the constructor argument, which must be non-null because getItemCount reads its
     * size.
     */
    private List<HomeBannerEntity> mDatas = new ArrayList<>();
    private LayoutInflater mInflater;

    public Learn_Decoration_Adapter(Context context, List<HomeBannerEntity> datats) {
        mInflater = LayoutInflater.from(context);
        mDatas = datats;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // Without a URL, the default drawable is set directly instead of being loaded, which also
        // resets a reused holder.
        if (!TextUtils.isEmpty(mDatas.get(position).getUrl())) {
            ImageLoadingConfig.displayImage(mDatas.get(position).getUrl(), viewHolder.learn_decoration_item_img,
                    R.drawable.learn_decoration_default,
                    R.drawable.learn_decoration_default);
        } else {
            viewHolder.learn_decoration_item_img.setImageResource(R.drawable.learn_decoration_default);
        }

        // Only rows bound after setOnItemClickLitener get a click handler, so the listener should
        // be registered before rows are bound.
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

        View view = mInflater.inflate(R.layout.activity_learn_decoration_item, viewGroup, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.learn_decoration_item_img = (ImageView) view.findViewById(R.id.learn_decoration_item_img);
        return viewHolder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView learn_decoration_item_img;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private OnItemClickLitenerLearn mOnItemClickLitener;

    public interface OnItemClickLitenerLearn {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitenerLearn mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
