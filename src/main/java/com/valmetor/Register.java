/*
 * Collects a phone number, a password typed twice and an SMS code, then registers the account.
 * Each of the three text fields shows a clear icon only while it has text and focus, and the phone
 * field is cut to 11 characters. Requesting a code first checks the number, then on a "200" status
 * starts a 60-second thread that keeps the code button disabled and shows the remaining seconds
 * through the main-thread handler. Registering runs the checks in a fixed order and, on success,
 * returns the phone and password to the caller. onDestroy interrupts the countdown and drops any
 * updates still queued.
 */
package com.valmetor;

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
import com.valmetor.core.BaseActivity;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.service.RequestService;
import com.valmetor.util.CommonUtil;
import com.valmetor.util.CustomCommonUtil;
import com.valmetor.util.DialogUtil;

/**
 * 注册
 * 
 */
public class Register extends BaseActivity
{
	/** TODO 注册手机号 */
	private EditText activity_register_phonenumber;
	/** TODO 注册密码 */
	private EditText activity_register_password;
	/** TODO 确认密码 */
	private EditText activity_register_confirmpassword;
	/** TODO 验证码 */
	private EditText activity_register_verification_code;
	/** TODO 获取验证码按钮 */
	private TextView activity_register_getverificationcode_btn;
	/** TODO 马上注册按钮 */
	private TextView activity_register_immediateregistration_btn;

	/** TODO 手机号删除 */
	private ImageView register_phone_del;
	/** TODO 密码删除 */
	private ImageView register_password_del;
	/** TODO 重复密码删除 */
	private ImageView register_confirm_password_del;

	/** TODO 用户协议复选框 */
	private CheckedTextView activity_register_checkbox;

	/**
	 * These hold the values last read from the inputs. The register reply listener reads
	 * phonenumber and password from these fields when it runs, not from the inputs.
	 */
	String phonenumber;
	String password;
	String confirmpassword;
	String verificationcode;

	/** TODO 进度条 */
	private ProgressDialog progressDlg;

	
	/**
	 * The handler is created with the activity instance, so it is bound to the main thread's
	 * looper, and everything posted to it runs where views may be changed.
	 */
	public Handler handler = new Handler();
	/**
	 * Only the most recently started countdown is kept here, and that one is what onDestroy
	 * interrupts.
	 */
	private waitResendThread mWaitResendThread;
	
	@Override
	public void loadViewLayout()
	{
		setContentView(R.layout.activity_register);
	}

	@Override
	public void findViewById()
	{
		getTitleId();
		mTitleLeftImageButton.setVisibility(View.VISIBLE);
		pageTitleImageView.setVisibility(View.GONE);
		// 设置标题部分 NEWEND 通栏部分

		activity_register_phonenumber = (EditText) findViewById(R.id.activity_register_phonenumber);
		activity_register_password = (EditText) findViewById(R.id.activity_register_password);
		activity_register_confirmpassword = (EditText) findViewById(R.id.activity_register_confirmpassword);
		activity_register_verification_code = (EditText) findViewById(R.id.activity_register_verification_code);
		activity_register_getverificationcode_btn = (TextView) findViewById(R.id.activity_register_getverificationcode_btn);
		activity_register_immediateregistration_btn = (TextView) findViewById(R.id.activity_register_immediateregistration_btn);

		activity_register_checkbox = (CheckedTextView) findViewById(R.id.activity_register_checkbox);
		//手机号、密码、重复密码 删除
		register_phone_del = (ImageView) findViewById(R.id.register_phone_del);
		register_password_del = (ImageView) findViewById(R.id.register_password_del);
		register_confirm_password_del = (ImageView) findViewById(R.id.register_confirm_password_del);

		// 初始化进度条
		progressDlg = new ProgressDialog(this);
		// The dialog is shown only while the registration request is pending.
		progressDlg.setMessage(getString(R.string.progressbar_message_uploading_user_icon));

	}

	@Override
	public void setListener()
	{
		mTitleLeftImageButton.setOnClickListener(this);

		activity_register_getverificationcode_btn.setOnClickListener(this);

		activity_register_immediateregistration_btn.setOnClickListener(this);

		activity_register_checkbox.setOnClickListener(this);

		register_phone_del.setOnClickListener(this);
		register_password_del.setOnClickListener(this);
		register_confirm_password_del.setOnClickListener(this);
		//手机号 文本改变，焦点改变
		activity_register_phonenumber.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Any text change, including a change made in code, shows the clear icon while the
				// field is non-empty.
				if (activity_register_phonenumber.getText().toString().length() > 0)
				{
					register_phone_del.setVisibility(View.VISIBLE);
				}
				else
				{
					register_phone_del.setVisibility(View.GONE);
				}
				// Pasting "123456789012" (12 characters) keeps "12345678901" and moves the cursor
				// to position 11, the end.
				if (activity_register_phonenumber.getText().toString().length() > 11)
				{
					// setText calls afterTextChanged again, but on that pass the length is 11, so
					// the cap does not fire again and the recursion ends.
					activity_register_phonenumber.setText(activity_register_phonenumber.getText().toString()
							.substring(0, 11));
					activity_register_phonenumber.setSelection(activity_register_phonenumber.getText().toString()
							.substring(0, 11).length());
				}

			}
		});
		activity_register_phonenumber.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				// Losing focus hides the icon even when the field has text, so only the focused
				// field offers clearing. The password and confirm fields below follow the same
				// rule.
				if (hasFocus && activity_register_phonenumber.getText().toString().length() > 0)
				{
					register_phone_del.setVisibility(View.VISIBLE);
				}
				else
				{
					register_phone_del.setVisibility(View.GONE);
				}

			}
		});
		//密码，文本改变、焦点改变
		activity_register_password.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				if (activity_register_password.getText().toString().length() > 0)
				{
					register_password_del.setVisibility(View.VISIBLE);
				}
				else
				{
					register_password_del.setVisibility(View.GONE);
				}
			}
		});
		activity_register_password.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus && activity_register_password.getText().toString().length() > 0)
				{
					register_password_del.setVisibility(View.VISIBLE);
				}
				else
				{
					register_password_del.setVisibility(View.GONE);
				}

			}
		});
		//重复密码，文本改变、焦点改变
		activity_register_confirmpassword.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				if (activity_register_confirmpassword.getText().toString().length() > 0)
				{
					register_confirm_password_del.setVisibility(View.VISIBLE);
				}
				else
				{
					register_confirm_password_del.setVisibility(View.GONE);
				}
			}
		});
		activity_register_confirmpassword.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus && activity_register_confirmpassword.getText().toString().length() > 0)
				{
					register_confirm_password_del.setVisibility(View.VISIBLE);
				}
				else
				{
					register_confirm_password_del.setVisibility(View.GONE);
				}

			}
		});
	}

	@Override
	public void onClickEvent(View v)
	{
		switch (v.getId())
		{
			case R.id.left_imageview :
				finish();
				break;
			case R.id.register_phone_del :
				// Setting empty text calls the watcher, which hides this clear icon again.
				activity_register_phonenumber.setText("");
				break;
			case R.id.register_password_del :
				activity_register_password.setText("");
				break;
			case R.id.register_confirm_password_del :
				activity_register_confirmpassword.setText("");
				break;
			case R.id.activity_register_getverificationcode_btn :

				phonenumber = activity_register_phonenumber.getText().toString();

				// The number is checked before any request: first that it is present, then that it
				// has mobile format.
				if (TextUtils.isEmpty(phonenumber))
				{
					DialogUtil.ToastMessage(appcontext, appcontext.getResources().getString(R.string.loginname_prompt));
				}
				else if (!CommonUtil.isMobile(phonenumber))
				{
					DialogUtil.ToastMessage(appcontext, appcontext.getResources()
							.getString(R.string.phoneformat_error));
				}
				else
				{
					// The integer 1 and the Base64-encoded token are passed through unchanged.
					// Failures have no error listener here.
					RequestService.requestFetchCode(Register.this, phonenumber, 1, CustomCommonUtil.getBase64(CustomCommonUtil.getToken(appcontext)), new Response.Listener<ResponseEntity>()
					{
						@Override
						public void onResponse(ResponseEntity entity)
						{
							// The status is compared as a string. Anything other than "200" toasts
							// the server's "msg" and leaves the button usable.
							if (!entity.modelData.get("status").toString().equals("200"))
							{
								DialogUtil.ToastMessage(appcontext, entity.modelData.get("msg").toString());
							}
							else
							{
								DialogUtil.ToastMessage(appcontext, appcontext.getResources().getString(
										R.string.getcode_success));
								// 设置不可点击
								mWaitResendThread = new waitResendThread();
								mWaitResendThread.start();
							}

						}
					}, null);
				}
				break;
			case R.id.activity_register_immediateregistration_btn :

				phonenumber = activity_register_phonenumber.getText().toString();
				password = activity_register_password.getText().toString();
				confirmpassword = activity_register_confirmpassword.getText().toString();
				verificationcode = activity_register_verification_code.getText().toString();

				// The checks run in order, and the first one that fails toasts its message and
				// stops. For example, an empty confirm field with an empty code reports only the
				// confirm hint.
				if (TextUtils.isEmpty(phonenumber))
				{
					DialogUtil.ToastMessage(appcontext, appcontext.getResources().getString(R.string.loginname_prompt));
				}
				else if (!CommonUtil.isMobile(phonenumber))
				{
					DialogUtil.ToastMessage(appcontext, appcontext.getResources()
							.getString(R.string.phoneformat_error));
				}
				else if (TextUtils.isEmpty(password))
				{
					DialogUtil.ToastMessage(appcontext, appcontext.getResources().getString(R.string.password_hint));
				}
				else if (TextUtils.isEmpty(confirmpassword))
				{
					DialogUtil.ToastMessage(appcontext, appcontext.getResources().getString(
							R.string.confirm_password_hint));
				}
				else if (!password.equals(confirmpassword))
				{
					DialogUtil.ToastMessage(appcontext, appcontext.getResources().getString(
							R.string.password_repeat_error));
				}
				else if (TextUtils.isEmpty(verificationcode))
				{
					DialogUtil.ToastMessage(appcontext, appcontext.getResources().getString(
							R.string.verification_code_hint));
				}
				else if (!activity_register_checkbox.isChecked())
				{
					DialogUtil.ToastMessage(appcontext, appcontext.getResources().getString(
							R.string.register_agreement_prompt));
				}
				else
				{
					// Both the success listener and the error listener dismiss the dialog, so a
					// failed request does not leave it on screen.
					if (progressDlg != null)
					{
						progressDlg.show();
					}

					RequestService.requestRegister(Register.this, phonenumber, password, verificationcode,
							new Response.Listener<ResponseEntity>()
							{

								@Override
								public void onResponse(ResponseEntity entity)
								{
									progressDlg.dismiss();
									// modelData's "status" is compared as a string. Only "200"
									// counts as success, and any other status toasts "msg" and
									// keeps the screen open.
									if (entity.modelData.get("status").toString().equals("200"))
									{
										DialogUtil.ToastMessage(appcontext, appcontext.getResources().getString(
												R.string.register_success));

										// 返回到页面
										Intent intent = new Intent();
										// The caller receives the phone number and password under
										// these keys, with result code 0, and must match that code
										// to read them.
										intent.putExtra("phonenumber", phonenumber);
										intent.putExtra("password", password);
										setResult(0, intent);
										finish();
									}
									else
									{
										DialogUtil.ToastMessage(appcontext, entity.modelData.get("msg").toString());

									}
								}
							}, new Response.ErrorListener()
							{

								@Override
								public void onErrorResponse(VolleyError error)
								{
									// A network error only closes the dialog, and no message is
									// shown.
									progressDlg.dismiss();
								}
							});
				}

				break;

			case R.id.activity_register_checkbox :
				// CheckedTextView does not toggle itself on click, so this flip is the only thing
				// that changes the agreement state checked before registering.
				activity_register_checkbox.setChecked(!activity_register_checkbox.isChecked());
				break;
			default :
				break;
		}

	}

	@Override
	public void initData()
	{
		// The title is set here, after the views have been looked up.
		mTitleTextView.setText("注册");
	}
	
	/**
	 * 设置按钮状态
	 * 
	 * @param ifEnabled
	 *            是否可用
	 * @param waitResendTime
	 *            等待时间
	 */
	private void setSendSmsBtnState(final boolean ifEnabled, final int waitResendTime)
	{
		// Posting to the handler lets the countdown thread update the button without touching
		// views from a background thread.
		handler.post(new Runnable()
		{

			@Override
			public void run()
			{
				// While disabled, the button ignores taps, which blocks repeat code requests
				// during the countdown.
				activity_register_getverificationcode_btn.setEnabled(ifEnabled);
				if (ifEnabled)
				{
					int textColor = Color.parseColor("#ffffff");
					activity_register_getverificationcode_btn.setTextColor(textColor);

					activity_register_getverificationcode_btn.setBackgroundResource(R.drawable.round_list_top_bg_def);
					 activity_register_getverificationcode_btn.setText(R.string.get_verification_code);
				}
				else
				{
					int textColor = Color.parseColor("#ff6d00");
					activity_register_getverificationcode_btn.setTextColor(textColor);
					activity_register_getverificationcode_btn.setBackgroundResource(R.drawable.round_list_top_bg_def_selected);
					// With waitResendTime 45, the string resource is formatted with "45" as its
					// argument.
					activity_register_getverificationcode_btn.setText(getString(R.string.sixty_second_repeat, ""
							+ waitResendTime));
				}
			}
		});

	}
	
	/**
	 * 重发验证码倒计时
	 */
	public class waitResendThread extends Thread
	{
		/**
		 * The countdown length is in seconds, because each loop pass sleeps 1000 ms.
		 */
		private int waitResendTime = 60;

		@Override
		public void run()
		{
			if (activity_register_getverificationcode_btn != null)
			{
				// The button shows 60, 59 and so on down to 1, about one second each. When the
				// count reaches 0 the loop exits and the button is re-enabled with its original
				// label.
				while (waitResendTime > 0)
				{
					try
					{

						if (waitResendTime > 0)
						{
							setSendSmsBtnState(false, waitResendTime);
						}
						sleep(1000);
						waitResendTime--;
					}
					catch (InterruptedException e)
					{
						// An interrupt (the screen closing) ends the countdown.
						e.printStackTrace();
						// An interrupt during sleep re-enables the button with the seconds still
						// left and ends the thread at once.
						setSendSmsBtnState(true, waitResendTime);
						return;
					}
				}
				setSendSmsBtnState(true, waitResendTime);
			}

		}
	}

	@Override
	protected void onDestroy()
	{
		// Interrupting wakes the thread from sleep into its catch branch, which ends the loop.
		if (mWaitResendThread != null)
		{
			mWaitResendThread.interrupt();
		}
		// A null token removes every pending runnable, so no queued button update runs after the
		// activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
