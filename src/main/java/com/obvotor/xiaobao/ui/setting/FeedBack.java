/*
 * Feedback screen: onCreate inflates feed_back, binds content and commit through ButterKnife,
 * makes this activity the button's click listener and sets up a toolbar with a white title and an
 * up arrow. A click trims the text, checks it with Validetion and sends it as the "content"
 * parameter with the user's token. The success callback shows the thank-you toast and finishes the
 * activity.
 */
package com.obvotor.xiaobao.ui.setting;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.ui.base.BaseActivity;
import com.obvotor.xiaobao.util.ApiUrl;
import com.obvotor.xiaobao.util.Utils;
import com.obvotor.xiaobao.util.Validetion;
import com.obvotor.xiaobao.util.net.MyHttpUtils;
import com.obvotor.xiaobao.util.net.NetRequestParam;

import org.json.JSONException;

/**
 * 意见反馈: posts the typed text with the user's token, thanks the user and closes. Empty text
 * is refused.
 */
public class FeedBack extends BaseActivity implements View.OnClickListener {
    public static final String TAG = FeedBack.class.getName();

    @Bind(R.id.content)
    EditText content;
    @Bind(R.id.commit)
    Button commit;

    private Validetion validetion = new Validetion(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_back);
        // bind must come after setContentView, because the views are looked up in the inflated
        // layout. It must also come before setOnClickListener, which would otherwise be called on
        // a null commit.
        ButterKnife.bind(this);
        commit.setOnClickListener(this);
        initActionBar();
    }

    private void initActionBar() {
        Toolbar toolBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        ActionBar actionBar = getSupportActionBar();
        Utils.setActionColorTitle(actionBar, "意见反馈");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and simply closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        String text = content.getText().toString().trim();
        // When isEmpty returns false, the method returns here and no request is sent.
        if (!validetion.isEmpty("反馈内容", text)) {
            return;
        }
        NetRequestParam nrp = new NetRequestParam(this) {
            @Override
            public void getStringParam(String s) throws JSONException {
                Toast.makeText(FeedBack.this, "提交成功，感谢您的反馈", Toast.LENGTH_SHORT).show();
                FeedBack.this.finish();
            }
        };
        nrp.putStringParam("content", text);
        nrp.isUseToken(true);
        MyHttpUtils.sendPost(ApiUrl.userFeedback, nrp);
    }
}
