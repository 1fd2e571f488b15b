/*
 * Edits one delivery address and sends it to the server. When no address is passed in, the screen
 * starts blank and offers only the add button. When one is passed, the form is filled from it and
 * offers edit, set-default and delete. County and district are picked from lists fetched on each
 * tap and shown in one shared dialog: the fetch callback fills the parallel name and ID arrays,
 * sets selectId and type, then opens the dialog, whose confirm button writes the choice into
 * addressBean. Saving validates the form, copies the typed fields into addressBean and posts it,
 * and each request closes the screen once its response arrives.
 */
package com.obvotor.xiaobao.ui.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.entity.AddressBean;
import com.obvotor.xiaobao.ui.base.BaseActivity;
import com.obvotor.xiaobao.util.CityUtils;
import com.obvotor.xiaobao.util.Log;
import com.obvotor.xiaobao.util.Utils;
import com.obvotor.xiaobao.util.Validetion;
import com.obvotor.xiaobao.util.net.MyHttpUtils;
import com.obvotor.xiaobao.util.net.NetRequestParam;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks: onClick tells the buttons and the two picker fields apart by comparing
 * the clicked view with each bound field.
 */
public class AddNewAddress extends BaseActivity implements View.OnClickListener {

	@Bind(R.id.userName)
	EditText userName;
	@Bind(R.id.userTel)
	EditText userTel;
	@Bind(R.id.userCounty)
	TextView userCounty;
	@Bind(R.id.userDistrict)
	TextView userDistrict;
	@Bind(R.id.userAddress)
	EditText userAddress;
	@Bind(R.id.userAddressDel)
	TextView userAddressDel;
	@Bind(R.id.userAddressDef)
	TextView userAddressDef;
	@Bind(R.id.userAddressAddSubmit)
	TextView userAddressAddSubmit;
	@Bind(R.id.userAddressEditSubmit)
	TextView userAddressEditSubmit;

	private String TAG = AddNewAddress.class.getName();
	/**
	 * Names from the last fetched county or district list; index i matches tempIdList[i].
	 */
	private String[] tempNameList;
	/**
	 * IDs from the same list, written into addressBean when an entry is confirmed.
	 */
	private String[] tempIdList;
	/**
	 * Index of the checked row in the picker. It is preset from the address and then moved by each
	 * tap in the dialog.
	 */
	private int selectId = 0;
	/**
	 * The address being edited. After initViews it is never null, because a new one is created
	 * when the intent carries none.
	 */
	private AddressBean addressBean;
	/**
	 * Tells the confirm button which list the dialog showed: "1" for counties, "2" for districts.
	 */
	private String type = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_new_address);
		
		// This must run before initViews, which dereferences the bound views.
		ButterKnife.bind(this);

		initViews();
		initActionBar();
	}
	
	/**
	 * The up arrow enabled here is handled in onOptionsItemSelected, which finishes the screen.
	 */
	private void initActionBar() {
		Toolbar toolBar = findViewById(R.id.toolbar);
		setSupportActionBar(toolBar);
		ActionBar actionBar = getSupportActionBar();

		Utils.setActionColorTitle(actionBar, "地址编辑");
		actionBar.setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		} else {
			
			return super.onOptionsItemSelected(item);
		}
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

	private void initViews() {
		userAddressDel.setOnClickListener(this);
		userAddressDef.setOnClickListener(this);
		userAddressAddSubmit.setOnClickListener(this);
		userAddressEditSubmit.setOnClickListener(this);
		userCounty.setOnClickListener(this);
		userDistrict.setOnClickListener(this);

		// This key matches the extra AddressManager adds when a row is tapped for editing; without
		// it the screen treats the address as new.
		addressBean = (AddressBean) getIntent().getSerializableExtra(
				"addressBean");

		if (addressBean == null) {
			addressBean = new AddressBean();
			userAddressAddSubmit.setVisibility(View.VISIBLE);
		} else {
			// For an existing address, edit, set-default and delete are made visible, and the form
			// is filled from the bean.
			userAddressEditSubmit.setVisibility(View.VISIBLE);
			userAddressDef.setVisibility(View.VISIBLE);
			userAddressDel.setVisibility(View.VISIBLE);

			if (addressBean != null) {
				userName.setText(addressBean.getName());
				userTel.setText(addressBean.getTel());
				userCounty.setText(addressBean.getCountyName());
				userDistrict.setText(addressBean.getDistrictName());
				userAddress.setText(addressBean.getUserDetilAdderss());

			} else {
				addressBean = new AddressBean();
			}
		}

	}

	@Override
	public void onClick(View v) {
		if (v.equals(userAddressDel)) {
			userAddressDel();
		}

		if (v.equals(userAddressDef)) {
			userAddressDef();
		}

		if (v.equals(userCounty)) {
			userCounty();
		}

		if (v.equals(userDistrict)) {
			userDistrict();
		}

		if (v.equals(userAddressAddSubmit)) {
			// Add and edit both go through userAddressSave and differ only in the server path.
			userAddressSave("001/001/user/insertUserArea");
		}

		if (v.equals(userAddressEditSubmit)) {
			userAddressSave("001/001/user/updateUserArea");
		}
	}

	/**
	 * Deletes by the address's userAreaId. The callback only logs the response and closes the
	 * screen.
	 */
	private void userAddressDel() {
		NetRequestParam nrp = new NetRequestParam(this) {
			@Override
			public void getStringParam(String param) throws JSONException {
				Log.d(TAG, param);
				AddNewAddress.this.finish();
			}
		};
		nrp.isUseToken(true);
		nrp.putStringParam("userAreaId", addressBean.getUserAreaId());
		MyHttpUtils.sendPost("001/001/user/deleteUserArea", nrp);
	}

	/**
	 * Sends the same userAreaId to the default-address path, then closes the screen in the same
	 * way as delete.
	 */
	private void userAddressDef() {
		NetRequestParam nrp = new NetRequestParam(this) {
			@Override
			public void getStringParam(String param) throws JSONException {
				Log.d(TAG, param);
				AddNewAddress.this.finish();
			}
		};
		nrp.isUseToken(true);
		nrp.putStringParam("userAreaId", addressBean.getUserAreaId());
		MyHttpUtils.sendPost("001/001/user/addDefaultUserArea", nrp);
	}

	/**
	 * Nothing is sent when validation fails. Validation also copies name, phone and detail into
	 * addressBean, while the county and district IDs sent here were set earlier by the picker
	 * dialog.
	 */
	private void userAddressSave(String url) {
		if (setUserAreaInfoAndVidetion()) {
			NetRequestParam nrp = new NetRequestParam(this) {
				@Override
				public void getStringParam(String param) throws JSONException {
					Log.d(TAG, param);
					AddNewAddress.this.finish();
				}
			};
			nrp.isUseToken(true);
			nrp.putStringParam("userAreaId", addressBean.getUserAreaId());
			nrp.putStringParam("name", addressBean.getName());
			nrp.putStringParam("tel", addressBean.getTel());
			nrp.putStringParam("countyId", addressBean.getCountyId());
			nrp.putStringParam("districtId", addressBean.getDistrictId());
			nrp.putStringParam("userDetailAddress",
					addressBean.getUserDetilAdderss());

			Log.d(TAG, addressBean.getDistrictId());
			MyHttpUtils.sendPost(url, nrp);
		}

	}

	/**
	 * Fetches the counties of the current city. The response must hold a "county" array of objects
	 * with countyId and countyName; an empty array opens no dialog.
	 */
	private void userCounty() {
		NetRequestParam nrp = new NetRequestParam(this) {

			@Override
			public void getStringParam(String param) throws JSONException {
				Log.d(TAG, param);
				JSONObject jsonObject = new JSONObject(param);
				JSONArray countyList = jsonObject.getJSONArray("county");

				if (countyList.length() > 0) {
					tempIdList = new String[countyList.length()];
					tempNameList = new String[countyList.length()];

					for (int i = 0; i < countyList.length(); i++) {
						JSONObject county = countyList.getJSONObject(i);
						tempIdList[i] = county.getString("countyId");
						tempNameList[i] = county.getString("countyName");
						// Preselects the row whose ID equals the address's county. For example, if
						// the third entry matches, selectId becomes 2 and that row is checked when
						// the dialog opens.
						if (addressBean != null
								&& addressBean.getCountyId() != null
								&& !addressBean.getCountyId().equals("")
								&& addressBean.getCountyId().equals(
										county.getString("countyId"))) {
							selectId = i;
						}
					}
					type = "1";
					dialog("区选择");
				}
			}

		};
		nrp.isUseToken(true);
		nrp.putStringParam("cityId", String.valueOf(CityUtils.getCityCode()));
		MyHttpUtils.sendPost("001/001/user/selectCounty", nrp);
	}

	/**
	 * Fetches the districts of the chosen county. Without a county ID it shows a toast and sends
	 * nothing.
	 */
	private void userDistrict() {
		if (addressBean == null || addressBean.getCountyId() == null
				|| addressBean.getCountyId().equals("")) {
			Toast.makeText(AddNewAddress.this, "请选择区后在选择商圈",
					Toast.LENGTH_SHORT).show();
			return;
		}
		NetRequestParam nrp = new NetRequestParam(this) {
			@Override
			public void getStringParam(String param) throws JSONException {
				Log.d(TAG, param);
				JSONObject jsonObject = new JSONObject(param);
				JSONArray districtList = jsonObject.getJSONArray("district");

				if (districtList.length() > 0) {
					tempNameList = new String[districtList.length()];
					tempIdList = new String[districtList.length()];
					// Reset so that the first row is checked unless a later row matches the
					// address's district.
					selectId = 0;

					for (int i = 0; i < districtList.length(); i++) {
						JSONObject district = districtList.getJSONObject(i);
						tempIdList[i] = district.getString("districtId");
						tempNameList[i] = district.getString("districtName");
						if (addressBean.getDistrictId().equals(
								district.getString("districtId"))) {
							selectId = i;
						}
					}
					type = "2";
					dialog("商圈选择");
				}
			}

		};
		nrp.isUseToken(true);
		nrp.putStringParam("countyId", addressBean.getCountyId());
		MyHttpUtils.sendPost("001/001/user/selectDistrict", nrp);
	}

	/**
	 * Tapping a row only moves selectId; nothing is stored until confirm, and cancel closes the
	 * dialog without writing to addressBean.
	 */
	private void dialog(String title) {
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(tempNameList, selectId,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								selectId = which;
							}
						})
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						Log.d(TAG, tempIdList[selectId]);
						Log.d(TAG, tempNameList[selectId]);

						// Confirming a county with the same name as the current one changes
						// nothing, so the district stays. A different county replaces the ID and
						// name, clears the district ID and text because districts belong to a
						// county, and resets selectId to 0.
						if (type.equals("1")) {

							if (!tempNameList[selectId]
									.equals(addressBean.getCountyName())) {
								addressBean.setCountyId(tempIdList[selectId]);
								addressBean
										.setCountyName(tempNameList[selectId]);
								userCounty.setText(tempNameList[selectId]);
								addressBean.setDistrictId("");
								userDistrict.setText("");
								userDistrict.setHint("请选择商圈");
								selectId = 0;
							}

						} else {

							// Only the district ID goes into the bean; the name lives in the text
							// view.
							addressBean.setDistrictId(tempIdList[selectId]);
							userDistrict.setText(tempNameList[selectId]);
						}
					}
				}).show();
	}

	/**
	 * Returns true only when every check passes. A true result counts as a pass, and the chain
	 * stops at the first false. County and district are checked by their displayed text, not by
	 * the bean's IDs.
	 */
	private boolean setUserAreaInfoAndVidetion() {
		String userNameStirng = userName.getText().toString();
		String userTelString = userTel.getText().toString();
		String userCountyStirng = userCounty.getText().toString();
		String userDistrictString = userDistrict.getText().toString();
		String userAddressString = userAddress.getText().toString();

		Validetion v = new Validetion(this);

		if (!v.isEmpty("收货人", userNameStirng) ||
		 !v.isLength("收货人", userNameStirng, 20, 2)
				|| !v.validatePhooneNum(userTelString)
				|| !v.isEmpty("区", userCountyStirng)
				|| !v.isEmpty("商圈", userDistrictString)
				|| !v.isEmpty("详细地址", userAddressString)) {
			return false;

		} else {
			// Only the typed fields are copied here, because the county and district IDs are
			// already in the bean from the dialog.
			addressBean.setName(userNameStirng);
			addressBean.setTel(userTelString);
			addressBean.setUserDetilAdderss(userAddressString);

			return true;
		}
	}

}
