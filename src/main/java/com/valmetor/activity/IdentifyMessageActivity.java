/*
 * Shows an identity that has already been verified, with the layout it shares with the type
 * chooser. The intent's "type" decides what appears. Type 1, or a missing type, puts
 * OutUserFragment into the container with every extra as its arguments. Any other type shows one
 * formatted text of the company details.
 */
package com.valmetor.activity;

import android.view.View;
import android.widget.TextView;

import com.valmetor.R;
import com.valmetor.base.KActivity;
import com.valmetor.fragment.OutUserFragment;

/**
 * A verified identity: type 1 non-mainland (OutUserFragment showing the card, the extras as its
 * arguments), type 2 company (its name, legal person, credit code and state).
 */
public class IdentifyMessageActivity extends KActivity {

    @Override
    public String getPageName() {
        return "认证信息";
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_identify_type);
        // The layout also holds the three choice rows of IdentifyTypeActivity, and this page only
        // displays data, so all three are hidden.
        findViewById(R.id.identify_type_local).setVisibility(View.GONE);
        findViewById(R.id.identify_type_foreign).setVisibility(View.GONE);
        findViewById(R.id.identify_type_company).setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Any type other than 1 is treated as a company.
        if (getIntent().getIntExtra("type", 1) == 1) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.identify_container, OutUserFragment.newInstance(getIntent().getExtras()))
                    .commit();
        } else {
            TextView company = findViewById(R.id.identify_company);
            company.setVisibility(View.VISIBLE);
            // The four extras fill the resource's format arguments in this order; a missing extra
            // is passed as null.
            company.setText(getString(R.string.identify_company_info,
                    getIntent().getStringExtra("companyName"), getIntent().getStringExtra("legalPersonName"),
                    getIntent().getStringExtra("creditCode"), getIntent().getStringExtra("regStatus")));
        }
    }
}
