package com.zennotec.voicecalldialerscreen;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.zennotec.voicecalldialerscreen.Activity.MainActivity;
import com.zennotec.voicecalldialerscreen.Adapter.PageAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        AppHost.emptyRepo();
        controller = AppHost.startMain();
        activity = controller.get();
        pager = activity.findViewById(R.id.view_pager);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private RecyclerView shownList() {
        shadowOf(getMainLooper()).idle();
        return ((PageAdapter) pager.getAdapter()).getCurrent().getView().findViewById(R.id.rv_all);
    }

    @Test
    public void startShowsTabsWithAllAndFavouriteContacts() {
        PageAdapter adapter = (PageAdapter) pager.getAdapter();
        assertEquals(Arrays.asList("Search", "All", "Favourites"), Arrays.asList(adapter.getPageTitle(0).toString(),
                adapter.getPageTitle(1).toString(), adapter.getPageTitle(2).toString()));

        pager.setCurrentItem(PageAdapter.PageIndexes.ALL_FRAGMENT);
        RecyclerView all = shownList();
        assertEquals(Arrays.asList("Jenny Mitchelson", "John Doe", "Jon Snow", "Mark Johnson", "Pat Richards",
                "Sally Doe"), AppHost.names(all));
        View firstRow = all.getChildAt(0);
        assertEquals("645678912", ((TextView) firstRow.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals(View.VISIBLE, firstRow.findViewById(R.id.avatar_unknown).getVisibility());
        // Mark Johnson has a photo: the placeholder gives way to it.
        assertEquals(View.INVISIBLE, all.getChildAt(3).findViewById(R.id.avatar_unknown).getVisibility());
        assertEquals(1, all.getItemDecorationCount());

        pager.setCurrentItem(PageAdapter.PageIndexes.FAV_FRAGMENT);
        assertEquals(Arrays.asList("John Doe", "Sally Doe"), AppHost.names(shownList()));
    }
}
