/*
 * Builds the settings screen under Robolectric and checks that it shows six preferences, that the
 * delay and tolerance lists show summaries for their stored values, and that changing those values
 * updates both the summaries and what PrefUtils reads back.
 */
package com.zennotec.voicecalldialerscreen;

import android.preference.ListPreference;
import android.preference.PreferenceFragment;

import com.zennotec.voicecalldialerscreen.Activity.SettingsActivity;
import com.zennotec.voicecalldialerscreen.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void summariesShowAndFollowTheCurrentValues() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Runs any tasks still queued on the main looper, so work posted during setup has finished
        // before the title and fragment are read.
        shadowOf(getMainLooper()).idle();
        assertEquals("Settings", activity.getSupportActionBar().getTitle());
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(6, fragment.getPreferenceScreen().getPreferenceCount());
        ListPreference delay = (ListPreference) fragment.findPreference(activity.getString(R.string.key_time_before_call));
        ListPreference tolerance = (ListPreference) fragment.findPreference(activity.getString(R.string.key_search_tolerance));
        // The expected summaries come from the values in place on first launch: 3 seconds and
        // normal tolerance.
        assertEquals("Set to 3 seconds", delay.getSummary());
        assertEquals("Set to normal tolerance", tolerance.getSummary());

        // setValue stores the value in shared preferences, so the summaries must follow the change
        // and PrefUtils must parse "5" as 5 and "0.7" as 0.7.
        delay.setValue("5");
        tolerance.setValue("0.7");
        assertEquals("Set to 5 seconds", delay.getSummary());
        assertEquals("Set to high tolerance", tolerance.getSummary());
        assertEquals(5, PrefUtils.getDelayBeforeAutoCall(activity));
        assertEquals(0.7, PrefUtils.getSearchTolerance(activity), 0);
    }
}
