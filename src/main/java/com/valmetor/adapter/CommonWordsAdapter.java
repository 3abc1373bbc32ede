/*
 * Shows a list of common phrases, one TextView row per CommonWordEntity showing its commonLanguage
 * text. The list is held by reference and can be replaced with setData, after which the caller
 * must notify the adapter. getView inflates a row only when none is recycled and keeps its single
 * TextView in a Holder tag.
 */
package com.valmetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valmetor.R;
import com.valmetor.im.entity.CommonWordEntity;

import java.util.List;

public class CommonWordsAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<CommonWordEntity> common_word_list;

    public CommonWordsAdapter(Context context, List<CommonWordEntity> common_word_list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.common_word_list = common_word_list;
    }

    /**
     * Reassigns the reference without notifying the list view, so call notifyDataSetChanged
     * afterwards.
     */
    public void setData(List<CommonWordEntity> common_word_list){
        this.common_word_list = common_word_list;
    }

    @Override
    public int getCount() {
        return common_word_list.size();
    }

    @Override
    public Object getItem(int position) {
        return common_word_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        Holder holder;
        if (convertView != null) {
            v = convertView;
            holder = (Holder) v.getTag();
        } else {
            holder = new Holder();
            v = mInflater.inflate(R.layout.activity_common_words_list_item, null);
            holder.common_word_text = ((TextView) v.findViewById(R.id.common_word_text));
            v.setTag(holder);
        }
        // The text is reset on every bind, so a reused row always shows the phrase at its current
        // position.
        holder.common_word_text.setText(common_word_list.get(position).commonLanguage);
        return v;
    }


    static class Holder {
        public TextView common_word_text;
    }
}
