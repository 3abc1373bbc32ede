/*
 * Company search page. After a 500 ms pause, the typed text is sent to
 * IdentityAuthApi.searchCompany, and the matching companies appear in a ListView through an inner
 * BaseAdapter that reads the shared companies list. A "key" extra pre-fills the input and searches
 * at once. One Handler holds the pending delayed search; each text change cancels it, and
 * onDestroy cancels it too. Tapping a row closes the page and posts a CompanySelectedEvent with
 * that company's id on EventBus, while the cancel view just closes the page.
 */
package com.valmetor.activity;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.util.ToastUtils;
import com.base.http.ApiCallback;
import com.base.http.ApiResponse;
import com.base.http.RemoteApi;
import com.base.http.RetrofitHelper;
import com.domain.api.IdentityAuthApi;
import com.domain.model.IdentifyCompanySearchRes;
import com.valmetor.R;
import com.valmetor.base.KActivity;
import com.valmetor.common.AppEvents;
import com.valmetor.entity.CompanyResponse;
import com.valmetor.util.AppUtils;
import com.base.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchActivity extends KActivity implements View.OnClickListener {

    private EditText searchInput;
    private TextView cancelView;
    private ImageView clearButton;
    private ListView listView;
    private SearchActivity.CompanyAdapter adapter;

    /**
     * Shared by the adapter, the search callback and the row click handler. It is cleared and
     * refilled in place, never replaced, so the adapter always reads the current rows.
     */
    private List<CompanyResponse.CompanyItem> companies = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Bound to the looper of the thread that constructs the activity. Only delayed search posts go
     * through it, so removeCallbacksAndMessages(null) cancels exactly those.
     */
    private Handler handler = new Handler();
    private IdentityAuthApi searchApi;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_search);
        StatusBarUtil.INSTANCE.setTransparentStatusBar(this);
        //设置黑字体
        StatusBarUtil.INSTANCE.setLightStatusBar(this,true);
        setupViews();
        initInflater();
    }

    private void setupViews() {
        // The API instance must exist before the "key" branch below, which may call searchCompany
        // straight away.
        searchApi = RetrofitHelper.getInstance(RemoteApi.getUrl("base"))
                .getRetrofit()
                .create(IdentityAuthApi.class);

        searchInput = (EditText) findViewById(R.id.search_content);
        cancelView = (TextView) findViewById(R.id.cancel);
        listView = (ListView) findViewById(R.id.listView);
        clearButton = (ImageView) findViewById(R.id.del);

        adapter = new SearchActivity.CompanyAdapter();
        listView.setAdapter(adapter);

        // A non-empty "key" extra is searched immediately, with no 500 ms wait and no
        // two-character minimum, so a one-character key is searched too.
        String key = getIntent().getStringExtra("key");
        if (!TextUtils.isEmpty(key)) {
            searchInput.setText(key);
            // Puts the cursor at the end of the pre-filled text.
            searchInput.setSelection(key.length());
            searchCompany(key);
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        cancelView.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Empty text neither hides the clear button nor empties the list; it only cancels
                // pending searches and skips posting a new one.
                handler.removeCallbacksAndMessages(null);
                if (s != null && s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                    final String text = s.toString();
                    // Each keystroke at two or more characters posts its own delayed search, and
                    // earlier pending posts are cancelled. Only a response for the current text
                    // fills the list.
                    if (text.length() >= 2) {
                        // Example: typing "ab" and then "abc" within 500 ms cancels the "ab" post,
                        // so a single request for "abc" goes out 500 ms after the last keystroke.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                searchCompany(text);
                            }
                        }, 500);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // finish() only schedules the close, so the event below is still posted. The
                // position indexes companies, the same list the adapter draws rows from.
                finish();
                EventBus.getDefault().post(new AppEvents.CompanySelectedEvent(companies.get(position).id));
            }
        });
    }

    @Override
    public void onClick(View v) {
        handleClick(v);
    }

    private void handleClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;

            case R.id.del:
                // Setting empty text fires onTextChanged, which cancels any pending search. The
                // list is then emptied by hand, because empty text alone does not clear it.
                searchInput.setText("");
                companies.clear();
                adapter.notifyDataSetChanged();
                break;
        }
    }

    private void initInflater() {
        inflater = LayoutInflater.from(this);
    }

    class CompanyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return companies == null ? 0 : companies.size();
        }

        @Override
        public Object getItem(int position) {
            return companies.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, not a company id; the click handler looks the id up
            // in companies instead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View rowView;
            // Rows are recycled. A row is inflated and its TextView cached in a ViewHolder tag
            // only when no convertView is supplied; a reused row fetches its holder back from the
            // tag.
            if (convertView == null) {
                holder = new ViewHolder();
                rowView = inflater.inflate(R.layout.item_chose_company, null);
                holder.companyNameView = (TextView) rowView.findViewById(R.id.company_name);
                rowView.setTag(holder);
            } else {
                rowView = convertView;
                holder = (ViewHolder) rowView.getTag();
            }
            holder.companyNameView.setText(companies.get(position).name);
            return rowView;
        }

        class ViewHolder {
            TextView companyNameView;
        }
    }

    /**
     * enqueue returns at once and the callbacks run later, so several requests can be in flight
     * when the user keeps typing past the delay.
     */
    private void searchCompany(final String key) {
        searchApi.searchCompany(key)
                .enqueue(new ApiCallback<ApiResponse<IdentifyCompanySearchRes>>() {
                    @Override
                    protected void onSpecial(ApiResponse<IdentifyCompanySearchRes> res) {
                    }

                    @Override
                    protected void onSuccess(ApiResponse<IdentifyCompanySearchRes> res) {
                        // Responses that arrive after the page is gone, or for text no longer in
                        // the input, are dropped so they never touch views or show toasts.
                        if (AppUtils.isActivityAlive(SearchActivity.this)
                                && key.equals(searchInput.getText().toString())) {
                            // A null model or a null result both show the same error_search toast
                            // and leave the current list unchanged.
                            if (res.getModelData() != null) {
                                if (res.getModelData().getResult() != null) {
                                    CompanyResponse r = res.getModelData().getResult();
                                    // A response with no items empties the list, with no toast.
                                    // Filled in place because the adapter reads this same list
                                    // field.
                                    companies.clear();
                                    if (r.items != null && r.items.size() > 0) {
                                        companies.addAll(r.items);
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    ToastUtils.showLongToast(SearchActivity.this, R.string.error_search);
                                }
                            } else {
                                ToastUtils.showLongToast(SearchActivity.this, R.string.error_search);
                            }
                        }
                    }

                    @Override
                    protected void onFail(String err) {
                        // The failure toast uses the application context. Unlike onSuccess, it is
                        // shown whatever text the input holds now.
                        if (AppUtils.isActivityAlive(SearchActivity.this)) {
                            ToastUtils.showToast(getApplicationContext(), err);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a delayed search that has not run yet, so it cannot start a request after destroy.
        // Responses to requests already enqueued are filtered by the isActivityAlive checks in the
        // callbacks.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public String getPageName() {
        return "搜索";
    }
}
