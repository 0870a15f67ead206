/*
 * Rebuilds SignInResult objects from a Parcel written as tagged fields: readObjectHeader gives the
 * end offset, then each field header's id picks one of four values to read, and other ids are
 * skipped. Fields absent from the parcel keep their defaults of null or zero. newArray gives the
 * typed array the Parcelable framework asks for.
 */
package app.auth;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelReader;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class SignInResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        Account account = null;
        GoogleSignInAccount signInAccount = null;
        int versionCode = 0;
        int sessionId = 0;

        // Fields may come in any order until the end offset, and a repeated id overwrites the
        // value read earlier.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    account = ParcelReader.createParcelable(parcel, header, Account.CREATOR);
                    break;
                case 3:
                    sessionId = ParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    signInAccount = ParcelReader.createParcelable(parcel, header, GoogleSignInAccount.CREATOR);
                    break;
                // Skipping unknown ids keeps the position correct for the fields that follow them.
                default:
                    ParcelReader.skipField(parcel, header);
            }
        }

        ParcelReader.ensureAtEnd(parcel, end);
        return new SignInResult(versionCode, account, sessionId, signInAccount);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInResult[size];
    }
}
