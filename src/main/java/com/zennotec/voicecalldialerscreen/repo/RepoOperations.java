/*
 * Read and write operations for three contact lists (all contacts, favourites and a result list),
 * implemented by ContactsRepo.
 */
package com.zennotec.voicecalldialerscreen.repo;

import com.zennotec.voicecalldialerscreen.data.Contact;

import java.util.List;

public interface RepoOperations {

    List<Contact> getAllContactsFromRepo();

    List<Contact> getFavContactsFromRepo();

    List<Contact> getResultFromRepo();

    void updateResultInRepo(List<Contact> updatedResult);

    void saveAllContactsInRepo(List<Contact> contacts);

    void saveFavContactsInRepo(List<Contact> contacts);

    void saveResultInRepo(List<Contact> contacts);
}
