/*
 * RecyclerView adapter for labels, where the column mode fixed in the constructor decides each
 * label's width and colouring. The constructor computes one width from the screen width.
 * onCreateViewHolder applies that width to each new label view, and onBindViewHolder sets the text
 * and background. In mode 1 the background follows the label's checked state, and in mode 2 it is
 * always the plain colour. An optional click listener is attached at bind time, and getLabelIds
 * joins the ids of every label in the list.
 */
package com.valmetor.adapter;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmetor.R;
import com.valmetor.entity.LabelEntity;
import com.valmetor.util.CustomCommonUtil;
import com.valmetor.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class Notes_Label_Adapter extends RecyclerView.Adapter<Notes_Label_Adapter.ViewHolder> {
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private LayoutInflater mInflater;
    private Context mContext;
    private int width;
    /**
     * Only attached during binding, so it must be set before rows are bound; rows bound earlier
     * get no click handler.
     */
    private OnItemClickLitener mOnItemClickLitener;


    private List<LabelEntity> label_list = new ArrayList<LabelEntity>();

    /**
     * The width is computed once here, so later changes in window size do not resize labels.
     */
    public Notes_Label_Adapter(Context mContext, List<LabelEntity> label_list, int column) {
        this.mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.label_list = label_list;
        // Must be assigned before the width branches below read it.
        this.column = column;
        if (column == 1) {
            // Three columns with four 12-dip gaps plus two 10-dip margins. Example at density 3
            // with a width of 1080: (1080 - 144 - 60) / 3 = 292.
            width = (int) ((CustomCommonUtil.getWindowSize((Activity) mContext, 1) - mContext.getResources().getDimensionPixelSize(R.dimen.dimen_12_dip) * 4
                    - DensityUtil.dip2px(mContext, 10.0F) * 2) / 3);
        } else if (column == 2) {
            // Four columns with five gaps. Example: (1080 - 5 × 27) / 4 = 236.
            width = (CustomCommonUtil.getWindowSize((Activity) mContext, 1) - mContext.getResources().getDimensionPixelSize(R.dimen.dimen_9_dip) * 5) / 4;
        }
    }


    public void setLabel_list(List<LabelEntity> label_list) {
        this.label_list = label_list;
    }

    /**
     * Any value other than 1 or 2 leaves width at 0 and skips background colouring in
     * onBindViewHolder.
     */
    private int column;//标签布局类型  1:三列宽度  2：四列宽度


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int posstion) {
        if (column == 1) {
            // Unchecked labels get colour ea and checked labels get share_custom_dialog_title;
            // both are set so recycled views update.
            if (!label_list.get(posstion).isCheckedState()) {
                viewHolder.label_text.setBackgroundColor(mContext.getResources().getColor(R.color.ea));
            } else {
                viewHolder.label_text.setBackgroundColor(mContext.getResources().getColor(R.color.share_custom_dialog_title));
            }
        } else if (column == 2) {
            viewHolder.label_text.setBackgroundColor(mContext.getResources().getColor(R.color.ea));
        }

        viewHolder.label_text.setText(label_list.get(posstion).getName());
        // When the listener is null nothing is attached, so a recycled view keeps any handler set
        // on it earlier.
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this row was bound.
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, posstion);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return label_list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.label_item_layout, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        holder.label_text = (TextView) view.findViewById(R.id.label_text);
        ViewGroup.LayoutParams layoutParams = holder.label_text.getLayoutParams();
        // Overrides the label's own layout width with the width computed in the constructor, once
        // per created holder.
        layoutParams.width = width;
        holder.label_text.setLayoutParams(layoutParams);
        return holder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);

        }

        TextView label_text;
    }

    /**
     * Joins the ids of every label, checked or not. Ids 3, 7 and 9 give "3,7,9", and an empty list
     * gives an empty string.
     */
    public String getLabelIds() {
        StringBuilder labelIds = new StringBuilder();
        int size = label_list.size();
        for (int i = 0; i < size; i++) {
            LabelEntity labelEntity = label_list.get(i);
            labelIds.append(labelEntity.getId());
            if (i < size - 1) {
                labelIds.append(",");
            }
        }
        return labelIds.toString();
    }

    /**
     * Must be called before binding to take effect on rows already bound.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
