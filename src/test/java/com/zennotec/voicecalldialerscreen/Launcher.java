package com.zennotec.voicecalldialerscreen;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.zennotec.voicecalldialerscreen.Activity.MainActivity;
import com.zennotec.voicecalldialerscreen.Adapter.PageAdapter;
import com.zennotec.voicecalldialerscreen.common.CommonValues;
import com.zennotec.voicecalldialerscreen.data.Contact;
import com.zennotec.voicecalldialerscreen.list.ContactsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import contactsstub.PhoneContactsProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host: mvn -B test -Dtest=Launcher [-Dsay=phrase]
 * [-Dcontacts=file.csv]. Not run by the test command; it prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void run() {
        MainActivity activity = AppHost.startMain(System.getProperty("contacts", PhoneContactsProvider.DEFAULT_CSV)).get();
        String phrase = System.getProperty("say");
        if (phrase != null) {
            System.out.println("said: " + phrase);
            AppHost.say(activity, phrase);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ViewPager pager = activity.findViewById(R.id.view_pager);
        PageAdapter adapter = (PageAdapter) pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            System.out.println("tab: " + adapter.getPageTitle(i) + (i == pager.getCurrentItem() ? " (shown)" : ""));
        }
        RecyclerView list = adapter.getCurrent().getView().findViewById(R.id.rv_all);
        ContactsAdapter rows = (ContactsAdapter) list.getAdapter();
        for (int i = 0; i < rows.getItemCount(); i++) {
            System.out.println("row: " + rows.getItem(i).getName() + "  " + rows.getItem(i).getNumber());
        }
        // The host hands the started activities back newest first.
        ShadowApplication host = shadowOf(activity.getApplication());
        List<Intent> started = new ArrayList<>();
        for (Intent intent = host.getNextStartedActivity(); intent != null; intent = host.getNextStartedActivity()) {
            started.add(0, intent);
        }
        for (Intent intent : started) {
            Contact contact = intent.getParcelableExtra(CommonValues.KEY_CONTACT);
            System.out.println("started: " + intent.getAction() + " " + intent.getData() + " " + intent.getComponent()
                    + (contact != null ? " for " + contact.getName() : ""));
        }
    }
}
