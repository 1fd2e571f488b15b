/*
 * Shows an order screen with five tabs, where a TabHost row of titles and a pager of five
 * MyOrderAllFragment pages are kept in step. initViews builds the pages, adds one tab per title
 * and sets the pager adapter, then links the two. A tab change highlights its title in green and
 * moves the pager. A page change selects the matching tab, which in turn runs the tab listener.
 * Tab 0 and page 0 are selected at start, and analytics sessions are started and ended on resume
 * and pause.
 */
package com.obvotor.xiaobao.ui.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.adpater.ClassPagerAdapter;
import com.obvotor.xiaobao.ui.base.BaseActivity;
import com.obvotor.xiaobao.util.Log;
import com.obvotor.xiaobao.widget.LTCustomViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyOrder extends BaseActivity {
    public static final String TAG = MyOrder.class.getName();

    private final static int TAB_NUMBER = 5;

    /**
     * These are parallel arrays indexed by tab position, giving the tag of tab i and the string
     * resource shown as its title; both need TAB_NUMBER entries, since the loops index them up to
     * 4.
     */
    private final static String TAB_PAGE_NICK_NAMES[] = { "page1", "page2", "page3", "page4", "page5" };
    private final static int TAB_NAMES[] = { R.string.all, R.string.daifukuan, R.string.daifahuo, R.string.daishouhuo, R.string.daipingjia };

    private LTCustomViewPager m_curPager;
    private TabHost m_vTabHost;

    private ArrayList<Fragment> m_arrViewPagers = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_order);
        initViews();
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

    // #pragma mark - Methods

    private void initViews() {
        m_curPager = findViewById(R.id.custom_viewpager);
        m_vTabHost = findViewById(R.id.tab_host);

        m_arrViewPagers = new ArrayList<Fragment>();
        // setup has to run before any tab is added, because this TabHost is used outside a
        // TabActivity.
        m_vTabHost.setup();

        // All five pages are the same fragment type; page i is tied to tab i only by position.
        m_arrViewPagers.add(new MyOrderAllFragment());
        m_arrViewPagers.add(new MyOrderAllFragment());
        m_arrViewPagers.add(new MyOrderAllFragment());
        m_arrViewPagers.add(new MyOrderAllFragment());
        m_arrViewPagers.add(new MyOrderAllFragment());

        // Tab bodies are empty placeholder views, since the pager below shows the page content.
        TabHost.TabContentFactory factory = new TabHost.TabContentFactory() {

            @Override
            public View createTabContent(String tag) {
                return new View(MyOrder.this);
            }
        };
        for (int i = 0; i < TAB_NUMBER; i++) {
            TabHost.TabSpec tabSpec = m_vTabHost.newTabSpec(TAB_PAGE_NICK_NAMES[i]);
            tabSpec.setIndicator(createTabView(TAB_NAMES[i]));
            tabSpec.setContent(factory);
            m_vTabHost.addTab(tabSpec);
        }
        m_curPager.setCanScroll(true);
        // With a limit of 3, pages 1 through 3 stay alive while page 0 is shown, and page 4 is
        // created once the current page comes within three of it.
        m_curPager.setOffscreenPageLimit(3);
        m_curPager.setAdapter(new ClassPagerAdapter(getSupportFragmentManager(), m_arrViewPagers));
        // The two listeners feed each other: a swipe selects the tab, and the tab listener then
        // recolours the titles and sets the pager to the page it already shows.
        m_curPager.setOnPageChangeListener(new LTPageChangeListener());
        m_vTabHost.setOnTabChangedListener(new LTTabChangeListener());
        // 设置默认的标签1 ( default checked item : item_1 )
        for (int i = 0; i < TAB_NUMBER; i++) {
            TextView tvTabTitle = m_vTabHost.getTabWidget().getChildAt(i).findViewById(R.id.tab_text);
            int nTitleClr = getResources().getColor(R.color.tab_header_clr);
            // Tab 0 starts green, on page 0.
            if (i == 0) {
                nTitleClr = getResources().getColor(R.color.green);
                m_curPager.setCurrentItem(i);
            }
            tvTabTitle.setTextColor(nTitleClr);
        }
        m_vTabHost.setCurrentTab(0);
    }

    // #pragma mark - private

    private View createTabView(int resId) {
        // Inflated without a parent; addTab places the view as the tab's indicator.
        View vTab = getLayoutInflater().inflate(R.layout.tab_item_view, null);
        // 设置标题
        TextView tvTabName = vTab.findViewById(R.id.tab_text);
        tvTabName.setText(resId);
        return vTab;
    }

    private class LTTabChangeListener implements TabHost.OnTabChangeListener {

        @Override
        public void onTabChanged(String tabId) {
            Log.d(TAG, "onTabChanged.tabId: " + tabId);
            // 高亮选中的标签并切换到对应页面
            for (int i = 0; i < TAB_NUMBER; i++) {
                TextView tvTabTitle = m_vTabHost.getTabWidget().getChildAt(i).findViewById(R.id.tab_text);
                int nColorText = getResources().getColor(R.color.tab_header_clr);
                if (TAB_PAGE_NICK_NAMES[i] == tabId) {
                    nColorText = getResources().getColor(R.color.green);
                    m_curPager.setCurrentItem(i);
                }
                tvTabTitle.setTextColor(nColorText);
            }

        }

    }

    private class LTPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // Page position equals tab index, so page 2 selects tab 2, whose tag is page3.
            m_vTabHost.setCurrentTab(position);
            Log.d("TAG", "" + position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

}
