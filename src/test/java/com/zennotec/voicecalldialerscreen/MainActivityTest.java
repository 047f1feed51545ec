package com.zennotec.voicecalldialerscreen;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zennotec.voicecalldialerscreen.Activity.CallScreenActivity;
import com.zennotec.voicecalldialerscreen.Activity.MainActivity;
import com.zennotec.voicecalldialerscreen.Activity.SettingsActivity;
import com.zennotec.voicecalldialerscreen.Adapter.PageAdapter;
import com.zennotec.voicecalldialerscreen.common.CommonValues;
import com.zennotec.voicecalldialerscreen.data.Contact;
import com.zennotec.voicecalldialerscreen.repo.ContactsRepo;
import com.zennotec.voicecalldialerscreen.utils.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import contactsstub.PhoneContactsProvider;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final List<String> ALL = Arrays.asList("Jenny Mitchelson", "John Doe", "Jon Snow",
            "Mark Johnson", "Pat Richards", "Sally Doe");

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        AppHost.emptyRepo();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private void start() {
        controller = AppHost.startMain(PhoneContactsProvider.DEFAULT_CSV);
        activity = controller.get();
    }

    private ViewPager pager() {
        return activity.findViewById(R.id.view_pager);
    }

    private RecyclerView showTab(int page) {
        pager().setCurrentItem(page);
        shadowOf(getMainLooper()).idle();
        return ((PageAdapter) pager().getAdapter()).getCurrent().getView().findViewById(R.id.rv_all);
    }

    @Test
    public void startShowsTabsWithAllAndFavouriteContacts() {
        start();
        PageAdapter adapter = (PageAdapter) pager().getAdapter();
        assertEquals(Arrays.asList("Search", "All", "Favourites"), Arrays.asList(adapter.getPageTitle(0).toString(),
                adapter.getPageTitle(1).toString(), adapter.getPageTitle(2).toString()));

        RecyclerView all = showTab(PageAdapter.PageIndexes.ALL_FRAGMENT);
        assertEquals(ALL, AppHost.names(all));
        View firstRow = all.getChildAt(0);
        assertEquals("645678912", ((TextView) firstRow.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals(View.VISIBLE, firstRow.findViewById(R.id.avatar_unknown).getVisibility());
        // Mark Johnson has a photo: the placeholder gives way to it.
        assertEquals(View.INVISIBLE, all.getChildAt(3).findViewById(R.id.avatar_unknown).getVisibility());
        assertEquals(1, all.getItemDecorationCount());

        assertEquals(Arrays.asList("John Doe", "Sally Doe"), AppHost.names(showTab(PageAdapter.PageIndexes.FAV_FRAGMENT)));
    }

    @Test
    public void contactsLoadOnceThePermissionsAreGranted() {
        AppHost.registerContacts(PhoneContactsProvider.DEFAULT_CSV);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.CALL_PHONE),
                Arrays.asList(request.requestedPermissions));
        assertTrue(ContactsRepo.getInstance().isAllContactListEmpty());

        AppHost.grantPermissions();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        assertEquals(ALL, AppHost.names(showTab(PageAdapter.PageIndexes.ALL_FRAGMENT)));

        // A second start finds the repo full and does not add the contacts again.
        controller.pause().stop().destroy();
        start();
        assertEquals(ALL, AppHost.names(showTab(PageAdapter.PageIndexes.ALL_FRAGMENT)));
    }

    @Test
    public void spokenNameShowsMatchesOnSearchTabAndAutoPickOpensCallScreen() {
        start();
        showTab(PageAdapter.PageIndexes.FAV_FRAGMENT);
        Intent request = AppHost.say(activity, "jon");
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());

        assertEquals(PageAdapter.PageIndexes.SEARCH_FRAGMENT, pager().getCurrentItem());
        View searchTab = ((PageAdapter) pager().getAdapter()).getCurrent().getView();
        assertEquals(Arrays.asList("John Doe", "Jon Snow"), AppHost.names((RecyclerView) searchTab.findViewById(R.id.rv_all)));
        assertEquals(View.INVISIBLE, searchTab.findViewById(R.id.tap_to).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent callScreen = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallScreenActivity.class.getName(), callScreen.getComponent().getClassName());
        assertEquals("John Doe", ((Contact) callScreen.getParcelableExtra(CommonValues.KEY_CONTACT)).getName());
    }

    private static void turnAutoPickOff() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(RuntimeEnvironment.getApplication().getString(R.string.key_auto_pick), false).commit();
    }

    @Test
    public void withAutoPickOffResultsWaitAndNoRecognizerGivesMessage() {
        turnAutoPickOff();
        start();
        AppHost.say(activity, "sally");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.btn_speak).performClick();
        assertEquals("Speech recognition is not available on this device", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void autoPickWaitsWhileTheScreenIsStoppedAndSkipsAnEmptiedList() {
        start();
        AppHost.say(activity, "jon");
        ((SearchView) searchItem().getActionView()).setQuery("zzz", false);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(activity).getNextStartedActivity());

        AppHost.say(activity, "jon");
        controller.pause().stop();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(activity).getNextStartedActivity());
        controller.restart().start().resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent callScreen = shadowOf(activity).getNextStartedActivity();
        assertEquals("John Doe", ((Contact) callScreen.getParcelableExtra(CommonValues.KEY_CONTACT)).getName());
    }

    private MenuItem searchItem() {
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        return menu.findItem(R.id.action_search);
    }

    @Test
    public void filterOfEarlierResultsIsUndoneOnClosing() {
        turnAutoPickOff();
        start();
        AppHost.say(activity, "jon");
        controller.pause().stop().destroy();
        start();
        RecyclerView results = showTab(PageAdapter.PageIndexes.SEARCH_FRAGMENT);
        MenuItem search = searchItem();
        ((SearchView) search.getActionView()).setQuery("snow", false);
        assertEquals(Collections.singletonList("Jon Snow"), AppHost.names(results));
        search.collapseActionView();
        assertEquals(Arrays.asList("John Doe", "Jon Snow"), AppHost.names(results));
    }

    @Test
    public void filterNarrowsTheShownTabAndClosingRestoresIt() {
        start();
        RecyclerView all = showTab(PageAdapter.PageIndexes.ALL_FRAGMENT);
        MenuItem search = searchItem();

        SearchView field = (SearchView) search.getActionView();
        field.setQuery("DOE", false);
        assertEquals(Arrays.asList("John Doe", "Sally Doe"), AppHost.names(all));
        // Deleting a letter widens the list again.
        field.setQuery("D", false);
        assertEquals(Arrays.asList("John Doe", "Pat Richards", "Sally Doe"), AppHost.names(all));

        search.collapseActionView();
        assertEquals(ALL, AppHost.names(all));
    }

    @Test
    public void rowOpensCallScreenAndSmsButtonOpensMessaging() {
        start();
        RecyclerView all = showTab(PageAdapter.PageIndexes.ALL_FRAGMENT);
        all.getChildAt(1).performClick();
        Intent callScreen = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallScreenActivity.class.getName(), callScreen.getComponent().getClassName());
        assertEquals("887664551", ((Contact) callScreen.getParcelableExtra(CommonValues.KEY_CONTACT)).getNumber());

        all.getChildAt(2).findViewById(R.id.btn_sms).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("555010203", sms.getStringExtra("address"));
    }

    @Test
    public void menuOpensSettingsAndPrivacyPolicy() {
        start();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_privacy_policy);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(CommonValues.PRIVACY_POLICY_URL, privacy.getDataString());
    }

    private AlertDialog backDialog() {
        activity.onBackPressed();
        return shownDialog();
    }

    private AlertDialog shownDialog() {
        shadowOf(getMainLooper()).idle();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        Collections.reverse(fragments);
        for (Fragment fragment : fragments) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog().isShowing()) {
                return (AlertDialog) ((DialogFragment) fragment).getDialog();
            }
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void highRatingLeadsToTheStore() {
        start();
        click(backDialog(), DialogInterface.BUTTON_POSITIVE);
        click(shownDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonValues.RATE_APP_URL, store.getDataString());
        assertFalse(PrefUtils.showRateDialog(activity));
    }

    @Test
    public void lowRatingLeadsToFeedbackEmail() {
        start();
        AlertDialog rating = backDialog();
        find(rating.getWindow().getDecorView(), RatingBar.class).setRating(3.5f);
        click(rating, DialogInterface.BUTTON_POSITIVE);

        AlertDialog email = shownDialog();
        find(email.getWindow().getDecorView(), EditText.class).setText("Too slow");
        click(email, DialogInterface.BUTTON_POSITIVE);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Too slow", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(PrefUtils.showRateDialog(activity));
    }

    @Test
    public void dontRemindTurnsThePromptOffAndCloses() {
        start();
        click(backDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertFalse(PrefUtils.showRateDialog(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithPromptOffAsksBeforeExit() {
        PrefUtils.setShowRateDialog(RuntimeEnvironment.getApplication(), false);
        start();
        click(backDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        click(backDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(CommonValues.RATE_APP_URL, shadowOf(activity).getNextStartedActivity().getDataString());

        click(backDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertTrue(activity.isFinishing());
    }
}
