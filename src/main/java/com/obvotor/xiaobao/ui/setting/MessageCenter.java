/*
 * Message screen with three tabs over a pager whose pages are the root views of three fragments
 * declared in the layout. Clicking a tab or swiping the pager calls itemChooseed, which colours
 * the chosen tab and shows only its underline; tab clicks also move the pager. The starting page
 * comes from the intent's MESSAGECENTER extra.
 */
package com.obvotor.xiaobao.ui.setting;

import android.support.v4.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.adpater.MyPagerAdapter;
import com.obvotor.xiaobao.ui.base.BaseActivity;
import com.obvotor.xiaobao.util.Log;
import com.obvotor.xiaobao.widget.LTCustomViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MessageCenter extends BaseActivity implements View.OnClickListener {
    public static final String TAG = MessageCenter.class.getName();
    public static final String MESSAGECENTER = "MESSAGECENTER";

    @Bind(R.id.balanceViewPager)
    LTCustomViewPager balanceViewPager;
    private FragmentManager fragmentManager;
    private ArrayList<View> fragments = new ArrayList<View>();
    @Bind(R.id.tabSysMsg)
    TextView tabSysMsg;
    @Bind(R.id.tab0line)
    TextView tab0line;
    @Bind(R.id.tabMyBill)
    TextView tabMyBill;
    @Bind(R.id.tabRefund)
    TextView tabRefund;

    @Bind(R.id.tab1line)
    TextView tab1line;
    @Bind(R.id.tab2line)
    TextView tab2line;

    /**
     * tabs and lines are parallel lists indexed like the pager pages: 0 tabSysMsg, 1 tabMyBill, 2
     * tabRefund, each paired with the line at the same index.
     */
    private ArrayList<TextView> tabs = new ArrayList<>();
    private ArrayList<TextView> lines = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balance_detail);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        tabs.add(tabSysMsg);
        tabs.add(tabMyBill);
        tabs.add(tabRefund);
        lines.add(tab0line);
        lines.add(tab1line);
        lines.add(tab2line);

        tabSysMsg.setOnClickListener(this);
        tabMyBill.setOnClickListener(this);
        tabRefund.setOnClickListener(this);


        fragmentManager = this.getSupportFragmentManager();
        // Each fragment must already exist in the layout under these ids, since findFragmentById's
        // result is used directly; page order follows the order of these adds.
        fragments.add(fragmentManager.findFragmentById(R.id.balanceSysMegFragment).getView());
        fragments.add(fragmentManager.findFragmentById(R.id.balanceMyBillFragment).getView());
        fragments.add(fragmentManager.findFragmentById(R.id.balanceReFundFragment).getView());
        balanceViewPager.setAdapter(new MyPagerAdapter(this, fragments));
        balanceViewPager.addOnPageChangeListener(new MyPagerChangeListener());
        // For example, "0x124" opens on page 0, "0x123" on page 1 and "0x125" on page 2. Any other
        // value, or no extra, leaves no tab highlighted and the pager on its first page.
        String flag = getIntent().getStringExtra(MESSAGECENTER);
        if ("0x123".equals(flag)) {
            itemChooseed(1);
            balanceViewPager.setCurrentItem(1);
        } else if ("0x124".equals(flag)) {
            itemChooseed(0);
            balanceViewPager.setCurrentItem(0);
        } else if ("0x125".equals(flag)) {
            itemChooseed(2);
            balanceViewPager.setCurrentItem(2);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }


    /**
     * Resets every tab to green and hides every line, then marks only the chosen one; position
     * must be 0 to 2, or the get calls throw.
     */
    private void itemChooseed(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setBackgroundColor(getResources().getColor(R.color.green));
            lines.get(i).setVisibility(View.GONE);
        }
        tabs.get(position).setBackgroundColor(getResources().getColor(R.color.yellow));
        lines.get(position).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(tabSysMsg)) {
            Log.d(TAG, "tabSysMsg");
            itemChooseed(0);
            balanceViewPager.setCurrentItem(0);
        } else if (v.equals(tabMyBill)) {
            Log.d(TAG, "tabMyBill");
            itemChooseed(1);
            balanceViewPager.setCurrentItem(1);
        } else if (v.equals(tabRefund)) {
            Log.d(TAG, "vtabRefund");
            itemChooseed(2);
            balanceViewPager.setCurrentItem(2);
        }
    }

    class MyPagerChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the tab highlight in step when the page changes by swiping; positions outside
            // 0 to 2 are ignored.
            switch (position) {
                case 0:
                    itemChooseed(0);
                    break;
                case 1:
                    itemChooseed(1);
                    break;
                case 2:
                    itemChooseed(2);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }
}
