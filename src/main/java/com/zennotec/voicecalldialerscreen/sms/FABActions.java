/*
 * Two callbacks, showFAB and hideFAB, for an implementer to act on.
 */
package com.zennotec.voicecalldialerscreen.sms;

public interface FABActions {
    void showFAB();

    void hideFAB();
}
