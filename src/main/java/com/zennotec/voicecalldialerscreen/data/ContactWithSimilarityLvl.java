/*
 * Pairs a contact with a double similarity score so matches can be ranked. ContactsComparator
 * orders these pairs by score, highest first. Both fields stay mutable through setters.
 */
package com.zennotec.voicecalldialerscreen.data;

import android.support.annotation.NonNull;

public class ContactWithSimilarityLvl {

    private Contact contact;
    private double similarity;

    public ContactWithSimilarityLvl(@NonNull Contact contact, double similarity) {
        this.contact = contact;
        this.similarity = similarity;
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public double getSimilarity() {
        return similarity;
    }

    public void setSimilarity(double similarity) {
        this.similarity = similarity;
    }

    @Override
    public String toString() {
        return "ContactWithSimilarityLvl{" +
                "contact=" + contact +
                ", similarity=" + similarity +
                '}';
    }
}
