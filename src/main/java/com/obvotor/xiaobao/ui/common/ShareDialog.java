package com.obvotor.xiaobao.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 分享: offers the "content" text and the "url" link through the system share sheet, then closes.
 */
public class ShareDialog extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        String content = getIntent().getStringExtra("content");
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, (content == null ? "" : content + "\n") + (url == null ? "" : url));
        startActivity(Intent.createChooser(send, "分享到"));
        finish();
    }
}
