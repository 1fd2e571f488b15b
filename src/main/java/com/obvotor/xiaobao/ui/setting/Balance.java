/*
 * Balance screen. onCreate sets the balance layout, binds balanceAccountll through ButterKnife and
 * registers the activity as that row's click listener, so tapping the row opens MessageCenter with
 * a MESSAGECENTER string extra. Analytics session calls bracket onResume and onPause.
 */
package com.obvotor.xiaobao.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.ui.base.BaseActivity;
import com.obvotor.xiaobao.util.Log;
import com.umeng.analytics.MobclickAgent;

public class Balance extends BaseActivity implements View.OnClickListener {
//余额

	public static final String TAG = Balance.class.getName();
	@Bind(R.id.balanceAccountll)
    LinearLayout balanceAccountll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.balance);
		ButterKnife.bind(this);
		// initViews must follow ButterKnife.bind, because before it balanceAccountll is still
		// null.
		initViews();
	}

	private void initViews() {
		balanceAccountll.setOnClickListener(this);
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
	public void onClick(View v) {
		if (v.equals(balanceAccountll)) {
			Intent i = new Intent(this, MessageCenter.class);
			i.putExtra("MESSAGECENTER", "0x123");
			startActivity(i);
			Log.d(TAG, "  startActivity(new Intent(this, Balance.class));");
		}
	}
}
