/*
 * Lists the user's saved addresses fetched from the server and shows an empty-state panel when
 * there are none. Tapping a row either hands the chosen AddressBean back to the caller as the
 * result, when the launching intent carries the CART_TO_ME extra, or opens AddNewAddress to edit
 * it. The menu item and the text view open the editor for a new address. The list is fetched in
 * initViews and again in onRestart, so changes made in the editor show on return.
 */
package com.obvotor.xiaobao.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.adpater.AddressManagerListAdapter;
import com.obvotor.xiaobao.entity.AddressBean;
import com.obvotor.xiaobao.ui.base.BaseActivity;
import com.obvotor.xiaobao.util.Log;
import com.obvotor.xiaobao.util.Utils;
import com.obvotor.xiaobao.util.net.MyHttpUtils;
import com.obvotor.xiaobao.util.net.NetRequestParam;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressManager extends BaseActivity implements View.OnClickListener{
	
	@Bind(R.id.addressManagerListView)
	ListView addressManagerListView;
	@Bind(R.id.addressManagerTv)
	TextView addressManagerTv;
	@Bind(R.id.addressManagerNoItem)
	LinearLayout addressManagerNoItem;
	
	private String TAG = AddressManager.class.getName();
	private AddressManagerListAdapter adpater;
	private ArrayList<AddressBean> addressList;
	/**
	 * Only the presence of this extra key is checked, never its value.
	 */
	public static final String CART_TO_ME = "AddressManager";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.position_manager);
		ButterKnife.bind(this);
		initViews();
		initActionBar();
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
	
	private void initActionBar() {
		Toolbar toolBar = findViewById(R.id.toolbar);
		setSupportActionBar(toolBar);
		ActionBar actionBar = getSupportActionBar();

		Utils.setActionColorTitle(actionBar, "地址管理");
		actionBar.setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_address_manager, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}else {
			if(item.getItemId() == R.id.address) {
				Intent intent = new Intent(this, AddNewAddress.class);
				// AddNewAddress opens as a new address here because no addressBean extra is added.
				intent.putExtra("isNew", "2");
				startActivity(intent);
			}
			
			return super.onOptionsItemSelected(item);
		}
	}
	
	private void initViews() {
		
		addressManagerTv.setOnClickListener(this);
		addressList = new ArrayList<AddressBean>();
		getInfo();
		
		addressManagerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes addressList, the same list the current adapter wraps. In picker
				// mode the bean goes back under "AddressBean" and the screen closes; otherwise it
				// is passed under "addressBean", the key AddNewAddress reads.
				if(getIntent().hasExtra(CART_TO_ME)){
					Intent intent = new Intent();
					intent.putExtra("AddressBean", addressList.get(position));
					setResult(RESULT_OK, intent);
					AddressManager.this.finish();
				}else {
					Intent intent = new Intent(AddressManager.this, AddNewAddress.class);
					intent.putExtra("addressBean", addressList.get(position));
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if(v.equals(addressManagerTv)) {
			Log.d(TAG, "click addressManage");
			Intent intent = new Intent(this, AddNewAddress.class);
			intent.putExtra("isNew", "2");
			startActivity(intent);
		}
	}
	
	@Override
	public void onRestart(){
		super.onRestart();
		// Reloads after returning from the editor, where an address may have been added, changed
		// or deleted.
		getInfo();
	}
	
	private void getInfo(){
		// The list is emptied before the request, and the list view is told, so it shows no row
		// until the response arrives.
		addressList.clear();
		if (adpater != null) {
			adpater.notifyDataSetChanged();
		}
		final NetRequestParam nrp = new NetRequestParam(this){

			@Override
			public void getStringParam(String param) throws JSONException {
				Log.d(TAG, param);
				JSONObject jsonObject = new JSONObject(param);
				
				try {
					Gson gson = new Gson();
					// Replaces the list object rather than its content, so the adapter built below
					// has to wrap this new list.
					addressList = gson
							.fromJson(jsonObject.getString("userArea"),
									new TypeToken<ArrayList<AddressBean>>() {
									}.getType());
					// Gson yields null for a null list.
					if (addressList == null) {
						addressList = new ArrayList<AddressBean>();
					}
					
					if(addressList.size() > 0) {
						addressManagerNoItem.setVisibility(View.GONE);
					}else {
						addressManagerNoItem.setVisibility(View.VISIBLE);
					}
					
				} catch (Exception e) {
					// a parse error keeps the current list
				}

				// A new adapter is built and set on each response, which keeps the item listener
				// and the adapter pointing at the same addressList.
				adpater = new AddressManagerListAdapter(
						AddressManager.this, addressList);
				addressManagerListView.setAdapter(adpater);
				if (addressList.size() > 0) {
					addressManagerNoItem.setVisibility(View.GONE);
					adpater.notifyDataSetChanged();
				}else {
					addressManagerNoItem.setVisibility(View.VISIBLE);
				}
			}
			
		};
		nrp.isUseToken(true);
		MyHttpUtils.sendPost("001/001/user/selectUserArea", nrp);
	}
}
