/*
 * Shows every contact from the shared ContactsRepo in a RecyclerView and passes row call and SMS
 * taps on to the host activity. onAttach captures the activity as the row-action callback.
 * onCreateView loads the repo list and gives the adapter a copy of it. filterContactsByString
 * narrows the shown rows by name, and resetListAfterSearch reloads the repo list into the adapter.
 * An adapter is only built when the repo returns a list, so filtering and resetting do nothing
 * before then.
 */
package com.zennotec.voicecalldialerscreen.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennotec.voicecalldialerscreen.R;
import com.zennotec.voicecalldialerscreen.base.BaseFragment;
import com.zennotec.voicecalldialerscreen.base.BaseFragmentWithContactList;
import com.zennotec.voicecalldialerscreen.data.Contact;
import com.zennotec.voicecalldialerscreen.list.ContactsAdapter;
import com.zennotec.voicecalldialerscreen.list.DividerItemDecorator;
import com.zennotec.voicecalldialerscreen.repo.ContactsRepo;
import com.zennotec.voicecalldialerscreen.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AllContactFragment extends BaseFragmentWithContactList implements ContactsAdapter.ClickHandler{

    /**
     * Host activity, cast in onAttach; a host without OnRowButtonsActionClick fails there with
     * ClassCastException, so the tap handlers can call it without checks.
     */
    private BaseFragment.OnRowButtonsActionClick actionCallback;
    private RecyclerView contactList;
    private ContactsAdapter contactsAdapter;
    /**
     * Unfiltered list that filtering reads from; null until onCreateView, and still null when the
     * repo returned none.
     */
    private List<Contact> allContacts;
    /**
     * Set only when an adapter was created; guards resetListAfterSearch against a missing adapter.
     */
    private boolean canResetList = false;
    private static final String TAG = LogUtils.makeLogTag(AllContactFragment.class);

    public static AllContactFragment newInstance(){
        Bundle args = new Bundle();

        AllContactFragment fragment = new AllContactFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void filterContactsByString(@NonNull String criteria) {
        // Matching is a case-insensitive substring test on the name. For example, criteria "an"
        // keeps "Anna" and "Dan" and drops "Bob". Contacts without a name never match, and an
        // empty criteria keeps every named contact.
        List<Contact> temp = new ArrayList<>();

        if (allContacts != null){
            for (Contact contact : allContacts){
                String name = contact.getName();

                if (name != null){
                    if (StringUtils.containsIgnoreCase(name, criteria)){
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
        View result = inflater.inflate(R.layout.fragment_all, container, false);

        contactList = result.findViewById(R.id.rv_all);

        allContacts = ContactsRepo.getInstance().getAllContactsFromRepo();
        if (allContacts != null){
            // The adapter gets its own copy, so filtered swaps never change allContacts. When the
            // repo returns null, the RecyclerView below gets a null adapter and shows no rows.
            contactsAdapter = new ContactsAdapter(new ArrayList<>(allContacts), getActivity(), AllContactFragment.this);
            canResetList = true;
        }

        contactList.setLayoutManager(new LinearLayoutManager(getActivity()));
        contactList.setItemAnimator(new DefaultItemAnimator());
        contactList.addItemDecoration(new DividerItemDecorator(getActivity(), LinearLayoutManager.VERTICAL));
        contactList.setAdapter(contactsAdapter);

        return result;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onMyCallButtonClicked(int position) {
        // position indexes the adapter's current, possibly filtered, rows, so the host receives
        // the contact shown in that row.
        Contact contactToCall = contactsAdapter.getItem(position);
        actionCallback.onCallButtonClick(contactToCall);
    }

    @Override
    public void onMySmsButtonClicked(int position) {
        Contact contactToCall = contactsAdapter.getItem(position);
        actionCallback.onSmsButtonClick(contactToCall);
    }

    @Override
    public void resetListAfterSearch() {
        if (canResetList){
            // Rereads the repo instead of reusing allContacts, so the restored list reflects the
            // repo's current contents.
            allContacts = ContactsRepo.getInstance().getAllContactsFromRepo();
            contactsAdapter.swap(allContacts);
        }
    }
}
