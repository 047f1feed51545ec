/*
 * Keeps three in-memory contact lists in one eagerly created instance, shared through getInstance.
 * The all and favourite lists only grow, since each non-empty save is appended to them. The result
 * list is replaced on each non-empty save.
 */
package com.zennotec.voicecalldialerscreen.repo;

import com.zennotec.voicecalldialerscreen.data.Contact;

import java.util.ArrayList;
import java.util.List;

public class ContactsRepo implements RepoOperations {


    public static ContactsRepo getInstance() {
        return INSTANCE;

    }

    private static final ContactsRepo INSTANCE = new ContactsRepo();
    private List<Contact> allContacts;
    private List<Contact> favContacts;
    private List<Contact> searchResult;


    @Override
    public List<Contact> getAllContactsFromRepo() {
        // Returns a copy, so callers can change it freely; a list saved twice appears twice here.
        return new ArrayList<>(allContacts);
    }

    @Override
    public List<Contact> getFavContactsFromRepo() {
        return new ArrayList<>(favContacts);
    }

    @Override
    public List<Contact> getResultFromRepo() {
        // Unlike the other getters, this returns the stored list itself, so its contents change on
        // the next non-empty saveResultInRepo.
        return searchResult;
    }

    @Override
    public void updateResultInRepo(List<Contact> updatedResult) {

    }


    public boolean isAllContactListEmpty() {
        return allContacts.isEmpty();
    }

    public boolean isFavContactListEmpty() {
        return favContacts.isEmpty();
    }


    @Override
    public void saveAllContactsInRepo(List<Contact> source) {
        if (source != null && !source.isEmpty())
            allContacts.addAll(source);

    }

    @Override
    public void saveFavContactsInRepo(List<Contact> source) {
        if (source != null && !source.isEmpty())
            favContacts.addAll(source);

    }

    @Override
    public void saveResultInRepo(List<Contact> result) {
        // A null or empty result is ignored, and the previous result stays.
        if (result != null && !result.isEmpty()) {
            searchResult.clear();
            searchResult.addAll(result);

        }
    }


    /**
     * Private constructor, so INSTANCE is the only instance; the three lists start empty and are
     * never null.
     */
    private ContactsRepo() {

        allContacts = new ArrayList<>();
        favContacts = new ArrayList<>();
        searchResult = new ArrayList<>();


    }
}
