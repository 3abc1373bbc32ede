/*
 * A popup offering male and female choices plus cancel; buildConditionMenu builds it and the
 * caller shows it. Each choice reports its displayed label through
 * ListPopupWindow.OnPopItemClickListener, and cancel calls onClose. No handler here dismisses the
 * window, so the caller closes it, for example with dismissIfShow.
 */
package com.valmetor.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valmetor.R;
import com.valmetor.util.ResourceUtils;

public class GenderPopupWindow extends PopupWindow {

    private Context mContext;
    private LayoutInflater mInflater;

    public GenderPopupWindow(Context context){
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }


    /**
     * 构建性别选择菜单
     */
    public GenderPopupWindow buildConditionMenu(final ListPopupWindow.OnPopItemClickListener<String> listener){

        LinearLayout parent = new LinearLayout(mContext);
        // With a non-null root, inflate attaches the layout to parent and returns parent, so the
        // lookups below search the whole inflated tree.
        View view = mInflater.inflate(R.layout.ia_sex_dialog, parent);
        final TextView male = (TextView) view.findViewById(R.id.sex_dialog_male_tv);
        male.setText(ResourceUtils.getString(R.string.personal_data_male));
        final TextView female = (TextView) view.findViewById(R.id.sex_dialog_female_tv);
        female.setText(ResourceUtils.getString(R.string.personal_data_female));
        FrameLayout sex_dialog_male_layout = (FrameLayout) view.findViewById(R.id.sex_dialog_male_layout);
        FrameLayout sex_dialog_female_layout = (FrameLayout) view.findViewById(R.id.sex_dialog_female_layout);
        FrameLayout sex_dialog_cancel_layout = (FrameLayout) view.findViewById(R.id.sex_dialog_cancel_layout);

        sex_dialog_cancel_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClose();
            }
        });

        sex_dialog_male_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the trimmed label loaded from a string resource, so listeners receive the
                // displayed text rather than a fixed code.
                listener.onItemClick(male.getText().toString().trim());

            }
        });

        sex_dialog_female_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(female.getText().toString().trim());
            }
        });


        // The popup has no content until this runs, so buildConditionMenu must be called before
        // the window is shown.
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(R.style.popwin_anim_style);
        // Sets a fully transparent background; PopupWindow dismisses on an outside touch only when
        // a background drawable is set.
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setOutsideTouchable(true);// 设置非PopupWindow区域可触摸
        return this;
    }

    public void dismissIfShow(){
        if(this.isShowing()){
            this.dismiss();
        }
    }

}
