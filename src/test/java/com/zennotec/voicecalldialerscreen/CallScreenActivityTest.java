package com.zennotec.voicecalldialerscreen;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.zennotec.voicecalldialerscreen.Activity.CallScreenActivity;
import com.zennotec.voicecalldialerscreen.data.Contact;
import com.zennotec.voicecalldialerscreen.sms.IntentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallScreenActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void setPrefs(boolean autoCall, String delay, boolean dialWindow) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.key_auto_call), autoCall)
                .putString(context.getString(R.string.key_time_before_call), delay)
                .putBoolean(context.getString(R.string.key_show_dial_window_before_call), dialWindow)
                .commit();
    }

    private CallScreenActivity start() {
        Intent intent = IntentManager.getCallActivityIntent(context, new Contact("Sally Doe", "654990888", null));
        CallScreenActivity activity = Robolectric.buildActivity(CallScreenActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private String callingText(CallScreenActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_calling_to)).getText().toString();
    }

    private void wait(int seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void countdownEndsInTheCall() {
        setPrefs(true, "2", false);
        CallScreenActivity activity = start();
        assertEquals("Call", activity.getSupportActionBar().getTitle());
        assertEquals("Sally Doe", ((TextView) activity.findViewById(R.id.tv_contact_name)).getText().toString());
        assertEquals("Calling in 2 seconds", callingText(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());

        wait(1);
        assertEquals("Calling in 1 second", callingText(activity));
        wait(1);
        assertEquals("Calling…", callingText(activity));
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:654990888", call.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void okCallsAtOnceAndDialWindowGivesDial() {
        setPrefs(true, "5", true);
        CallScreenActivity activity = start();
        activity.findViewById(R.id.btn_ok).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:654990888", call.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelClosesWithoutCalling() {
        setPrefs(true, "2", false);
        CallScreenActivity activity = start();
        activity.findViewById(R.id.btn_cancel).performClick();
        assertTrue(activity.isFinishing());
        wait(5);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void autoCallOffWaitsForOk() {
        setPrefs(false, "1", false);
        CallScreenActivity activity = start();
        wait(5);
        assertEquals("Tap OK to call", callingText(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
