/*
 * Shows contacts in recycled rows with name, number and avatar, and passes row taps and SMS-button
 * taps to a ClickHandler as adapter positions. Each bind builds a new full-screen ad into the
 * shared field and starts loading it. A later row tap shows that ad only if it has finished
 * loading, and closing the ad starts a fresh load. The contact list is held by reference and
 * refilled in place by swap.
 */
package com.zennotec.voicecalldialerscreen.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennotec.voicecalldialerscreen.R;
import com.zennotec.voicecalldialerscreen.data.Contact;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactHolder> {
    /**
     * This is the caller's list, not a copy: swap refills this same object when it is non-null, so
     * the caller sees the change.
     */
    private List<Contact> contacts;
    private ClickHandler clickHandler;
    private Context context;

    private InterstitialAd mInterstitialAdMob;


    public ContactsAdapter(List<Contact> contacts, Context context, ClickHandler itemClickHandler) {
        this.contacts = contacts;
        this.context = context;
        this.clickHandler = itemClickHandler;
    }


    /**
     * Requires mInterstitialAdMob to be non-null; onBindViewHolder sets it just before its own
     * call here.
     */
    private void loadAdmobAd() {

        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }


    private InterstitialAd buildAdmobFullAd() {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // preload the next ad once the current one is dismissed
                loadAdmobAd();

            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }
        });

        return interstitialAd;

    }


    /**
     * Does nothing before the first bind or while the latest ad is still loading, so an early tap
     * shows no ad.
     */
    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }


    }


    /**
     * Non-static inner class, so onClick can reach the adapter's ad field through
     * showAdmobInterstitial.
     */
    public class ContactHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView name;
        private TextView phone;
        private ImageView avatar;
        private ImageView avatar_unknown;
        private ImageView sms;
        /**
         * Copied from the adapter on every bind; it stays null until the first bind, and onClick
         * ignores taps until then.
         */
        private ClickHandler clickHandler;

        public ContactHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            phone = itemView.findViewById(R.id.tv_phone);
            avatar = itemView.findViewById(R.id.avatar);
            sms = itemView.findViewById(R.id.btn_sms);
            avatar_unknown = itemView.findViewById(R.id.avatar_unknown);
            itemView.setOnClickListener(this);
            // The row and the SMS button share this listener, and onClick tells them apart by view
            // id.
            sms.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if (clickHandler != null) {
                if (v.getId() == R.id.btn_sms) {
                    // The position is passed as is; getAdapterPosition returns
                    // RecyclerView.NO_POSITION (-1) while a data change is pending.
                    clickHandler.onMySmsButtonClicked(getAdapterPosition());
                } else {
                    clickHandler.onMyCallButtonClicked(getAdapterPosition());
                    showAdmobInterstitial();


                }

            }
        }
    }

    public interface ClickHandler {

        void onMySmsButtonClicked(int position);

        void onMyCallButtonClicked(int position);
    }


    public Contact getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public void onBindViewHolder(ContactHolder holder, int position) {
        Contact contact = contacts.get(position);
        holder.clickHandler = clickHandler;
        holder.phone.setText(contact.getNumber());
        holder.name.setText(contact.getName());

        // Every bind replaces the shared ad with a new, unloaded one. The ad a tap can show is
        // therefore the one from the most recent bind, whichever row that was.
        mInterstitialAdMob = buildAdmobFullAd();
        loadAdmobAd();


        // With a null URL the placeholder image shows; otherwise Glide loads the image
        // asynchronously into the avatar and the placeholder is hidden.
        if (contact.getImageUrl() != null) {
            Glide.with(context)
                    .load(contact.getImageUrl())
                    .into(holder.avatar);
            holder.avatar_unknown.setVisibility(View.INVISIBLE);
        } else {
            holder.avatar_unknown.setVisibility(View.VISIBLE);

        }

    }


    @Override
    public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout, parent, false));
    }


    /**
     * newContacts must be non-null once a list exists, since addAll(null) throws
     * NullPointerException; notifyDataSetChanged then rebinds every visible row.
     */
    public void swap(List<Contact> newContacts) {
        if (contacts != null) {
            contacts.clear();
            contacts.addAll(newContacts);
        } else {
            contacts = newContacts;
        }
        notifyDataSetChanged();
    }


}
