/*
 * Wraps an integer authority code; the five constants carry codes 1 to 5, which toInt hands to the
 * native request classes.
 */
package com.soltato.dstoolkit.cmp;

public class CA {

    public static final CA CROSS_CERT = new CA(1);

    public static final CA KOSCOM = new CA(2);

    public static final CA KTNET = new CA(3);

    public static final CA SIGN_GATE = new CA(4);

    public static final CA YES_SIGN = new CA(5);

    int _ca;

    public CA(int ca) {
        _ca = ca;
    }

    public int toInt() {
        return _ca;
    }
}
