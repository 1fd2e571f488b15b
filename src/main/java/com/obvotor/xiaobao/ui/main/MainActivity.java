/*
 * Hosts the app's four main screens: a TabHost shows the tab strip, a ViewPager fed a fragment
 * list with matching indexes shows the content, and a page listener and a tab listener keep the
 * two in step. onCreate binds views and builds the tabs and the pager in initViews, then starts
 * the push service. The cart tab is gated on login by the tab listener. Activity results are
 * passed on to the cart fragment. The back key goes through a two-press exit, guarded by a static
 * flag that a delayed Handler message clears.
 */
package com.obvotor.xiaobao.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.android.pushservice.PushManager;
import com.obvotor.xiaobao.MyApplication;
import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.adpater.ClassPagerAdapter;
import com.obvotor.xiaobao.ui.base.BaseActivity;
import com.obvotor.xiaobao.ui.cart.CartFragment;
import com.obvotor.xiaobao.ui.kuaigou.LocalSearch;
import com.obvotor.xiaobao.ui.setting.Login;
import com.obvotor.xiaobao.ui.setting.SettingFragment;
import com.obvotor.xiaobao.util.BaiduUtils;
import com.obvotor.xiaobao.util.Log;
import com.obvotor.xiaobao.util.ScreenManager;
import com.obvotor.xiaobao.util.Utils;
import com.obvotor.xiaobao.widget.LTCustomViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private TabHost mTabHost;
    private LTCustomViewPager mViewPager;
    /**
     * Index i of TAB_NAMES, IMAGE_ALL and the fragments list all describe the same tab; the
     * resolved string of TAB_NAMES[i] doubles as the tag that onTabChanged compares against.
     */
    private static final int TAB_NAMES[] = {R.string.main_container, R.string.goods_list_container,
        R.string.cart_container, R.string.setting_container};
    private static final int IMAGE_ALL[] = {R.mipmap.main_main, R.mipmap.main_fenlei, R.mipmap.main_cart,
        R.mipmap.main_my};

    /**
     * Filled once in initViews; position i is the pager page shown for tab i.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Kept separately so onActivityResult can reach the cart page directly.
     */
    private CartFragment cartFragment;

    @Bind(R.id.main_search)
    LinearLayout mainSearch;

    private String Tag = this.getClass().getName();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ScreenManager.getScreenManager().popAllActivity();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // Must come before initViews, which registers a click listener on the bound mainSearch.
        ButterKnife.bind(this);
        initViews();
        initWithApiKey();
    }

    private void initActionBar() {
        //init ToolBar
        TextView abl = new TextView(this);
        abl.setText("分类");
        Toolbar toolbar = findViewById(R.id.toolbar);

        // getSupportActionBar only returns this toolbar once it has been installed here.
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        Utils.setActionColorTitle(actionBar, getString(R.string.app_name));
    }

    /**
     * Left empty so a back press routed here does not finish the activity; leaving goes through
     * exit(), called from onKeyDown.
     */
    @Override
    public void onBackPressed() {
    }

    private void initViews() {

        mainSearch.setOnClickListener(this);

        mViewPager = findViewById(R.id.viewPager);
        mTabHost = findViewById(R.id.tab_host);
        mTabHost.setup();
        // The same instance becomes fragments index 2, so the cart tab and onActivityResult reach
        // one fragment.
        cartFragment = new CartFragment();
        fragments.add(new KuaiGouFragment());
        fragments.add(new NavigationFragment());
        fragments.add(cartFragment);
        fragments.add(new SettingFragment());
        mViewPager.setAdapter(new ClassPagerAdapter(getSupportFragmentManager(), fragments));

        // TabHost requires content for each tab, but the pages are shown by the ViewPager, so each
        // tab gets an empty placeholder View.
        TabHost.TabContentFactory factory = new TabHost.TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return new View(MainActivity.this);
            }
        };
        for (int i = 0; i < TAB_NAMES.length; i++) {
            // The tab tag is the tab's display string; onTabChanged identifies tabs by matching
            // tabId against getString(TAB_NAMES[i]).
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(getResources().getString(TAB_NAMES[i]));
            tabSpec.setIndicator(createTabView(TAB_NAMES[i]));
            tabSpec.setContent(factory);
            mTabHost.addTab(tabSpec);
        }
        // Sets the starting look: tab 0 gets the highlight color and the rest get the divider
        // color, matching the pager's starting page 0. Every tab gets its icon here, since later
        // only the text colors change.
        for (int i = 0; i < TAB_NAMES.length; i++) {
            TextView tvTabTitle = mTabHost.getTabWidget().getChildAt(i).findViewById(R.id.content_vt);
            ImageView tupian = mTabHost.getTabWidget().getChildAt(i).findViewById(R.id.image_tupian);
            int nColorText = getResources().getColor(R.color.dividing_line_color);
            if (i == 0) {
                nColorText = getResources().getColor(R.color._43A74A);
            }
            tupian.setImageDrawable(getResources().getDrawable(IMAGE_ALL[i]));
            tvTabTitle.setTextColor(nColorText);
        }
        mTabHost.setOnTabChangedListener(new MyOnTabChangeListener());
        mViewPager.addOnPageChangeListener(new MyOnPageChangeListener());

        // With four pages, allowing up to four off-screen means no fragment is destroyed when
        // switching tabs.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setCanScroll(false);

        mTabHost.setCurrentTab(0);
        String token = MyApplication.getInstance().getUserBean().getToken();
        Log.d(Tag,token);
        if (token != null && token.equals("")){
        }
    }

    /**
     * Reads the api_key meta-data value through BaiduUtils, starts the push service with it, then
     * turns on the service's location features.
     */
    private void initWithApiKey() {
        // Push: 以apikey的方式登录，apikey存放于manifest文件中。
        PushManager.startWork(getApplicationContext(),0,
                BaiduUtils.getMetaValue(this, "api_key"));
        PushManager.enableLbs(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void unBindForApp() {
        PushManager.stopWork(getApplicationContext());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is forwarded whatever its requestCode or resultCode, so the cart fragment
        // receives results it did not request as well.
        if(cartFragment != null) {
            Log.d("onActivityResult", "cartFragment...");
            cartFragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the search bar is registered with this listener; the click is recorded as the
        // search event before LocalSearch opens.
        if(v.equals(mainSearch)){
            Log.d(Tag,"click...");
            MobclickAgent.onEvent(this,"search");
            Intent intent = new Intent(this,LocalSearch.class);
            startActivity(intent);
        }
    }

    private View createTabView(int resId) {
        // Inflated without a parent; the text is set here, while the icon and color are set later
        // in initViews and onTabChanged.
        View vTab = getLayoutInflater().inflate(R.layout.tab_main_item_view, null);
        TextView vc = vTab.findViewById(R.id.content_vt);
        vc.setText(resId);
        return vTab;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause bracket the time this screen is visible under
        // one page name.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("首页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("首页");
    }


    /**
     * Keeps the tab strip on the page that the pager shows.
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int position, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Fires onTabChanged, which calls setCurrentItem with the same position; ViewPager
            // does nothing for its current item, so the two listeners do not loop.
            mTabHost.setCurrentTab(position);
        }
    }

    /**
     * A cart tab selected with an empty token opens Login, leaves the highlight and the pager
     * unchanged and puts the TabHost back on the pager's tab, so the next tap on the cart tab
     * opens Login again. Only "" counts as logged out here; a null token takes the else branch.
     */
    class MyOnTabChangeListener implements TabHost.OnTabChangeListener {
        @Override
        public void onTabChanged(String tabId) {
            // The cart tab needs a logged-in user
            if (getResources().getString(TAB_NAMES[2]).equals(tabId) && "".equals(MyApplication.getInstance().getUserBean().getToken())) {
                startActivity(new Intent(MainActivity.this, Login.class));
                // Moving back to a different tab re-enters onTabChanged with that tab's id, which
                // takes the else branch and re-applies its highlight.
                mTabHost.setCurrentTab(mViewPager.getCurrentItem());
            } else {
                // Example: a tabId equal to getString(TAB_NAMES[3]) gives tab 3 the highlight,
                // moves the pager to page 3 and greys tabs 0 to 2.
                for (int i = 0; i < TAB_NAMES.length; i++) {
                    TextView tvTabTitle = mTabHost.getTabWidget().getChildAt(i).findViewById(R.id.content_vt);
                    int nColorText = getResources().getColor(R.color.dividing_line_color);
                    if (getResources().getString(TAB_NAMES[i]).equals(tabId)) {
                        nColorText = getResources().getColor(R.color._43A74A);
                        mViewPager.setCurrentItem(i);
                    }
                    tvTabTitle.setTextColor(nColorText);
                }
            }
        }
    }


    /**
     * Static, so the flag is shared by all MainActivity instances; it is true only between a first
     * back press and the reset message that arrives 2000 ms later.
     */
    private static boolean isExit = false;

    /**
     * The back key triggers the double-press exit instead of the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            b = false;
        }else {
            b =  super.onKeyDown(keyCode, event);
        }
        return b;
    }

    /**
     * Exits the app when back is pressed twice within two seconds; the first press shows a toast.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            // Example: presses at 0 ms and 1500 ms exit; presses at 0 ms and 2500 ms show the
            // toast twice, because the message has reset the flag in between.
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
            // Called before System.exit so the analytics agent can record the session while the
            // process is still alive.
            MobclickAgent.onKillProcess(this);
            System.exit(0);
        }
    }

    /**
     * Created on the main thread, so handleMessage runs there too; it resets isExit for any
     * message, since the what value is not checked.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

}
