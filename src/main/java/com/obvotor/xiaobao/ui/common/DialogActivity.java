/*
 * Shows a share prompt as soon as the screen is created, and every outcome closes the screen.
 * "Share now" opens ShareDialog with a share link built from the current user id and a promo text.
 * "No thanks" opens the user's order page in BaseH5Activity, with the token in the query string.
 * Cancelling the dialog, or pressing back, just finishes the activity. The user bean is read from
 * MyApplication at the moment of each click.
 */
package com.obvotor.xiaobao.ui.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.obvotor.xiaobao.MyApplication;
import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.ui.webapp.BaseH5Activity;
import com.obvotor.xiaobao.util.ApiUrl;

public class DialogActivity extends AppCompatActivity {
     /**
      * Base address that the positive button prefixes to the share path.
      */
     public static final String URL = "http://share.shop.example:8080/xiaobao/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        // The dialog uses this activity as its context and is shown right away.
        showShare(DialogActivity.this).show();
    }

    /**
     * Builds and returns the dialog without showing it; the caller must call show().
     */
    public AlertDialog showShare(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("分享好友得红包");
        builder.setPositiveButton("现在就去分享", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent shareIntent = new Intent(context, ShareDialog.class);
                // The share path takes the current user's id as its userId query parameter.
                shareIntent.putExtra("url", URL+"/001/001/share/shareMyOrder?userId="+ MyApplication.getInstance().getUserBean().getUserId());
                shareIntent.putExtra("content", "赶快来领取，一个超大的小宝生活超市红包");
                shareIntent.putExtra("XYZ","ok");
                context.startActivity(shareIntent);
                // Finishing after the launch keeps this prompt screen from staying in the back
                // stack.
                DialogActivity.this.finish();
            }
        });
        builder.setNegativeButton("给我红包也不要", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, BaseH5Activity.class);
                // The order page URL joins ApiUrl's base with the path and the current user's
                // token.
                intent.putExtra("EXTRA_URL", ApiUrl.getBaseUrl() + "001/001/order/myOrder?token=" + MyApplication.getInstance().getUserBean().getToken());
                startActivity(intent);
                DialogActivity.this.finish();
            }
        });
        // Cancelling the dialog also finishes the activity, so no empty screen is left behind.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogActivity.this.finish();
            }
        });
        return builder.create();

    }

    @Override
    public void onBackPressed() {
        // finish() is called before the default back handling, so back always closes this screen.
        finish();
        super.onBackPressed();
    }
}
