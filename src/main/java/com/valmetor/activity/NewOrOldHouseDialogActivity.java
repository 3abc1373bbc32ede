/*
 * Shows a choice between a new and an old house as a dialog-styled activity. It extends Activity
 * directly and sets up its own layout and views in onCreate. The close icon finishes the activity,
 * and the two option rows get click listeners whose bodies take no action.
 */
package com.valmetor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valmetor.R;

public class NewOrOldHouseDialogActivity extends Activity {

    private ImageView check_new_house, check_old_house,new_or_house_del;
    private LinearLayout check_new_house_layout, check_old_house_layout;
    private int new_house=0,old_house=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_or_old_house_dialog);
        // Views must be looked up before initDialogListener attaches listeners to them.
        initViewNewOrOldHouseDialog();
        initDialogListener();
    }

    private void initViewNewOrOldHouseDialog() {
        check_new_house = (ImageView) findViewById(R.id.check_new_house);
        check_old_house = (ImageView) findViewById(R.id.check_old_house);
        check_new_house_layout = (LinearLayout) findViewById(R.id.check_new_house_layout);
        check_old_house_layout = (LinearLayout) findViewById(R.id.check_old_house_layout);
        new_or_house_del = (ImageView)findViewById(R.id.new_or_house_del);
    }

    /*
    监听
     */
    private void initDialogListener(){
        new_or_house_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                finish();
            }
        });
        check_new_house_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });

        check_old_house_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });
    }

}
