/*
 * Shows the goods_list layout and adds no behaviour beyond setting the content view.
 */
package com.obvotor.xiaobao.ui.kuaigou;

import android.os.Bundle;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.ui.base.BaseActivity;

public class GoodsListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_list);
    }
}
