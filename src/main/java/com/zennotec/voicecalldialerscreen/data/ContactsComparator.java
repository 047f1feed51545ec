/*
 * Orders contact pairs by similarity from highest to lowest, for sorting ranked matches.
 */
package com.zennotec.voicecalldialerscreen.data;

import java.util.Comparator;

public class ContactsComparator implements Comparator<ContactWithSimilarityLvl> {

    @Override
    public int compare(ContactWithSimilarityLvl lhs, ContactWithSimilarityLvl rhs) {
        // Reversed order: 0.9 against 0.4 returns -1, so 0.9 sorts first; equal scores return 0.
        return lhs.getSimilarity() > rhs.getSimilarity() ? -1 :
                (lhs.getSimilarity() == rhs.getSimilarity() ? 0 : 1);
    }
}
