/*
 * Scores each contact's name against a text result with Jaro-Winkler similarity, sorts the scores
 * with ContactsComparator, then chooses which contacts to return. It rereads the settings on every
 * call. It returns either the first contact after sorting, or every contact at or above the
 * tolerance. When none pass, it falls back to the first five. Null or empty input returns an empty
 * list.
 */
package com.zennotec.voicecalldialerscreen.sms;

import android.content.Context;

import com.zennotec.voicecalldialerscreen.data.Contact;
import com.zennotec.voicecalldialerscreen.data.ContactWithSimilarityLvl;
import com.zennotec.voicecalldialerscreen.data.ContactsComparator;
import com.zennotec.voicecalldialerscreen.utils.LogUtils;
import com.zennotec.voicecalldialerscreen.utils.PrefUtils;

import info.debatty.java.stringsimilarity.JaroWinkler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StringSimilarityFinder {

    private static final String TAG = LogUtils.makeLogTag(StringSimilarityFinder.class);


    private JaroWinkler jaroWinkler;
    private Context context;
    private double tolerance;

    private boolean isShowOnlyFirstContactOn;



    public StringSimilarityFinder(Context context) {
        jaroWinkler = new JaroWinkler();

        this.context = context;
    }


    /**
     * Runs at the start of every match, so changed settings take effect on the next call without
     * rebuilding this object.
     */
    private void getPrefs() {
        tolerance = PrefUtils.getSearchTolerance(context);
        isShowOnlyFirstContactOn = PrefUtils.isShowingOnlyOneContactResultEnabled(context);

    }


    public List<Contact> matchContactsToResult(List<Contact> contacts, String result) {
        List<ContactWithSimilarityLvl> contactWithSimilarityLvls = new ArrayList<>();
        List<Contact> contactList = new ArrayList<>();

        getPrefs();

        if (contacts != null && !contacts.isEmpty() && result != null && !result.isEmpty()) {

            for (Contact contact : contacts) {
                // Jaro-Winkler similarity ranges from 0 to 1, where 1 means identical strings, so
                // the tolerance is on that scale.
                double similarity = jaroWinkler.similarity(result, contact.getName());
                ContactWithSimilarityLvl contactWithSimilarityLvl = new ContactWithSimilarityLvl(contact, similarity);
                contactWithSimilarityLvls.add(contactWithSimilarityLvl);

            }


            if (contactWithSimilarityLvls.size() > 1) {
                Collections.sort(contactWithSimilarityLvls, new ContactsComparator());
            }

            // This branch always adds exactly one contact, so the five-contact fallback below
            // cannot run while this setting is on.
            if (isShowOnlyFirstContactOn) {
                contactList.add(contactWithSimilarityLvls.get(0).getContact());

            } else {
                for (ContactWithSimilarityLvl contactLvl : contactWithSimilarityLvls) {
                    // Example: with tolerance 0.85, scores of 0.91, 0.86 and 0.62 keep the first
                    // two contacts, in the order the comparator sorted them.
                    if (contactLvl.getSimilarity() >= tolerance) {
                        contactList.add(contactLvl.getContact());
                    }

                }
            }
            // nothing passed the tolerance: fall back to the five best matches
            if (contactList.size() == 0 && contactWithSimilarityLvls.size() >= 5) {
                // Reached only with at least five scored contacts; with fewer and none passing the
                // tolerance, the returned list stays empty.
                for (int i = 0; i < 5; i++) {
                    contactList.add(contactWithSimilarityLvls.get(i).getContact());
                }
            }
        }
        return contactList;

    }


}
