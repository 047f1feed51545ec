/*
 * Checks how StringSimilarityFinder picks contacts for a search string. It covers which matches
 * pass the tolerance set in preferences and in what order, and what it returns when nothing passes
 * or the input is empty or null. It also covers the case where the one-contact preference is on.
 * Each test builds contacts through contacts() and compares display names through AppHost.names.
 */
package com.zennotec.voicecalldialerscreen;

import android.content.Context;
import android.preference.PreferenceManager;

import com.zennotec.voicecalldialerscreen.data.Contact;
import com.zennotec.voicecalldialerscreen.sms.StringSimilarityFinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StringSimilarityFinderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The finder reads this context's shared preferences at call time, so a tolerance written
     * partway through a test takes effect without rebuilding it.
     */
    private final StringSimilarityFinder finder = new StringSimilarityFinder(context);

    private static List<Contact> contacts(String... names) {
        List<Contact> contacts = new ArrayList<>();
        for (String name : names) {
            // Every contact gets the number "1" and a null third argument, so only names can
            // affect the results.
            contacts.add(new Contact(name, "1", null));
        }
        return contacts;
    }

    /**
     * Six names, so the no-match fallback can return five of them and still leave one out.
     */
    private final List<Contact> six = contacts("Jenny Mitchelson", "Pat Richards", "Mark Johnson", "Sally Doe",
            "Jon Snow", "John Doe");

    @Test
    public void keepsMatchesWithinTheToleranceBestFirst() {
        assertEquals(Arrays.asList("John Doe", "Mark Johnson"), AppHost.names(finder.matchContactsToResult(six, "john")));

        // With the tolerance at 0.7, only John Doe is left. Mark Johnson therefore scores within
        // the default tolerance but below 0.7.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.key_search_tolerance), "0.7").commit();
        assertEquals(Collections.singletonList("John Doe"), AppHost.names(finder.matchContactsToResult(six, "john")));
    }

    @Test
    public void withNoMatchFallsBackToFiveBestOrNothing() {
        // Nothing is within tolerance for "zzz", yet six contacts still yield five. Four contacts
        // yield nothing, as do an empty query and a null list.
        assertEquals(5, finder.matchContactsToResult(six, "zzz").size());
        assertTrue(finder.matchContactsToResult(six.subList(0, 4), "zzz").isEmpty());
        assertTrue(finder.matchContactsToResult(six, "").isEmpty());
        assertTrue(finder.matchContactsToResult(null, "john").isEmpty());
    }

    @Test
    public void onlyOneResultGivesTheBestEvenBelowTolerance() {
        // Turning on the one-contact preference cuts any result to a single contact. For "zzz"
        // that is the finder's top-ranked contact, Jenny Mitchelson, even though none is within
        // tolerance.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.key_one_contact), true).commit();
        assertEquals(Collections.singletonList("Sally Doe"), AppHost.names(finder.matchContactsToResult(six, "sally")));
        assertEquals(Collections.singletonList("Jenny Mitchelson"), AppHost.names(finder.matchContactsToResult(six, "zzz")));
    }
}
