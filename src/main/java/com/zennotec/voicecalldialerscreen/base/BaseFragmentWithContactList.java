/*
 * Abstract fragment for contact lists that subclasses must make searchable by text and restorable
 * after a search.
 */
package com.zennotec.voicecalldialerscreen.base;

import android.support.annotation.NonNull;

public abstract class BaseFragmentWithContactList extends BaseFragment {


    public abstract void filterContactsByString(@NonNull String filter);

    public abstract void resetListAfterSearch();
}
