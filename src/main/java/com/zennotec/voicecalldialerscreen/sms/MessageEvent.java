/*
 * Wraps a contact list in one object, keeping the given reference rather than a copy.
 */
package com.zennotec.voicecalldialerscreen.sms;

import com.zennotec.voicecalldialerscreen.data.Contact;

import java.util.List;

public class MessageEvent {
    public final List<Contact> contactList;

    public MessageEvent(List<Contact> contacts) {
        contactList = contacts;
    }
}
