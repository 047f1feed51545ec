/*
 * Shows the latest contact search result and passes row call and SMS taps on to the host activity.
 * Results arrive as a MessageEvent on the default EventBus. onCreateView seeds the list from the
 * repo's stored result. onMessageEvent replaces that list and can schedule an automatic call to
 * the first row. filterContactsByString and resetListAfterSearch narrow and restore the rows from
 * searchResult. onStart and onStop register with the bus and unregister from it, and they post or
 * cancel a pending auto-pick, so events and automatic calls only reach a started fragment.
 */
package com.zennotec.voicecalldialerscreen.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennotec.voicecalldialerscreen.R;
import com.zennotec.voicecalldialerscreen.base.BaseFragment;
import com.zennotec.voicecalldialerscreen.base.BaseFragmentWithContactList;
import com.zennotec.voicecalldialerscreen.common.CommonValues;
import com.zennotec.voicecalldialerscreen.data.Contact;
import com.zennotec.voicecalldialerscreen.list.ContactsAdapter;
import com.zennotec.voicecalldialerscreen.list.DividerItemDecorator;
import com.zennotec.voicecalldialerscreen.repo.ContactsRepo;
import com.zennotec.voicecalldialerscreen.sms.MessageEvent;
import com.zennotec.voicecalldialerscreen.utils.LogUtils;
import com.zennotec.voicecalldialerscreen.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchContactFragment extends BaseFragmentWithContactList implements ContactsAdapter.ClickHandler {
    private BaseFragment.OnRowButtonsActionClick actionCallback;
    /**
     * Start hints that stay visible until a non-empty stored result or any search event arrives.
     */
    private TextView tvTapTo;
    private TextView tvStartSearch;
    private RecyclerView contactList;
    private ContactsAdapter contactsAdapter;
    /**
     * Unfiltered result that filtering reads and resetting restores; it is the repo's list or the
     * last event's list.
     */
    private List<Contact> searchResult;
    /**
     * Read from preferences again on each search event.
     */
    private boolean isAutoPickingOn;
    private boolean canResetList = false;
    /**
     * Set when an auto-pick is scheduled and cleared when it runs; it outlives onStop, so onStart
     * can schedule the pick again.
     */
    private boolean isAutoPickPending = false;
    /**
     * Posts to the looper of the thread that constructed the fragment, and the runnable runs
     * there.
     */
    private final Handler autoPickHandler = new Handler();
    /**
     * One shared instance, so removeCallbacks in onStop cancels exactly what was posted.
     */
    private final AutoPickRunnable autoPickRunnable = new AutoPickRunnable();
    private static final String TAG = LogUtils.makeLogTag(SearchContactFragment.class);

    public static SearchContactFragment newInstance() {
        Bundle args = new Bundle();

        SearchContactFragment fragment = new SearchContactFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void filterContactsByString(@NonNull String criteria) {
        // Keeps contacts whose name contains criteria, ignoring case. For example, "jo" keeps
        // "John" and "Marjorie". A null name never matches.
        List<Contact> temp = new ArrayList<>();

        if (searchResult != null) {
            for (Contact contact : searchResult) {
                String name = contact.getName();

                if (name != null) {
                    if (StringUtils.containsIgnoreCase(name, criteria)) {
                        temp.add(contact);
                    }
                }
            }

            contactsAdapter.swap(temp);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            actionCallback = (BaseFragment.OnRowButtonsActionClick) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle extras) {
        View result = inflater.inflate(R.layout.fragment_search_result, container, false);

        tvTapTo = result.findViewById(R.id.tap_to);
        tvStartSearch = result.findViewById(R.id.start_search);
        contactList = result.findViewById(R.id.rv_all);

        // The repo result must be non-null, since size() is called on it. Earlier results hide the
        // start hints, are shown straight away and can be restored after filtering.
        List<Contact> list = ContactsRepo.getInstance().getResultFromRepo();

        // An empty result leaves the hints visible and canResetList false, so reset does nothing
        // until an event arrives.
        int listSize = list.size();

        if (listSize > 0){
            tvTapTo.setVisibility(View.INVISIBLE);
            tvStartSearch.setVisibility(View.INVISIBLE);
            canResetList = true;
        }

        // The adapter gets its own copy, so filtering leaves the repo's result intact.
        contactsAdapter = new ContactsAdapter(new ArrayList<>(list), getActivity(), SearchContactFragment.this);
        searchResult = list;

        contactList.setLayoutManager(new LinearLayoutManager(getActivity()));
        contactList.setItemAnimator(new DefaultItemAnimator());
        contactList.addItemDecoration(new DividerItemDecorator(getActivity(), LinearLayoutManager.VERTICAL));

        contactList.setAdapter(contactsAdapter);

        return result;
    }

    @Subscribe
    @UiThread()
    public void onMessageEvent(MessageEvent event) {
        // The hints are hidden on every event, even one carrying an empty list.
        tvTapTo.setVisibility(View.INVISIBLE);
        tvStartSearch.setVisibility(View.INVISIBLE);

        contactsAdapter.swap(event.contactList);
        // Stored by reference; resetListAfterSearch swaps in a copy of it, not the list itself.
        searchResult = event.contactList;

        canResetList = true;

        isAutoPickingOn = PrefUtils.isAutoPickFirstContactEnabled(getActivity());

        // After 1000 ms the first row is called as if its call button were tapped. Row 0 is read
        // when the runnable runs, from whatever list the adapter holds then; onStop holds the
        // pick back until the fragment starts again.
        if (isAutoPickingOn) {
            // With no rows nothing is scheduled, and isAutoPickPending keeps its previous value.
            if (contactsAdapter.getItemCount() > 0) {
                isAutoPickPending = true;
                autoPickHandler.postDelayed(autoPickRunnable, CommonValues.ONE_SECOND_IN_MILLIS);
            }
        }
    }

    @Override
    public void onMyCallButtonClicked(int position) {
        Contact contactToCall = contactsAdapter.getItem(position);
        actionCallback.onCallButtonClick(contactToCall);
    }

    @Override
    public void onMySmsButtonClicked(int position) {
        Contact contactToCall = contactsAdapter.getItem(position);
        actionCallback.onSmsButtonClick(contactToCall);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Paired with the unregister in onStop, so onMessageEvent is only delivered between
        // onStart and onStop.
        EventBus.getDefault().register(this);

        if (isAutoPickPending) {
            // A pick interrupted by onStop waits a full second again once the fragment restarts.
            autoPickHandler.postDelayed(autoPickRunnable, CommonValues.ONE_SECOND_IN_MILLIS);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
        // Cancels a scheduled pick but leaves isAutoPickPending set, which makes onStart
        // reschedule it.
        autoPickHandler.removeCallbacks(autoPickRunnable);
    }

    @Override
    public void resetListAfterSearch() {
        // here we re-insert all the contacts (search result), which were swapped due to search filter
        if (canResetList) {
            // A new copy, so later filtered swaps do not touch searchResult.
            contactsAdapter.swap(new ArrayList<Contact>(searchResult));
        }
    }

    class AutoPickRunnable implements Runnable {

        @Override
        public void run() {
            // Cleared before the call, so a later onStart does not repeat a pick that has already
            // run.
            isAutoPickPending = false;

            // A filter may have emptied the list in the meantime.
            if (contactsAdapter.getItemCount() > 0) {
                // Row 0 is handled as if its call button were tapped.
                onMyCallButtonClicked(0);
            }
        }
    }
}
