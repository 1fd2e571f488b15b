/*
 * A base click listener that drops repeated taps. Subclasses put their work in myOnClick, and
 * onClick runs it only if no accepted click happened within the last 500 ms. lastClickTime and the
 * focus flag are static, so every instance in the process shares one throttle. Passing
 * fastClickEnable as true skips both checks.
 */
package com.obvotor.xiaobao.widget;

import android.view.View;

public abstract class  MOnClickListener implements View.OnClickListener {
	private static boolean clickableUntilWindowFocusGeted = true;
	private boolean fastClickEnable = false;
	private static long lastClickTime;
	private static final int FAST_CLICK_DURATION = 500;
	private static final int WAIT_TIME_DURATION = 1000;
	private boolean flag = false;

	public abstract void myOnClick(View v);
	public MOnClickListener() {
	}

	public MOnClickListener(boolean fastClickEnable) {
		this.fastClickEnable = fastClickEnable;
	}

	public static void onActivityWindowsFousGeted() {
		clickableUntilWindowFocusGeted = true;
	}

	public static void setClickableUntilWindowFocusGeted(boolean clickable) {
		clickableUntilWindowFocusGeted = clickable;
	}

	/**
	 * Clicks at t=0 and t=300 ms make the second return true, leaving lastClickTime at 0. A third
	 * click at t=600 then passes and resets it. A zero or negative gap is never counted as fast.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < FAST_CLICK_DURATION) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static boolean isWaitTimeEnough() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < WAIT_TIME_DURATION) {
			return false;
		}
		lastClickTime = time;
		return true;
	}

	@Override
	public synchronized void onClick(View v) {
		// The flag stops a nested call on the same instance from running myOnClick twice.
		if (!flag) {
			flag = true;
			if (!fastClickEnable && isFastDoubleClick()) {
				flag = false;
				return;
			}
			if (!fastClickEnable && !clickableUntilWindowFocusGeted
					&& !isWaitTimeEnough()) {
				flag = false;
				return;
			}
			myOnClick(v);
			flag = false;
		}
	}

}
