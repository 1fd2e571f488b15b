/*
 * Customer service screen. onCreate sets its layout, binds phoneNum and viewAndFeedBackll,
 * registers the activity as their click listener, then installs the layout's toolbar as the action
 * bar with an up arrow. onClick tells the two rows apart by identity, and each tap only writes a
 * debug log. The toolbar's home item closes the screen.
 */
package com.obvotor.xiaobao.ui.setting;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.ui.base.BaseActivity;
import com.obvotor.xiaobao.util.Log;
import com.obvotor.xiaobao.util.Utils;
import com.umeng.analytics.MobclickAgent;

public class CustomerServiceCenter extends BaseActivity implements View.OnClickListener {
//    客服中心

	public static final String TAG = CustomerServiceCenter.class.getName();
	@Bind(R.id.phoneNum)
	LinearLayout phoneNum;
	@Bind(R.id.viewAndFeedBackll)
	LinearLayout viewAndFeedBackll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_service_center);
		ButterKnife.bind(this);
		// initViews and initActionBar run after setContentView and ButterKnife.bind, because both
		// use views from this layout.
		initViews();
		initActionBar();
	}

	private void initActionBar() {
		Toolbar toolBar = findViewById(R.id.toolbar);
		setSupportActionBar(toolBar);
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		Utils.setActionColorTitle(actionBar, "客服中心");
		// actionBar is dereferenced without a null check, so the layout must contain R.id.toolbar.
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
		// Returns true after finishing on the home (up) item; any other item gets the superclass
		// result.
		boolean flag = true;
		if (item.getItemId() == android.R.id.home) {
			finish();
		} else {
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}

	private void initViews() {
		phoneNum.setOnClickListener(this);
		viewAndFeedBackll.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(phoneNum)) {
			// TODO: 拨打电话
			Log.d(TAG, "//todo 打电话");
		} else if (v.equals(viewAndFeedBackll)) {
			// TODO: 提意见
			Log.d(TAG, "//todo 提意见");
		}
	}
}
