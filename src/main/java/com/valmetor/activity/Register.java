/*
 * Runs the sign-up screen: it checks a phone number, a password typed twice, an SMS code and an
 * agreement box, and then asks RequestService to register. Asking for a code sends a separate
 * request, and a success answer starts a waitResendThread that counts down once a second. The
 * countdown thread never touches views itself; setSendSmsBtnState posts each button change through
 * the shared handler onto the main thread. A successful registration hands the phone number and
 * password back to the caller in a result intent and closes. onDestroy interrupts the countdown
 * and clears pending posts so no button update runs after the screen is gone.
 */
package com.valmetor.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valmetor.R;
import com.valmetor.base.BaseActivity;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.service.RequestService;
import com.valmetor.util.CustomCommonUtil;
import com.valmetor.util.ToastUtil;

/**
 * @ClassName: Register.java
 * @Description: 注册
 *
 */
public class Register extends BaseActivity {
	private EditText activity_register_phonenumber;
	private EditText activity_register_password;
	private EditText activity_register_confirmpassword;
	private TextView activity_register_immediateregistration_btn;
	private TextView activity_register_getverificationcode_btn;
	private CheckedTextView activity_register_checkbox;
	private EditText activity_register_verification_code;
	/**
	 * Clear icons, one per text field; each is shown only while its field has text and, after a
	 * focus change, only while that field is focused.
	 */
	private ImageView register_phone_del;
	private ImageView register_password_del;
	private ImageView register_confirm_password_del;
	/**
	 * Created once in findViewById and reused; shown only when a registration request is sent and
	 * dismissed in both the success and error callbacks.
	 */
	private ProgressDialog progressDlg;

	/**
	 * Filled from the fields on each click; the registration callback reads phonenumber and
	 * password again when it builds the result intent.
	 */
	String phonenumber;
	String password;
	String confirmpassword;
	String verificationcode;
	/** 60s等待验证码 */
	public Handler handler = new Handler();
	/**
	 * Holds only the latest countdown thread so onDestroy can interrupt it.
	 */
	private waitResendThread mWaitResendThread;

	@Override
	public String getUMPageName() {
		return "注册";
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_register);
	}

	@Override
	public void findViewById() {
		getTitleId();
		mTitleLeftImageButton.setVisibility(View.VISIBLE);
		pageTitleImageView.setVisibility(View.GONE);
		activity_register_phonenumber = (EditText) findViewById(R.id.activity_register_phonenumber);
		activity_register_password = (EditText) findViewById(R.id.activity_register_password);
		activity_register_confirmpassword = (EditText) findViewById(R.id.activity_register_confirmpassword);
		activity_register_verification_code = (EditText) findViewById(R.id.activity_register_verification_code);
		activity_register_getverificationcode_btn = (TextView) findViewById(R.id.activity_register_getverificationcode_btn);
		activity_register_immediateregistration_btn = (TextView) findViewById(R.id.activity_register_immediateregistration_btn);
		activity_register_checkbox = (CheckedTextView) findViewById(R.id.activity_register_checkbox);
		register_phone_del = (ImageView) findViewById(R.id.register_phone_del);
		register_password_del = (ImageView) findViewById(R.id.register_password_del);
		register_confirm_password_del = (ImageView) findViewById(R.id.register_confirm_password_del);

		progressDlg = new ProgressDialog(this);
		progressDlg.setMessage(getString(R.string.progressbar_message_uploading_user_icon));
	}

	@Override
	public void setListener() {
		// The activity is the click listener for all these views, and onClickEvent tells them
		// apart by view id.
		mTitleLeftImageButton.setOnClickListener(this);
		activity_register_getverificationcode_btn.setOnClickListener(this);
		activity_register_immediateregistration_btn.setOnClickListener(this);
		activity_register_checkbox.setOnClickListener(this);
		register_phone_del.setOnClickListener(this);
		register_password_del.setOnClickListener(this);
		register_confirm_password_del.setOnClickListener(this);
		activity_register_phonenumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (activity_register_phonenumber.getText().toString().length() > 0) {
					register_phone_del.setVisibility(View.VISIBLE);
				} else {
					register_phone_del.setVisibility(View.GONE);
				}
				// Caps the number at 11 characters; pasting 13 digits sets the text to the first
				// 11, which fires afterTextChanged again at length 11 and does not trim further,
				// and setSelection puts the cursor at position 11, the end.
				if (activity_register_phonenumber.getText().toString().length() > 11) {
					activity_register_phonenumber.setText(activity_register_phonenumber.getText().toString().substring(0, 11));
					activity_register_phonenumber.setSelection(activity_register_phonenumber.getText().toString().substring(0, 11).length());
				}
			}
		});
		activity_register_phonenumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus hides the icon even when the field still has text.
				if (hasFocus && activity_register_phonenumber.getText().toString().length() > 0) {
					register_phone_del.setVisibility(View.VISIBLE);
				} else {
					register_phone_del.setVisibility(View.GONE);
				}
			}
		});
		activity_register_password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same show-or-hide rule as the phone field, without a length limit.
				if (activity_register_password.getText().toString().length() > 0) {
					register_password_del.setVisibility(View.VISIBLE);
				} else {
					register_password_del.setVisibility(View.GONE);
				}
			}
		});
		activity_register_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && activity_register_password.getText().toString().length() > 0) {
					register_password_del.setVisibility(View.VISIBLE);
				} else {
					register_password_del.setVisibility(View.GONE);
				}
			}
		});
		activity_register_confirmpassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (activity_register_confirmpassword.getText().toString().length() > 0) {
					register_confirm_password_del.setVisibility(View.VISIBLE);
				} else {
					register_confirm_password_del.setVisibility(View.GONE);
				}
			}
		});
		activity_register_confirmpassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && activity_register_confirmpassword.getText().toString().length() > 0) {
					register_confirm_password_del.setVisibility(View.VISIBLE);
				} else {
					register_confirm_password_del.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.left_imageview:
			finish();
			break;

		case R.id.register_phone_del:
			// Setting empty text fires the field's watcher, which hides this icon again.
			activity_register_phonenumber.setText("");
			break;
		case R.id.register_password_del:
			activity_register_password.setText("");
			break;
		case R.id.register_confirm_password_del:
			activity_register_confirmpassword.setText("");
			break;
		case R.id.activity_register_getverificationcode_btn:
			phonenumber = activity_register_phonenumber.getText().toString();
			// Checks run in order, so an empty number gets the login-name prompt and is never
			// passed to isPhone.
			if (TextUtils.isEmpty(phonenumber)) {
				ToastUtil.getShortToast(appcontext, R.string.loginname_prompt);
			} else if (!CustomCommonUtil.isPhone(phonenumber)) {
				ToastUtil.getShortToast(appcontext, R.string.phoneformat_error);
			} else {
				// The app token is Base64-encoded before it is sent along with the number and the
				// value 1.
				String token = CustomCommonUtil.getBase64(CustomCommonUtil.getToken(appcontext));
				// The countdown starts only from orgResponseListener on status "200";
				// errorListener does nothing, so after a failed request the button stays enabled.
				RequestService.requestFetchCode(this, phonenumber, 1, token, new orgResponseListener(), new errorListener());
			}
			break;
		case R.id.activity_register_immediateregistration_btn:
			phonenumber = activity_register_phonenumber.getText().toString();
			password = activity_register_password.getText().toString();
			confirmpassword = activity_register_confirmpassword.getText().toString();
			verificationcode = activity_register_verification_code.getText().toString();
			// The first failing check shows its toast and stops the chain; for example, a valid
			// number with passwords "abc" and "abd" gives password_repeat_error, and the code and
			// checkbox are never checked.
			if (TextUtils.isEmpty(phonenumber)) {
				ToastUtil.getShortToast(appcontext, R.string.loginname_prompt);
			} else if (!CustomCommonUtil.isPhone(phonenumber)) {
				ToastUtil.getShortToast(appcontext, R.string.phoneformat_error);
			} else if (TextUtils.isEmpty(password)) {
				ToastUtil.getShortToast(appcontext, R.string.password_hint);
			} else if (TextUtils.isEmpty(confirmpassword)) {
				ToastUtil.getShortToast(appcontext, R.string.confirm_password_hint);
			} else if (!(password.equals(confirmpassword))) {
				ToastUtil.getShortToast(appcontext, R.string.password_repeat_error);
			} else if (TextUtils.isEmpty(verificationcode)) {
				ToastUtil.getShortToast(appcontext, R.string.verification_code_hint);
			} else if (!activity_register_checkbox.isChecked()) {
				ToastUtil.getShortToast(appcontext, R.string.register_agreement_prompt);
			} else {
				if (progressDlg != null) {
					progressDlg.show();
				}
				RequestService.requestRegister(this, phonenumber, password, verificationcode, new Response.Listener<ResponseEntity>() {

					@Override
					public void onResponse(ResponseEntity response) {
						progressDlg.dismiss();
						// status is read from modelData as text and compared with "200"; any other
						// value shows the server's msg text instead.
						if (!response.modelData.get("status").toString().equals("200")) {
							ToastUtil.getShortToastByString(appcontext, response.modelData.get("msg").toString());
						} else {
							ToastUtil.getShortToast(appcontext, R.string.register_success);
							// The caller receives result code 0 with the phone number and password
							// as extras.
							Intent intent = new Intent();
							intent.putExtra("phonenumber", phonenumber);
							intent.putExtra("password", password);
							setResult(0, intent);
							finish();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network error the dialog is closed and nothing else is shown.
						progressDlg.dismiss();
					}
				});
			}
			break;
		case R.id.activity_register_checkbox:
			// The checked state is flipped here on each click; the registration check reads it
			// through isChecked.
			activity_register_checkbox.setChecked(!activity_register_checkbox.isChecked());
			break;
		default:
			break;
		}
	}

	@Override
	public void initData() {
		mTitleTextView.setText("注册");
	}

	/**
	 * Handles the answer to the code request: status "200" shows a success toast and starts a new
	 * countdown, and any other status shows the server's msg.
	 */
	private class orgResponseListener implements Response.Listener<ResponseEntity> {

		@Override
		public void onResponse(ResponseEntity response) {
			if (!response.modelData.get("status").toString().equals("200")) {
				ToastUtil.getShortToastByString(appcontext, response.modelData.get("msg").toString());
			} else {
				ToastUtil.getShortToast(appcontext, R.string.getcode_success);
				// A new thread is made on each success, and the field keeps only the newest one.
				mWaitResendThread = new waitResendThread();
				mWaitResendThread.start();
			}

		}
	}

	private class errorListener implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {

		}
	}

	/**
	 * 60s等待线程
	 *
	 */
	public class waitResendThread extends Thread {
		/**
		 * Starts at 60 seconds for each thread.
		 */
		private int waitResendTime = 60;

		@Override
		public void run() {
			if (activity_register_getverificationcode_btn == null)
				return;
			// Each pass posts the disabled state with the seconds left, sleeps one second and
			// counts down, so the button shows 60, 59, …, 1 and is enabled again after the loop
			// ends at 0.
			while (waitResendTime > 0) {
				try {
					if (waitResendTime > 0)
						setSendSmsBtnState(false, waitResendTime);
					sleep(1000);
					waitResendTime--;
				} catch (InterruptedException e) {
					e.printStackTrace();
					setSendSmsBtnState(true, waitResendTime);
					return;
				}
			}
			setSendSmsBtnState(true, waitResendTime);
		}
	}

	/**
	 * 设置60s按钮状态
	 *
	 * @param ifEnabled
	 * @param waitResendTime
	 */
	private void setSendSmsBtnState(final boolean ifEnabled, final int waitResendTime) {
		// Called from the countdown thread, so the view change is posted to the main-thread
		// handler rather than made directly.
		handler.post(new Runnable() {
			@Override
			public void run() {
				activity_register_getverificationcode_btn.setEnabled(ifEnabled);
				int textColor;
				if (ifEnabled) {
					textColor = Color.parseColor("#ffffff");
					activity_register_getverificationcode_btn.setTextColor(textColor);
					activity_register_getverificationcode_btn.setBackgroundResource(R.drawable.round_list_top_bg_def);
					activity_register_getverificationcode_btn.setText(R.string.get_verification_code);
				} else {
					textColor = Color.parseColor("#ff6d00");
					activity_register_getverificationcode_btn.setTextColor(textColor);
					activity_register_getverificationcode_btn.setBackgroundResource(R.drawable.round_list_top_bg_def_selected);
					// The remaining seconds are passed into the sixty_second_repeat string as
					// text.
					activity_register_getverificationcode_btn.setText(getString(R.string.sixty_second_repeat, waitResendTime + ""));
				}

			}
		});
	}

	@Override
	public void onDestroy() {
		if (mWaitResendThread != null) {
			mWaitResendThread.interrupt();
		}
		// Removes any button updates still queued, including one posted by the interrupted thread,
		// before the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
