/*
 * Writes a sign-in result into a Parcel with ParcelWriter, reads it back with SignInResultCreator,
 * and prints its four values. It then shows BaseClient passing a ResultEvent to a lambda handler
 * that prints it.
 */
package app.auth;

import android.accounts.Account;
import android.os.Parcel;

import app.common.ResultEvent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's app.auth example, run as written with its command. It is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthExample {

    @Test
    public void example() {
        Account account = new Account("player@example.com", "com.google");
        Parcel parcel = Parcel.obtain();
        int object = ParcelWriter.beginObject(parcel);
        // Field ids 1 to 4 carry version code, account, session id and sign-in account, matching
        // what AuthTest reads back through the getters.
        ParcelWriter.writeField(parcel, 1, p -> p.writeInt(3));
        ParcelWriter.writeField(parcel, 2, p -> account.writeToParcel(p, 0));
        ParcelWriter.writeField(parcel, 3, p -> p.writeInt(42));
        ParcelWriter.writeField(parcel, 4, p -> GoogleSignInAccount.fromAccount(account).writeToParcel(p, 0));
        ParcelWriter.endObject(parcel, object);
        // Writing leaves the position at the end, so it goes back to the object header at 0 before
        // reading.
        parcel.setDataPosition(0);

        SignInResult result = (SignInResult) new SignInResultCreator().createFromParcel(parcel);
        System.out.println("version " + result.getVersionCode() + ", account " + result.getAccount().name
                + ", session " + result.getSessionId() + ", signed in as " + result.getSignInAccount().getEmail());

        BaseClient client = new BaseClient(event -> System.out.println("handler received " + event));
        client.deliverResult(new ResultEvent());
    }
}
