/*
 * Takes the ID-card address as typed and returns it in the "address" extra with result code 0.
 * Input that is empty or only whitespace is refused with a hint toast.
 */
package com.valmetor.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.util.ToastUtils;
import com.valmetor.R;
import com.valmetor.base.KActivity;

/**
 * The address on the ID card, typed in for the real-name form; returned with result code 0 in
 * extra "address".
 */
public class IDCardAddressActivity extends KActivity {

    @Override
    public String getPageName() {
        return "身份证地址";
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_id_card_address);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.id_card_address_hint);
    }

    @Override
    public void initData() {
        final EditText address = findViewById(R.id.id_card_address_edt);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without a result. The caller then gets code 0 with no data, which is how
                // it can tell this case from a saved address.
                finish();
            }
        });
        findViewById(R.id.id_card_address_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before the check, so whitespace alone counts as empty and is
                // never returned.
                String text = address.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.showToast(appContext, R.string.id_card_address_hint);
                    return;
                }
                // Code 0 is also the value of RESULT_CANCELED, so the caller has to look for the
                // extra rather than check for RESULT_OK.
                setResult(0, new Intent().putExtra("address", text));
                finish();
            }
        });
    }
}
