package com.valmetor.activity;

import com.valmetor.R;
import com.valmetor.entity.PdfBean;

import java.util.List;

/**
 * The completion documents (extra pdfList), each shown by its file name and page count.
 */
public class PdfCompletionActivity extends PdfContractActivity {

    @Override
    public String getUMPageName() {
        return "竣工单文件";
    }

    @Override
    public void initData() {
        mTitleTextView.setText(R.string.quality_and_duration);
        for (PdfBean pdf : (List<PdfBean>) getIntent().getSerializableExtra("pdfList")) {
            addPdf(pdf.getType(), pdf.getAddress());
        }
    }
}
