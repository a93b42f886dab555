package com.taltalia.qvfun.account.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Getter;
import lombok.Setter;

/**
 * An account being registered, verified or reset: account name, password or code, and type
 * (0 email, 1 mobile). Parcelable so it can pass between the sign-up screens.
 */
@Getter
@Setter
public class AccountInfo implements Parcelable {
    private String account;
    private String password;
    private int type;

    public AccountInfo(String account, String password, int type) {
        this.account = account;
        this.password = password;
        this.type = type;
    }

    protected AccountInfo(Parcel in) {
        account = in.readString();
        password = in.readString();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(account);
        dest.writeString(password);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AccountInfo> CREATOR = new Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel in) {
            return new AccountInfo(in);
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };
}
