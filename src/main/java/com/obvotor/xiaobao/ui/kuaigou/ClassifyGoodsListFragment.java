/*
 * Shows one parent category's subcategories in a grid. The activity passes the parent category in
 * the arguments under "class", and onViewCreated reads it, sets the title, and requests the
 * subcategories. It then attaches a grid adapter over the shared list, which the response callback
 * appends to before notifying the adapter. Tapping a grid cell opens GoodsListDetail for that
 * subcategory and records an analytics event. The fragment also stores the grid container's
 * measured width in a static field that all instances share.
 */
package com.obvotor.xiaobao.ui.kuaigou;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.adpater.ClassifyGoodsGridViewAdapter;
import com.obvotor.xiaobao.entity.ClassifyGoodsBean;
import com.obvotor.xiaobao.entity.ClassifyGoodsListBean;
import com.obvotor.xiaobao.ui.base.BaseFragment;
import com.obvotor.xiaobao.util.Log;
import com.obvotor.xiaobao.util.net.MyHttpUtils;
import com.obvotor.xiaobao.util.net.NetRequestParam;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassifyGoodsListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public static final String TAG = ClassifyGoodsListFragment.class.getName();

    private View rootView;

    @Bind(R.id.classTitle)
    TextView classTitle;
    @Bind(R.id.fff)
    LinearLayout gridContainer;

    private ArrayList<ClassifyGoodsBean> list = new ArrayList<>();
    private ClassifyGoodsGridViewAdapter classifyGoodsGridViewAdapter;
    @Bind(R.id.classMyGridView)
    GridView classMyGridView;
    /**
     * Set from the arguments in onViewCreated; loadData and its callback read it for the request
     * id and the log text.
     */
    private ClassifyGoodsListBean parentCategory;
    /**
     * Static, so every instance writes the same field. It holds the last measured width of gridContainer
     * from any page.
     */
    public static int gridContainerWidth = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "create....");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.classify_goods_list, container, false);
        ButterKnife.bind(this, rootView);
        Log.d(TAG, "ClassifyGoodsListFragment...init");
        return rootView;
    }

    /**
     * The onPageStart call in onResume and the onPageEnd call here bracket the time this page is
     * visible, both under TAG.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        classMyGridView.setOnItemClickListener(this);
        //获取数据
        parentCategory = (ClassifyGoodsListBean) getArguments().get("class");
        // Requires a ClassifyGoodsListBean under "class" in the arguments; if it is absent, the
        // name lookup throws.
        classTitle.setText(parentCategory.getProductCategoryParentName());
        Log.d(TAG, "onViewCreated...");


        loadData();

        // The adapter wraps the same list object that loadData fills and that is never reassigned,
        // so notifyDataSetChanged shows the new items.
        classifyGoodsGridViewAdapter = new ClassifyGoodsGridViewAdapter(getActivity(), list);
        classMyGridView.setAdapter(classifyGoodsGridViewAdapter);

        gridContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is never removed, so it can still fire after onDestroyView has set
                // gridContainer to null.
                if (gridContainer != null) {
                    gridContainerWidth = gridContainer.getMeasuredWidth();
                }
            }
        });
    }

    private void loadData() {

        // Starts from an empty list so that a repeated call does not keep items from an earlier
        // response.
        list.clear();
        Log.d(TAG, "request..." + parentCategory.getProductCategoryParentId());

        NetRequestParam nrp = new NetRequestParam(getActivity()) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void getStringParam(String param) throws JSONException {
                // A missing "productCategoryInfo" key or bad JSON throws JSONException out of this
                // method before anything is added to list.
                JSONObject jsonObject = new JSONObject(param);
                JSONArray jsonArray = jsonObject.getJSONArray("productCategoryInfo");
                Log.d(TAG, parentCategory.toString() + "productCategoryInfo" + jsonArray.toString());

                Gson gson = new Gson();
                ArrayList<ClassifyGoodsBean> categories = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<ClassifyGoodsBean>>() {
                }.getType());

                list.addAll(categories);

                classifyGoodsGridViewAdapter.notifyDataSetChanged();
            }
        };
        // The parent id limits the request to this page's category.
        nrp.putStringParam("productCategoryParentId", parentCategory.getProductCategoryParentId());
        nrp.isUseToken(false);
        MyHttpUtils.sendPost("/001/001/product/getIndexProductCategoryList", nrp);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, and the layout listener guards against that.
        ButterKnife.unbind(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid has no header, so the position indexes list directly; the extras carry the
        // subcategory's id and name to GoodsListDetail.
        ClassifyGoodsBean classifyGoodsBean = list.get(position);
        Intent i = new Intent(getActivity(), GoodsListDetail.class);
        i.putExtra("GoodsID", classifyGoodsBean.getProductCategoryId());
        Log.d(TAG, classifyGoodsBean.getProductCategoryId() + "");
        i.putExtra("katagaoliName", classifyGoodsBean.getProductCategoryName());
        getActivity().startActivity(i);

        // The event id is the prefix followed by the subcategory id, so id 12 gives
        // "cebianlan_12".
        MobclickAgent.onEvent(getActivity(), "cebianlan_" + classifyGoodsBean.getProductCategoryId());
    }


}
