/*
 * Checks SearchActivity's history as LocalSearch opens it. submit() builds a fresh screen, types
 * text and fires the search key. A non-blank search finishes the screen and posts a sticky
 * EventCarrier, which sent() reads. History carries over between screens, and the test relies on
 * that when it reopens to see what was saved.
 */
package com.obvotor.xiaobao.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.ServerTestBase;
import com.obvotor.xiaobao.entity.EventCarrier;
import com.obvotor.xiaobao.ui.kuaigou.LocalSearch;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Search history: save, reuse, long-press delete, clear, blank ignored, at most 20 newest first. */
public class SearchActivityTest extends ServerTestBase {

    /** SearchActivity as LocalSearch's search menu opens it. */
    static SearchActivity open() {
        return Robolectric.buildActivity(SearchActivity.class,
                intent(SearchActivity.class).putExtra(SearchActivity.SA_FLAG, LocalSearch.TAG)).setup().get();
    }

    static ListView history(SearchActivity s) {
        return (ListView) s.findViewById(R.id.listView);
    }

    /** The history as shown, below the "清除所有记录" header row. */
    static String rows(SearchActivity s) {
        ListView l = history(s);
        StringBuilder out = new StringBuilder();
        // Index 0 is the clear-all header, so counting starts at 1, and an empty history gives an
        // empty string.
        for (int i = 1; i < l.getAdapter().getCount(); i++) {
            out.append(((TextView) l.getAdapter().getView(i, null, l)).getText()).append(',');
        }
        return out.toString();
    }

    static SearchActivity submit(String text) {
        SearchActivity s = open();
        EditText edit = (EditText) s.findViewById(R.id.search_content_edit);
        edit.setText(text);
        // Calls onEditorAction directly, as the keyboard's search key would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return s;
    }

    static String sent() {
        EventCarrier e = EventBus.getDefault().getStickyEvent(EventCarrier.class);
        // Returns the content only when the sticky event is flagged for LocalSearch; any other
        // flag yields a marker text that makes the assert fail.
        return e.getFlag().equals(LocalSearch.TAG) ? e.getContent() : "other screen";
    }

    @Test
    public void history() {
        assertEquals("", rows(open()));
        SearchActivity blank = submit("   ");
        assertFalse(blank.isFinishing());                          // blank is ignored, the screen stays
        // Surrounding spaces are trimmed before the term is sent and saved.
        assertTrue(submit(" 苹果 ").isFinishing());
        assertEquals("苹果", sent());
        submit("饼干");
        assertEquals("饼干", sent());

        SearchActivity s = open();
        assertEquals("饼干,苹果,", rows(s));                         // newest first
        ListView l = history(s);
        // Position 2 is the second history row after the header, the older search 苹果.
        l.performItemClick(l.getAdapter().getView(2, null, l), 2, 2);   // reuse an earlier search
        assertEquals("苹果", sent());
        assertTrue(s.isFinishing());

        s = open();
        l = history(s);
        // Long-pressing row 1, the newest entry 饼干, opens a popup whose single item deletes it.
        l.getOnItemLongClickListener().onItemLongClick(l, l.getChildAt(1), 1, 1);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView delete = (TextView) menu.getContentView().findViewById(R.id.text);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        assertEquals("苹果,", rows(s));
        assertEquals("苹果,", rows(open()));                         // kept

        s = open();
        l = history(s);
        l.getChildAt(0).performClick();                             // 清除所有记录
        assertEquals("", rows(s));
        assertEquals("", rows(open()));

        // 21 searches into a history capped at 20, so 词1 is dropped and 词21 down to 词2 remain.
        for (int i = 1; i <= 21; i++) submit("词" + i);
        String shown = rows(open());
        assertTrue(shown, shown.startsWith("词21,词20,") && shown.endsWith(",词2,"));
        // split drops the trailing empty piece, so the length equals the number of rows.
        assertEquals(20, shown.split(",").length);
    }
}
