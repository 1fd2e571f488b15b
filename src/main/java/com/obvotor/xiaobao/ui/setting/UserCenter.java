/*
 * Shows the account settings screen. It binds its rows through ButterKnife, sets up the toolbar
 * and routes every row tap to onClick, which opens a native page or an H5 page built from ApiUrl's
 * base plus a path. Gated rows send a user without a token to Login instead. Login state is always
 * read from the token in MyApplication's UserBean. After a logged-in onCreate, the first onResume
 * fetches the profile, and logout goes through a confirmation dialog to exit. A gallery, camera
 * and crop chain is linked through onActivityResult by request code.
 */
package com.obvotor.xiaobao.ui.setting;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvotor.xiaobao.MyApplication;
import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.ui.base.BaseActivity;
import com.obvotor.xiaobao.ui.main.MainActivity;
import com.obvotor.xiaobao.ui.webapp.WebPageBrowserH5Activity;
import com.obvotor.xiaobao.util.ApiUrl;
import com.obvotor.xiaobao.util.FileUtils;
import com.obvotor.xiaobao.util.ImageUtils;
import com.obvotor.xiaobao.util.Log;
import com.obvotor.xiaobao.util.SaveReadFile;
import com.obvotor.xiaobao.util.Utils;
import com.obvotor.xiaobao.util.net.MyHttpUtils;
import com.obvotor.xiaobao.util.net.NetRequestParam;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenter extends BaseActivity implements View.OnClickListener{
	public static final String Tag=UserCenter.class.getName();
	@Bind(R.id.logout)TextView logout;
	@Bind(R.id.aboutUs)TextView aboutUs;
	@Bind(R.id.userCenterLuckyMoney)LinearLayout userCenterLuckyMoney;
	@Bind(R.id.userCenterMyOrderll)LinearLayout userCenterMyOrderll;
	@Bind(R.id.userCenterPositionll)LinearLayout userCenterPositionll;
	@Bind(R.id.userCenterCustomerServicell)LinearLayout userCenterCustomerServicell;
	@Bind(R.id.userCenterHistory)LinearLayout userCenterHistory;

	@Bind(R.id.userNickName) TextView userNickName;
	@Bind(R.id.userTel)TextView userTel;
	@Bind(R.id.userIcon) ImageView userIcon;
	@Bind(R.id.toolbar)Toolbar toolbar;

	@Bind(R.id.pay)LinearLayout pay;
	@Bind(R.id.user)LinearLayout user;
	@Bind(R.id.showMyShare)LinearLayout showMyShare;
	@Bind(R.id.showCouponsPage)LinearLayout showCouponsPage;
	@Bind(R.id.feedBack)LinearLayout feedBack;
	@Bind(R.id.business)TextView business;
	//判断是不是第一次重新加载看内容
	private boolean again=true;


	/**
	 * Width and height in pixels asked of the crop activity for the square portrait.
	 */
	private static final int CROP = 200;

	/**
	 * Resolved once, when the class loads, from the external storage root at that moment.
	 * getUploadTempFile creates the directory on demand and writes the crop targets into it.
	 */
	private static final String FILE_SAVEPATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/xiaobao/Portrait/";
	/**
	 * Camera output target, kept from startTakePhoto until the request-code-1 result hands it to
	 * the cropper.
	 */
	private Uri origUri;
	private Uri cropUri;
	private File protraitFile;
	private Bitmap protraitBitmap;
	private String protraitPath;
	private String theLarge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center_activity);
		ButterKnife.bind(this);
		initViews();
		initActionBar();

		// Only an empty-string token counts as logged out here. In that case the user row's
		// listener from initViews is replaced with one that opens Login, so initViews has to run
		// first.
		if("".equals(MyApplication.getInstance().getUserBean().getToken())){
			userTel.setText("未登录");
			logout.setText("登录账户");
			user.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(UserCenter.this,Login.class));
				}
			});
		}else{
			user.setOnClickListener(null);
			// Clearing the flag lets the coming onResume post one profile request. request sets
			// the flag back, so later resumes do not fetch again, and a logged-out creation never
			// fetches. The user row loses all click handling, and onClick has no branch for it
			// either.
			again=false;
		}

	}


	/**
	 * 初始化ActionBar
	 */
	private void initActionBar(){
		// Enabling home-as-up shows the back arrow, whose android.R.id.home tap
		// onOptionsItemSelected turns into finish.
		Toolbar toolBar=findViewById(R.id.toolbar);
		setSupportActionBar(toolBar);
//        通过ActionBar设置
		ActionBar actionBar=getSupportActionBar();
		Utils.setActionColorTitle(actionBar,getString(R.string.app_name));
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * 点击返回键时关闭当前页面
	 * @param item
	 * @return
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean flag=false;
		// The home item is consumed by finishing the screen. Every other item goes to the
		// superclass, and its answer is returned.
		if(item.getItemId()==android.R.id.home){
			finish();
			flag=true;
		}
		else{
			flag=super.onOptionsItemSelected(item);
		}
		return flag;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Shows the stored login phone while the profile reply is pending. A reply then overwrites
		// it with userLoginId.
		if(!TextUtils.isEmpty(MyApplication.getInstance().getUserBean().getToken())){
			userTel.setText(""+MyApplication.getInstance().getUserBean().getLoginPhoneNum());
		}
		if(again==false){
			request();
		}
		// The page opened here is closed in onPause before MobclickAgent.onPause, so start and end
		// stay paired for each visible period.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("shezhi");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("shezhi");
		MobclickAgent.onPause(this);
	}
	/**
	 * 初始化各個視圖元素
	 */
	private void initViews(){
		user.setOnClickListener(this);
		userCenterCustomerServicell.setOnClickListener(this);
		showMyShare.setOnClickListener(this);
		showCouponsPage.setOnClickListener(this);
		userCenterPositionll.setOnClickListener(this);
		userCenterLuckyMoney.setOnClickListener(this);
		userCenterHistory.setOnClickListener(this);
		feedBack.setOnClickListener(this);
		logout.setOnClickListener(this);
		aboutUs.setOnClickListener(this);
		pay.setOnClickListener(this);
		userCenterMyOrderll.setOnClickListener(this);
		business.setOnClickListener(this);
	}
	/**
	 *定义请求
	 */
	private void request(){
		// Set before sending, so a resume while the reply is pending does not post a second
		// request.
		again=true;
		NetRequestParam nrp=new NetRequestParam(this){
			@Override
			public void getStringParam(String jsonStr) throws JSONException {
				Log.d(Tag,jsonStr);
				// getJSONObject and getString throw JSONException when userDetail or one of its
				// keys is missing, and the views after that point are not updated. For a
				// userNickName of x, the label reads 昵称:x.
				JSONObject jsonAll=new JSONObject(jsonStr);
				JSONObject jsonData=jsonAll.getJSONObject("userDetail");
				userNickName.setText("昵称:"+jsonData.getString("userNickName"));

				userTel.setText(jsonData.getString("userLoginId"));

				ImageUtils.displayImage(jsonData.getString("userIcon"),userIcon);
			}
		};
		nrp.isUseToken(true);
		nrp.setLogin(false);
		MyHttpUtils.sendPost("001/001/user/selectUserInfo",nrp);
	}
	/**
	 *设置具体的点击事件
	 */
	@Override
	public void onClick(View v) {
		// Each branch is a separate if, but a tap comes from one view, so at most one branch
		// matches. Pay, customer service, business, history and about us open without a token
		// check. The other pages need a token and otherwise open Login.
		if(v.equals(pay)){
			MobclickAgent.onEvent(this, "chongzhi");
			startActivity(new Intent(this,Recharge.class));
		}
		if(v.equals(userCenterCustomerServicell)){
			// 客服中心
			MobclickAgent.onEvent(this,"kefuzhongxin");
			Intent intent=new Intent(this,WebPageBrowserH5Activity.class);
			intent.putExtra("EXTRA_URL",ApiUrl.getBaseUrl() + "001/001/protocol/serviceCenter");
			startActivity(intent);
		}
		if(v.equals(userCenterPositionll)){
			if ("".equals(MyApplication.getInstance().getUserBean().getToken())) {
				startActivity(new Intent(this,Login.class));
			}else {
				// 地址管理
				MobclickAgent.onEvent(this,"dizhiguanli");
				startActivity(new Intent(this,AddressManager.class));
			}
		}
		if(v.equals(feedBack)){
			if ("".equals(MyApplication.getInstance().getUserBean().getToken())) {
				startActivity(new Intent(this,Login.class));
			}else {
				//用户反馈页面
				MobclickAgent.onEvent(this,"yonghufankui");
				startActivity(new Intent(this,FeedBack.class));
			}

		}
		if(v.equals(userCenterLuckyMoney)){
			if ("".equals(MyApplication.getInstance().getUserBean().getToken())) {
				startActivity(new Intent(this,Login.class));
			}else {
				//红包跳转
				MobclickAgent.onEvent(this,"hongbao");
				Intent intent=new Intent(this,WebPageBrowserH5Activity.class);
				intent.putExtra("EXTRA_URL",ApiUrl.getBaseUrl() + "001/001/order/showMyCoupons");
				startActivity(intent);
			}
		}
		if (v.equals(business)) {
			Intent intent = new Intent(this, WebPageBrowserH5Activity.class);
			intent.putExtra("EXTRA_URL",ApiUrl.getBaseUrl() + "businessPartner/index");
			startActivity(intent);
		}
		if(v.equals(userCenterMyOrderll)){
			if ("".equals(MyApplication.getInstance().getUserBean().getToken())) {
				startActivity(new Intent(this,Login.class));
			}else {
				//我的订单
				MobclickAgent.onEvent(this,"wodedingdan");
				Intent intent=new Intent(this,WebPageBrowserH5Activity.class);
				intent.putExtra("EXTRA_URL",ApiUrl.getBaseUrl() + "001/001/order/myOrder");
				startActivity(intent);
			}
		}
		if(v.equals(userCenterHistory)){
			//我的足迹
			MobclickAgent.onEvent(this,"wodezuji");
			startActivity(new Intent(this,UserCenterHistory.class));
		}
		if(v.equals(aboutUs)){
			//关于我们
			MobclickAgent.onEvent(this,"guanyuwomen");
			Intent intent=new Intent(this,WebPageBrowserH5Activity.class);
			intent.putExtra("EXTRA_URL",ApiUrl.getBaseUrl() + "aboutUs/index");
			startActivity(intent);
		}

		if(v.equals(showCouponsPage)){
			if ("".equals(MyApplication.getInstance().getUserBean().getToken())) {
				startActivity(new Intent(this,Login.class));
			}else {
				//优惠券
				MobclickAgent.onEvent(this,"youhuijuan");
				Intent intent=new Intent(this,WebPageBrowserH5Activity.class);
				intent.putExtra("EXTRA_URL",ApiUrl.getBaseUrl() + "001/001/user/showCouponsPage");
				startActivity(intent);
			}
		}
		if(v.equals(showMyShare)){
			if ("".equals(MyApplication.getInstance().getUserBean().getToken())) {
				startActivity(new Intent(this,Login.class));
			}else {
				//推荐有奖
				MobclickAgent.onEvent(this,"tuijianyoujiang");
				Intent intent=new Intent(this,WebPageBrowserH5Activity.class);
				intent.putExtra("EXTRA_URL",ApiUrl.getBaseUrl() + "001/001/user/showMyShare");
				startActivity(intent);
			}
		}
		// The image disc cache is cleared on each logout tap, before exitApp picks the dialog or
		// the Login screen.
		if(v.equals(logout)){
			//退出登录
			//清除缓存图片
			ImageUtils.clearDiscCache();
			MobclickAgent.onEvent(this,"tuichudenglu");
			if(exitApp()!=null){
				exitApp().show();
			}
		}


	}


	/**
	 *退出登录
	 */
	private void exit(){

		// The reply only shows a toast. The local clean-up below runs as soon as the post is sent,
		// without waiting for the server.
		NetRequestParam nrp=new NetRequestParam(this){
			@Override
			public void getStringParam(String jsonStr) throws JSONException {
				Log.d(Tag,jsonStr);
				Toast.makeText(UserCenter.this, "退出登录成功", Toast.LENGTH_SHORT).show();
			}
		};

		nrp.isUseToken(true);
		MyHttpUtils.sendPost("001/001/user/logout",nrp);


		// Deletes the saved userBean file and blanks the token and phone in the shared UserBean,
		// so every later empty-token check sees a logged-out user.
		SaveReadFile saveReadFile=new SaveReadFile();
		saveReadFile.delObjectFile("userBean",this);


		//清除UserBean中相关内容;
		MyApplication.getInstance().getUserBean().setToken("");
		MyApplication.getInstance().getUserBean().setLoginPhoneNum("");
		finish();
		startActivity(new Intent(this, MainActivity.class));
	}

	/***
	 * 从相册选择图片
	 */
	private void startImagePick() {
		// Before KitKat the picker uses ACTION_GET_CONTENT; from KitKat on it picks from
		// MediaStore's external images. Both go through a chooser with request code 2, which
		// onActivityResult passes to the cropper.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, "选择图片"), 2);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, "选择图片"), 2);
		}
	}

	/***
	 * 使用照相机拍照获取图片
	 */
	private void startTakePhoto() {
		String savePath = "";
		// savePath stays empty unless external storage is mounted, and the check below uses that
		// empty value to detect the unmounted case.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			savePath = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/oschina/Camera/";
			File saveDir = new File(savePath);
			if (!saveDir.exists()) {
				saveDir.mkdirs();
			}
		}

		// 没有挂载SD卡，无法保存文件
		if (TextUtils.isEmpty(savePath)) {
			Toast.makeText(UserCenter.this, "无法保存照片，请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();
			return;
		}

		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		// The name is osc_ plus the 14-digit yyyyMMddHHmmss stamp. Its uri goes to the camera as
		// EXTRA_OUTPUT and is kept in origUri for request code 1.
		String fileName = "osc_" + timeStamp + ".jpg";// 照片命名
		File out = new File(savePath, fileName);
		Uri uri = Uri.fromFile(out);
		origUri = uri;

		theLarge = savePath + fileName;// 该照片的绝对路径

		Intent intent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, 1);
	}


	/**
	 * Builds the crop target for a source image and stores it in cropUri, protraitFile and
	 * protraitPath. It returns null, after a toast, when storage is not mounted. The extension
	 * follows the source: a source ending in .png gives osc_crop_, the stamp and .png, and an
	 * empty extension falls back to jpg.
	 */
	private Uri getUploadTempFile(Uri uri) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			Toast.makeText(UserCenter.this, "无法保存照片，请检查SD卡是否挂载", Toast.LENGTH_SHORT)
					.show();
			return null;
		}

		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		// An empty result means a standard content uri, which getAbsoluteImagePath resolves
		// instead.
		String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(uri);

		// 如果是标准Uri
		if (TextUtils.isEmpty(thePath)) {
			thePath = ImageUtils.getAbsoluteImagePath(this, uri);
		}
		String ext = FileUtils.getFileFormat(thePath);
		ext = TextUtils.isEmpty(ext) ? "jpg" : ext;
		// 照片命名
		String cropFileName = "osc_crop_" + timeStamp + "." + ext;
		// 裁剪头像的绝对路径
		protraitPath = FILE_SAVEPATH + cropFileName;
		protraitFile = new File(protraitPath);

		cropUri = Uri.fromFile(protraitFile);
		return this.cropUri;
	}

	/**
	 * Asks the system crop activity for a 1:1 selection scaled to CROP by CROP pixels, written to
	 * the getUploadTempFile target. The result comes back under request code 0.
	 */
	private void startActionCrop(Uri data) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("output", this.getUploadTempFile(data));
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP);// 输出图片大小
		intent.putExtra("outputY", CROP);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		startActivityForResult(intent, 0);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
		// Cancelled results are dropped. Codes 1 (camera) and 2 (gallery) each lead to cropping,
		// and code 0 (crop done) leads to uploadNewPhoto.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case 1:
				startActionCrop(origUri);// 拍照后裁剪
				break;
			case 0:
				uploadNewPhoto();
				break;
			case 2:
				startActionCrop(imageReturnIntent.getData());// 选图后裁剪
				break;
			default:
				break;
		}
	}

	/**
	 * 上传新照片
	 */
	private void uploadNewPhoto() {
	}
	/**
	 * 退出登录确认对话框
	 */
	private Dialog exitApp(){

		// With no token, this opens Login and returns null, so the caller shows a dialog only to a
		// logged-in user. Only the negative button, labelled 确定, calls exit(); the positive 取消
		// button just closes the dialog.
		AlertDialog exitDialog=null;

		if ("".equals(MyApplication.getInstance().getUserBean().getToken())) {
			startActivity(new Intent(this, Login.class));
		}else {
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setMessage("退出登录")
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							exit();
						}
					});
			builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

				}
			});
			exitDialog=builder.create();


		}
		return exitDialog;
	}
}
