/*
 * Boots the app under Robolectric against a local BackendServer and prints what the main screen
 * shows. The server's address is stored first. Then the launcher activity is resolved and built,
 * and the intent it starts is followed to the main activity. Once the list has a row beyond its
 * headers, the test prints the app name, the tab labels and each row's text.
 */
package com.obvotor.xiaobao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.obvotor.xiaobao.util.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.BackendServer;

/**
 * Starts the app as its host does: the stand-in server on 127.0.0.1, its address in the "IP"
 * setting, then the manifest's launcher, and prints what the main screen shows. Run it with
 * `mvn -B test -Dtest=AppRunner` (README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {
    @Test
    public void run() throws Exception {
        // Port 0 asks for any free port; address() reports the host and port actually used.
        BackendServer server = BackendServer.start(0);
        // This must run before any activity is built, so that the very first request already goes
        // to this server.
        SharedPreferencesUtils.getInstance().setStringValue(SharedPreferencesUtils.IP, server.address());
        Context app = RuntimeEnvironment.getApplication();
        // The manifest has two launcher entries: the app (SplashActivity) and the Ip screen.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, app.getPackageName() + ".ui.SplashActivity");
        // Resolving through the package manager confirms that the manifest declares this class
        // under the launcher intent before it is built.
        String splash = app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name;
        Activity first = Robolectric.buildActivity(Class.forName(splash).asSubclass(Activity.class), launcher).setup().get();
        Intent next = org.robolectric.Shadows.shadowOf(first).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().visible().get();
        ListView list = (ListView) main.findViewById(R.id.listView);
        // Rows arrive asynchronously; headers alone don't count, so this waits for at least one
        // data row.
        ServerTestBase.waitUntil(() -> list.getAdapter() != null && list.getCount() > list.getHeaderViewsCount());

        StringBuilder out = new StringBuilder("\n== " + app.getString(R.string.app_name) + " (server "
                + server.address() + ") " + splash + " -> " + main.getClass().getName() + "\n");
        TabWidget tabs = (TabWidget) main.findViewById(android.R.id.tabs);
        out.append("tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.append(" [").append(((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.content_vt)).getText()).append(']');
        }
        out.append('\n');
        ListAdapter adapter = list.getAdapter();
        // Starting at the header count skips the header views.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            StringBuilder row = new StringBuilder();
            texts(adapter.getView(i, null, list), row);
            out.append("row:").append(row).append('\n');
        }
        System.out.println(out);
        server.stop();
    }

    private static void texts(View v, StringBuilder into) {
        // Walks the tree depth first: a non-empty TextView's text is appended, and a ViewGroup's
        // children are visited in order.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            into.append(' ').append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }
}
