/*
 * Shows a category browser: a list of categories and a pager with one goods page per category,
 * both built from a category list fetched over the network once the view exists. onViewCreated
 * sends the request, and the reply callback parses it, fills the list adapter and then calls
 * initViews, which builds one ClassifyGoodsListFragment per category in the same order. Clicking a
 * row moves the pager to the page with the same index and recolours the rows so the clicked one
 * stands out. Views are bound in onCreateView and unbound in onDestroyView, and page start and end
 * are reported to the analytics agent on resume and pause.
 */
package com.obvotor.xiaobao.ui.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.adpater.ClassPagerAdapter;
import com.obvotor.xiaobao.adpater.ClassifyGoodsListAdapter;
import com.obvotor.xiaobao.entity.ClassifyGoodsListBean;
import com.obvotor.xiaobao.ui.base.BaseFragment;
import com.obvotor.xiaobao.ui.kuaigou.ClassifyGoodsListFragment;
import com.obvotor.xiaobao.util.Log;
import com.obvotor.xiaobao.util.net.MyHttpUtils;
import com.obvotor.xiaobao.util.net.NetRequestParam;
import com.obvotor.xiaobao.widget.LTCustomViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigationFragment extends BaseFragment {

    public static final String TAG = NavigationFragment.class.getName();
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.viewPager)
    LTCustomViewPager viewPager;
    @Bind(R.id.fragment)
    FrameLayout fragment;
    /**
     * Shared by the list adapter and initViews, so row i and page i describe the same category;
     * each parsed reply replaces the whole list object rather than updating it in place.
     */
    private ArrayList<ClassifyGoodsListBean> categoryList = new ArrayList<ClassifyGoodsListBean>();

    /**
     * Kept as a field so initViews can clear and refill it; its order is the pager's page order.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private ClassifyGoodsListAdapter classifyGoodsListAdapter ;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container is not used here; the fragment framework
        // attaches the returned view.
        View view = inflater.inflate(R.layout.classify_goods, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request is sent only after the view exists, because the reply callback writes into
        // the bound list and pager.
        loadListData();

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls listView, viewPager and fragment, which is how the reply callback tells
        // that the view is gone.
        ButterKnife.unbind(this);
    }
    private void initViews() {

        // Pages are created in the same order as the list rows, which lets a row position double
        // as a page index. A new response replaces the pages of the one before.
        fragments.clear();
        for (int i = 0; i < categoryList.size(); i++) {
            ClassifyGoodsListFragment classifyGoodsListFragment = new ClassifyGoodsListFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("class",categoryList.get(i));
            classifyGoodsListFragment.setArguments(bundle);
            fragments.add(classifyGoodsListFragment);
        }

        // Pages are child fragments of this fragment, so they follow its lifecycle.
        viewPager.setAdapter(new ClassPagerAdapter(getChildFragmentManager(), fragments));
        // With a limit of 5, up to five pages on each side of the current one are kept, so from
        // page 0 pages 1 through 5 stay alive.
        viewPager.setOffscreenPageLimit(5);
        // Each rebuild returns to the first page without animation, matching the first row.
        viewPager.setCurrentItem(0,false);
        viewPager.setCanScroll(false);
        // This selection listener does nothing; rows switch pages through the click listener set
        // in the reply callback.
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume; both use the class name as the page name.
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(TAG);
    }
    // #pragma mark - Methods

    private void loadListData(){
        // The anonymous subclass receives the raw reply text in getStringParam and does all
        // parsing and view setup there.
        NetRequestParam nrp = new NetRequestParam(getActivity()) {
            @Override
            public void getStringParam(String string) throws JSONException {

                Log.d(TAG, string);
                // 解析数据
                try {
                    // Any parse error is caught and ignored. categoryList then keeps its earlier
                    // contents, starting as an empty list, and the adapter and pager below are
                    // still built from it.
                    JSONObject jsonObject = new JSONObject(string);
                    JSONArray jsonArray = jsonObject
                            .getJSONArray("productCategoryParentInfo");
                    Log.d(TAG, "" + jsonArray.toString());
                    Gson gson = new Gson();
                    // Gson maps each element of the productCategoryParentInfo array to a
                    // ClassifyGoodsListBean in a new list.
                    categoryList = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<ClassifyGoodsListBean>>(){}.getType());
                }catch (Exception e){

                }
                // The view is gone when the reply comes after onDestroyView.
                if (listView == null) {
                    return;
                }

                // A new adapter is made for each reply from the current list, before initViews, so
                // rows and pages come from the same list.
                classifyGoodsListAdapter = new ClassifyGoodsListAdapter(getActivity(), categoryList);
                listView.setAdapter(classifyGoodsListAdapter);
                listView.setOnItemClickListener(new MyOnItemClickListener());
                //当加载数据完成时,开始初始化
                initViews();
                Log.d(TAG, "list" + categoryList.toString());
            }


        };
        nrp.isUseToken(false);
        MyHttpUtils.sendPost("001/001/product/getIndexProductCategoryParentList", nrp);

    }
    // #pragma mark - MyOnItemClickListener
    class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            Log.d(TAG, "onItemClick " + position);
            // 点击后-更改对应颜色,ViewPager对应数值
            viewPager.setCurrentItem(position, false);
            // 原来选择恢复
            for (int i = 0; i < parent.getChildCount(); i++) {
                TextView textView = parent.getChildAt(i).findViewById(
                        R.id.text);
                textView.setTextColor(getActivity().getResources().getColor(
                        R.color.black));
                textView.setBackgroundColor(getResources().getColor(R.color.gray_background_color));
            }
            // 设置被点击的菜单颜色
            View itemView = parent.getChildAt(position - parent.getFirstVisiblePosition());
            TextView textView = itemView.findViewById(R.id.text);
            textView.setTextColor(getActivity().getResources().getColor(
                    R.color._54a954));
            textView.setBackgroundColor(getResources().getColor(R.color.white));
        }

    }

}
