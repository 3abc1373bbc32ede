/*
 * Decoration cost calculator screen: it fetches a unit price for new and old houses and a tax rate
 * for the chosen city, then multiplies the typed floor area by the selected house type's price and
 * the rate. The initData response fills the price and rate strings and calls updateContent to show
 * them. The two selection layouts switch the new_house/old_house flags. Tapping the total runs
 * costAccount, which caches one result per house type so that switching types can show that type's
 * last total again.
 */
package com.valmetor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.valmetor.R;
import com.valmetor.base.BaseActivity;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.service.RequestService;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.StringUtil;
import com.valmetor.util.ToastUtil;

import java.text.DecimalFormat;

/**
 * 装修费用核算
 */
public class CostAccountActivity extends BaseActivity {

    private ImageView check_new_house;
    private ImageView check_old_house;
    private EditText cost_house_area;
    private TextView cost_price;
    private TextView cost_tax_rate;
    private TextView cost_total;
    private TextView cost_total_txt;
    /**
     * Tax rate text from the server response; it is parsed with Double.valueOf in costAccount and
     * shown after an "X" in updateContent.
     */
    private String cost_tax_rate_str;
    private ProgressDialog progressDlg;
    /**
     * Unit prices stay null until the server response arrives; costAccount computes nothing while
     * either one is empty.
     */
    private String newHoursePrice;
    private String oldHoursePrice;
    private LinearLayout check_new_house_layout;
    private LinearLayout check_old_house_layout;
    /**
     * Last computed total, kept between calls. If prices are missing, costAccount formats this
     * stale value, which starts at 0 and gives "0.00".
     */
    private double total;
    /**
     * Last total computed for each house type; 0 means none yet, and updateContent then shows
     * "￥0".
     */
    private double save_newPrice = 0;
    private double save_oldPrice = 0;
    /**
     * Selection flags: 0 marks the selected type and -1 the other. They start with the new house
     * selected, and exactly one is 0 after any click.
     */
    private int new_house = 0;
    private int old_house = -1;

    @Override
    public String getUMPageName() {
        return "装修费用计算";
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.cost_account);
    }

    @Override
    public void onClickEvent(View view) {

    }

    @Override
    public void findViewById() {
        getTitleId();
        mTitleLeftImageButton.setVisibility(View.VISIBLE);
        pageTitleImageView.setVisibility(View.GONE);
        mTitleTextView.setText("装修费用计算");
        check_new_house = (ImageView) findViewById(R.id.check_new_house);
        check_old_house = (ImageView) findViewById(R.id.check_old_house);
        check_new_house_layout = (LinearLayout) findViewById(R.id.check_new_house_layout);
        check_old_house_layout = (LinearLayout) findViewById(R.id.check_old_house_layout);
        cost_house_area = (EditText) findViewById(R.id.cost_house_area);
        cost_house_area.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the area at 4 characters. The setText call fires this watcher again, but by
                // then the length is 4 or less, so it stops; the cursor is then moved to the end.
                if (cost_house_area.getText().toString().length() > 4) {
                    cost_house_area.setText(cost_house_area.getText().toString().substring(0, 4));
                    cost_house_area.setSelection(cost_house_area.getText().toString().substring(0, 4).length());
                }
            }
        });
        cost_price = (TextView) findViewById(R.id.cost_price);
        cost_tax_rate = (TextView) findViewById(R.id.cost_tax_rate);
        cost_total = (TextView) findViewById(R.id.cost_total);
        cost_total_txt = (TextView) findViewById(R.id.cost_total_txt);
        progressDlg = new ProgressDialog(this);
        progressDlg.setMessage(getString(R.string.progressbar_message_uploading_user_icon));

    }

    @Override
    public void setListener() {
        mTitleLeftImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        check_new_house_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the type that is already selected skips the flag swap but still
                // refreshes the labels.
                if (new_house == -1) {
                    old_house = -1;
                    new_house = 0;
                    check_new_house.setImageResource(R.drawable.cost_account_selected);
                    check_old_house.setImageResource(R.drawable.cost_account_unselected);
                }
                updateContent();
            }
        });

        check_old_house_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (old_house == -1) {
                    new_house = -1;
                    old_house = 0;
                    check_new_house.setImageResource(R.drawable.cost_account_unselected);
                    check_old_house.setImageResource(R.drawable.cost_account_selected);
                }
                updateContent();
            }
        });

        cost_total.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard so the area field's input does not cover the result.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(CostAccountActivity.this.cost_total.getWindowToken(), 0);
                // costAccount runs twice. The first call returns "0" only when the area is empty,
                // having already shown the toast; the second call recomputes the same value for
                // display. Example: area 100, price 1200 and rate 1.05 give "￥126000.00".
                if (!costAccount().equals("0")) {
                    cost_total_txt.setText("￥" + costAccount());
                }
            }
        });
    }

    /**
     * Shows the unit price of the selected type and that type's cached total, so switching types
     * brings back the total computed earlier for it. The tax rate label is updated in every case.
     */
    public void updateContent() {
        if (new_house == 0) {
            cost_price.setText(" \tX \t" + newHoursePrice);
            if (save_newPrice != 0) {
                cost_total_txt.setText("￥" + new DecimalFormat("0.00").format(save_newPrice));
            } else {
                cost_total_txt.setText("￥0");
            }
        } else if (old_house == 0) {
            cost_price.setText(" \tX \t" + oldHoursePrice);
            if (save_oldPrice != 0) {
                cost_total_txt.setText("￥" + new DecimalFormat("0.00").format(save_oldPrice));
            } else {
                cost_total_txt.setText("￥0");
            }
        }
        cost_tax_rate.setText(" \tX \t" + cost_tax_rate_str);
    }

    @Override
    public void initData() {
        // The dialog stays up until onResponse dismisses it.
        if (progressDlg != null) {
            progressDlg.show();
        }

        // The city code is read from shared preferences, with SelectCity.code as the default when
        // nothing is stored.
        RequestService.getDecorationCost(this, SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.SELECTED_CITY_CODE, SelectCity.code), new Response.Listener<ResponseEntity>() {
            @Override
            public void onResponse(ResponseEntity response) {
                progressDlg.dismiss();
                // Each modelData value is turned into text with toString, and costAccount later
                // parses it with Double.valueOf.
                cost_tax_rate_str = response.modelData.get("taxRate").toString();
                newHoursePrice = response.modelData.get("newHoursePrice").toString();
                oldHoursePrice = response.modelData.get("oldHoursePrice").toString();
                updateContent();
            }
        });
    }

    public String costAccount() {
        String format = "0";
        // An empty or blank area shows a toast and returns "0" without touching total or the
        // cached prices.
        if (StringUtil.isEmpty(cost_house_area.getText().toString().trim())) {
            ToastUtil.getShortToastByString(appcontext, "建筑面积不能为空！");
        } else {
            if(!StringUtil.isEmpty(newHoursePrice)&&!StringUtil.isEmpty(oldHoursePrice)) {
                // Only the selected type's cache is written, so the other type keeps its earlier
                // result.
                if (new_house == 0) {
                    total = Double.valueOf(cost_house_area.getText().toString().trim()) * Double.valueOf(newHoursePrice) * Double.valueOf(cost_tax_rate_str);
                    save_newPrice = total;
                } else if (old_house == 0) {
                    total = Double.valueOf(cost_house_area.getText().toString().trim()) * Double.valueOf(oldHoursePrice) * Double.valueOf(cost_tax_rate_str);
                    save_oldPrice = total;
                }
            }
            // "0.00" always gives two decimals and keeps a leading zero, so 0 formats as "0.00".
            DecimalFormat df = new DecimalFormat("0.00");
            // Formats total even when no new value was computed, so it may show the previous
            // result.
            format = df.format(total);
        }
        return format;
    }
}
