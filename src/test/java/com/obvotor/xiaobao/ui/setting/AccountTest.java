/*
 * Runs the account screens against the test server: Login's checks and a real login, registration
 * and password reset using the verification code the server prints to standard output, and logout
 * from two screens. For each test, standard output is teed into a buffer so codeFor can read the
 * code, and it is restored afterwards. Each successful path is confirmed through the in-memory
 * UserBean, the userBean file saved by SaveReadFile, and a selectUserInfo call with the token.
 */
package com.obvotor.xiaobao.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TabWidget;
import android.widget.TextView;

import com.obvotor.xiaobao.MyApplication;
import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.ServerTestBase;
import com.obvotor.xiaobao.entity.UserBean;
import com.obvotor.xiaobao.ui.main.MainActivity;
import com.obvotor.xiaobao.ui.webapp.WebPageBrowserH5Activity;
import com.obvotor.xiaobao.util.SaveReadFile;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, register, reset password, log out. */
public class AccountTest extends ServerTestBase {
    private static final String NEW_PHONE = "13711112222";
    /**
     * Receives every byte written to System.out during a test, so codeFor can scan it for the
     * server's code lines.
     */
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    /**
     * Holds the stream that was System.out before the test; output is written through to it and it
     * is put back afterwards.
     */
    private PrintStream out;

    @Before
    public void captureConsole() throws Exception {
        out = System.out;
        // Each byte goes both to the buffer and to the original stream, so the output still shows;
        // the encoding is UTF-8, matching how codeFor decodes the buffer.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                out.write(b);
            }
        }, true, "UTF-8"));
    }

    @After
    public void restoreConsole() {
        // Runs even when a test fails, so later tests get the original stream.
        System.setOut(out);
    }

    @Test
    public void loginChecksThenRefusedThenLoggedInAndSaved() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
        Login login = Robolectric.buildActivity(Login.class, waitStarted(main, Login.class)).setup().get();
        // The checks run in this order: empty phone, a 10-digit phone, a password of spaces, a
        // 5-character password, and then a wrong password that the server refuses.
        refused(login, "", "123456", "电话号码不能为空");
        refused(login, "1390000000", "123456", "请输入正确的电话号码");
        refused(login, SEEDED_PHONE, "  ", "密码不能为空");
        refused(login, SEEDED_PHONE, "12345", "请输入6至18位的字母数字组合");
        refused(login, SEEDED_PHONE, "654321", "手机号或密码错误");
        assertEquals("", user().getToken());

        // Only the password is typed, because the phone field still holds SEEDED_PHONE from the
        // last refused try.
        type(login, R.id.userLoginPass, "123456");
        login.findViewById(R.id.loginCommit).performClick();
        waitStarted(login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(SEEDED_PHONE, user().getLoginPhoneNum());
        assertEquals("1", user().getUserId());
        // The bean read back from the userBean file must match the logged-in user, and the server
        // must accept the saved token.
        UserBean saved = (UserBean) new SaveReadFile().getObjectFile("userBean", login);
        assertEquals(user().getToken(), saved.getToken());
        assertEquals(SEEDED_PHONE, saved.getLoginPhoneNum());
        assertTrue(post("001/001/user/selectUserInfo", "token", saved.getToken()).contains(SEEDED_PHONE));
    }

    @Test
    public void registerWithConsoleCode() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.gotoRegist).performClick();
        Regist regist = Robolectric.buildActivity(Regist.class, waitStarted(login, Regist.class)).setup().get();
        opensProtocol(regist, (TextView) regist.findViewById(R.id.userProtocoltv));

        TextView codeButton = (TextView) regist.findViewById(R.id.authRequest);
        type(regist, R.id.loginPhoneNum, SEEDED_PHONE);
        codeButton.performClick();
        // An already registered phone is refused by toast, but the countdown on the code button
        // starts anyway; 60 or 59 allows for one tick having passed.
        waitToast("该手机号已注册");
        assertTrue(codeButton.getText().toString().matches("(60|59)秒"));
        assertFalse(codeButton.isClickable());
        // Idling 61 s of looper time runs the whole countdown, after which the button reads 重新发送
        // and takes taps again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新发送", codeButton.getText().toString());
        assertTrue(codeButton.isClickable());

        type(regist, R.id.loginPhoneNum, NEW_PHONE);
        codeButton.performClick();
        String code = codeFor(NEW_PHONE);
        type(regist, R.id.userLoginPass, "abc123");
        type(regist, R.id.userLoginPassAgan, "abc123");
        // Refusals come in this order: empty code, a code with a letter, mismatched passwords, and
        // then a wrong but well-formed code.
        submitRefused(regist, "", "验证码不能为空");
        // Clearing the toasts lets the null check below show that the quick second tap produced
        // none.
        ShadowToast.reset();
        regist.findViewById(R.id.loginCommit).performClick();   // a second tap within 1.5 s is ignored
        assertNull(ShadowToast.getTextOfLatestToast());
        submitRefused(regist, "12a4", "验证码格式错误");
        type(regist, R.id.userLoginPassAgan, "abc124");
        submitRefused(regist, code, "两次密码不一致");
        type(regist, R.id.userLoginPassAgan, "abc123");
        // Picks a four-digit code that is sure to differ from the real one.
        submitRefused(regist, code.equals("0000") ? "1111" : "0000", "验证码错误");

        // The last refused submit started the lock, so it is waited out before the real submit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        type(regist, R.id.authNum, code);
        regist.findViewById(R.id.loginCommit).performClick();
        // Registering ends the screen and leaves the new phone logged in and saved.
        waitUntil(regist::isFinishing);
        assertEquals(NEW_PHONE, user().getLoginPhoneNum());
        UserBean saved = (UserBean) new SaveReadFile().getObjectFile("userBean", regist);
        assertEquals(user().getToken(), saved.getToken());
        assertTrue(post("001/001/user/selectUserInfo", "token", saved.getToken()).contains(NEW_PHONE));
    }

    @Test
    public void resetPasswordThenNewOneLogsIn() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.findPass).performClick();
        FindPass find = Robolectric.buildActivity(FindPass.class, waitStarted(login, FindPass.class)).setup().get();
        opensProtocol(find, (TextView) find.findViewById(R.id.userProtocoltv));

        TextView codeButton = (TextView) find.findViewById(R.id.authRequest);
        // The label is kept because FindPass, unlike Regist, puts the original text back when the
        // countdown ends.
        String label = codeButton.getText().toString();
        type(find, R.id.loginPhoneNum, NEW_PHONE);
        codeButton.performClick();
        // An unregistered phone is refused, yet the countdown runs as it does in Regist.
        waitToast("该手机号未注册");
        assertTrue(codeButton.getText().toString().matches("(60|59)秒"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(label, codeButton.getText().toString());

        type(find, R.id.loginPhoneNum, SEEDED_PHONE);
        codeButton.performClick();
        type(find, R.id.authNum, codeFor(SEEDED_PHONE));
        type(find, R.id.userLoginPass, "abc789");
        type(find, R.id.userLoginPassAgan, "abc789");
        find.findViewById(R.id.loginCommit).performClick();
        waitToast("修改密码成功");
        assertTrue(find.isFinishing());
        // A successful reset finishes FindPass and starts Login; after that the old password is
        // refused and the new one is accepted for user 1.
        Login again = Robolectric.buildActivity(Login.class, waitStarted(find, Login.class)).setup().get();
        refused(again, SEEDED_PHONE, "123456", "手机号或密码错误");
        type(again, R.id.userLoginPass, "abc789");
        again.findViewById(R.id.loginCommit).performClick();
        waitStarted(again, MainActivity.class);
        assertEquals("1", user().getUserId());
    }

    @Test
    public void logoutFromMeTabAndFromUserCenter() {
        loginSeededUser();
        ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = ctl.get();
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(3).performClick();
        assertEquals(SEEDED_PHONE, ((TextView) main.findViewById(R.id.userTel)).getText().toString());
        Intent next = confirmLogout(main, () -> {   // the reply comes after the old screen is gone
            // Tasks run one at a time and stop as soon as MainActivity is finishing, so the
            // controller can pause, stop and destroy it before the rest of the queue runs.
            while (!main.isFinishing()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            ctl.pause().stop().destroy();
        });

        // The intent started by the logout builds the next MainActivity, which shows the
        // logged-out state.
        MainActivity fresh = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("未登录", ((TextView) fresh.findViewById(R.id.userTel)).getText().toString());
        TextView logout = (TextView) fresh.findViewById(R.id.logout);
        assertEquals("登录账户", logout.getText().toString());
        // Once logged out, the same button opens Login.
        logout.performClick();
        waitStarted(fresh, Login.class);

        loginSeededUser();
        UserCenter center = Robolectric.buildActivity(UserCenter.class).setup().get();
        confirmLogout(center, () -> { });
    }

    /** Taps 退出登录 on a logged-in screen, confirms, and checks the login is gone everywhere. */
    private Intent confirmLogout(Activity host, Runnable beforeReply) {
        // The token is kept so the test can check afterwards that the server no longer accepts it.
        String token = user().getToken();
        // Saving the bean first makes the file check below meaningful.
        new SaveReadFile().saveObjectFile("userBean", host, user());
        ShadowToast.reset();   // the first logout's toast must not count for the second
        host.findViewById(R.id.logout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The confirming button is the dialog's negative one, labelled 确定.
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        beforeReply.run();
        waitToast("退出登录成功");
        assertTrue(host.isFinishing());
        assertEquals("", user().getToken());
        assertEquals("", user().getLoginPhoneNum());
        // Logout is checked in memory, on disk and on the server, where the old token now gets a
        // 400 reply.
        assertFalse(host.getFileStreamPath("userBean").exists());
        assertTrue(post("001/001/user/selectUserInfo", "token", token).contains("\"400\""));
        // Returns the MainActivity intent that the logout started, so the caller can build the
        // next screen.
        return waitStarted(host, MainActivity.class);
    }

    private void refused(Login login, String phone, String pass, String message) {
        type(login, R.id.loginPhoneNum, phone);
        type(login, R.id.userLoginPass, pass);
        login.findViewById(R.id.loginCommit).performClick();
        waitToast(message);
    }

    /** Waits out the 1.5 s tap lock, then submits. */
    private void submitRefused(Regist regist, String code, String message) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        type(regist, R.id.authNum, code);
        regist.findViewById(R.id.loginCommit).performClick();
        waitToast(message);
    }

    /** Taps the 《小宝用户协议》 link and checks the page container loads the protocol page. */
    private void opensProtocol(Activity from, TextView text) {
        Spanned spanned = (Spanned) text.getText();
        // The text must hold exactly one clickable span, covering 《小宝用户协议》; calling its onClick
        // starts the web page screen.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("《小宝用户协议》", spanned.subSequence(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());
        links[0].onClick(text);
        Activity page = Robolectric.buildActivity(WebPageBrowserH5Activity.class,
                waitStarted(from, WebPageBrowserH5Activity.class)).setup().get();
        // The page is identified by the URL the WebView last loaded, which is then fetched
        // directly to check its heading.
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://" + server.address() + "/xiaobao/001/001/protocol/userProtocol?"));
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h2>《小宝用户协议》</h2>"));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The code the server printed on its console for this phone. */
    private String codeFor(String phone) {
        // Matches the server's console line for this phone and captures its four digits.
        Pattern sms = Pattern.compile("\\[server\\] 验证码 " + phone + " (\\d{4})");
        String[] code = new String[1];
        // Each check rescans the whole buffer and keeps the last match, so a later code for the
        // same phone replaces an earlier one; the one-element array lets the lambda store it.
        waitUntil(() -> {
            Matcher m = sms.matcher(new String(console.toByteArray(), StandardCharsets.UTF_8));
            while (m.find()) {
                code[0] = m.group(1);
            }
            return code[0] != null;
        });
        return code[0];
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static UserBean user() {
        // Calls the application each time instead of keeping the bean, so the result follows each
        // login and logout.
        return MyApplication.getInstance().getUserBean();
    }
}
