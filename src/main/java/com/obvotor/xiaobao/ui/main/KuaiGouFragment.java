/*
 * Shows the home goods list in a swipe-to-refresh list view. onViewCreated loads the list once,
 * and it loads again on each pull. Each reply replaces mainGoodsList and sets a new adapter built
 * over it, adding the header row only the first time. The slider helpers parse banner replies into
 * BannerBean slides; each slide carries its bean in a bundle that onSliderClick reads to open a
 * goods detail or a web page, chosen by gotoType.
 */
package com.obvotor.xiaobao.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.adpater.MainGoodsListAdapter;
import com.obvotor.xiaobao.entity.BannerBean;
import com.obvotor.xiaobao.entity.MainGoodsListBean;
import com.obvotor.xiaobao.ui.base.BaseFragment;
import com.obvotor.xiaobao.ui.kuaigou.GoodsListDetail;
import com.obvotor.xiaobao.ui.webapp.WebPageBrowserH5Activity;
import com.obvotor.xiaobao.util.ApiUrl;
import com.obvotor.xiaobao.util.Log;
import com.obvotor.xiaobao.util.net.MyHttpUtils;
import com.obvotor.xiaobao.util.net.NetRequestParam;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KuaiGouFragment extends BaseFragment implements BaseSliderView.OnSliderClickListener,
		ViewPagerEx.OnPageChangeListener {
	public static final String TAG = KuaiGouFragment.class.getName();
	@Bind(R.id.pulltorefresh)
	SwipeRefreshLayout mRefreshLayout;
	private View rootView;
	@Bind(R.id.listView)
	ListView listView;
	/**
	 * Replaced, not updated, by each reply, and the new list goes to a new adapter.
	 */
	private ArrayList<MainGoodsListBean> mainGoodsList;
	private ArrayList<BannerBean> listChild;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.kuai_jiao_fragment, container, false);
		ButterKnife.bind(this, rootView);

		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadGoodsList();//首页列表
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadGoodsList();
				// The spinner is shown after the request is sent, and the reply handler turns it
				// off.
				mRefreshLayout.setRefreshing(true);
			}
		});
	}


	private void loadGoodsList() {
		NetRequestParam nrp = new NetRequestParam(getActivity()) {
			@Override
			public void getStringParam(String str) throws JSONException {
				Log.d(TAG,str);

				try {
					// Turned off before parsing, so a bad reply still stops the spinner. If the
					// view was destroyed, the bound field is null, and the resulting exception
					// falls into the catch below along with parse errors.
					mRefreshLayout.setRefreshing(false);
					JSONObject jsonObject =  new JSONObject(str);
					// A missing productCategoryParentInfo key throws and is caught below, which
					// leaves the previous adapter in place.
					JSONArray jja = jsonObject.getJSONArray("productCategoryParentInfo");
					Gson gson = new Gson();
					mainGoodsList = gson.fromJson(jja.toString(), new TypeToken<ArrayList<MainGoodsListBean>>() {}.getType());
					MainGoodsListAdapter adapter = new MainGoodsListAdapter(mainGoodsList,getActivity());
					// the header is added only once, refreshes reuse it
					if (listView.getHeaderViewsCount() == 0) {
						listView.addHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.main_header,null));
					}
					// Set after the header is added; a fresh adapter on every reply keeps the rows
					// in step with the latest response.
					listView.setAdapter(adapter);

                } catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		nrp.isUseToken(false);
		MyHttpUtils.sendPost("001/001/product/getIndexProductList", nrp);
	}

	private void requestTopCellImg(){
		NetRequestParam netRequestParam=new NetRequestParam(getActivity()) {
			@Override
			public void getStringParam(String str) throws JSONException {
				try{
					JSONObject jsonObject=new JSONObject(str);
					JSONArray jsonArray=jsonObject.getJSONArray("topCellImg");
				}catch (Exception e){

				}

			}
		};
		netRequestParam.isUseToken(false);
		MyHttpUtils.sendPost("/001/001/product/selectTopCellImg", netRequestParam);
	}
	private void requestBanner(){
		NetRequestParam netRequestParam=new NetRequestParam(getActivity()) {
			@Override
			public void getStringParam(String str) throws JSONException {
				Log.d(TAG, str);
				try {
					JSONObject jsonObject=new JSONObject(str);
					JSONArray jsonArray=jsonObject.getJSONArray("topOperationList");
					Gson gson=new Gson();
					// Any parse failure is swallowed, so no slides are built from that reply.
					listChild = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<BannerBean>>(){}.getType());
					loadImageSlider(listChild);
				}catch (Exception e){

				}

			}
		};
		netRequestParam.isUseToken(false);
		MyHttpUtils.sendPost("001/001/product/selectTopBanner",netRequestParam);
	}
	private void loadImageSlider(ArrayList<BannerBean> banners){
		for(BannerBean banner :banners){
			TextSliderView textSliderView = new TextSliderView(getActivity());
			textSliderView
					.description(banner.getOperationName())
					.image(ApiUrl.getBaseUrl()+banner.getPath())
					.setScaleType(BaseSliderView.ScaleType.Fit).setOnSliderClickListener(this);
			textSliderView.bundle(new Bundle());
			// The bean is stored under "extra" so that onSliderClick can recover which banner was
			// tapped.
			textSliderView.getBundle().putSerializable("extra", banner);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPageScrolled(int i, float v, int i1) {

	}

	@Override
	public void onPageSelected(int i) {

	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}

	@Override
	public void onSliderClick(BaseSliderView slider) {
		BannerBean mainTopBannerBean= (BannerBean) slider.getBundle().getSerializable("extra");
		// Events are named "guanggao_" plus gotoType.
		MobclickAgent.onEvent(getActivity(),"guanggao_"+mainTopBannerBean.getGotoType());
		// Type "2" opens GoodsListDetail with the productCategoryID, and "1" opens the url in the
		// web page; other types only log the event. Constant-first equals keeps a null gotoType
		// from throwing here.
		if ("2".equals(mainTopBannerBean.getGotoType())) {
			Intent intent = new Intent(getActivity(), GoodsListDetail.class);
			intent.putExtra("GoodsID",mainTopBannerBean.getProductCategoryID());
			getActivity().startActivity(intent);
		}else if ("1".equals(mainTopBannerBean.getGotoType())){
			Intent intent = new Intent(getActivity(),WebPageBrowserH5Activity.class);
			intent.putExtra("EXTRA_URL", mainTopBannerBean.getUrl());
			getActivity().startActivity(intent);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding nulls mRefreshLayout and listView once the view is destroyed.
		ButterKnife.unbind(this);
	}

}
