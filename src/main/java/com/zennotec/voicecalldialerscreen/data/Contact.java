package com.zennotec.voicecalldialerscreen.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One phone row of a contact. It travels between screens as a Parcelable; imageUrl is null when
 * the contact has no photo.
 */
public class Contact implements Parcelable {

    private final String name;
    private final String number;
    private final String imageUrl;

    public Contact(String name, String number, String imageUrl) {
        this.name = name;
        this.number = number;
        this.imageUrl = imageUrl;
    }

    protected Contact(Parcel in) {
        name = in.readString();
        number = in.readString();
        imageUrl = in.readString();
    }

    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(number);
        dest.writeString(imageUrl);
    }
}
