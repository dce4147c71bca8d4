package com.ixvoro.weiyang.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Order totals and fees: exact decimal sums, division rounded half up, money shown with two decimals. */
public class ArithTest {

    @Test
    public void sumsAreExactWhereDoublesDrift() {
        assertEquals(0.3, Arith.add(0.1, 0.2), 0);
        assertEquals(0.1, Arith.sub(1.0, 0.9), 0);
        assertEquals(59.97, Arith.mul(3, 19.99), 0);
    }

    @Test
    public void divisionRoundsHalfUpToTheScale() {
        assertEquals(0.13, Arith.div(1, 8, 2), 0);    // 0.125
        assertEquals(0.67, Arith.div(2, 3, 2), 0);
        assertEquals(0.85, Arith.div(8.5, 10, 2), 0); // coupon discount 8.5 -> factor 0.85
    }

    @Test
    public void moneyIsShownWithTwoDecimals() {
        // withdrawal fee: 200 at 5 % is 10
        assertEquals("10.00", Arith.format1(Arith.mul(200, Arith.div(5, 100, 2))));
        assertEquals("2.35", Arith.format1(2.345));
        assertEquals("0.00", Arith.format1(0));
    }
}
