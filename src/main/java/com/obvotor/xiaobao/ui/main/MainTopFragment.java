/*
 * Builds the top part of the home screen: a banner slider, four picture cells and four navigation
 * entries. onViewCreated sends two POST requests whose callbacks parse the JSON reply, one filling
 * the slider through loadImageSlider and one loading four image URLs into the cells, and it
 * registers this fragment as the click listener for the entries. Banner clicks and entry clicks
 * open a goods search, a goods grid or a web page and record an analytics event. The slider's
 * auto-cycling follows onResume and onStop, and onDestroyView releases the bound views.
 */
package com.obvotor.xiaobao.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.entity.BannerBean;
import com.obvotor.xiaobao.ui.base.BaseFragment;
import com.obvotor.xiaobao.ui.common.CommonGoodsGridActivity;
import com.obvotor.xiaobao.ui.kuaigou.LocalSearch2;
import com.obvotor.xiaobao.ui.webapp.WebPageBrowserH5Activity;
import com.obvotor.xiaobao.util.ApiUrl;
import com.obvotor.xiaobao.util.ImageUtils;
import com.obvotor.xiaobao.util.Log;
import com.obvotor.xiaobao.util.net.MyHttpUtils;
import com.obvotor.xiaobao.util.net.NetRequestParam;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainTopFragment extends BaseFragment implements
        BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener,
        View.OnClickListener {
    @Bind(R.id.slider)
    SliderLayout mSlider;
    /**
     * Banners from the last successful reply; each one is also stored in its slide's bundle for
     * onSliderClick.
     */
    private ArrayList<BannerBean> listChild;

    @Bind(R.id.custom_indicator)
    PagerIndicator customIndicator;
    @Bind(R.id.alImg)
    ImageView alImg;
    @Bind(R.id.navi1)
    LinearLayout navi1;
    @Bind(R.id.hotimg)
    ImageView hotimg;
    @Bind(R.id.navi2)
    LinearLayout navi2;
    @Bind(R.id.gebiimg)
    ImageView gebiimg;
    @Bind(R.id.navi3)
    LinearLayout navi3;
    @Bind(R.id.laohlimg)
    ImageView laohlimg;
    @Bind(R.id.navi4)
    LinearLayout navi4;

    private static final String TAG = MainTopFragment.class.getName();
    /**
     * True when the last parsed banner list had at least one entry, false when it was empty.
     */
    private boolean hasBanners = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_top, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mSlider is null once onDestroyView has unbound the views.
        if (mSlider != null){
            mSlider.startAutoCycle();
        }
    }

    @Override
    public void onStop() {
        mSlider.stopAutoCycle();
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views were already bound in onCreateView, so the request callbacks and the click
        // listeners can use them.
        requestBanner();
        requestTopCellImg();
        navi1.setOnClickListener(this);
        navi2.setOnClickListener(this);
        navi3.setOnClickListener(this);
        navi4.setOnClickListener(this);
    }

    private void requestTopCellImg() {
        NetRequestParam netRequestParam = new NetRequestParam(getActivity()) {
            @Override
            public void getStringParam(String param) throws JSONException {
                try {
                    Log.d(TAG, param);
                    JSONObject json = new JSONObject(param);
                    // Expects at least four URLs, with index 0 to 3 going to alImg, hotimg,
                    // gebiimg and laohlimg. With only two entries, alImg and hotimg load,
                    // getString(2) throws, and the catch leaves the other two cells as they were.
                    JSONArray array = json.getJSONArray("topCellImg");
                    ImageUtils.displayImage(array.getString(0), alImg);
                    ImageUtils.displayImage(array.getString(1), hotimg);
                    ImageUtils.displayImage(array.getString(2), gebiimg);
                    ImageUtils.displayImage(array.getString(3), laohlimg);
                } catch (Exception e) {

                }
            }
        };
        netRequestParam.isUseToken(false);
        MyHttpUtils.sendPost("/001/001/product/selectTopCellImg", netRequestParam);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // loadImageSlider put this bundle entry on every slide it built, so each slide carries its
        // BannerBean.
        BannerBean bean = (BannerBean) slider.getBundle().getSerializable("extra");
        // The event name carries the goto type, for example guanggao_1; a type other than 1 or 2
        // only records the event.
        MobclickAgent.onEvent(getActivity(), "guanggao_" + bean.getGotoType());
        if ("2".equals(bean.getGotoType())) {
            Intent intent = new Intent(getActivity(), LocalSearch2.class);
            intent.putExtra("GoodsID", bean.getOperationId());
            intent.putExtra("name", bean.getOperationName());
            getActivity().startActivity(intent);
        } else if ("1".equals(bean.getGotoType())) {
            Intent intent = new Intent(getActivity(), WebPageBrowserH5Activity.class);
            intent.putExtra("EXTRA_URL", bean.getUrl());
            getActivity().startActivity(intent);
        }

    }

    private void requestBanner() {

        NetRequestParam netRequestParam = new NetRequestParam(getActivity()) {
            @Override
            public void getStringParam(String param) throws JSONException {
                Log.d(TAG, param);
                try {
                    JSONObject json = new JSONObject(param);
                    JSONArray array = json.getJSONArray("topOperationList");
                    // Gson maps each element of topOperationList to a BannerBean. A missing key or
                    // malformed JSON throws into the catch below, so no slides are added and
                    // hasBanners keeps its previous value.
                    listChild = new Gson().fromJson(array.toString(), new TypeToken<ArrayList<BannerBean>>() {
                    }.getType());
                    loadImageSlider(listChild);
                    if (listChild.size() > 0) {
                        hasBanners = true;
                    } else {
                        hasBanners = false;
                    }
                } catch (Exception e) {

                }
            }
        };
        netRequestParam.isUseToken(false);
        MyHttpUtils.sendPost("001/001/product/selectTopBanner", netRequestParam);
    }


    private void loadImageSlider(ArrayList<BannerBean> banners) {
        // Each banner becomes one slide; an empty list adds none, but the slider settings below
        // are still applied.
        for (BannerBean banner : banners) {
            TextSliderView textSliderView = new TextSliderView(getActivity());

            textSliderView
                    .description(banner.getOperationName())
                    .image(ApiUrl.getBaseUrl() + banner.getPath())
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);

            textSliderView.bundle(new Bundle());
            // onSliderClick reads the banner back from this bundle under the same key, extra.
            textSliderView.getBundle().putSerializable("extra", banner);
            mSlider.addSlider(textSliderView);
        }
        mSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mSlider.setCustomAnimation(new DescriptionAnimation());
        // Sets the time between automatic slide changes to 4000 ms.
        mSlider.setDuration(4000);
        mSlider.addOnPageChangeListener(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets every bound field back to null; the null check on mSlider in onResume depends on
        // this.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        // The three goods-grid entries differ only in the event name and in the int passed under
        // KuaiGouFragment.TAG, which is 291, 292 or 293; navi4 instead opens a fixed page built
        // from the base URL.
        if (v.equals(navi1)) {
            Intent intent = new Intent(getActivity(), CommonGoodsGridActivity.class);
            intent.putExtra(KuaiGouFragment.TAG, 291);
            startActivity(intent);
            MobclickAgent.onEvent(getActivity(), "wochangmai");
        }
        if (v.equals(navi2)) {
            Intent intent = new Intent(getActivity(), CommonGoodsGridActivity.class);
            intent.putExtra(KuaiGouFragment.TAG, 292);
            startActivity(intent);
            MobclickAgent.onEvent(getActivity(), "remaibangdan");
        }
        if (v.equals(navi3)) {
            Intent intent = new Intent(getActivity(), CommonGoodsGridActivity.class);
            intent.putExtra(KuaiGouFragment.TAG, 293);
            startActivity(intent);
            MobclickAgent.onEvent(getActivity(), "gebimailesha");
        }
        if (v.equals(navi4)) {
            Intent intent = new Intent(getActivity(), WebPageBrowserH5Activity.class);
            intent.putExtra("EXTRA_URL", ApiUrl.getBaseUrl() + "001/001/oldCalendar/getTodayOldCalendar");
            startActivity(intent);
            MobclickAgent.onEvent(getActivity(), "laohuangli");
        }
    }
}
