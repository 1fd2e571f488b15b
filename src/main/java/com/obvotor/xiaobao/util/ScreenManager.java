/*
 * Keeps one process-wide stack of live activities, created lazily by a synchronized getter. It
 * lets code anywhere finish one activity, every activity of a class, or all of them. Each pop
 * removes the entry before finishing the activity.
 */
package com.obvotor.xiaobao.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity 栈管理：BaseActivity 在 onCreate 压栈、onDestroy 出栈
 */
public class ScreenManager {
    private static ScreenManager instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private ScreenManager() {
    }

    public static synchronized ScreenManager getScreenManager() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    /** 出栈，未结束的顺便结束；已不在栈中时什么也不做 */
    public void popActivity(Activity activity) {
        if (activity != null && activityStack.remove(activity) && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /** 结束栈中该类的所有 Activity */
    public void popActivity(Class<?> cls) {
        // Loops over a copy because popActivity removes entries from activityStack, and changing
        // it mid-iteration would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                popActivity(activity);
            }
        }
    }

    /** 结束栈中所有 Activity */
    public void popAllActivity() {
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            popActivity(activity);
        }
    }
}
