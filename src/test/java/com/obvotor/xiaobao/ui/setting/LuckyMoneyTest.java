/*
 * Checks the coupon list against the server: one expired coupon for the seeded user, and one
 * usable coupon for a freshly registered user. Rows are read from the adapter's fields. The footer
 * counts toward the ListView's count, so one coupon gives a count of 2.
 */
package com.obvotor.xiaobao.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvotor.xiaobao.MyApplication;
import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.ServerTestBase;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The coupon list (LuckyMoney): amount, condition, validity and status; load more to the end. */
public class LuckyMoneyTest extends ServerTestBase {

    /**
     * Joins the amount, condition, validity and status text of row i, each followed by '|'. For
     * example, a row gives "10.00|50.00|…|过期|", and splitting on '|' yields four fields.
     */
    private static String row(ListView list, int i) {
        View v = list.getAdapter().getView(i, null, list);
        StringBuilder sb = new StringBuilder();
        for (int id : new int[]{R.id.luckyMoneyNum, R.id.whenToUse, R.id.LuckyMoneyValidity, R.id.luckyMoneyStatus}) {
            sb.append(((TextView) v.findViewById(id)).getText()).append('|');
        }
        return sb.toString();
    }

    private static ListView open() {
        LuckyMoney l = Robolectric.buildActivity(LuckyMoney.class, intent(LuckyMoney.class)).setup().get();
        ListView list = (ListView) l.findViewById(R.id.luckyMoneyListView);
        // Waits for more rows than footers, so the load has produced at least one coupon.
        waitUntil(() -> list.getAdapter() != null && list.getCount() > list.getFooterViewsCount());
        return list;
    }

    @Test
    public void expiredCouponAndEndOfList() {
        loginSeededUser();
        ListView list = open();
        assertEquals(2, list.getCount());   // the coupon and the footer
        assertEquals("10.00|50.00|2016-01-01 00:00:00-2016-03-31 23:59:59|过期|", row(list, 0));
        TextView more = (TextView) list.getRootView().findViewById(R.id.text_more);
        more.performClick();
        // Asking for more at the end of the list shows the end-of-data text in the footer and adds
        // no rows.
        waitUntil(() -> "已无更多数据...".equals(more.getText().toString()) && more.getVisibility() == View.VISIBLE);
        assertEquals(2, list.getCount());
    }

    @Test
    public void newUsersCouponIsUsable() throws Exception {
        String phone = "13512345678";
        // The server prints the activation code to System.out, so the output is captured for the
        // call and always restored in finally.
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true, "UTF-8"));
        try {
            post("001/001/regist/activation", "userLoginId", phone);
        } finally {
            System.setOut(out);
        }
        // Pulls the four digits that follow the phone number in the captured output; find fails
        // the test if no code was printed.
        Matcher code = Pattern.compile("验证码 " + phone + " (\\d{4})").matcher(console.toString("UTF-8"));
        assertTrue(code.find());
        JSONObject body = new JSONObject(post("001/001/regist/confirm", "userLoginId", phone,
                "userActivationCode", code.group(1), "userLoginPass", "abc123")).getJSONObject("body");
        // Putting the new account's token on the app's user lets the coupon list load as that
        // account.
        MyApplication.getInstance().getUserBean().setToken(body.getString("token"));
        ListView list = open();
        assertEquals(2, list.getCount());
        String[] usable = row(list, 0).split("\\|");
        assertEquals("5.00", usable[0]);
        assertEquals("30.00", usable[1]);
        assertEquals("可以使用", usable[3]);
    }
}
