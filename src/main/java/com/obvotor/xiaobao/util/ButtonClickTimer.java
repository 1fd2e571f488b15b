/*
 * Counts down on a TextView or Button, showing the seconds left and turning clicks off until it
 * ends, then restores the original text and clickability. Each constructor records which widget
 * kind it got ("1" for text view, "2" for button) and its current text. onTick and onFinish branch
 * on that kind. An optional listener is told on each tick and at the end.
 */
package com.obvotor.xiaobao.util;

import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.TextView;

/**
 * 防止快速重复点击
 */
public class ButtonClickTimer extends CountDownTimer {

    private String type;
    private Button button;
    private TextView textView;

    private String name;

    private ButtonClickTimer.OnClickedListener onClickedListener;

    public void setOnClickedListener(ButtonClickTimer.OnClickedListener onClickedListener) {
        this.onClickedListener = onClickedListener;
    }


    public ButtonClickTimer(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        type = "1";
        // The label is captured once here, so text set on the view while the countdown runs is
        // replaced by this value in onFinish.
        name = textView.getText().toString();
    }

    public ButtonClickTimer(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        type = "2";
        name = button.getText().toString();
    }


    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates: with 59,800 ms left the text is "59秒".
        String c = millisUntilFinished / 1000 + "秒";
        if (onClickedListener != null){
            // onStart fires on every tick, not only on the first one.
            onClickedListener.onStart();
        }
        if ("1".equals(type)) {
            textView.setText(c);
            textView.setClickable(false);
        }
        if ("2".equals(type)) {
            button.setText(c);
            button.setClickable(false);
        }

    }

    @Override
    public void onFinish() {
        if (onClickedListener != null){
            onClickedListener.onFinish();
        }
        if ("1".equals(type)) {
            textView.setText(name);
            textView.setClickable(true);
        }
        if ("2".equals(type)) {
            button.setText(name);
            button.setClickable(true);
        }

    }

    public interface OnClickedListener {
        void onStart();
        void onFinish();
    }
}
