/*
 * Recycler adapter for a catalog of StagesEntity stages, where each item shows the stage name,
 * coloured by its empty state, and an icon chosen by position from Constance.STAGES_IMG. All
 * clicks go through one path: onCreateViewHolder registers the adapter itself as click listener on
 * every item view, and onBindViewHolder stores the bound position in that view's tag. onClick then
 * reads the tag back and forwards the view and position to the registered
 * OnRecyclerViewItemClickListener.
 */
package com.valmetor.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetor.R;
import com.valmetor.base.Constance;
import com.valmetor.entity.StagesEntity;

import java.util.List;

/**
 * 施工进度目录 Adapter
 */
public class StagesCatalogItemRecyclerAdapter extends RecyclerView.Adapter<StagesCatalogItemRecyclerAdapter.TaskItemViewHolder> implements View.OnClickListener {

    List<StagesEntity> data;
    OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    Context mContext;

    public StagesCatalogItemRecyclerAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Must be set before the RecyclerView asks for the item count. It only replaces the reference
     * and does not notify the adapter.
     */
    public void setData(List<StagesEntity> data){
        this.data = data;
    }
    public List<StagesEntity> getData(){
        return data;
    }
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener){
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    @Override
    public TaskItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stages_catalog_item_layout,parent,false);
        view.setOnClickListener(this);
        return new TaskItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TaskItemViewHolder holder, int position) {
        StagesEntity se = data.get(position);
        // The tag is rewritten on every bind, so a recycled view reports its current position; a
        // view rebound from position 2 to 7 then reports 7.
        holder.itemView.setTag(position);
        // state 0 is shown dark, every other state greyed out
        if(se.getEmptyState() == 0){
            holder.name.setTextColor(Color.parseColor("#020207"));
        }else{
            holder.name.setTextColor(Color.parseColor("#dddddd"));
        }
        holder.name.setText(se.getName());
        // Icons are indexed by position, so the list must not hold more entries than STAGES_IMG.
        holder.icon.setImageResource(Constance.STAGES_IMG[position]);
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks made before a listener is set are dropped.
        if(onRecyclerViewItemClickListener != null){
            onRecyclerViewItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    class TaskItemViewHolder extends RecyclerView.ViewHolder{
        TextView name;
        ImageView icon;
        public TaskItemViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.stages_name);
            icon = (ImageView) itemView.findViewById(R.id.stages_img);
        }
    }
    public interface OnRecyclerViewItemClickListener{
        public void onItemClick(View v, int position);
    }
}
