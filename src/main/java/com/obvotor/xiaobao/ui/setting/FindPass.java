/*
 * Password-recovery screen where the user enters a phone number, requests a verification code,
 * then submits the code with a new password typed twice. onCreate binds the views, hides the
 * protocol text, wires authRequest and loginCommit to onClick and sets up the toolbar. authRequest
 * goes to actionCode, which posts the phone number; loginCommit goes to findPassSubmit, which
 * validates four fields and posts three of them. canSubmit and canScheduleReset, shared with a
 * Handler task, allow one submission per 1500 ms window.
 */
package com.obvotor.xiaobao.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.ui.base.BaseActivity;
import com.obvotor.xiaobao.ui.webapp.WebPageBrowserH5Activity;
import com.obvotor.xiaobao.util.ApiUrl;
import com.obvotor.xiaobao.util.ButtonClickTimer;
import com.obvotor.xiaobao.util.Log;
import com.obvotor.xiaobao.util.Utils;
import com.obvotor.xiaobao.util.Validetion;
import com.obvotor.xiaobao.util.net.MyHttpUtils;
import com.obvotor.xiaobao.util.net.NetRequestParam;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;

public class FindPass extends BaseActivity implements View.OnClickListener {
//    找回密码
	public static final String Tag = FindPass.class.getName();

	@Bind(R.id.loginPhoneNum)
	EditText loginPhoneNum;
	@Bind(R.id.authNum)
	EditText authNum;
	@Bind(R.id.authRequest)
	TextView authRequest;
	@Bind(R.id.userProtocoltv)
	TextView userProtocoltv;

	@Bind(R.id.loginCommit)
	TextView loginCommit;

	@Bind(R.id.userLoginPass)
	EditText userLoginPass;
	@Bind(R.id.userLoginPassAgan)
	EditText userLoginPassAgan;

	/**
	 * Validetion is created with this activity at field initialisation, before onCreate runs. Its
	 * checks return a boolean, and false stops actionCode or the submit chain.
	 */
	private Validetion validetion = new Validetion(this);

	/**
	 * Gates findPassSubmit. It is cleared on every accepted tap, even when validation then fails,
	 * and reset only by the delayed task in onClick.
	 */
	private boolean canSubmit = true;

	/**
	 * Stays false while a reset task is pending, so repeated taps within the 1500 ms window queue
	 * no further tasks.
	 */
	private boolean canScheduleReset = true;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_pass);
		ButterKnife.bind(this);
		// initProtocolLink() still builds the protocol link, but the view stays hidden on this screen.
		userProtocoltv.setVisibility(View.GONE);
		initViews();
		initActionBar();
	}

	private void initActionBar() {
		Toolbar toolBar = findViewById(R.id.toolbar);
		setSupportActionBar(toolBar);
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		Utils.setActionColorTitle(actionBar, "找回密码");
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		if (item.getItemId() == android.R.id.home) {
			finish();
		} else {
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}

	private void initViews() {
		initProtocolLink();
		authRequest.setOnClickListener(this);
		loginCommit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(authRequest)) {
			// TODO: 请求验证码
			actionCode(v);
		}
		if (v.equals(loginCommit)) {
			// TODO: 提交资料
			findPassSubmit(v);
			// Example: a tap at 0 ms submits and schedules a reset for 1500 ms. A tap at 800 ms is
			// ignored by findPassSubmit and schedules nothing. After 1500 ms both flags are true
			// again.
			if (canScheduleReset) {
				canScheduleReset = false;
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						canSubmit = true;
						canScheduleReset = true;
					}
				}, 1500);
			}
		}
	}

	private void initProtocolLink() {
		// LinkMovementMethod is what lets taps on a ClickableSpan reach its onClick; without it
		// the span is drawn but does nothing.
		userProtocoltv.setMovementMethod(LinkMovementMethod.getInstance());

		String str = getResources().getString(R.string.userProtocol);
		SpannableStringBuilder ssb = new SpannableStringBuilder(str);
		// idx1 marks an opening 《 and idx2 the index just past its closing 》, so each span covers
		// both brackets.
		int idx2, idx1 = str.indexOf("《");
		while (idx1 != -1) {
			// Example: for 请阅读《A》, idx1 is 3 and the 》 is at 5, so idx2 is 6 and clickString is
			// 《A》.
			idx2 = str.indexOf("》", idx1) + 1;
			final String clickString = str.substring(idx1, idx2);
			// Only this exact title becomes clickable and opens the agreement page, as in Regist.
			// Other bracketed text stays plain.
			if (clickString.equals("《小宝用户协议》")) {
				ssb.setSpan(new ClickableSpan() {

					@Override
					public void onClick(View widget) {
						Intent intent = new Intent(FindPass.this, WebPageBrowserH5Activity.class);
						intent.putExtra("EXTRA_URL", ApiUrl.getBaseUrl() + "001/001/protocol/userProtocol");
						FindPass.this.startActivity(intent);
					}

				}, idx1, idx2, 0);
			}
			// The next search starts after the previous closing bracket, so each pair is visited
			// once, and the loop ends when indexOf returns -1.
			idx1 = str.indexOf("《", idx2);
		}
		userProtocoltv.setText(ssb, TextView.BufferType.SPANNABLE);
	}

	private void actionCode(View v) {
		Log.d(Tag, loginPhoneNum.getText().toString());
		// The trimmed phone number must pass validation first; otherwise the tap does nothing.
		if (validetion.validatePhooneNum(loginPhoneNum.getText().toString().trim())) {
			// The timer on authRequest starts before the request is posted and regardless of any
			// response.
			ButtonClickTimer bct = new ButtonClickTimer(60000, 1000, authRequest);
			bct.start();
			NetRequestParam nrp = new NetRequestParam(this) {
				@Override
				public void getStringParam(String s) {
					Log.d(FindPass.Tag, "  //todo 请求验证码");
				}
			};
			nrp.putStringParam("userLoginId", loginPhoneNum.getText().toString().trim());
			nrp.isUseToken(false);
			// Posted with token use off and only userLoginId; the callback just logs.
			MyHttpUtils.sendPost("001/001/login/activation", nrp);
			Log.d(Tag, "  //todo 请求验证码");
		}

	}

	private void findPassSubmit(View v) {
		if (!canSubmit) {
			Log.d("xsdsadsfs", "111111");
		} else {
			canSubmit = false;
			Log.d("xsdsadsfs", "2222");
			// && short-circuits in the order phone, code, password, confirmation, so the first
			// failed check skips the later ones and no request is sent. The confirmation check
			// receives both trimmed passwords.
			if (validetion.validatePhooneNum(loginPhoneNum.getText().toString().trim())
					&& validetion.activationValidete(authNum.getText().toString().trim())
					&& validetion.passValidete(userLoginPass.getText().toString().trim())
					&& validetion.passAganValidete(userLoginPass.getText().toString().trim(), userLoginPassAgan.getText().toString().trim())) {
				NetRequestParam nrp = new NetRequestParam(this) {
					@Override
					public void getStringParam(String s) throws JSONException {
						Toast.makeText(FindPass.this, "修改密码成功", Toast.LENGTH_SHORT).show();
						FindPass.this.startActivity(new Intent(FindPass.this, Login.class));
						FindPass.this.finish();
						Log.d(FindPass.Tag, "  //todo 注册后跳转到主页面");
					}
				};
				nrp.putStringParam("userLoginId", loginPhoneNum.getText().toString().trim());
				nrp.putStringParam("userActivationCode", authNum.getText().toString().trim());
				// The same trimmed values that passed validation are sent; userLoginPassAgan is
				// only compared and is not sent.
				nrp.putStringParam("userLoginPassNew", userLoginPass.getText().toString().trim());
				nrp.isUseToken(false);
				MyHttpUtils.sendPost("001/001/login/findPass", nrp);
				Log.d(Tag, "  //todo 注册提交");

			}
		}

	}
}
