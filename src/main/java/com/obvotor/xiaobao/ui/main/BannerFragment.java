/*
 * Shows operation entries from one POST request in two places: a detached ad template with four
 * image slots that is placed into the top frame, and a list view below it. onCreateView inflates
 * both layouts, binds the views, records the screen width and starts the request, and
 * onViewCreated attaches the adapter over arrayList. When the reply arrives, list is replaced;
 * then setData fills the image slots and adSlots, and setList refills arrayList. Taps on an image
 * index into adSlots and taps on a row index into arrayList, and each opens a goods screen or a
 * web page chosen by gotoType.
 */
package com.obvotor.xiaobao.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.adpater.BannerlistAdapter;
import com.obvotor.xiaobao.entity.BannerBean;
import com.obvotor.xiaobao.ui.base.BaseFragment;
import com.obvotor.xiaobao.ui.common.CommonGoodsGridActivity1;
import com.obvotor.xiaobao.ui.kuaigou.LocalSearch2;
import com.obvotor.xiaobao.ui.webapp.WebPageBrowserH5Activity;
import com.obvotor.xiaobao.util.ImageUtils;
import com.obvotor.xiaobao.util.Log;
import com.obvotor.xiaobao.util.Utils;
import com.obvotor.xiaobao.util.net.MyHttpUtils;
import com.obvotor.xiaobao.util.net.NetRequestParam;
import com.obvotor.xiaobao.widget.MOnClickListener;
import com.obvotor.xiaobao.widget.MyNoScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one operation list and splits it by showType: "1" entries fill the four ad images in
 * adView, "2" entries feed the list view below.
 */
public class BannerFragment extends BaseFragment {
    /**
     * Inflated with no parent in each onCreateView, so every new view hierarchy gets its own copy;
     * it becomes visible only once setData adds it to top.
     */
    View adView;
    private static final String TAG=BannerFragment.class.getName();
    /**
     * Every entry of the latest reply, in server order; it is cleared and refilled on each reply.
     */
    private ArrayList<BannerBean> list=new ArrayList<>();
    /**
     * Holds the showType "1" entries in list order; taps on ad1..ad4 read positions 0..3 of it.
     */
    private ArrayList<BannerBean>adSlots=new ArrayList<>();
    @Bind(R.id.listview)
    MyNoScrollListView listview;
    private BannerlistAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so setList changes it in place and only
     * needs notifyDataSetChanged.
     */
    ArrayList<BannerBean>arrayList=new ArrayList<>();
    private float width;
    private float height;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.banner,container,false);
        adView= LayoutInflater.from(getActivity()).inflate(R.layout.ad_template1, null);
        ButterKnife.bind(this, view);
        DisplayMetrics dm = new DisplayMetrics();
        // width is read before the request starts because setData uses it to size the ad frame.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        // The reply is handled later, and setList then uses the adapter that onViewCreated
        // creates.
        requestForBanner();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter=new BannerlistAdapter(getActivity(),arrayList);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openListItem(position);
            }
        });
    }

private void setData(){
    ImageView imageview1=adView.findViewById(R.id.ad1);
    ImageView imageview2=adView.findViewById(R.id.ad2);
    ImageView imageview3=adView.findViewById(R.id.ad3);
    ImageView imageview4=adView.findViewById(R.id.ad4);
    // Full width, with a height of a third of the screen width scaled by the ratio of the two
    // converted values (185 over 120 before conversion). The result must be an int for this
    // constructor, so the math is integer: for a 1080-pixel width, 360 is multiplied first and
    // then divided, which keeps the fraction from truncating to 1.
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, (int) (width / 3)
            * Utils.px2dip(getActivity(), 185) / Utils.px2dip(getActivity(), 120));
    // Cleared first so that a repeated reply does not append a second set of ad entries.
    adSlots.clear();
    for(int i=0;i<list.size();i++){
        // A null showType throws here; entries with any value other than "1" are ignored by this
        // loop.
        if (list.get(i).getShowType().equals("1")){
            adSlots.add(list.get(i));
        // The image slot is picked by sort, not by position in adSlots. A sort outside 1..4 still
        // adds the entry to adSlots but fills no image, and a non-numeric sort throws
        // NumberFormatException.
        switch(Integer.valueOf(list.get(i).getSort())){
            case 1:
                // Only slots that received an entry get a listener from this code.
                imageview1.setOnClickListener(adClickListener);
                ImageUtils.displayImage(list.get(i).getPath(),imageview1);
                Log.d(TAG, list.get(i).toString());
                break;
            case 2:
                imageview2.setOnClickListener(adClickListener);
                ImageUtils.displayImage(list.get(i).getPath(), imageview2);
                Log.d(TAG, list.get(i).toString());
                break;
            case 3:
                imageview3.setOnClickListener(adClickListener);
                ImageUtils.displayImage(list.get(i).getPath(),imageview3);
                Log.d(TAG, list.get(i).toString());
                break;
            case 4:
                imageview4.setOnClickListener(adClickListener);
                ImageUtils.displayImage(list.get(i).getPath(),imageview4);
                break;
        }
        }

    }
    // Adds adView to top each time setData runs; addView throws IllegalStateException for a view
    // that already has a parent.
    top.addView(adView,layoutParams);
    // Both measure specs are 0, which is MeasureSpec.UNSPECIFIED with size 0.
    adView.measure(0, 0);
}
    /**
     * ad1..ad4 map to positions 0..3; openAd throws IndexOutOfBoundsException if fewer showType
     * "1" entries than the tapped position have been collected.
     */
    MOnClickListener adClickListener = new MOnClickListener() {
        @Override
        public void myOnClick(View v) {
            Log.d(TAG,"adSlots"+ adSlots.toString());

            switch (v.getId()) {
                case R.id.ad1:
                        openAd(0);
                    break;
                case R.id.ad2:
                    openAd(1);
                    break;
                case R.id.ad3:
                        openAd(2);
                    break;
                case R.id.ad4:
                    openAd(3);
                    break;
                default:
                    break;
            }
        }
    };
    private void openAd(int i){
        Log.d(TAG, adSlots.get(i).toString());
        // The analytics event name is "huodong_" plus gotoType, so for example type 2 logs
        // huodong_2.
        MobclickAgent.onEvent(getActivity(),"huodong_"+adSlots.get(i).getGotoType());
        // gotoType "2" opens the goods grid with the entry's name and operation id, and "1" opens
        // its url in the web page; any other type only records the event.
        if(adSlots.get(i).getGotoType().equals("2")){
            Intent intent=new Intent(getActivity(), CommonGoodsGridActivity1.class);
            intent.putExtra("name",adSlots.get(i).getOperationName());
            intent.putExtra("GoodsID",adSlots.get(i).getOperationId());
            getActivity().startActivity(intent);
        }else if(adSlots.get(i).getGotoType().equals("1")){
            Intent intent=new Intent(getActivity(),WebPageBrowserH5Activity.class);
            intent.putExtra("EXTRA_URL",adSlots.get(i).getUrl());
            getActivity().startActivity(intent);
        }
    }
    private void openListItem(int i){
        Log.d("openListItem",arrayList.toString());
        MobclickAgent.onEvent(getActivity(),"huodong_"+arrayList.get(i).getGotoType());
        // Same dispatch as openAd but over the list rows, except that type "2" opens LocalSearch2;
        // position is used directly as an index into arrayList.
        if (arrayList.get(i).getGotoType().equals("2")){

        Intent intent=new Intent(getActivity(),LocalSearch2.class);
        intent.putExtra("name", arrayList.get(i).getOperationName());
        intent.putExtra("GoodsID",arrayList.get(i).getOperationId());
        getActivity().startActivity(intent);
        }else if (arrayList.get(i).getGotoType().equals("1")){
            Intent intent=new Intent(getActivity(),WebPageBrowserH5Activity.class);
            intent.putExtra("EXTRA_URL",arrayList.get(i).getUrl());
            getActivity().startActivity(intent);
        }
    }
    private void requestForBanner(){
        NetRequestParam netRequestParam=new NetRequestParam(getActivity()) {
            @Override
            public void getStringParam(String str) throws JSONException {
                JSONObject jsonObject=new JSONObject(str);
                // A missing operationInfoList key throws JSONException out of this callback before
                // list is touched.
                JSONArray ja=jsonObject.getJSONArray("operationInfoList");
                Gson gson=new Gson();
                ArrayList<BannerBean> xList = gson.fromJson(ja.toString(), new TypeToken<ArrayList<BannerBean>>(){}.getType());
                if(!list.isEmpty()){
                    list.clear();
                }
                list.addAll(xList);
                Log.d(TAG,ja.toString());
                // The view is gone when the reply comes after onDestroyView.
                if (top == null) {
                    return;
                }
                // setData runs before setList, and both read the list that was just filled.
                setData();
                setList();
               }
        };
        netRequestParam.isUseToken(false);
        MyHttpUtils.sendPost("001/001/product/getOperationList", netRequestParam);
    }
    private void setList(){
        arrayList.clear();
        for(int i=0;i<list.size();i++) {
            // Constant-first equals skips a null showType here instead of throwing.
            if ("2".equals(list.get(i).getShowType())){
                arrayList.add(list.get(i));
            }
        }
        Log.d(TAG,arrayList.toString());
        Log.d("arrayList",list!=null?list.toString():"");
        adapter.notifyDataSetChanged();
    }

    @Bind(R.id.top)
    FrameLayout top;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls top and listview, and the null check in the reply handler relies on
        // that.
        ButterKnife.unbind(this);
    }
}
