/*
 * Shows product images full screen on a black background, one per page. Each NaviImagesBean in the
 * serializable "IMAGE_LIST" extra becomes one ImageView, loaded through ImageUtils, and the views
 * go to MyPagerAdapter on a ViewPager built in code with no layout file.
 */
package com.obvotor.xiaobao.ui.common;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.obvotor.xiaobao.adpater.MyPagerAdapter;
import com.obvotor.xiaobao.entity.NaviImagesBean;
import com.obvotor.xiaobao.util.ApiUrl;
import com.obvotor.xiaobao.util.ImageUtils;

import java.util.ArrayList;

/**
 * 商品图片浏览: the product images from the "IMAGE_LIST" extra, full screen, one per page.
 */
public class ViewPagerActivity extends AppCompatActivity {

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The unchecked cast relies on the caller putting an ArrayList of NaviImagesBean under
        // this key; without the extra the list is null and the pager has no pages.
        ArrayList<NaviImagesBean> list = (ArrayList<NaviImagesBean>) getIntent().getSerializableExtra("IMAGE_LIST");
        ArrayList<View> views = new ArrayList<>();
        if (list != null) {
            for (NaviImagesBean bean : list) {
                ImageView imageView = new ImageView(this);
                // FIT_CENTER keeps the whole image visible at its own aspect ratio, with the black
                // background filling the margins.
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Same address as GoodsDetail's slider.
                ImageUtils.displayImage(ApiUrl.getBaseUrl() + bean.getFilePath(), imageView);
                views.add(imageView);
            }
        }
        ViewPager viewPager = new ViewPager(this);
        viewPager.setBackgroundColor(Color.BLACK);
        viewPager.setAdapter(new MyPagerAdapter(this, views));
        setContentView(viewPager);
    }
}
