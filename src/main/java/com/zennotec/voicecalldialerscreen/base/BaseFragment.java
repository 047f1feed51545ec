/*
 * Base fragment that declares callback interfaces, which hosts implement to receive call-screen
 * and contact-row button presses. It also provides builders of sample contact lists.
 */
package com.zennotec.voicecalldialerscreen.base;

import android.support.v4.app.Fragment;

import com.zennotec.voicecalldialerscreen.data.Contact;

import java.util.ArrayList;
import java.util.List;

public class BaseFragment extends Fragment {

    /**
     * Ok passes the chosen contact; abort passes nothing.
     */
    public interface OnCallScreenButtonsClick {

        void onOkButtonClick(Contact contact);

        void onAbortButtonClick();
    }

    public interface OnRowButtonsActionClick {

        void onCallButtonClick(Contact contact);

        void onSmsButtonClick(Contact contact);

    }

    /**
     * Builds a new list on each call holding 20 identical entries, each with a null third
     * argument.
     */
    public List<Contact> mockContacts() {
        List<Contact> contacts = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            contacts.add(new Contact("John Doe", "123456789", null));
        }
        return contacts;
    }

    /**
     * Builds five entries with distinct names and numbers in a fixed order, each with a null third
     * argument.
     */
    public List<Contact> mockDifferentContacts() {
        List<Contact> contacts = new ArrayList<>();

        contacts.add(new Contact("John Doe", "887664551", null));
        contacts.add(new Contact("Sally Doe", "654990888", null));
        contacts.add(new Contact("Mark John", "636546891", null));
        contacts.add(new Contact("Pat Richards", "777556123", null));
        contacts.add(new Contact("Jenny Mitchelson", "645678912", null));

        return contacts;
    }

}
