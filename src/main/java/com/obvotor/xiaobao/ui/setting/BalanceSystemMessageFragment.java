/*
 * Fragment that shows a list of balance messages. onCreateView inflates the layout and binds
 * bsmEmpty and smListView to it. onViewCreated fills an in-memory list of BalanceTestBean items
 * and chooses between showing the list and showing the empty view, and onDestroyView unbinds. The
 * bound fields are usable only between bind and unbind.
 */
package com.obvotor.xiaobao.ui.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.adpater.BalanceListAdpater;
import com.obvotor.xiaobao.entity.BalanceTestBean;
import com.obvotor.xiaobao.ui.base.BaseFragment;

import java.util.ArrayList;

public class BalanceSystemMessageFragment extends BaseFragment {


    public static final String TAG = BalanceSystemMessageFragment.class.getName();
    private View rootView;
    @Bind(R.id.bsmEmpty)
    LinearLayout bsmEmpty;
    @Bind(R.id.smListView)
    ListView smListView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.balance_system_message, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Builds 100 beans, each with the same image URL and the same content text, so the list
        // has 100 identical rows.
        ArrayList<BalanceTestBean> testlist = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            BalanceTestBean b = new BalanceTestBean();
            b.setUrl("http://www.2cto.com/uploadfile/2011/0825/20110825012033269.jpg");
            b.setContent("欠债还钱");
            testlist.add(b);
        }
        // An adapter is set only when there is data. With an empty list the empty view is shown
        // instead and smListView gets no adapter.
        if (testlist.size() > 0) {
            bsmEmpty.setVisibility(View.GONE);
            smListView.setAdapter((new BalanceListAdpater(getActivity(), testlist)));
        } else {
            bsmEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
