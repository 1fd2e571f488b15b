/*
 * Checks how PayResult splits a pay result made of key={value} parts separated by semicolons. The
 * three parts may come in any order, braces inside a value survive, and an empty pair of braces
 * gives an empty string.
 */
package com.alipay.sdk.pay.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** PayTask's result string as Recharge and the page's pay callback read it. */
@RunWith(RobolectricTestRunner.class)
public class PayResultTest {
    @Test
    public void parsesEachPartInAnyOrder() {
        PayResult paid = new PayResult("resultStatus={9000};memo={};result={partner=\"2088\"&success=\"true\"&sign={\"x\"}}");
        assertEquals("9000", paid.getResultStatus());
        assertEquals("", paid.getMemo());
        // Only the outer braces are removed; the inner sign={...} stays whole.
        assertEquals("partner=\"2088\"&success=\"true\"&sign={\"x\"}", paid.getResult());

        PayResult pending = new PayResult("memo={处理中};result={};resultStatus={8000}");
        assertEquals("8000", pending.getResultStatus());
        assertEquals("处理中", pending.getMemo());
        assertEquals("", pending.getResult());

        PayResult cancelled = new PayResult("resultStatus={6001};memo={用户中途取消};result={}");
        assertEquals("6001", cancelled.getResultStatus());
        assertEquals("用户中途取消", cancelled.getMemo());

        // Null, an empty string, and a value without braces each leave resultStatus null instead
        // of throwing.
        assertNull(new PayResult(null).getResultStatus());
        assertNull(new PayResult("").getResultStatus());
        assertNull(new PayResult("resultStatus=9000").getResultStatus());
    }
}
