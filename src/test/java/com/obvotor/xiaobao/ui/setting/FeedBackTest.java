/*
 * Opens feedback from the me tab, checks that empty and whitespace-only text are refused with a
 * toast, and checks that real text is sent and the screen then closes.
 */
package com.obvotor.xiaobao.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.ServerTestBase;
import com.obvotor.xiaobao.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** FeedBack from the me tab refuses blank text and sends the rest. */
public class FeedBackTest extends ServerTestBase {
    @Test
    public void blankRefusedTextSent() {
        loginSeededUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Reaching the screen through the me tab entry also checks that the entry starts FeedBack.
        MeTabTest.meTab(main).findViewById(R.id.feedBack).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        FeedBack f = Robolectric.buildActivity(FeedBack.class, open).setup().get();
        TextView content = (TextView) f.findViewById(R.id.content);
        View commit = f.findViewById(R.id.commit);
        // Three spaces get the same refusal as empty text, so the input is judged after trimming.
        for (String blank : new String[]{"", "   "}) {
            ShadowToast.reset();
            content.setText(blank);
            commit.performClick();
            // Idling runs the posted toast before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        }
        content.setText("希望多进些进口水果");
        commit.performClick();
        // The success toast and the finish come after the server reply, so both are awaited.
        waitToast("提交成功，感谢您的反馈");
        waitUntil(f::isFinishing);
    }
}
