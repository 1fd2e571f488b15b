/*
 * Checks user-entered text (integers, lengths, phone numbers, passwords and four-digit codes) and
 * reports each failure as a short toast on the stored context. Each check returns true on success
 * and false after showing its message. Callers can therefore join several checks with && so that
 * evaluation stops at the first failure and only one toast appears.
 */
package com.obvotor.xiaobao.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validetion {

    private Context context;

    public Validetion(Context context) {
        this.context = context;
    }

    public boolean isInteger(String input) {
        boolean flag = false;
        try {
            // Only decimal strings within int range pass; "12a", "", null and "3000000000" all
            // throw NumberFormatException and give false.
            Integer.parseInt(input);
            flag = true;
        } catch (NumberFormatException e) {
            Toast.makeText(context, "输入的内容不是数字", Toast.LENGTH_SHORT).show();
        }
        return flag;
    }

    /**
     * key must not be null. With compareType 2 and length 11, an 11-character key fails because 11
     * >= 11, so the limit is exclusive. Any compareType other than 1 or 2 returns true.
     */
    public boolean isLength(String tag, String key, int length, int compareType) {
        boolean flag = false;
        //compareType:1-长度必须等于length 2-长度必须小于length
        if (compareType == 1 && key.length() != length) {
            Toast.makeText(context, tag + "长度不为" + length, Toast.LENGTH_SHORT).show();
        } else if (compareType == 2 && key.length() >= length) {
            Toast.makeText(context, tag + "长度不能超过" + length, Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }

    public boolean isEmpty(String tag, String key) {
        boolean flag = false;
        if (TextUtils.isEmpty(key)) {
            Toast.makeText(context, tag + "不能为空", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }

    public boolean validatePhooneNum(String num) {
        boolean flag = false;
        if (TextUtils.isEmpty(num)) {
            Toast.makeText(context, "电话号码不能为空", Toast.LENGTH_SHORT).show();
        } else if (num.matches("^[1][0-9]{10}$")) {
            flag = true;
        } else {
            Toast.makeText(context, "请输入正确的电话号码", Toast.LENGTH_SHORT).show();
        }
        return flag;
    }

    public boolean passValidete(String pass) {
        boolean flag = false;
        if (TextUtils.isEmpty(pass)) {
            Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (!pass.matches("[A-Za-z0-9]{6,18}")) {
            Toast.makeText(context, "请输入6至18位的字母数字组合", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }


    //两次输入密码是否一致
    public boolean passAganValidete(String pass, String passAgain) {
        boolean flag = false;
        // pass must not be null, and the comparison is case-sensitive.
        if (!pass.equals(passAgain)) {
            Toast.makeText(context, "两次密码不一致", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }

    //验证码
    public boolean activationValidete(String activationCode) {
        boolean flag = false;
        if (TextUtils.isEmpty(activationCode)) {
            Toast.makeText(context, "验证码不能为空", Toast.LENGTH_SHORT).show();
        } else if (!activationCode.matches("^\\d{4}$")) {
            Toast.makeText(context, "验证码格式错误", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }

    public boolean isPhoneFormat(String phoneNumber) {
        boolean flag = false;
        // Same rule as validatePhooneNum but with no empty check: "" fails with the format toast,
        // and a null phoneNumber makes matcher throw instead of showing a toast.
        Pattern pattern = Pattern.compile("^1\\d{10}$");
        Matcher matcher = pattern.matcher(phoneNumber);

        if (!matcher.matches()) {
            Toast.makeText(context, "手机号码格式错误", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }

}
