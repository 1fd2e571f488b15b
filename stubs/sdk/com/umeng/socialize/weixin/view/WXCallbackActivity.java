// Stand-in for UMeng social's WeChat callback screen: the base class of the app's
// wxapi.WXEntryActivity. A plain Activity; it handles nothing.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
