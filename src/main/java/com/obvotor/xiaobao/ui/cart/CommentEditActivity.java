/*
 * Lets the user rate and review one product. The intent supplies the image path, name, two prices
 * and the product id, and the screen collects three star ratings plus a text. onCreate sets the
 * layout, binds views, sets up the toolbar, then fills the views. The submit button posts the
 * review, and the activity closes once a reply reaches the callback.
 */
package com.obvotor.xiaobao.ui.cart;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.ui.base.BaseActivity;
import com.obvotor.xiaobao.util.ImageUtils;
import com.obvotor.xiaobao.util.net.MyHttpUtils;
import com.obvotor.xiaobao.util.net.NetRequestParam;
import com.obvotor.xiaobao.widget.MOnClickListener;

import org.json.JSONException;

public class CommentEditActivity extends BaseActivity {

    @Bind(R.id.path)
            ImageView path;
    @Bind(R.id.goodsName)
            TextView goodsName;
    @Bind(R.id.supermarketPrice)
            TextView supermarketPrice;
    @Bind(R.id.xiaobaoPrice)
            TextView xiaobaoPrice;
    @Bind(R.id.description)
            EditText description;
    @Bind(R.id.rb1)
            RatingBar rb1;
    @Bind(R.id.rb2)
            RatingBar rb2;
    @Bind(R.id.rb3)
            RatingBar rb3;
    @Bind(R.id.commit)
            Button commit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_edit_activity);
        ButterKnife.bind(this);
        initActionBar();
        initViews();
    }

    private void initViews() {
        // Every extra is read as a string; a missing one comes back null, so a price label would
        // read 超市价:￥null.
        ImageUtils.displayImage(getIntent().getStringExtra("path"), path);
        goodsName.setText(getIntent().getStringExtra("goodsName"));
        supermarketPrice.setText("超市价:￥" + getIntent().getStringExtra("chaoshijia"));
        xiaobaoPrice.setText("小宝价:￥" + getIntent().getStringExtra("xiaobaojia"));

        commit.setOnClickListener(new MOnClickListener() {
            @Override
            public void myOnClick(View view) {
                // All three ratings must be non-zero and the text non-empty; a text of only spaces
                // passes this check but is sent trimmed to empty.
                if (rb1.getRating() != 0 && rb2.getRating() != 0 && rb3.getRating() != 0 && !TextUtils.isEmpty(description.getText())) {
                    // Ratings go out as float text, so 4 stars becomes "4.0"; the argument order
                    // maps rb1, rb2 and rb3 to describe, service and logistic.
                    request(getIntent().getStringExtra("id"), String.valueOf(rb1.getRating()),
                            String.valueOf(rb2.getRating()), String.valueOf(rb3.getRating()),
                            description.getText().toString().trim());
                } else {
                    Toast.makeText(CommentEditActivity.this, "请选择所有的评价", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void request(String productId, String evaluateDescribe, String evaluateService,
                         String evaluateLogistic, String evaluateContent) {
        NetRequestParam netRequestParam = new NetRequestParam(this) {
            @Override
            public void getStringParam(String response) throws JSONException {
                // The reply body is not read; any reply that reaches this callback counts as
                // success and closes the screen.
                Toast.makeText(CommentEditActivity.this, "提交成功...",Toast.LENGTH_SHORT).show();
                finish();
            }
        };

        netRequestParam.putStringParam("productId",productId);
        netRequestParam.putStringParam("evaluateDescribe",evaluateDescribe);
        netRequestParam.putStringParam("evaluateService", evaluateService);
        netRequestParam.putStringParam("evaluateLogistic", evaluateLogistic);
        netRequestParam.putStringParam("evaluateContent", evaluateContent);
        netRequestParam.isUseToken(true);
        MyHttpUtils.sendPost("001/001/product2/productEvaluate", netRequestParam);
    }

    private void initActionBar() {
        Toolbar toolBar = findViewById(R.id.toolbar);
        // setSupportActionBar must come before getSupportActionBar, which then returns the
        // toolbar-backed bar used for the title and the up arrow.
        setSupportActionBar(toolBar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("商品评论");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just finishes this activity, returning to the screen that started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
