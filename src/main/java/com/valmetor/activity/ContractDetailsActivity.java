/*
 * Shows one order's contract details: the order number from the launching intent drives a server
 * request whose reply fills four document lists (contract, quote, materials, drawings), each with
 * its own adapter, header and list view. The server's sign flag then picks the bottom area:
 * unsigned orders get a consent checkbox and a sign button, which also needs the user's
 * authentication state fetched by requestUserInfo, while signed orders get a payment summary.
 * Tapping a document opens it in a PDF screen, except drawing items flagged as DWG, which are
 * downloaded to external storage and opened in a CAD viewer. The page reloads after sign-flow
 * results and on EventBus events, so it subscribes from onStart to onDestroy.
 */
package com.valmetor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valmetor.FullName_Activity;
import com.valmetor.R;
import com.valmetor.adapter.ContractDetailsAdapter;
import com.valmetor.base.BaseActivity;
import com.valmetor.base.RemoteAPI;
import com.valmetor.entity.Contract;
import com.valmetor.entity.ContractDetailsBean;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.entity.UserInfo;
import com.valmetor.event.Event;
import com.valmetor.service.RequestService;
import com.valmetor.util.ResourceUtils;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.ToastUtil;
import com.valmetor.util.WaitDialog;
import com.valmetor.view.NoScrollListview;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.quatevik.cadviewer.DwgViewer;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 合同详情
 */

public class ContractDetailsActivity extends BaseActivity {

    /**
     * View handles bound once in findViewById; setListener and initData assume that binding has
     * already run, otherwise their first use of these fields fails.
     */
    private TextView                            contract_tv, offer_tv, material_tv, drawing_tv,
                                                activity_contract_details_prompt_three, cd_unpaid_contract_money_title, cd_unpaid_contract_money_content,
                                                cd_actual_contract_money, activity_cd_error_txt, upload_contract_layout, cd_sign_layout;
    private NoScrollListview                    contract_lv, offer_lv, material_lv, drawing_lv;
    /**
     * Lists backing the four adapters. initData swaps in the lists parsed from the server, and the
     * item click handlers read these fields at click time, so they always send the most recently
     * loaded list.
     */
    private List<ContractDetailsBean>           mData = new ArrayList<>(), offerList = new ArrayList<>(), materialList = new ArrayList<>(),
                                                drawingList = new ArrayList<>();
    private ContractDetailsAdapter              mAdapter, offerAdapter, materialAdapter, drawingAdapter;
	/**
	 * orderNo comes from the intent and is sent with every contract and sign request. authState,
	 * headImageUrl, realName and cardNum are filled by requestUserInfo; until that reply arrives
	 * authState stays empty, which onClickEvent handles like any value other than "0".
	 */
	private String                              orderNo = "", authState = "", headImageUrl = "", realName = "", cardNum = "";

    /**
     * Holds the last dialog built by ConfirmDialog, so the event handler can close it before
     * reloading.
     */
    public Dialog dialog = null;
    /**
     * Server sign flag, 0 for unsigned and 1 for signed, copied in initData and passed to the PDF
     * screen with each document.
     */
    private int      isSign          = 0;
    private String   designerPhone   = "";
    private ScrollView contract_details_sv;
    private RelativeLayout cd_bottom_sign_layout, cd_bottom_contract_money_layout;
    private CheckBox contract_details_agree_cb;

	/**
	 * Download state shared by the drawing click handler, downloadDwg, the download listener and
	 * openDwg. A later drawing tap overwrites these fields, so a completing download opens
	 * whatever dwgPath and dwgName hold at that moment.
	 */
	private WaitDialog waitDialog;
    private File       dwgFile;
    private int      isDwg   = 0;
    private String   dwgPath = "";
    private String     dwgName = "";
    private String   url     = "";

    /**
     * onStart runs each time the screen comes back to the foreground, and EventBus throws if the
     * same subscriber registers twice, hence the check.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Paired with the registration in onStart, so no events reach this activity after it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getUMPageName() {
		return "合同详情";
	}

	@Override
	public void loadViewLayout() {
		// orderNo is read here, before initData sends it; a missing extra leaves it null rather
		// than the empty default.
		setContentView(R.layout.activity_contract_details);
		orderNo = getIntent().getStringExtra("orderNo");
		waitDialog = initLoadingGifDialog(this);
	}

	@Override
	public void findViewById() {
		getTitleId();
		mTitleLeftImageButton.setVisibility(View.VISIBLE);
		pageTitleImageView.setVisibility(View.GONE);
		mTitleTextView.setText(ResourceUtils.getString(R.string.contract_details));
		mTitleRightTextView.setText(ResourceUtils.getString(R.string.more));

        contract_details_sv = (ScrollView) findViewById(R.id.contract_details_sv);
		contract_tv = (TextView) findViewById(R.id.contract_tv);
		contract_lv = (NoScrollListview) findViewById(R.id.contract_lv);
		// Each adapter starts on an empty list; initData later gives it the server list through
		// setData.
		mAdapter = new ContractDetailsAdapter(appcontext, mData);
		contract_lv.setAdapter(mAdapter);
		offer_tv = (TextView) findViewById(R.id.offer_tv);
		offer_lv = (NoScrollListview) findViewById(R.id.offer_lv);
		offerAdapter = new ContractDetailsAdapter(appcontext, offerList);
		offer_lv.setAdapter(offerAdapter);
		material_tv = (TextView) findViewById(R.id.material_tv);
		material_lv = (NoScrollListview) findViewById(R.id.material_lv);
		materialAdapter = new ContractDetailsAdapter(appcontext, materialList);
		material_lv.setAdapter(materialAdapter);
		drawing_tv = (TextView) findViewById(R.id.drawing_tv);
		drawing_lv = (NoScrollListview) findViewById(R.id.drawing_lv);
		drawingAdapter = new ContractDetailsAdapter(appcontext, drawingList);
		drawing_lv.setAdapter(drawingAdapter);
		activity_contract_details_prompt_three = (TextView) findViewById(R.id.activity_contract_details_prompt_three);

        cd_bottom_sign_layout = (RelativeLayout) findViewById(R.id.cd_bottom_sign_layout);
        contract_details_agree_cb = (CheckBox) findViewById(R.id.contract_details_agree_cb);
        cd_sign_layout = (TextView) findViewById(R.id.cd_sign_layout);
        // The sign button starts grey and disabled, and only the consent checkbox below enables
        // it.
        cd_sign_layout.setBackgroundColor(ContextCompat.getColor(this, R.color.edt_hint));
        cd_sign_layout.setEnabled(false);

        cd_bottom_contract_money_layout = (RelativeLayout) findViewById(R.id.cd_bottom_contract_money_layout);
        cd_unpaid_contract_money_title = (TextView) findViewById(R.id.cd_unpaid_contract_money_title);
        cd_unpaid_contract_money_content = (TextView) findViewById(R.id.cd_unpaid_contract_money_content);
        cd_actual_contract_money = (TextView) findViewById(R.id.cd_actual_contract_money);

        activity_cd_error_txt = (TextView) findViewById(R.id.activity_cd_error_txt);
        upload_contract_layout = (TextView) findViewById(R.id.upload_contract_layout);
	}

	@Override
	public void setListener() {
		mTitleLeftImageButton.setOnClickListener(this);
		mTitleRightTextView.setOnClickListener(this);
        cd_sign_layout.setOnClickListener(this);
        upload_contract_layout.setOnClickListener(this);
        contract_details_agree_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box gives the active colour and enables signing; unchecking turns
                // it back to grey and disabled.
                if (isChecked) {
                    cd_sign_layout.setBackgroundColor(ContextCompat.getColor(ContractDetailsActivity.this, R.color.share_custom_dialog_title));
                    cd_sign_layout.setEnabled(true);
                } else {
                    cd_sign_layout.setBackgroundColor(ContextCompat.getColor(ContractDetailsActivity.this, R.color.edt_hint));
                    cd_sign_layout.setEnabled(false);
                }
            }
        });

        //合同
		contract_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
			                        int position, long id) {
				// The whole list plus the tapped position go to the PDF screen, so it can show the
				// chosen item within its section; isSign and designerPhone are those of the last
				// load.
				Intent intent = new Intent(ContractDetailsActivity.this, PdfContractActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("list", (Serializable) mData);
                intent.putExtra("isSign", isSign);
				intent.putExtra("designerPhone", designerPhone);
				startActivity(intent);
			}
		});
        //报价
        offer_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(ContractDetailsActivity.this, PdfContractActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("list", (Serializable) offerList);
                intent.putExtra("isSign", isSign);
                intent.putExtra("designerPhone", designerPhone);
                startActivity(intent);
            }
        });
        //材料
        material_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(ContractDetailsActivity.this, PdfContractActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("list", (Serializable) materialList);
                intent.putExtra("isSign", isSign);
                intent.putExtra("designerPhone", designerPhone);
                startActivity(intent);
            }
        });
        //图纸
        drawing_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Only items with isDwg equal to 1 react, and only while external storage is
                // mounted; any other drawing tap does nothing.
                isDwg = drawingList.get(position).getIsDwg();
                if (isDwg == 1) {
                    if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                        url = drawingList.get(position).getAddress();
                        File sd = Environment.getExternalStorageDirectory();
                        // The file name is everything after the last slash, and the preference key
                        // drops the extension. For example, ".../files/plan.dwg" gives dwgName
                        // "plan.dwg", key "plan" and the path <sd>/valmetor/dwg/plan.dwg.
                        int index = url.lastIndexOf("/");
                        dwgName = url.substring(index + 1);
                        String nameKey = dwgName.substring(0, dwgName.lastIndexOf("."));
                        dwgPath = sd.getPath() + "/valmetor/dwg/" + dwgName;//保存文件路径
                        dwgFile = new File(dwgPath);
                        // The preference under nameKey records the server time of the copy last
                        // requested. It is written before the download starts, so the next tap
                        // compares against that time even if the download is still running.
                        if (!dwgFile.exists()) {//判断文件是否存在,不存在下载打开，存在判断时间是否一致
                            spUtil.setSpString(nameKey, drawingList.get(position).getTime());
                            downloadDwg();
                        } else {
                            String localTime = spUtil.getSpString(nameKey, "");
                            String serverTime = drawingList.get(position).getTime();
                            // Matching times mean the saved file is current and opens straight
                            // away; a different time stores the new one and downloads again over
                            // the old file.
                            if (localTime.equals(serverTime)) {
                                openDwg();
                            } else {
                                spUtil.setSpString(nameKey, serverTime);
                                downloadDwg();
                            }
                        }
                    }
                }
            }
        });
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
            case R.id.cd_sign_layout://签字确认
                // An authState of "0" shows the authentication dialog (type 1) instead of signing;
                // its confirm button leads to identify.
                if ("0".equals(authState)) {
                    ConfirmDialog(this, R.layout.authentication_dialog, 1);
                } else {
                    waitDialog.show();

                    // The button is disabled while the request runs so a second tap cannot send
                    // another sign request; both the success and the error listener enable it
                    // again.
                    cd_sign_layout.setBackgroundColor(ContextCompat.getColor(this, R.color.edt_hint));
                    cd_sign_layout.setEnabled(false);
                    RequestService.sign(ContractDetailsActivity.this,
                            SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_ID, ""),
                            orderNo, new Response.Listener<ResponseEntity>() {
                                @Override
                                public void onResponse(ResponseEntity response) {
                                    waitDialog.dismiss();

                                    cd_sign_layout.setBackgroundColor(ContextCompat.getColor(ContractDetailsActivity.this, R.color.share_custom_dialog_title));
                                    cd_sign_layout.setEnabled(true);
                                    // On status "200" a MessageEvent goes out on EventBus and the
                                    // success screen opens with judge 2 for a result;
                                    // onActivityResult reloads the details when it returns. Any
                                    // other status shows the server's msg text.
                                    String status = response.modelData.get("status").toString();
                                    if ("200".equals(status)) {
                                        EventBus.getDefault().post(new Event.MessageEvent());
                                        Intent intent = new Intent(ContractDetailsActivity.this, SubmitSuccessfullyActivity.class);
                                        intent.putExtra("judge", 2);
                                        startActivityForResult(intent, 0);
                                    } else {
                                        ToastUtil.getShortToastByString(appcontext, response.modelData.get("msg").toString());
                                    }
                                }

                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    waitDialog.dismiss();

                                    cd_sign_layout.setBackgroundColor(ContextCompat.getColor(ContractDetailsActivity.this, R.color.share_custom_dialog_title));
                                    cd_sign_layout.setEnabled(true);
                                }

                            });
                }
                break;
            case R.id.upload_contract_layout://上传合同信息
                uploadContractMessage();
                break;
			case R.id.left_imageview:
				ContractDetailsActivity.this.finish();
				break;
			case R.id.right_textview:
				Intent intent = new Intent();
				intent.putExtra("orderNo", orderNo);
				// The right title text picks where it leads: the download-template label opens
				// FullName_Activity with type 1, any other text opens MoreOperationsActivity.
				// initData shows this text only for signed orders.
				if(mTitleRightTextView.getText().toString().trim().equals("下载模板")){
                    intent.setClass(ContractDetailsActivity.this, FullName_Activity.class);
                    intent.putExtra("type", 1);
                }else{
                    intent.setClass(ContractDetailsActivity.this, MoreOperationsActivity.class);
                }
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	@Override
	public void initData() {
		// Fetches the contract for orderNo. A non-"200" status hides the scroll view and shows the
		// no-contract message; otherwise the reply's contract JSON is parsed and every section and
		// bottom area is set from it.
		RequestService.getNewContractDetails(ContractDetailsActivity.this,
                orderNo, new Response.Listener<ResponseEntity>() {
					@Override
					public void onResponse(ResponseEntity response) {
						String status = response.modelData.get("status")
								.toString();
						if (!status.equals("200")) {
                            contract_details_sv.setVisibility(View.GONE);
                            activity_cd_error_txt.setVisibility(View.VISIBLE);
                            activity_cd_error_txt.setText(getResources().getString(
                                    R.string.no_contract));
						} else {
							// fastjson maps the contract object onto Contract; the lists, flags
							// and amounts used below all come from this one object.
							Contract contract = JSON.parseObject(response.modelData.get("contract").toString(), Contract.class);

                            // 合同
							mData.clear();
							mData = contract.getContractList();
							if (mData.size() > 0) {
								mAdapter.setData(mData);
								mAdapter.notifyDataSetChanged();
                                contract_tv.setVisibility(View.VISIBLE);
								contract_lv.setVisibility(View.VISIBLE);
							} else {
                                contract_tv.setVisibility(View.GONE);
								contract_lv.setVisibility(View.GONE);
							}
                            // 报价单
							offerList.clear();
                            offerList = contract.getQuoteList();
							if (offerList.size() > 0) {
								offerAdapter.setData(offerList);
                                offerAdapter.notifyDataSetChanged();
                                offer_tv.setVisibility(View.VISIBLE);
								offer_lv.setVisibility(View.VISIBLE);
							} else {
                                offer_tv.setVisibility(View.GONE);
								offer_lv.setVisibility(View.GONE);
							}
                            // 材料单
							materialList.clear();
							materialList = contract.getMaterialsList();
							if (materialList.size() > 0) {
								materialAdapter.setData(materialList);
								materialAdapter.notifyDataSetChanged();
                                material_tv.setVisibility(View.VISIBLE);
								material_lv.setVisibility(View.VISIBLE);
							} else {
                                material_tv.setVisibility(View.GONE);
								material_lv.setVisibility(View.GONE);
							}
                            // 图纸
							drawingList.clear();
							drawingList = contract.getDrawing();
							if (drawingList.size() > 0) {
								drawingAdapter.setData(drawingList);
								drawingAdapter.notifyDataSetChanged();
                                drawing_tv.setVisibility(View.VISIBLE);
								drawing_lv.setVisibility(View.VISIBLE);
							} else {
                                drawing_tv.setVisibility(View.GONE);
								drawing_lv.setVisibility(View.GONE);
							}
							// Kept for the PDF screen, which receives it on every document tap.
							designerPhone = contract.getDesignerPhone();
                            int isLoans = contract.getIsLoans();
							// isLoans 1 (instalments) shows the third prompt line, 0 hides it, and
							// any other value leaves it as it was.
							switch (isLoans) {
								case 0://未分期
                                    activity_contract_details_prompt_three.setVisibility(View.GONE);
									break;
								case 1://分期
                                    activity_contract_details_prompt_three.setVisibility(View.VISIBLE);
									break;
								default:
									break;
							}
                            isSign = contract.getIsSign();
                            switch (isSign) {
                                // Unsigned: the right title action is hidden, the sign bar shown,
                                // and the user's authentication state fetched for the sign button.
                                // ifUpload 0 hides the documents behind the upload hint and shows
                                // the upload button; 1 shows the documents.
                                case 0://未签字
                                    mTitleRightTextView.setVisibility(View.GONE);
                                    cd_bottom_sign_layout.setVisibility(View.VISIBLE);
                                    cd_bottom_contract_money_layout.setVisibility(View.GONE);
                                    requestUserInfo();
                                    int ifUpload = contract.getIfUpload();
                                    switch (ifUpload) {//是否上传合同资料
                                        case 0:
                                            upload_contract_layout.setVisibility(View.VISIBLE);
                                            activity_cd_error_txt.setVisibility(View.VISIBLE);
                                            contract_details_sv.setVisibility(View.GONE);
                                            activity_cd_error_txt.setText(getResources().getString(R.string.upload_message_hint));
                                            break;
                                        case 1:
                                            upload_contract_layout.setVisibility(View.GONE);
                                            contract_details_sv.setVisibility(View.VISIBLE);
                                            activity_cd_error_txt.setText(getResources().getString(R.string.no_contract));
                                            activity_cd_error_txt.setVisibility(View.GONE);
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                // Signed: the upload button, error text and sign bar are hidden,
                                // and the payment summary and right title action are shown.
                                case 1://已签字
                                    upload_contract_layout.setVisibility(View.GONE);
                                    activity_cd_error_txt.setVisibility(View.GONE);
                                    contract_details_sv.setVisibility(View.VISIBLE);
                                    mTitleRightTextView.setVisibility(View.VISIBLE);
                                    cd_bottom_sign_layout.setVisibility(View.GONE);
                                    cd_bottom_contract_money_layout.setVisibility(View.VISIBLE);
                                    // An empty unpaid amount leaves both fields as they were. A
                                    // positive amount such as "1200" shows the unpaid title with
                                    // "1200元"; zero or less shows the settled title and leaves the
                                    // content text unchanged.
                                    if (!TextUtils.isEmpty(contract.getUnpaidMoney())) {
                                        if (Double.parseDouble(contract.getUnpaidMoney()) > 0) {//未结清
                                            cd_unpaid_contract_money_title.setText(ResourceUtils.getString(R.string.unpaid_contract_money));
                                            cd_unpaid_contract_money_content.setText(contract.getUnpaidMoney() + "元");
                                        } else {//已结清
                                            cd_unpaid_contract_money_title.setText(ResourceUtils.getString(R.string.clear_the_board));
                                        }
                                    }
                                    // Builds the summary. For example, aggregate "10000" with
                                    // discount "0" gives "(实际合同款: 10000元)", while discount "500"
                                    // gives "(实际合同款: 10000元  已优惠500元)". Only the exact string "0"
                                    // counts as no discount, so "0.00" still prints the discount
                                    // part.
                                    String contractDiscountMoney = contract.getContractDiscountMoney();
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("(实际合同款: ");
                                    sb.append(contract.getAggregateAmont());
                                    if ("0".equals(contractDiscountMoney)) {
                                        sb.append("元)");
                                    } else {
                                        sb.append("元  ");
                                        sb.append("已优惠");
                                        sb.append(contract.getContractDiscountMoney());
                                        sb.append("元)");
                                    }
                                    cd_actual_contract_money.setText(sb.toString());
                                    break;
                                default:
                                    break;
                            }
                        }
					}
				});
	}

    public void downloadDwg() {
        // The download address is the base endpoint with the drawing address as a URL-encoded path
        // parameter plus the stored token; for example "/files/plan.dwg" is sent as
        // "%2Ffiles%2Fplan.dwg". UTF-8 is supported on every Java platform, so the catch block is
        // not reached in practice.
        StringBuilder sb = new StringBuilder();
        sb.append(RemoteAPI.PDF_DOWNLOND);
        try {
            sb.append("?path=").append(URLEncoder.encode(url, "UTF-8"));
            sb.append("&token=").append(SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_TOKEN, ""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The downloader is set up before getImpl is used. Forced re-download writes to dwgPath
        // even when a file is already there, which the stale-time branch of the drawing click
        // relies on.
        FileDownloader.setup(this);
        FileDownloader.getImpl().create(sb.toString())
                .setPath(dwgPath)
                .setForceReDownload(true)
                .setListener(mFileDownloadListener).start();
    }

    /**
     * 下载监听
     */
    private FileDownloadListener mFileDownloadListener = new FileDownloadListener() {

        // Of all these callbacks only completed and error act: completed opens the saved drawing,
        // error shows a failure toast. The rest are empty.
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void blockComplete(BaseDownloadTask task) {

        }

        @Override
        protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {

        }

        @Override
        protected void completed(BaseDownloadTask task) {
            openDwg();
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            ToastUtil.getShortToastByString(appcontext, "下载失败");
        }

        @Override
        protected void warn(BaseDownloadTask task) {

        }
    };

    /**
     * 打开dwg
     */
    public void openDwg() {
        // A new viewer is created and initialised on every call, then given the saved path and
        // file name, so openDwg must only run once the file at dwgPath is complete.
        DwgViewer dwgView = new DwgViewer();
        dwgView.InitCADViewer(this);
        dwgView.OpenDwgView(this, dwgPath, dwgName);
    }

	/**
	 * Builds and shows a non-cancelable two-button dialog. Type 0 shows the contract-information
	 * texts, where confirm opens the upload screen and cancel closes this activity; type 1 shows
	 * the authentication texts, where confirm calls identify and cancel only closes the dialog.
	 * Other types keep the layout's own texts, and their confirm button does nothing.
	 */
	public Dialog ConfirmDialog(Context context, int layoutResID, final int type) {
		// 对话框的样式
		dialog = new Dialog(context, R.style.UpdateDialog);

		View layout = LayoutInflater.from(context).inflate(layoutResID, null);
		TextView title = (TextView) layout
				.findViewById(R.id.authentication_dialog_title);
		TextView content = (TextView) layout
				.findViewById(R.id.authentication_dialog_content);
		switch (type) {
			case 0:
				title.setText(ResourceUtils
						.getString(R.string.contract_information_title));
				content.setText(ResourceUtils
						.getString(R.string.contract_information_content));
				break;
			case 1:
				title.setText(ResourceUtils
						.getString(R.string.authentication_title));
				content.setText(ResourceUtils
						.getString(R.string.authentication_content));
				break;
			default:
				break;
		}
		TextView go = (TextView) layout
				.findViewById(R.id.authentication_dialog_go);
		go.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (type) {
					case 0:
						dialog.dismiss();
						uploadContractMessage();
						break;
					case 1:
						dialog.dismiss();
						identify();
						break;
					default:
						break;
				}
			}

		});
		TextView cancel = (TextView) layout
				.findViewById(R.id.authentication_dialog_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				switch (type) {
				case 0:// 返回
					finish();
					break;
				default:
					break;
				}
			}

		});
		// 设置布局
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Margins are in pixels, 20 on each side, and the width fills the parent.
		lp.setMargins(20, 0, 20, 0);
		dialog.setContentView(layout, lp);
		// 设置点击其他地方不消失
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	/**
	 * 获取用户信息（认证）
	 */
	public void requestUserInfo() {
		// Asks the server for the current user's profile and authentication state. headImageUrl
		// and authState are later passed to the identification screen, and realName and cardNum
		// are read only when authState is "1". Keys missing from the reply leave the earlier
		// values untouched, and no error listener is given here.
		RequestService.requestUserInfo(ContractDetailsActivity.this,
                SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_ID, ""),
                new Response.Listener<ResponseEntity>() {
					@Override
					public void onResponse(ResponseEntity response) {
						if (response.modelData.containsKey("userInfo")) {
							UserInfo userinfo = JSONObject.parseObject(response.modelData.get("userInfo").toString(), UserInfo.class);
							headImageUrl = userinfo.getHeadImg();

						}
						if (response.modelData.containsKey("authState")) {
							authState = response.modelData.get("authState").toString();
							if ("1".equals(authState)) {
								realName = response.modelData.get("realName").toString();
								cardNum = response.modelData.get("cardNum").toString();
							}
						}
					}
				});

	}

    /*================================================eventBus=======================================================================*/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContractDetailsEvent(Event.ContractDetailsEvent event) {
        // Type 0 signals a change in authentication state and refetches only the user info. Type 1
        // closes any dialog still on screen before reloading, so it does not stay over the
        // refreshed page.
        switch (event.type) {
            case 0://认证状态发生变化
                requestUserInfo();
                break;
            case 1://更新合同详情页面
                if(dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                initData();
                break;
            default:
                break;
        }
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked, not requestCode. Result 0 equals Activity.RESULT_CANCELED,
		// which a screen returns by default when it closes without setting a result, so coming
		// back from the success screen that way also reloads the details.
		switch (resultCode) {
			case 0://跳转到签字成功页面
				initData();
				break;
			default:
				break;
		}
	}

	/**
	 * 上传合同信息
	 */
	private void uploadContractMessage() {
		// Opens the contract-information screen for this order with isNotice set; its changes come
		// back through the type 1 event, which reloads this page.
		Intent intent = new Intent(ContractDetailsActivity.this, ContractInformationActivity.class);
		intent.putExtra("orderNo", orderNo);
		intent.putExtra("isNotice", true);
		startActivity(intent);
	}

	/**
	 * 认证
	 */
	private void identify() {
		// entranceJudge 1 tells the identification screen it was opened from here; authState and
		// headImageUrl are those of the last requestUserInfo reply.
		Intent intent = new Intent(this, IdentifyTypeActivity.class);
		intent.putExtra("entranceJudge", 1);
		intent.putExtra("headImageUrl", headImageUrl);
		intent.putExtra("authState", authState);
		startActivity(intent);
	}

}
