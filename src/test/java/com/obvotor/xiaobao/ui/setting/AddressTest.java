/*
 * Drives the address list and its editor against the test server as a logged-in seeded user. The
 * list loads its rows asynchronously, so each step waits with waitUntil before reading them. The
 * tests come back to the list by restarting its controller, after which the rows are expected to
 * reflect the server's new state. The editor is built from the Intent the list started. The add
 * path walks each refusal toast in turn before a valid submit; the edit path checks the prefilled
 * fields, county and district picking, setting a default and deleting. Later steps rely on the
 * server state that earlier steps left.
 */
package com.obvotor.xiaobao.ui.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** AddressManager's list and AddNewAddress (pickers, checks, add, edit, default, delete). */
public class AddressTest extends ServerTestBase {

    /**
     * Reads a TextView under root as a plain String; it throws ClassCastException if the id is not
     * a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void set(AddNewAddress a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** Rows of the list as "name|tel|address". */
    private static String rows(ListView list) {
        // getView(i, null, list) builds a fresh row from the adapter's data, so the result does
        // not depend on which rows are laid out on screen.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            sb.append(text(row, R.id.name)).append('|').append(text(row, R.id.phone)).append('|')
                    .append(text(row, R.id.address)).append(';');
        }
        return sb.toString();
    }

    /**
     * Waits for both an adapter and the exact row count, so a list still holding its previous data
     * does not pass early.
     */
    private static ListView waitRows(AddressManager m, int count) {
        ListView list = (ListView) m.findViewById(R.id.addressManagerListView);
        waitUntil(() -> list.getAdapter() != null && list.getCount() == count);
        return list;
    }

    /** Taps a picker, waits for its dialog, checks its rows, picks one (null: none) and confirms. */
    private static void pick(View picker, String title, String[] items, String choice) {
        // Clearing the shadow first makes getLatestAlertDialog null until this tap opens a dialog;
        // otherwise the previous picker's dialog would satisfy the wait at once.
        ShadowAlertDialog.reset();
        picker.performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(d).getTitle().toString());
        String[] shown = new String[shadowOf(d).getItems().length];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = shadowOf(d).getItems()[i].toString();
        }
        assertArrayEquals(items, shown);
        if (choice != null) {
            // The index comes from the expected items, which the assertArrayEquals above has
            // already matched against the shown rows, so it points at the same row in the dialog.
            shadowOf(d).clickOnItem(java.util.Arrays.asList(items).indexOf(choice));
        }
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work posted by the confirm button, so the picker's TextView is
        // updated before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void refused(View button, String message) {
        // Resetting first means the assertion sees only a toast raised by this click; if none is
        // shown, the latest text is null and the assertEquals fails.
        ShadowToast.reset();
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private static final String[] COUNTIES = {"西湖区", "上城区", "拱墅区"};

    @Test
    public void listAndAddWithPickersAndChecks() {
        // The seeded user starts with exactly one address, which is why the list below waits for
        // one row.
        loginSeededUser();
        ActivityController<AddressManager> mc = Robolectric.buildActivity(AddressManager.class, intent(AddressManager.class)).setup();
        AddressManager m = mc.get();
        ListView list = waitRows(m, 1);
        assertEquals("王小宝|13900000000|西湖区文三路商圈文三路100号;", rows(list));

        shadowOf(m).clickMenuItem(R.id.address);
        assertEquals(AddNewAddress.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        m.findViewById(R.id.addressManagerTv).performClick();
        Intent add = shadowOf(m).getNextStartedActivity();
        assertEquals(AddNewAddress.class.getName(), add.getComponent().getClassName());
        mc.pause().stop();
        AddNewAddress a = Robolectric.buildActivity(AddNewAddress.class, add).setup().get();
        View submit = a.findViewById(R.id.userAddressAddSubmit);
        // In add mode only the add button is visible; edit, default and delete stay GONE.
        assertEquals(View.VISIBLE, submit.getVisibility());
        for (int id : new int[]{R.id.userAddressEditSubmit, R.id.userAddressDef, R.id.userAddressDel}) {
            assertEquals(View.GONE, a.findViewById(id).getVisibility());
        }

        // The refusals come in the order the editor checks them: empty name, overlong name, empty
        // phone, malformed phone, county, district and detail. Each later field is therefore left
        // invalid while an earlier one is tested.
        refused(submit, "收货人不能为空");
        set(a, R.id.userName, "张三丰张三丰张三丰张三丰张三丰张三丰张三");
        refused(submit, "收货人长度不能超过20");
        set(a, R.id.userName, "张三");
        refused(submit, "电话号码不能为空");
        set(a, R.id.userTel, "2390000000");
        // A ten-digit number starting with 2 is refused, and the eleven-digit number starting with
        // 139 on the next line passes.
        refused(submit, "请输入正确的电话号码");
        set(a, R.id.userTel, "13911112222");
        refused(submit, "区不能为空");
        // The district picker refuses to open until a county has been picked.
        refused(a.findViewById(R.id.userDistrict), "请选择区后在选择商圈");
        pick(a.findViewById(R.id.userCounty), "区选择", COUNTIES, "上城区");
        assertEquals("上城区", text(a.getWindow().getDecorView(), R.id.userCounty));
        refused(submit, "商圈不能为空");
        // The district choices depend on the picked county; this county offers two rows.
        pick(a.findViewById(R.id.userDistrict), "商圈选择", new String[]{"湖滨商圈", "南星商圈"}, "南星商圈");
        refused(submit, "详细地址不能为空");
        set(a, R.id.userAddress, "南星路8号");
        // A fully valid form goes to the server, and the editor finishes only after the reply,
        // hence the wait.
        submit.performClick();
        waitUntil(a::isFinishing);

        mc.restart().start().resume();
        // back on the list, a tap on the old row before the new reply: no crash, no editor opens
        View row = list.getChildAt(0);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, row.getWidth() / 2f, row.getHeight() / 2f, 0));
        }
        assertNull(shadowOf(m).getNextStartedActivity());
        // The new address follows the seeded one, and its address column joins county, district
        // and detail with no separator.
        assertEquals("王小宝|13900000000|西湖区文三路商圈文三路100号;张三|13911112222|上城区南星商圈南星路8号;",
                rows(waitRows(m, 2)));
    }

    @Test
    public void editSetDefaultAndDelete() throws Exception {
        loginSeededUser();
        // The session token is reused to call the server directly, both to seed a second address
        // and later to ask which address is the default.
        String token = com.obvotor.xiaobao.MyApplication.getInstance().getUserBean().getToken();
        post("001/001/user/insertUserArea", "token", token, "name", "李四", "tel", "13700000000",
                "countyId", "2", "districtId", "21", "userDetailAddress", "湖滨路1号");
        ActivityController<AddressManager> mc = Robolectric.buildActivity(AddressManager.class, intent(AddressManager.class)).setup();
        AddressManager m = mc.get();
        // Two rows: the seeded address and the one just inserted through the server.
        ListView list = waitRows(m, 2);

        // Edit the first address: re-picking its county keeps the district, another county clears it.
        shadowOf(list).performItemClick(0);
        // The editor opened by the row click arrives prefilled from that row.
        AddNewAddress a = Robolectric.buildActivity(AddNewAddress.class, shadowOf(m).getNextStartedActivity()).setup().get();
        View root = a.getWindow().getDecorView();
        assertEquals("王小宝", text(root, R.id.userName));
        assertEquals("西湖区", text(root, R.id.userCounty));
        assertEquals("文三路商圈", text(root, R.id.userDistrict));
        // In edit mode the add button is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.userAddressAddSubmit).getVisibility());
        pick(a.findViewById(R.id.userCounty), "区选择", COUNTIES, "西湖区");
        assertEquals("文三路商圈", text(root, R.id.userDistrict));
        pick(a.findViewById(R.id.userCounty), "区选择", COUNTIES, "拱墅区");
        assertEquals("", text(root, R.id.userDistrict));
        View save = a.findViewById(R.id.userAddressEditSubmit);
        // Switching to another county cleared the district, so saving is refused at the district
        // check.
        refused(save, "商圈不能为空");
        // the same county again, then 商圈选择's 确定 without a tap takes the first row
        pick(a.findViewById(R.id.userCounty), "区选择", COUNTIES, "拱墅区");
        pick(a.findViewById(R.id.userDistrict), "商圈选择", new String[]{"大关商圈", "申花商圈"}, null);
        assertEquals("大关商圈", text(root, R.id.userDistrict));
        pick(a.findViewById(R.id.userDistrict), "商圈选择", new String[]{"大关商圈", "申花商圈"}, "申花商圈");
        set(a, R.id.userName, "王大宝");
        save.performClick();
        waitUntil(a::isFinishing);
        // After the save, the first row keeps its phone and detail but shows the new name, county
        // and district. The wait uses startsWith because the second row follows.
        mc.pause().stop().restart().start().resume();
        waitUntil(() -> rows(list).startsWith("王大宝|13900000000|拱墅区申花商圈文三路100号;"));

        // Make the second one the default, then delete it: the first becomes the default again.
        shadowOf(list).performItemClick(1);
        a = Robolectric.buildActivity(AddNewAddress.class, shadowOf(m).getNextStartedActivity()).setup().get();
        a.findViewById(R.id.userAddressDef).performClick();
        waitUntil(a::isFinishing);
        // The server's default query now returns the second address.
        assertTrue(post("001/001/user/selectDefaultUserArea", "token", token).contains("李四"));
        shadowOf(list).performItemClick(1);
        a = Robolectric.buildActivity(AddNewAddress.class, shadowOf(m).getNextStartedActivity()).setup().get();
        a.findViewById(R.id.userAddressDel).performClick();
        waitUntil(a::isFinishing);
        mc.pause().stop().restart().start().resume();
        // Both counts are checked so the wait does not pass on a list that has not been refreshed.
        waitUntil(() -> list.getAdapter().getCount() == 1 && list.getCount() == 1);
        assertEquals("王大宝|13900000000|拱墅区申花商圈文三路100号;", rows(list));
        // After the default address is deleted, the remaining one is reported as the default.
        assertTrue(post("001/001/user/selectDefaultUserArea", "token", token).contains("王大宝"));

        // deleting the last address leaves no row
        shadowOf(list).performItemClick(0);
        a = Robolectric.buildActivity(AddNewAddress.class, shadowOf(m).getNextStartedActivity()).setup().get();
        a.findViewById(R.id.userAddressDel).performClick();
        waitUntil(a::isFinishing);
        mc.pause().stop().restart().start().resume();
        // With no address left, the list's empty-state view becomes visible.
        waitUntil(() -> m.findViewById(R.id.addressManagerNoItem).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getCount());
    }
}
