/*
 * Fragment whose onCreateView inflates balance_system_message with attachToRoot false, because the
 * fragment manager adds the returned view itself, and stores it in rootView. Nothing else is wired
 * up.
 */
package com.obvotor.xiaobao.ui.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.ui.base.BaseFragment;

public class BalanceRefundFragment extends BaseFragment {


    public static final String TAG = BalanceRefundFragment.class.getName();
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.balance_system_message, container, false);
        return rootView;
    }
}
