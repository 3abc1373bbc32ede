/*
 * Shows contract documents in a vertical list, one text line per document. addPdf adds the line,
 * downloads the file into the cache's "pdf" folder and, once the download finishes, replaces the
 * title with the file name and the page count from pageCount. initData takes one document from the
 * "list" extra at index "position". PdfCompletionActivity overrides initData to add several
 * documents through the same addPdf and pdfList. The call button appears only for an unsigned
 * contract that has a designer phone number.
 */
package com.valmetor.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.valmetor.R;
import com.valmetor.base.BaseActivity;
import com.valmetor.base.RemoteAPI;
import com.valmetor.entity.ContractDetailsBean;
import com.valmetor.util.CustomCommonUtil;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.ToastUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A contract document (extras list, position, isSign, designerPhone): downloaded through
 * app/contract/download and shown by its file name and page count; an unsigned contract offers a
 * call to the designer.
 */
public class PdfContractActivity extends BaseActivity {
    /**
     * Protected so that subclasses can add lines through addPdf.
     */
    protected LinearLayout pdfList;
    private TextView callView;
    private String designerPhone;

    @Override
    public String getUMPageName() {
        return "合同文件";
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_pdf);
    }

    @Override
    public void findViewById() {
        getTitleId();
        mTitleLeftImageButton.setVisibility(View.VISIBLE);
        pdfList = (LinearLayout) findViewById(R.id.pdf_list);
        callView = (TextView) findViewById(R.id.pdf_call);
    }

    @Override
    public void initData() {
        List<ContractDetailsBean> list = (List<ContractDetailsBean>) getIntent().getSerializableExtra("list");
        // Defaults to index 0; an index outside the list throws.
        ContractDetailsBean document = list.get(getIntent().getIntExtra("position", 0));
        mTitleTextView.setText(document.getType());
        designerPhone = getIntent().getStringExtra("designerPhone");
        // A missing isSign counts as unsigned.
        if (getIntent().getIntExtra("isSign", 0) == 0 && !TextUtils.isEmpty(designerPhone)) {
            callView.setVisibility(View.VISIBLE);
        }
        addPdf(document.getType(), document.getAddress());
    }

    /** Adds a line for the document and fills in its file name and page count once downloaded. */
    protected void addPdf(String title, String address) {
        // The line shows the title straight away and keeps it if the download or the page count
        // fails.
        final TextView line = new TextView(this);
        line.setText(title);
        pdfList.addView(line);
        // Uses the last path segment as the file name, so "a/b/c.pdf" becomes cache/pdf/c.pdf. An
        // address with no '/' is used whole, because lastIndexOf returns -1 and -1 + 1 is 0.
        // Documents with the same last segment share one file.
        final File file = new File(getCacheDir(), "pdf/" + address.substring(address.lastIndexOf('/') + 1));
        // The path is URL-encoded, but the stored token is appended as it is.
        String url = RemoteAPI.PDF_DOWNLOND + "?path=" + URLEncoder.encode(address)
                + "&token=" + SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_TOKEN, "");
        FileDownloader.setup(this);
        // A forced re-download replaces any copy left from an earlier visit, so the page count
        // never comes from an old file.
        FileDownloader.getImpl().create(url).setPath(file.getPath()).setForceReDownload(true)
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void completed(BaseDownloadTask task) {
                        try {
                            line.setText(file.getName() + "  共" + pageCount(file) + "页");
                        } catch (IOException e) {
                            ToastUtil.getShortToastByString(appcontext, "下载失败");
                        }
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        ToastUtil.getShortToastByString(appcontext, "下载失败");
                    }
                }).start();
    }

    /** The number of page objects ("/Type /Page", not "/Pages") in the PDF. */
    static int pageCount(File file) throws IOException {
        byte[] bytes = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        in.readFully(bytes);
        in.close();
        Matcher m = Pattern.compile("/Type\\s*/Page\\b").matcher(new String(bytes, "ISO-8859-1"));
        int count = 0;
        while (m.find()) {
            count++;
        }
        return count;
    }

    @Override
    public void setListener() {
        mTitleLeftImageButton.setOnClickListener(this);
        callView.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View view) {
        // Any other click that reaches here, which is only the back button, closes the page.
        if (view == callView) {
            CustomCommonUtil.stepToCallPhone(this, designerPhone);
        } else {
            finish();
        }
    }
}
