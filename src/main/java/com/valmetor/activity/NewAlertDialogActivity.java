/*
 * Shows a dialog-styled screen whose title and message come from the launching intent, with cancel
 * and confirm buttons. Cancel just closes it. Confirm opens either a web page or the main screen,
 * depending on the "type" extra, and then closes. The current instance is kept in a static field
 * so other code can reach it through getInstance. findViewById has to run before initData, which
 * writes the extras into the text views that findViewById finds.
 */
package com.valmetor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valmetor.R;
import com.valmetor.base.BaseActivity;
import com.valmetor.dec.ui.MainActivity;

public class NewAlertDialogActivity extends BaseActivity
{
    private static  NewAlertDialogActivity instance =null; //静态
    /**
     * Returns the activity last created by the system, because onCreate stores itself here. Before
     * that, or after it is destroyed, it is null.
     */
    public static  NewAlertDialogActivity getInstance(){
        return instance;
    }

    private TextView new_alert_dialog_title,new_alert_dialog_content,

        new_alert_dialog_cancel,new_alert_dialog_confirm;
    /**
     * Filled from the intent extras in initData; title and content are null when those extras are
     * absent.
     */
    private String title=null,content=null,url=null;
    /**
     * Read from the "type" extra in initData, with 0 used when the extra is absent.
     */
    private int type = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance=this;
    }
    @Override
    protected void onDestroy() {
        // Clears the field only if it still holds this activity, so a newer instance created
        // before this one is destroyed stays reachable.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
    @Override
    public String getUMPageName() {
        return "NewAlertDialogActivity";
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.new_alert_dialog);
    }

    @Override
    public void findViewById() {
        new_alert_dialog_title = (TextView) findViewById(R.id.new_alert_dialog_title);
        new_alert_dialog_content = (TextView) findViewById(R.id.new_alert_dialog_content);
        new_alert_dialog_cancel = (TextView) findViewById(R.id.new_alert_dialog_cancel);
        new_alert_dialog_confirm = (TextView) findViewById(R.id.new_alert_dialog_confirm);

    }

    @Override
    public void setListener() {
        new_alert_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        new_alert_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 opens the passed url in WebCommentActivity. Any other type, including a
                // missing extra, goes to MainActivity.
                if(type == 1){
                    Intent intent = new Intent(NewAlertDialogActivity.this,WebCommentActivity.class);
                    // url is null if the launching intent carried no "url" extra.
                    intent.putExtra("url",url);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent();
                    intent.setClass(NewAlertDialogActivity.this, MainActivity.class);
                    // Starts MainActivity in a new task, or brings its existing task to the front.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    startActivity(intent);
                }
                // Closes the dialog after either target is started, so pressing Back from the new
                // screen does not return here.
                finish();
            }
        });

    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    public void initData() {
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        url = getIntent().getStringExtra("url");
        type = getIntent().getIntExtra("type",0);
        new_alert_dialog_title.setText(title);
        new_alert_dialog_content.setText(content);
    }
}
