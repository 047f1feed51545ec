/*
 * Constants shared across the app: a time unit, an intent extra key, a URI scheme prefix, three
 * decimal strings, two web addresses and an address key.
 */
package com.zennotec.voicecalldialerscreen.common;

public class CommonValues {

    /**
     * Multiply seconds by this to get the millisecond values that Android timers take.
     */
    public static final int ONE_SECOND_IN_MILLIS = 1000;

    public static final String KEY_CONTACT = "KEY_CONTACT";
    /**
     * Scheme prefix for phone-number URIs; for example, "tel:" + "123" gives tel:123.
     */
    public static final String TEL_PREFIX = "tel:";

    public static final String NORMAL_VALUE = "0.6";
    public static final String HIGH_VALUE = "0.5";
    public static final String LOW_VALUE = "0.7";

    public static final String PRIVACY_POLICY_URL = "http://www.sample-vendor.example/privacy/privacy_policy.html";
    public static final String RATE_APP_URL = "https://play.google.com/store/apps/details?id=ir.hi.voice.dialer";

    public static final String ADDRESS = "address";

    private CommonValues() {
        // hide constructor to disallow instantiating
    }

}
