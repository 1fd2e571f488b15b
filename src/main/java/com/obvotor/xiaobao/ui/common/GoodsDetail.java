/*
 * Shows one product's details, its picture slider and latest review, and lets the user add it to
 * the cart, open the cart, share it or see all reviews. onCreate binds the views, sizes the slider
 * and, when a GoodsID extra is present, calls loadGoods. The response handler fills the views,
 * keeps the title, description and image list in fields, hides the empty layout and builds the
 * slider. The quantity picker stores its count in total, which request sends when the add-to-cart
 * view is clicked. onClick and onSliderClick read the fields that loadGoods set.
 */
package com.obvotor.xiaobao.ui.common;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.entity.CommentBean;
import com.obvotor.xiaobao.entity.NaviImagesBean;
import com.obvotor.xiaobao.ui.base.BaseActivity;
import com.obvotor.xiaobao.ui.cart.Cart;
import com.obvotor.xiaobao.ui.cart.CommentListActivity;
import com.obvotor.xiaobao.util.ApiUrl;
import com.obvotor.xiaobao.util.ImageUtils;
import com.obvotor.xiaobao.util.Utils;
import com.obvotor.xiaobao.util.net.MyHttpUtils;
import com.obvotor.xiaobao.util.net.NetRequestParam;
import com.obvotor.xiaobao.widget.CalculateButton;
import com.obvotor.xiaobao.widget.EmptyLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 */
public class GoodsDetail extends BaseActivity implements BaseSliderView.OnSliderClickListener,ViewPagerEx.OnPageChangeListener,View.OnClickListener{

	public static final String TAG = GoodsDetail.class.getName();

	/**
	 * Filled by ButterKnife.bind in onCreate through the generated binder; all of them are null
	 * before that call.
	 */
	@Bind(R.id.slider) SliderLayout mSlider;
    @Bind(R.id.custom_indicator) PagerIndicator customIndicator;
    @Bind(R.id.fuqian) LinearLayout fuqian;
    @Bind(R.id.productName) TextView productName;
	@Bind(R.id.share) ImageView share;
	@Bind(R.id.eventBit) TextView eventBit;
	@Bind(R.id.currentPriace) TextView currentPriace;
	@Bind(R.id.originalPriace) TextView originalPriace;
	@Bind(R.id.superPrice) TextView superPrice;
	@Bind(R.id.salesVolume) TextView salesVolume;
	@Bind(R.id.evaluateCount) TextView evaluateCount;
	@Bind(R.id.userIcon) ImageView userIcon;
	@Bind(R.id.userNickName) TextView userNickName;
	@Bind(R.id.content) TextView content;
	@Bind(R.id.button) Button button;
	@Bind(R.id.calButton) CalculateButton calButton;
    @Bind(R.id.putIntoCart) TextView putIntoCart;
    @Bind(R.id.gotoCart) RelativeLayout gotoCart;
    @Bind(R.id.emptyLayout) EmptyLayout emptyLayout;
    @Bind(R.id.productDis) TextView productDis;

    /**
     * Taken from the GoodsID extra and null when that extra is empty. The cart request, share link
     * and review-list check all use it as it stands; in the share link a null becomes the text
     * "null" through string concatenation.
     */
    private String goodsId;
    /**
     * title and description are copied from the product response and are used only to build the
     * share text.
     */
    private String title;
    private String description;
	/**
	 * Replaced whole by loadGoods. The same list feeds the slider and the full-screen viewer, so
	 * an empty list gives no slides and no viewer.
	 */
	private ArrayList<NaviImagesBean> list = new ArrayList<>();
	/**
	 * Stays 0 until calButton's listener reports a count, so adding to the cart before any change
	 * sends "0".
	 */
	private int total;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because every binding is required.
        setContentView(R.layout.goods_detail);
		ButterKnife.bind(this);
        initActionBar();
		button.setOnClickListener(this);
		putIntoCart.setOnClickListener(this);
		gotoCart.setOnClickListener(this);
		share.setOnClickListener(this);

		// The slider's height is set to the screen width; for example, a 1080-pixel-wide screen
		// gives a slider 1080 pixels tall.
		ViewGroup.LayoutParams layoutParams = mSlider.getLayoutParams();
		layoutParams.height = Utils.getScreenWidth(this);
		mSlider.setLayoutParams(layoutParams);

		// Nothing is requested unless the GoodsID extra is non-empty. Otherwise goodsId stays null
		// and the empty layout is never hidden by loadGoods.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("GoodsID"))){
			goodsId = getIntent().getStringExtra("GoodsID");
			loadGoods();
		}

		calButton.setOnAccountChangedListener(new CalculateButton.OnAcountChangedListener() {
			@Override
			public void onNumChanged(int num) {
				total = num;
			}
		});

    }

	/**
	 * Installs the layout's toolbar as the action bar, titles it with the app name and shows the
	 * up arrow that onOptionsItemSelected handles.
	 */
	private void initActionBar(){
		Toolbar toolBar = findViewById(R.id.toolbar);
		setSupportActionBar(toolBar);
		ActionBar actionBar = getSupportActionBar();
		Utils.setActionColorTitle(actionBar, getString(R.string.app_name));
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		boolean result = true;

		// The up arrow closes this screen. Any other item goes to the superclass, and its result
		// is returned.
		switch( item.getItemId() )
		{
			case android.R.id.home:
				finish();
				break;

			default:
				result = super.onOptionsItemSelected( item );
				break;
		}
		return result;
	}

	/**
	 * 加载商品信息
	 * */
	public void loadGoods(){
		// The handler receives the raw response text and fills the page inside one try. An
		// exception ends the fill where it occurs: views set before it keep their values, and the
		// empty layout stays visible because it is hidden near the end.
		NetRequestParam npr = new NetRequestParam(this) {
			@Override
			public void getStringParam(String result) throws JSONException {
				try {
					JSONObject object = new JSONObject(result);
					JSONObject productMap = object.getJSONObject("productMap");

					productName.setText(productMap.get("productName").toString());
					productDis.setText(productMap.get("productContent").toString());
					title = productMap.get("productName").toString();
					description = productMap.get("productContent").toString();

					// A JSON null here turns into the text "null", which counts as non-empty. The
					// view is never hidden here, so its initial visibility comes from the layout.
					if(!TextUtils.isEmpty(productMap.get("eventInfo").toString())) {
						eventBit.setText(productMap.get("eventInfo").toString());
						eventBit.setVisibility(View.VISIBLE);
					}

					// Each price is prefixed with its label; for example, a currentPriace of 9.9
					// shows "小宝价:￥9.9".
					currentPriace.setText("小宝价:￥" + productMap.get("currentPriace").toString());
					// Strike-through is added to the paint's flags, which keep their anti-aliasing.
					originalPriace.getPaint().setFlags(originalPriace.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					originalPriace.setText("原价:￥" + productMap.get("originalPriace").toString());
					superPrice.getPaint().setFlags(superPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					superPrice.setText("市场价:￥" + productMap.get("superPrice").toString());
					salesVolume.setText(productMap.get("salesVolume").toString());
					evaluateCount.setText("宝贝评价(" + productMap.get("evaluateCount").toString() + ")");

					// evaluateInfo is read as text and parsed again, then Gson maps it onto
					// CommentBean, whose getters feed the review row.
					JSONObject evaluateInfo = new JSONObject(productMap.get("evaluateInfo").toString());
					CommentBean evaluateInfoItem = new Gson().fromJson(evaluateInfo.toString(), CommentBean.class);

					ImageUtils.displayImage(evaluateInfoItem.getUserIcon(), userIcon);
					userNickName.setText(evaluateInfoItem.getUserNickName());
					content.setText(evaluateInfoItem.getContent());

					// fileInfo is parsed again as an array. The TypeToken keeps the NaviImagesBean
					// element type, which a plain class literal would lose to erasure.
					JSONArray fileInfo = new JSONArray(productMap.get("fileInfo").toString());
					list = new Gson().fromJson(fileInfo.toString(), new TypeToken<ArrayList<NaviImagesBean>>() {
					}.getType());

					// The empty layout is hidden only after every key above has been read, and
					// only then is the slider built from the new list.
					emptyLayout.setVisibility(View.GONE);
					loadImageSlider();

				} catch (Exception e) {}
			}
		};
		npr.putStringParam("productId", goodsId);
		npr.setEmptyLayout(emptyLayout);
		// Token use is turned off for this request, unlike the add-to-cart request.
		npr.isUseToken(false);

		MyHttpUtils.sendPost("001/001/product/getProductDetail", npr);
	}

	/**
	 * 加载图片垂帘
	 * */
	private void loadImageSlider(){

		// Adds one slide per image; each slide's URL is the base URL followed by that image's file
		// path. Each slide also carries its file id under "extra" in its bundle.
		for (int i = 0; i < list.size(); i++) {
			DefaultSliderView sliderView = new DefaultSliderView(this);
			sliderView
					.image(ApiUrl.getBaseUrl()+list.get(i).getFilePath())
					.setScaleType(BaseSliderView.ScaleType.Fit)
					.setOnSliderClickListener(this);

			//add your extra information
			sliderView.bundle(new Bundle());
			sliderView.getBundle().putString("extra", list.get(i).getFileId());

			mSlider.addSlider(sliderView);
		}
		// The transition, indicator, animation and 4000 ms duration are applied after the slides
		// have been added.
		mSlider.setPresetTransformer(SliderLayout.Transformer.ZoomOut);
		mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		mSlider.setCustomAnimation(new DescriptionAnimation());
		mSlider.setDuration(4000);
		mSlider.addOnPageChangeListener(this);
	}

	/**
	 * Required by ViewPagerEx.OnPageChangeListener; page changes need no action here.
	 */
	@Override
	public void onPageSelected(int position) {}

	@Override
	public void onPageScrolled(int position, float positionOffset,
							   int positionOffsetPixels) {}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onSliderClick(BaseSliderView slider) {

		// The viewer receives the whole image list rather than the tapped slide, and it opens only
		// when that list has images.
		Intent intent = new Intent(this, ViewPagerActivity.class);
		intent.putExtra("IMAGE_LIST", list);
		if(list.size() > 0)
		startActivity(intent);

	}

	@Override
	public void onClick(View v) {
		// The clicked view is compared with each bound view in independent checks, and each
		// registered view matches exactly one of them.
		if(v.equals(putIntoCart)){
			request();
			// The event id ends with the product id, so each product is counted separately. For
			// example, goodsId "42" gives "shangpinxiangqing_jiarugouwuche42".
			MobclickAgent.onEvent(this, "shangpinxiangqing_jiarugouwuche" + goodsId);
		}
		if(v.equals(gotoCart)){
			startActivity(new Intent(this, Cart.class));
			MobclickAgent.onEvent(this, "shangpinxiangqing_qugouwuche");
		}
		if(v.equals(share)){
			MobclickAgent.onEvent(this, "shangpinxiangqing_fenxiang");

			Intent intent = new Intent(this,ShareDialog.class);
			intent.putExtra("url","http://share.example:8080/xiaobao/001/001/share/shareProduct?productId=" +
					goodsId);
			// The share text is the title and the description on separate lines; the link ends
			// with the product id.
			intent.putExtra("content", title + "\n" + description);
			startActivity(intent);
		}
		if(v.equals(button)){
			Intent intent = new Intent(this , CommentListActivity.class);
			intent.putExtra("GoodsID",goodsId);
			// The review list opens only when a product id is known.
			if(!TextUtils.isEmpty(goodsId)) {
				startActivity(intent);
			}
		}
	}

	/**
	 * Sends type "1", the product id as targetId and total as text, so a count of 3 is sent as
	 * "3". Token use is on. The handler shows the success toast without reading the response text.
	 */
	private void request() {
		NetRequestParam netRequestParam = new NetRequestParam(this) {
			@Override
			public void getStringParam(String result) throws JSONException {
				Toast.makeText(GoodsDetail.this, "加入购物车成功", Toast.LENGTH_SHORT).show();
			}
		};
		netRequestParam.putStringParam("type", "1");
		netRequestParam.putStringParam("targetId", goodsId);
		netRequestParam.putStringParam("total", String.valueOf(total));
		netRequestParam.isUseToken(true);
		MyHttpUtils.sendPost("001/001/shoppingcart/insertOrderDetail", netRequestParam);
	}

}
