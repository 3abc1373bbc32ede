/*
 * Feeds a list view of FaqEntity items using three row layouts: a plain item, a
 * question-and-answer item and a notes item. The layout comes from the entity's type: 5 gives the
 * answer layout, 4 the notes layout, and anything else the plain one. getItemViewType and
 * getViewTypeCount make the list view recycle rows only within the same layout, so getView can
 * rely on a non-null convertView carrying a Holder built for that layout. getView first inflates
 * or reuses the row in a switch, then fills the shared fields in code common to all layouts.
 * Answer rows also get click handlers that open WebCommentActivity with one of two URLs from the
 * entity.
 */
package com.valmetor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmetor.R;
import com.valmetor.application.IKJApp;
import com.valmetor.entity.FaqEntity;
import com.valmetor.util.ImageLoadingConfig;

import java.util.ArrayList;
import java.util.List;
import com.valmetor.activity.WebCommentActivity;

public class FaqAdapter extends BaseAdapter {

    /**
     * View-type ids returned by getItemViewType; they must stay in the range 0 to
     * getViewTypeCount() - 1.
     */
    public static final int TYPE_NORMAL = 0;    // 正常
    public static final int TYPE_ANSWER = 1;     // 问答
    public static final int TYPE_NOTES = 2;     // 装修笔记

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The initial empty list is replaced by the constructor argument, so the caller's list is used
     * directly.
     */
    private List<FaqEntity> faq_list = new ArrayList<FaqEntity>();

    public FaqAdapter(Context context, List<FaqEntity> faq_list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.faq_list = faq_list;
    }

    /**
     * Only swaps the reference; call notifyDataSetChanged afterwards so counts and views are
     * refreshed.
     */
    public void setData(List<FaqEntity> faq_list) {
        this.faq_list = faq_list;
    }

    @Override
    public int getCount() {
        return faq_list.size();
    }

    @Override
    public Object getItem(int position) {
        return faq_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 要显示几类view，系统需要知道，所以这里需要重写，并且提供类别数量(下面重写的方法)
     */
    @Override
    public int getItemViewType(int position) {
        // Maps entity type 4 to the notes layout and 5 to the answer layout. All other types,
        // including unknown ones, use the normal layout.
        FaqEntity fe = faq_list.get(position);
        if (fe.getType() == 4) {
            return TYPE_NOTES;
        } else if (fe.getType() == 5) {
            return TYPE_ANSWER;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Matches the three ids returned above. A lower count would let the list view hand a row
        // of one layout to another type.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder = null;

        // Raw entity type, used again after the switch; 4 and 5 are exactly the types given the
        // notes and answer layouts.
        int type = faq_list.get(position).getType();
        // 处理出现多类布局问题
        switch (getItemViewType(position)) {
            case TYPE_NORMAL:
                if (convertView == null) {
                    // Each case fills the same Holder fields from its own layout's ids. The code
                    // after the switch can then work on any of the three layouts without knowing
                    // which one it has.
                    convertView = mInflater.inflate(R.layout.new_home_learn_decoration_lv_item, null);
                    holder = new Holder();
                    holder.new_home_learn_decoration_lv_item_title = (TextView) convertView
                            .findViewById(R.id.new_home_learn_decoration_lv_item_title);
                    holder.new_home_learn_decoration_lv_item_questions_layout = (LinearLayout) convertView
                            .findViewById(R.id.new_home_learn_decoration_lv_item_questions_layout);
                    holder.new_home_learn_decoration_lv_item_img = (ImageView) convertView
                            .findViewById(R.id.new_home_learn_decoration_lv_item_img);
                    holder.new_home_learn_decoration_lv_item_questions_img = (ImageView) convertView
                            .findViewById(R.id.new_home_learn_decoration_lv_item_questions_img);
                    holder.new_home_learn_decoration_lv_item_questions_txt = (TextView) convertView
                            .findViewById(R.id.new_home_learn_decoration_lv_item_questions_txt);
                    holder.new_home_learn_decoration_lv_item_content = (TextView) convertView
                            .findViewById(R.id.new_home_learn_decoration_lv_item_content);
                    holder.new_home_learn_decoration_lv_item_date = (TextView) convertView
                            .findViewById(R.id.new_home_learn_decoration_lv_item_date);
                    holder.new_home_learn_decoration_lv_item_classification = (TextView) convertView
                            .findViewById(R.id.new_home_learn_decoration_lv_item_classification);
                    holder.new_home_learn_decoration_lv_item_comment_number_txt = (TextView) convertView
                            .findViewById(R.id.new_home_learn_decoration_lv_item_comment_number_txt);
                    convertView.setTag(holder);

                } else {
                    holder = (Holder) convertView.getTag();
                }
                holder.new_home_learn_decoration_lv_item_title.setText(faq_list.get(position).getTitle());
                break;
            case TYPE_ANSWER:
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.new_home_learn_decoration_lv_answer_item, null);
                    holder = new Holder();
                    holder.new_home_learn_decoration_lv_answer_item_title = (TextView) convertView
                            .findViewById(R.id.new_home_learn_decoration_lv_answer_item_title);
                    holder.new_home_learn_decoration_lv_answer_item_content_layout = (LinearLayout) convertView
                            .findViewById(R.id.new_home_learn_decoration_lv_answer_item_content_layout);
                    // The answer layout's views go into the shared fields, except its title and
                    // content area. Those two have their own fields because only this case uses
                    // them.
                    holder.new_home_learn_decoration_lv_item_questions_layout = (LinearLayout) convertView
                            .findViewById(R.id.new_home_learn_decoration_lv_answer_item_questions_layout);
                    holder.new_home_learn_decoration_lv_item_img = (ImageView) convertView
                            .findViewById(R.id.new_home_learn_decoration_lv_answer_item_img);
                    holder.new_home_learn_decoration_lv_item_questions_img = (ImageView) convertView
                            .findViewById(R.id.new_home_learn_decoration_lv_answer_item_questions_img);
                    holder.new_home_learn_decoration_lv_item_questions_txt = (TextView) convertView
                            .findViewById(R.id.new_home_learn_decoration_lv_answer_item_questions_txt);
                    holder.new_home_learn_decoration_lv_item_content = (TextView) convertView
                            .findViewById(R.id.new_home_learn_decoration_lv_answer_item_content);
                    holder.new_home_learn_decoration_lv_item_date = (TextView) convertView
                            .findViewById(R.id.new_home_learn_decoration_lv_answer_item_date);
                    holder.new_home_learn_decoration_lv_item_classification = (TextView) convertView
                            .findViewById(R.id.new_home_learn_decoration_lv_answer_item_classification);
                    holder.new_home_learn_decoration_lv_item_comment_number_txt = (TextView) convertView
                            .findViewById(R.id.new_home_learn_decoration_lv_answer_item_comment_number_txt);
                    convertView.setTag(holder);

                } else {
                    holder = (Holder) convertView.getTag();
                }
                // Listeners are set again on every bind, replacing those of the row that last used
                // this view, so a click opens the URL of the row now shown.
                holder.new_home_learn_decoration_lv_answer_item_title.setText(faq_list.get(position).getTitle());
                holder.new_home_learn_decoration_lv_answer_item_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, WebCommentActivity.class);
                        intent.putExtra("url", faq_list.get(position).getToUrl());
                        mContext.startActivity(intent);
                    }
                });
                // The content area opens the entity's second URL, while the title opens the first.
                holder.new_home_learn_decoration_lv_answer_item_content_layout
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, WebCommentActivity.class);
                                intent.putExtra("url", faq_list.get(position).getToUrl2());
                                mContext.startActivity(intent);
                            }
                        });
                break;
            case TYPE_NOTES:
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.new_home_learn_decoration_lv_notes_item, null);
                    holder = new Holder();
                    holder.new_home_learn_decoration_lv_item_title = (TextView) convertView
                            .findViewById(R.id.new_home_learn_decoration_lv_notes_item_title);
                    holder.new_home_learn_decoration_lv_item_questions_layout = (LinearLayout) convertView
                            .findViewById(R.id.new_home_learn_decoration_lv_notes_item_questions_layout);
                    holder.new_home_learn_decoration_lv_item_img = (ImageView) convertView
                            .findViewById(R.id.new_home_learn_decoration_lv_notes_item_img);
                    holder.new_home_learn_decoration_lv_item_questions_img = (ImageView) convertView
                            .findViewById(R.id.new_home_learn_decoration_lv_notes_item_questions_img);
                    holder.new_home_learn_decoration_lv_item_questions_txt = (TextView) convertView
                            .findViewById(R.id.new_home_learn_decoration_lv_notes_item_questions_txt);
                    holder.new_home_learn_decoration_lv_item_content = (TextView) convertView
                            .findViewById(R.id.new_home_learn_decoration_lv_notes_item_content);
                    holder.new_home_learn_decoration_lv_item_date = (TextView) convertView
                            .findViewById(R.id.new_home_learn_decoration_lv_notes_item_date);
                    holder.new_home_learn_decoration_lv_item_classification = (TextView) convertView
                            .findViewById(R.id.new_home_learn_decoration_lv_notes_item_classification);
                    holder.new_home_learn_decoration_lv_item_comment_number_txt = (TextView) convertView
                            .findViewById(R.id.new_home_learn_decoration_lv_notes_item_comment_number_txt);
                    convertView.setTag(holder);

                } else {
                    holder = (Holder) convertView.getTag();
                }
                holder.new_home_learn_decoration_lv_item_title.setText(faq_list.get(position).getTitle());
                break;

            default:
                break;
        }
        // For notes and answer rows the head image is shown only when its URL is non-empty. The
        // summary gets one line beside an image, or two lines without one.
        if (type == 4 || type == 5) {

            String headImgUrl = faq_list.get(position).getHeadImgUrl();
            if (!TextUtils.isEmpty(headImgUrl)) {

                ImageLoadingConfig.displayImage(faq_list.get(position).getHeadImgUrl(),
                        holder.new_home_learn_decoration_lv_item_img, R.drawable.learn_decoration_lv_default_img,
                        R.drawable.learn_decoration_lv_default_img);

                holder.new_home_learn_decoration_lv_item_img.setVisibility(View.VISIBLE);
                holder.new_home_learn_decoration_lv_item_content.setMaxLines(1);
            } else {
                holder.new_home_learn_decoration_lv_item_img.setVisibility(View.GONE);
                holder.new_home_learn_decoration_lv_item_content.setMaxLines(2);
            }

            // The asker's avatar and name appear only when a user name exists. loadImage is
            // reached by casting the context to an Activity and its application to IKJApp, so
            // these rows need an Activity context.
            String userName = faq_list.get(position).getUserName();
            if (!TextUtils.isEmpty(userName)) {
                holder.new_home_learn_decoration_lv_item_questions_layout.setVisibility(View.VISIBLE);
                ((IKJApp) ((Activity) mContext).getApplication()).loadImage(faq_list.get(position).getUserImg(),
                        holder.new_home_learn_decoration_lv_item_questions_img, 360, R.drawable.ease_default_avatar,
                        R.drawable.ease_default_avatar);

                holder.new_home_learn_decoration_lv_item_questions_txt.setText(faq_list.get(position).getUserName());
            } else {
                holder.new_home_learn_decoration_lv_item_questions_layout.setVisibility(View.GONE);
            }

        } else {
            // Normal rows always show the image view and pass the URL to the loader even when it
            // is empty. They also hide the asker row and allow two summary lines.
            ImageLoadingConfig.displayImage(faq_list.get(position).getHeadImgUrl(),
                    holder.new_home_learn_decoration_lv_item_img, R.drawable.learn_decoration_lv_default_img,
                    R.drawable.learn_decoration_lv_default_img);

            holder.new_home_learn_decoration_lv_item_img.setVisibility(View.VISIBLE);
            holder.new_home_learn_decoration_lv_item_questions_layout.setVisibility(View.GONE);
            holder.new_home_learn_decoration_lv_item_content.setMaxLines(2);
        }
        // These views exist in all three layouts, so they are filled after the switch for every
        // row.
        holder.new_home_learn_decoration_lv_item_content.setText(faq_list.get(position).getSummary());
        holder.new_home_learn_decoration_lv_item_date.setText(faq_list.get(position).getFormatCreateTime());
        holder.new_home_learn_decoration_lv_item_classification.setText(faq_list.get(position).getName());
        String pv = faq_list.get(position).getPv();
        // An empty pv clears the count text.
        if (!TextUtils.isEmpty(pv)) {
            holder.new_home_learn_decoration_lv_item_comment_number_txt.setText(pv);
        } else {
            holder.new_home_learn_decoration_lv_item_comment_number_txt.setText("");
        }
        return convertView;
    }

    /**
     * Inner class holding the views for all three layouts; the last two fields are set only for
     * answer rows.
     */
    class Holder {
        private TextView new_home_learn_decoration_lv_item_title;
        private LinearLayout new_home_learn_decoration_lv_item_questions_layout;
        private ImageView new_home_learn_decoration_lv_item_img;
        private ImageView new_home_learn_decoration_lv_item_questions_img;
        private TextView new_home_learn_decoration_lv_item_questions_txt;
        private TextView new_home_learn_decoration_lv_item_content;
        private TextView new_home_learn_decoration_lv_item_date;
        private TextView new_home_learn_decoration_lv_item_classification;
        private TextView new_home_learn_decoration_lv_item_comment_number_txt;

        private TextView new_home_learn_decoration_lv_answer_item_title;
        private LinearLayout new_home_learn_decoration_lv_answer_item_content_layout;
    }
}
