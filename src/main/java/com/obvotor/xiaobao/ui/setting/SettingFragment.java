/*
 * Runs the user-center screen: it shows login state, loads the profile, routes taps to other
 * screens and handles logout. Login state is read from whether the token on the application's
 * shared user bean is empty. onViewCreated binds views and picks the logged-out or logged-in
 * setup, then onResume fetches the profile through request() when the again flag marks a load as
 * pending. onClick sends each tapped row to an activity or to WebPageBrowserH5Activity with
 * ApiUrl's base URL plus a path, and sends users without a token to Login for several rows; logout
 * goes through the exitApp dialog to exit(). A camera, picker and crop chain keeps its paths in
 * fields and continues in onActivityResult by request code.
 */
package com.obvotor.xiaobao.ui.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvotor.xiaobao.MyApplication;
import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.ui.base.BaseFragment;
import com.obvotor.xiaobao.ui.main.MainActivity;
import com.obvotor.xiaobao.ui.webapp.WebPageBrowserH5Activity;
import com.obvotor.xiaobao.util.ApiUrl;
import com.obvotor.xiaobao.util.FileUtils;
import com.obvotor.xiaobao.util.ImageUtils;
import com.obvotor.xiaobao.util.Log;
import com.obvotor.xiaobao.util.SaveReadFile;
import com.obvotor.xiaobao.util.net.MyHttpUtils;
import com.obvotor.xiaobao.util.net.NetRequestParam;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户中心页面
 */
public class SettingFragment  extends BaseFragment implements  View.OnClickListener {
    public static final String Tag = SettingFragment.class.getName();
	@Bind(R.id.logout)TextView logout;
	@Bind(R.id.aboutUs)TextView aboutUs;
	@Bind(R.id.userCenterLuckyMoney)LinearLayout userCenterLuckyMoney;
	@Bind(R.id.userCenterMyOrderll)LinearLayout userCenterMyOrderll;
	@Bind(R.id.userCenterPositionll) LinearLayout userCenterPositionll;
	@Bind(R.id.userCenterCustomerServicell)LinearLayout userCenterCustomerServicell;
	@Bind(R.id.userCenterHistory) LinearLayout userCenterHistory;
	@Bind(R.id.userNickName)TextView userNickName;
	@Bind(R.id.userTel)TextView userTel;
	@Bind(R.id.userIcon)ImageView userIcon;
	@Bind(R.id.pay) LinearLayout pay;

	@Bind(R.id.user) LinearLayout user;

    @Bind(R.id.showMyShare)LinearLayout showMyShare;
    @Bind(R.id.showCouponsPage)LinearLayout showCouponsPage;
    @Bind(R.id.feedBack)LinearLayout feedBack;
	@Bind(R.id.business)TextView business;
    @Bind(R.id.bus)LinearLayout bus;




	/**
	 * True when no profile load is pending. onViewCreated sets it false when a token exists, and
	 * request() sets it back to true, so with a token the profile loads once per view creation:
	 * the first onResume fetches it and later resumes skip it.
	 */
	private boolean again=true;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflates without attaching to container because the fragment manager adds the returned
		// view itself; ButterKnife.bind has to follow before initViews reads any bound field.
		View rootView = inflater.inflate(R.layout.user_center_activity, container, false);
		ButterKnife.bind(this, rootView);
		return rootView;
	}

	/**
	 * initViews() must run first, because the branches below replace the listener it put on user.
	 * Without a token, tapping user opens Login; with one, the listener is removed and tapping
	 * user does nothing, and the next onResume loads the profile.
	 */
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews();
        if("".equals(MyApplication.getInstance().getUserBean().getToken())){
            userTel.setText("未登录");
            logout.setText("登录账户");
			user.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(),Login.class));
				}
			});
        }else {
			user.setOnClickListener(null);
			again=false;
		}
	}

    @Override
    public void onResume() {
        super.onResume();
        // Shows the stored login phone number at once; when the profile reply arrives, request()
        // overwrites userTel with userLoginId.
        if(!TextUtils.isEmpty(MyApplication.getInstance().getUserBean().getToken())){
            userTel.setText(""+MyApplication.getInstance().getUserBean().getLoginPhoneNum());
        }
        if(!again){
            request();
        }
	}

    /**
     * Registers this fragment as click handler for the rows onClick dispatches on; the listener
     * set on user here is replaced right afterwards in onViewCreated.
     */
    private void initViews() {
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
	 * Posts the user-info query and fills the header from the reply. again is reset first, so a
	 * resume that happens while this request is in flight sends no second one. The reply must hold
	 * a userDetail object with userNickName, userLoginId and userIcon strings; if one is missing,
	 * getJSONObject or getString throws JSONException out of getStringParam before the later
	 * fields are set.
	 */
	private void request() {
		again=true;
		NetRequestParam nrp=new NetRequestParam(getActivity()) {
			@Override
			public void getStringParam(String jsonStr) throws JSONException {
				Log.d(Tag,jsonStr);
				// The view is gone when the reply comes after onDestroyView.
				if (userNickName == null) {
					return;
				}

				JSONObject userDetail =new JSONObject(jsonStr).getJSONObject("userDetail");

				// The nickname gets the 昵称: prefix, e.g. a nickname of abc displays as 昵称:abc.
				userNickName.setText("昵称:"+userDetail.getString("userNickName"));
				userTel.setText(userDetail.getString("userLoginId"));
				ImageUtils.displayImage(userDetail.getString("userIcon"),userIcon);

			}
		};
		nrp.isUseToken(true);
		nrp.setLogin(false);
		nrp.setTanchuang(false);
		MyHttpUtils.sendPost("001/001/user/selectUserInfo",nrp);
	}


	@Override
	public void onClick(View v) {
        // Each branch is its own if rather than else-if; since the compared views are distinct, at
        // most one branch matches a tap. Matching branches log a MobclickAgent event before
        // opening their screen, except business, which logs none.
        if (v.equals(pay)) {
            MobclickAgent.onEvent(getActivity(), "chongzhi");
            startActivity(new Intent(getActivity(), Recharge.class));
        }
		if (v.equals(userCenterCustomerServicell)) {
			MobclickAgent.onEvent(getActivity(), "kefuzhongxin");
			Intent intent = new Intent(getActivity(), WebPageBrowserH5Activity.class);
			intent.putExtra("EXTRA_URL", ApiUrl.getBaseUrl() + "001/001/protocol/serviceCenter");
			startActivity(intent);
		}

		if (v.equals(userCenterPositionll)) {
			// Rows that need a login repeat this check: with an empty token they open Login and
			// return before logging the analytics event.
			if ("".equals(MyApplication.getInstance().getUserBean().getToken())) {
				startActivity(new Intent(getActivity(), Login.class));
				return;
			}
			MobclickAgent.onEvent(getActivity(), "dizhiguanli");
			startActivity(new Intent(getActivity(), AddressManager.class));
		}

        if (v.equals(feedBack)) {
            if("".equals(MyApplication.getInstance().getUserBean().getToken())){
                startActivity(new Intent(getActivity(),Login.class));
                return;
            }
            MobclickAgent.onEvent(getActivity(), "yonghufankui");
            startActivity(new Intent(getActivity(), FeedBack.class));
        }

        if (v.equals(userCenterLuckyMoney)) {
			if ("".equals(MyApplication.getInstance().getUserBean().getToken())) {
				startActivity(new Intent(getActivity(), Login.class));
				return;
			}
			MobclickAgent.onEvent(getActivity(), "hongbao");
			Intent intent = new Intent(getActivity(), WebPageBrowserH5Activity.class);
			intent.putExtra("EXTRA_URL", ApiUrl.getBaseUrl() + "001/001/order/showMyCoupons");
			startActivity(intent);
		}
		if (v.equals(business)) {

			Intent intent = new Intent(getActivity(), WebPageBrowserH5Activity.class);
			intent.putExtra("EXTRA_URL", ApiUrl.getBaseUrl() + "businessPartner/index");
			startActivity(intent);
		}



		if (v.equals(userCenterMyOrderll)) {
			if ("".equals(MyApplication.getInstance().getUserBean().getToken())) {
				startActivity(new Intent(getActivity(), Login.class));
				return;
			}


			MobclickAgent.onEvent(getActivity(), "wodedingdan");
			Intent intent = new Intent(getActivity(), WebPageBrowserH5Activity.class);
			intent.putExtra("EXTRA_URL", ApiUrl.getBaseUrl() + "001/001/order/myOrder");
			startActivity(intent);
		}

		if (v.equals(userCenterHistory)) {
			MobclickAgent.onEvent(getActivity(), "wodezuji");
			startActivity(new Intent(getActivity(), UserCenterHistory.class));
		}
		if (v.equals(aboutUs)) {
			MobclickAgent.onEvent(getActivity(), "guanyuwomen");
			Intent intent = new Intent(getActivity(), WebPageBrowserH5Activity.class);
			intent.putExtra("EXTRA_URL",ApiUrl.getBaseUrl() + "aboutUs/index");
			startActivity(intent);
		}

        if (v.equals(showCouponsPage)) {
            if("".equals(MyApplication.getInstance().getUserBean().getToken())){
                startActivity(new Intent(getActivity(),Login.class));
                return;
            }
            MobclickAgent.onEvent(getActivity(), "youhuijuan");
            Intent intent = new Intent(getActivity(), WebPageBrowserH5Activity.class);
            intent.putExtra("EXTRA_URL", ApiUrl.getBaseUrl() + "001/001/user/showCouponsPage");
            startActivity(intent);

        }

        if (v.equals(showMyShare)) {
            if("".equals(MyApplication.getInstance().getUserBean().getToken())){
                startActivity(new Intent(getActivity(),Login.class));
                return;
            }
            MobclickAgent.onEvent(getActivity(), "tuijianyoujiang");
            Intent intent = new Intent(getActivity(), WebPageBrowserH5Activity.class);
            intent.putExtra("EXTRA_URL", ApiUrl.getBaseUrl() + "001/001/user/showMyShare");
            startActivity(intent);

        }

		// The disk cache is cleared and the event logged before exitApp runs, so both happen even
		// without a token, when exitApp only opens Login and returns null.
		if (v.equals(logout)) {
            ImageUtils.clearDiscCache();
			MobclickAgent.onEvent(getActivity(), "tuichudenglu");
            if(exitApp() != null)
                exitApp().show();


		}
    }

	/**
	 * Sends the logout request without waiting for its reply, then clears local state at once: it
	 * deletes the saved userBean file, blanks the token and phone number on the shared bean, and
	 * restarts MainActivity. The reply toast uses the application context rather than the
	 * activity, which is finished below.
	 */
	private void exit(){
		NetRequestParam nrp=new NetRequestParam(getActivity()) {
			@Override
			public void getStringParam(String jsonStr) throws JSONException {
				Log.d(Tag,jsonStr);
				Toast.makeText(MyApplication.getInstance(),"退出登录成功",Toast.LENGTH_SHORT).show();
			}
		};
		nrp.isUseToken(true);
		MyHttpUtils.sendPost("001/001/user/logout",nrp);

        SaveReadFile srf = new SaveReadFile();
        srf.delObjectFile("userBean", getActivity());

		// Setting the token to the empty string, not null, is what the "".equals(token) checks in
		// this class read as logged out.
		MyApplication.getInstance().getUserBean().setToken("");
		MyApplication.getInstance().getUserBean().setLoginPhoneNum("");
		getActivity().finish();
		startActivity(new Intent(getActivity(),MainActivity.class));

	}

	/**
	 * Picks an image for cropping with request code 2: before KitKat through ACTION_GET_CONTENT,
	 * from KitKat on through ACTION_PICK on external media images, each wrapped in a chooser.
	 */
	private void startImagePick() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, "选择图片"), 2);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, "选择图片"), 2);
		}
	}

	/**
	 * Starts the camera with request code 1, writing to osc_ plus a yyyyMMddHHmmss stamp plus .jpg
	 * under the external Camera folder. origUri is kept because onActivityResult crops from it for
	 * code 1 instead of reading the returned intent. With storage unmounted savePath stays empty,
	 * so the method toasts and returns before any field changes.
	 */
	private void startTakePhoto() {
		Intent intent;
		String savePath = "";
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			savePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/oschina/Camera/";
			File saveDir = new File(savePath);
			if (!saveDir.exists()) {
				saveDir.mkdirs();
			}
		}

		if (TextUtils.isEmpty(savePath)) {
			Toast.makeText(getActivity(), "无法保存照片，请检查SD卡是否挂载",
					Toast.LENGTH_SHORT).show();
			return;
		}

		SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String timeStamp = timeStampFormat.format(new Date());
		String fileName = "osc_" + timeStamp + ".jpg";
		File out = new File(savePath, fileName);
		Uri uri = Uri.fromFile(out);

		origUri = uri;
		theLarge = savePath + fileName;
		intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, 1);
	}

	/**
	 * Crop output size in pixels for each side; with the 1:1 aspect set in startActionCrop the
	 * result is 200 by 200.
	 */
	private static final int CROP = 200;
	private static final String FILE_SAVEPATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/xiaobao/Portrait/";// 头像存放位置
	private Uri origUri;
	private Uri cropUri;
	private File protraitFile;
	private Bitmap  protraitBitmap;
	private String protraitPath;
	private String theLarge;
	/**
	 * 拍照或选图后裁剪
	 *
	 * @param data 原始图片
	 */
	private void startActionCrop(Uri data) {
		// Asks a crop activity for a square result written to the file chosen by
		// getUploadTempFile; its result returns with request code 0.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		// getUploadTempFile also records protraitPath, protraitFile and cropUri; with storage
		// unmounted it returns null and the crop starts with a null output.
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

	/**
	 * Builds the crop target under FILE_SAVEPATH, creating the folder if needed. The extension
	 * comes from the source image's path, resolved first as a non-standard URI and then through
	 * the media resolver; with no extension found it falls back to jpg, so a picked photo.png
	 * gives osc_crop_ plus the stamp plus .png, while an unresolvable source ends in .jpg.
	 */
	private Uri getUploadTempFile(Uri uri) {
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			Toast.makeText(getActivity(), "无法保存照片，请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();
			return null;
		}
		SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String timeStamp = timeStampFormat.format(new Date());
		String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(uri);

		if (TextUtils.isEmpty(thePath))
			thePath = ImageUtils.getAbsoluteImagePath(getActivity(), uri);
		String ext = FileUtils.getFileFormat(thePath);
		ext = TextUtils.isEmpty(ext) ? "jpg" : ext;
		String cropFileName = "osc_crop_" + timeStamp + '.' + ext;
		protraitPath = FILE_SAVEPATH + cropFileName;// 该照片的绝对路径
		protraitFile = new File(protraitPath);

		cropUri = Uri.fromFile(protraitFile);
		return this.cropUri;
	}

	private void uploadNewPhoto() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
		// Only RESULT_OK is handled, so a cancelled camera, picker or crop ends the chain. Code 1
		// (camera) or 2 (picker) leads into the crop, whose result returns as 0.
		switch (resultCode) {
			case Activity.RESULT_OK:
				switch (requestCode) {
					case 0:
						uploadNewPhoto();
						break;
					case 1:
						startActionCrop(origUri);// 拍照后裁剪
						break;
					case 2:
						// The picker returns its image as the intent's data URI, unlike the camera
						// branch, which uses the saved origUri.
						startActionCrop(imageReturnIntent.getData());// 选图后裁剪
						break;
				}
				break;
		}
	}

	/**
	 * 退出登录确认对话框，未登录时跳转登录页并返回null
	 */
	private Dialog exitApp(){
		if("".equals(MyApplication.getInstance().getUserBean().getToken())){
			startActivity(new Intent(getActivity(),Login.class));
			return null;
		}

		// The negative button carries the 确定 (confirm) label and runs exit(); the positive button
		// carries 取消 (cancel) and only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("退出登录")
				.setNegativeButton("确定",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						exit();
					}
				});
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
		return builder.create();
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulls every bound field through the binder's unbind, which is the null state the
		// request() callback checks for.
		ButterKnife.unbind(this);
	}
}
