/*
 * Full-page overlay that covers the content beneath it and shows either a spinner with a loading
 * message or an error message alone. setErrorType maps a state code to show. show records in
 * keepError whether an error is on screen, so the next HIDE_LAYOUT leaves that error visible and
 * clears the flag.
 */
package com.obvotor.xiaobao.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 整页的加载/出错遮罩，由 NetRequestParam 按请求状态调用 setErrorType
 */
public class EmptyLayout extends FrameLayout {
    /** 网络不可用 */
    public static final int NETWORK_ERROR = 1;
    /** 加载中 */
    public static final int NETWORK_LOADING = 2;
    /** 加载完成，隐藏（紧跟在出错之后的那一次除外，错误提示留着） */
    public static final int HIDE_LAYOUT = 4;
    /** 加载失败 */
    public static final int LOAD_FAILED = 5;

    private ProgressBar progressBar;
    private TextView textView;
    private boolean keepError;

    public EmptyLayout(Context context) {
        super(context);
        init(context);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // A background set in XML is kept; white is applied only when none was given.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        // Being clickable makes the overlay take the taps, so they don't reach the views
        // underneath.
        setClickable(true);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        progressBar = new ProgressBar(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText("加载中…");
        content.addView(progressBar);
        content.addView(textView);
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setErrorType(int type) {
        switch (type) {
            case NETWORK_ERROR:
                show(false, "网络不可用，请检查网络设置");
                break;
            case NETWORK_LOADING:
                show(true, "加载中…");
                break;
            case HIDE_LAYOUT:
                // Error then HIDE keeps the error, and a second HIDE then hides it. Loading then
                // HIDE hides at once, because show(true) already cleared keepError.
                if (!keepError) {
                    setVisibility(GONE);
                }
                keepError = false;
                break;
            case LOAD_FAILED:
                show(false, "加载失败");
                break;
            // Unknown codes leave the overlay as it is.
            default:
                break;
        }
    }

    private void show(boolean loading, String message) {
        setVisibility(VISIBLE);
        keepError = !loading;
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        textView.setText(message);
    }
}
