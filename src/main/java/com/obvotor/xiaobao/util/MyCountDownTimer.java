/*
 * CountDownTimer that does nothing itself and forwards each tick and the finish to an optional
 * listener. The listener has to be set before start(); ticks that come while it is null are lost.
 */
package com.obvotor.xiaobao.util;

import android.os.CountDownTimer;

/**
 * 验证码倒计时定时器
 */
public class MyCountDownTimer extends CountDownTimer {

    private OnClickedListener onClickedListener;

    public void setOnClickedListener(OnClickedListener onClickedListener) {
        this.onClickedListener = onClickedListener;
    }

    public MyCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }


    @Override
    public void onTick(long millisUntilFinished) {
        if (onClickedListener != null){
            onClickedListener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (onClickedListener != null){
            onClickedListener.onFinish();
        }
    }

    public interface OnClickedListener {
        void onTick(long millisUntilFinished);
        void onFinish();
    }
}
