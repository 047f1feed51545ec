/*
 * Supplies a pager with three contact-list pages. getItem builds a new search, all-contacts or
 * favourites fragment for an index from PageIndexes, and getPageTitle maps the same index to a
 * localized tab title. setPrimaryItem records the fragment the pager shows now, so callers can
 * reach it through getCurrent. The index switches in getItem and getPageTitle both rely on the
 * PageIndexes constants, so a new page needs a constant, a case in each switch and a larger count.
 */
package com.zennotec.voicecalldialerscreen.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.zennotec.voicecalldialerscreen.Fragment.AllContactFragment;
import com.zennotec.voicecalldialerscreen.Fragment.FavouriteContactFragment;
import com.zennotec.voicecalldialerscreen.Fragment.SearchContactFragment;
import com.zennotec.voicecalldialerscreen.R;
import com.zennotec.voicecalldialerscreen.base.BaseFragmentWithContactList;

public class PageAdapter extends FragmentStatePagerAdapter {
    /**
     * Must equal the number of PageIndexes constants; a higher count would make getItem and
     * getPageTitle return null for the extra positions.
     */
    private static final int PAGES_AMOUNT = 3;
    /**
     * Last object passed to setPrimaryItem; null until the pager first sets a primary item.
     */
    private Fragment current;
    /**
     * Used only to resolve the tab title strings.
     */
    private Context context;

    public PageAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        return PAGES_AMOUNT;
    }

    public Fragment getCurrent() {
        return current;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragmentWithContactList fragment = null;

        switch (position) {
            case PageIndexes.SEARCH_FRAGMENT:
                fragment = SearchContactFragment.newInstance();
                break;

            case PageIndexes.ALL_FRAGMENT:
                fragment = AllContactFragment.newInstance();
                break;

            case PageIndexes.FAV_FRAGMENT:
                fragment = FavouriteContactFragment.newInstance();
                break;
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String tabName = null;

        switch (position) {
            case PageIndexes.SEARCH_FRAGMENT:
                tabName = context.getString(R.string.search_tab);
                break;

            case PageIndexes.ALL_FRAGMENT:
                tabName = context.getString(R.string.all_tab);
                break;

            case PageIndexes.FAV_FRAGMENT:
                tabName = context.getString(R.string.fav_tab);
                break;
        }

        return tabName;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager calls this again and again for the same page, so the field only changes when
        // the shown page changes. The cast holds because getItem only returns fragments.
        if (getCurrent() != object){
            current = ((Fragment) object);
        }
        super.setPrimaryItem(container, position, object);
    }

    public interface PageIndexes{
        int SEARCH_FRAGMENT = 0;
        int ALL_FRAGMENT = 1;
        int FAV_FRAGMENT = 2;
    }
}
