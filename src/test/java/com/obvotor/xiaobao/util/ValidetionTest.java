/*
 * Calls each Validetion rule with empty, malformed and valid input. refused asserts a false result
 * and the latest toast text, so every failing case also checks its message.
 */
package com.obvotor.xiaobao.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The sign-up and address screens' input rules, each failure read from its toast. */
@RunWith(RobolectricTestRunner.class)
public class ValidetionTest {
    /**
     * Built on the Robolectric application context, which lets the rules show toasts that
     * ShadowToast can read.
     */
    private final Validetion v = new Validetion(RuntimeEnvironment.getApplication());

    private void refused(boolean result, String toast) {
        assertFalse(result);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phone() {
        refused(v.validatePhooneNum(""), "电话号码不能为空");
        // Both refused numbers have ten digits, one starting with 2 and one with 1; only the
        // eleven-digit 13800000000 passes.
        refused(v.validatePhooneNum("2380000000"), "请输入正确的电话号码");
        refused(v.validatePhooneNum("1380000000"), "请输入正确的电话号码");
        assertTrue(v.validatePhooneNum("13800000000"));
        refused(v.isPhoneFormat(""), "手机号码格式错误");
        assertTrue(v.isPhoneFormat("13800000000"));
    }

    @Test
    public void passwordAndRepeat() {
        refused(v.passValidete(""), "密码不能为空");
        // Passwords must be six to eighteen letters and digits: abc12 has five characters, abc123!
        // contains a symbol, and the last one has nineteen characters.
        refused(v.passValidete("abc12"), "请输入6至18位的字母数字组合");
        refused(v.passValidete("abc123!"), "请输入6至18位的字母数字组合");
        refused(v.passValidete("abcdefghij123456789"), "请输入6至18位的字母数字组合");
        assertTrue(v.passValidete("abc123"));
        refused(v.passAganValidete("abc123", "abc124"), "两次密码不一致");
        assertTrue(v.passAganValidete("abc123", "abc123"));
    }

    @Test
    public void codeLengthAndEmpty() {
        refused(v.activationValidete(""), "验证码不能为空");
        // Codes must be exactly four digits, so a letter or a fifth digit fails.
        refused(v.activationValidete("12a4"), "验证码格式错误");
        refused(v.activationValidete("12345"), "验证码格式错误");
        assertTrue(v.activationValidete("1234"));
        // The last argument picks the check: 1 requires exactly the given length, so ten digits
        // against 11 fails; 2 sets a maximum, so eleven characters fail and ten pass.
        refused(v.isLength("电话", "1380000000", 11, 1), "电话长度不为11");
        refused(v.isLength("地址", "12345678901", 11, 2), "地址长度不能超过11");
        assertTrue(v.isLength("地址", "1234567890", 11, 2));
        refused(v.isEmpty("姓名", ""), "姓名不能为空");
        // A single space counts as not empty, so isEmpty does not trim its input.
        assertTrue(v.isEmpty("姓名", " "));
        refused(v.isInteger("1a"), "输入的内容不是数字");
    }
}
