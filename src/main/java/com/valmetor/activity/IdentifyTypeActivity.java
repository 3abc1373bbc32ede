/*
 * Lets the user choose one of three ways to verify a real name, all on one click handler. Mainland
 * opens IdentityAuthenticationActivity with headImageUrl and authState, and this page closes.
 * Non-mainland shows OutUserFragment in this page's container, passing only headImageUrl. Company
 * opens SearchActivity with no extras and leaves this page open.
 */
package com.valmetor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valmetor.R;
import com.valmetor.base.KActivity;
import com.valmetor.fragment.OutUserFragment;

/**
 * Choose how to verify the real name: mainland ID card (IdentityAuthenticationActivity),
 * non-mainland (OutUserFragment, shown here) or company (SearchActivity). Extras headImageUrl and
 * authState go on to the form.
 */
public class IdentifyTypeActivity extends KActivity implements View.OnClickListener {

    @Override
    public String getPageName() {
        return "认证类型";
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_identify_type);
    }

    @Override
    public void initData() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.identify_type_local).setOnClickListener(this);
        findViewById(R.id.identify_type_foreign).setOnClickListener(this);
        findViewById(R.id.identify_type_company).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Copies both extras on to the form, with authState defaulting to 0. finish() then
            // removes this chooser, so back from the form does not return here.
            case R.id.identify_type_local:
                Intent intent = new Intent(this, IdentityAuthenticationActivity.class);
                intent.putExtra("headImageUrl", getIntent().getStringExtra("headImageUrl"));
                intent.putExtra("authState", getIntent().getIntExtra("authState", 0));
                startActivity(intent);
                finish();
                break;
            case R.id.identify_type_foreign:
                // Only headImageUrl is passed here, and replace() swaps out any fragment already
                // in the container, so choosing this again starts a fresh form.
                Bundle bundle = new Bundle();
                bundle.putString("headImageUrl", getIntent().getStringExtra("headImageUrl"));
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.identify_container, OutUserFragment.newInstance(bundle))
                        .commit();
                break;
            case R.id.identify_type_company:
                // This page stays on the back stack, so returning from the search comes back to
                // the chooser.
                startActivity(new Intent(this, SearchActivity.class));
                break;
        }
    }
}
