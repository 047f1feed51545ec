package com.zennotec.voicecalldialerscreen;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.speech.RecognizerIntent;
import android.support.v7.widget.RecyclerView;

import com.zennotec.voicecalldialerscreen.Activity.MainActivity;
import com.zennotec.voicecalldialerscreen.data.Contact;
import com.zennotec.voicecalldialerscreen.list.ContactsAdapter;
import com.zennotec.voicecalldialerscreen.repo.ContactsRepo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ContentProviderController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import contactsstub.PhoneContactsProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for tests and the launcher: the user's permission grants, the contacts
 * store stand-in, the speech recognizer's answer.
 */
public final class AppHost {

    private AppHost() {
    }

    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
    }

    public static void registerContacts(String csvPath) {
        ContentProviderController.of(new PhoneContactsProvider(csvPath)).create(ContactsContract.AUTHORITY);
    }

    /**
     * The repo is a process-wide singleton: tests empty it so that each starts as a fresh app.
     */
    public static void emptyRepo() throws ReflectiveOperationException {
        for (String name : new String[]{"allContacts", "favContacts", "searchResult"}) {
            Field field = ContactsRepo.class.getDeclaredField(name);
            field.setAccessible(true);
            ((List<?>) field.get(ContactsRepo.getInstance())).clear();
        }
    }

    public static ActivityController<MainActivity> startMain(String csvPath) {
        grantPermissions();
        registerContacts(csvPath);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Presses the speak button and answers the recognizer's intent with the phrase.
     */
    public static Intent say(Activity activity, String phrase) {
        activity.findViewById(R.id.btn_speak).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent request = shadow.getNextStartedActivity();
        Intent data = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Collections.singletonList(phrase)));
        shadow.receiveResult(request, Activity.RESULT_OK, data);
        return request;
    }

    public static List<String> names(RecyclerView list) {
        ContactsAdapter adapter = (ContactsAdapter) list.getAdapter();
        List<Contact> contacts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            contacts.add(adapter.getItem(i));
        }
        return names(contacts);
    }

    public static List<String> names(List<Contact> contacts) {
        List<String> names = new ArrayList<>();
        for (Contact contact : contacts) {
            names.add(contact.getName());
        }
        return names;
    }
}
