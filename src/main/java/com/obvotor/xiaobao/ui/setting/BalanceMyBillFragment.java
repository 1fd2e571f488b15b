/*
 * Fragment that only inflates the balance_system_message layout into container without attaching
 * it, keeps the result in rootView and returns it. It binds no views and loads no data.
 */
package com.obvotor.xiaobao.ui.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.ui.base.BaseFragment;

public class BalanceMyBillFragment extends BaseFragment {


    public static final String TAG = BalanceMyBillFragment.class.getName();
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.balance_system_message, container, false);
        return rootView;
    }
}
