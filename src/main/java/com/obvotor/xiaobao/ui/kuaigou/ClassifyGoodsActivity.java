/*
 * Shows a shop category screen with a side list of parent categories and a pager holding one
 * ClassifyGoodsListFragment per category. onCreate binds the views, sets up the toolbar, then
 * posts a request for the parent categories. The response callback parses them into categoryList,
 * fills the list below a back header row, and calls initViews to build the pager. Clicking a list
 * row moves the pager to the matching page, and the header row closes the screen. categoryList is
 * the shared state: the parsed response replaces it, and then both the list adapter and initViews
 * read it.
 */
package com.obvotor.xiaobao.ui.kuaigou;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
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
import com.obvotor.xiaobao.ui.base.BaseActivity;
import com.obvotor.xiaobao.util.Log;
import com.obvotor.xiaobao.util.Utils;
import com.obvotor.xiaobao.util.net.MyHttpUtils;
import com.obvotor.xiaobao.util.net.NetRequestParam;
import com.obvotor.xiaobao.widget.LTCustomViewPager;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassifyGoodsActivity extends BaseActivity {
    @Bind(R.id.fragment)
    FrameLayout fragment;
    @Bind(R.id.listView)
    ListView listView;
    private ClassifyGoodsListAdapter classifyGoodsListAdapter;
    /**
     * The response callback replaces this object rather than filling it, and the adapter and
     * fragments are built afterwards from the new object.
     */
    private ArrayList<ClassifyGoodsListBean> categoryList = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    @Bind(R.id.viewPager)
    LTCustomViewPager viewPager;

    public static final String TAG = ClassifyGoodsActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.classify_goods);
        ButterKnife.bind(this);
        // Views must be bound before loadListData, because its callback uses listView and
        // viewPager.
        initActionBar();
        loadListData();
    }

    private void initActionBar() {
        Toolbar toolBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        ActionBar actionBar = getSupportActionBar();
        Utils.setActionColorTitle(actionBar, getString(R.string.fenlei));
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = true;
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    /**
     * Creates one page per category and passes that category under the key "class", which
     * ClassifyGoodsListFragment reads back in onViewCreated; page i therefore matches list row
     * i+1.
     */
    private void initViews() {
        for (int i = 0; i < categoryList.size(); i++) {
            ClassifyGoodsListFragment classifyGoodsListFragment = new ClassifyGoodsListFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("class", categoryList.get(i));
            classifyGoodsListFragment.setArguments(bundle);
            fragments.add(classifyGoodsListFragment);
        }
        viewPager.setAdapter(new ClassPagerAdapter(getSupportFragmentManager(), fragments));
        // Keeps up to five pages on each side of the current one alive, so moving between nearby
        // categories reuses fragments that have already loaded.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setCurrentItem(0);
        // Rotates pages about the vertical axis like the faces of a cube: positions at or below 0
        // pivot on the right edge and positions in (0, 1] pivot on the left edge. For example,
        // position -0.5 gives -45 degrees and 0.25 gives 22.5 degrees; pages beyond 1 are left
        // unchanged.
        viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                if (position <= 0f) {
                    ViewHelper.setPivotX(view, view.getMeasuredWidth());
                    ViewHelper.setPivotY(view, view.getMeasuredHeight() * 0.5f);
                    ViewHelper.setRotationY(view, 90f * position);
                } else if (position <= 1f) {
                    ViewHelper.setPivotX(view, 0);
                    ViewHelper.setPivotY(view, view.getMeasuredHeight() * 0.5f);
                    ViewHelper.setRotationY(view, 90f * position);
                }
            }
        });
        // Page changes on this screen come from the setCurrentItem call in MyOnItemClickListener.
        viewPager.setCanScroll(false);
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void loadListData() {
        NetRequestParam nrp = new NetRequestParam(this) {
            @Override
            public void getStringParam(String param) throws JSONException {
                Log.d(TAG, param);
                try {
                    // Expects a top-level object whose "productCategoryParentInfo" array holds the
                    // parent categories; a missing key or bad JSON lands in the catch below.
                    JSONArray jsonArray = new JSONObject(param).getJSONArray("productCategoryParentInfo");
                    Log.d(TAG, "" + jsonArray.toString());
                    categoryList = new Gson().fromJson(jsonArray.toString(),
                            new TypeToken<ArrayList<ClassifyGoodsListBean>>() {
                            }.getType());
                } catch (Exception e) {
                    // an unparsable response leaves the current list in place
                }
                // This runs even when parsing failed, so the list and pager are still built from
                // whatever categoryList holds.
                View back = getLayoutInflater().inflate(R.layout.textview, listView, false);
                ((TextView) back.findViewById(R.id.text)).setText("返回");
                // The header takes adapter position 0, so each category row sits one position
                // after its index in categoryList.
                listView.addHeaderView(back);
                classifyGoodsListAdapter = new ClassifyGoodsListAdapter(ClassifyGoodsActivity.this, categoryList);
                listView.setAdapter(classifyGoodsListAdapter);
                listView.setOnItemClickListener(new MyOnItemClickListener());
                initViews();
                Log.d(TAG, "list" + categoryList.toString());
            }
        };
        nrp.isUseToken(false);
        MyHttpUtils.sendPost("001/001/product/getIndexProductCategoryParentList", nrp);
    }

    /**
     * Maps a clicked row to a pager page by subtracting the header row, so row 3 shows page 2. Row
     * 0 is the back header: ViewPager clamps setCurrentItem(-1) to page 0, and finish then closes
     * the screen.
     */
    class MyOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.d(TAG, "onItemClick " + position);
            viewPager.setCurrentItem(position - 1);
            switch (position) {
                case 0:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
