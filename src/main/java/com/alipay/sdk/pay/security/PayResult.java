/*
 * Splits the raw string on ';' and keeps the braced value of the resultStatus, result and memo
 * items. A null or empty input leaves all three fields null, and so does any item whose key or
 * braces don't match.
 */
package com.alipay.sdk.pay.security;

import android.text.TextUtils;

/**
 * 支付宝支付结果：解析 PayTask.pay 返回的 resultStatus={..};result={..};memo={..}
 * resultStatus 为 "9000" 表示支付成功，"8000" 表示结果确认中，其他为失败。
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return;
        }
        for (String item : raw.split(";")) {
            // resultStatus has to be tested first because it also starts with "result"; in the
            // other order it would be routed to the result field.
            if (item.startsWith("resultStatus")) {
                resultStatus = getValue(item, "resultStatus");
            } else if (item.startsWith("result")) {
                result = getValue(item, "result");
            } else if (item.startsWith("memo")) {
                memo = getValue(item, "memo");
            }
        }
    }

    /** key={value} 中取出 value */
    private String getValue(String item, String key) {
        String prefix = key + "={";
        // lastIndexOf keeps any inner braces in the value. For "memo={a}" the prefix is 6 chars
        // and end is 7, so the value is "a"; "memo={}" gives ""; an item with no closing brace
        // gives -1 and returns null.
        int end = item.lastIndexOf("}");
        if (!item.startsWith(prefix) || end < prefix.length()) {
            return null;
        }
        return item.substring(prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
