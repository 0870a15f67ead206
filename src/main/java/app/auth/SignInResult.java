/*
 * Holds the four values of a sign-in result, set once in the constructor and only read afterwards.
 * AuthTest writes them as parcel field ids 1 to 4, in the order of the getters, and expects a
 * field missing from the parcel to leave 0 or null here.
 */
package app.auth;

import android.accounts.Account;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * A sign-in result as SignInResultCreator reads it from a parcel.
 */
public final class SignInResult {
    private final int versionCode;
    private final Account account;
    private final int sessionId;
    private final GoogleSignInAccount signInAccount;

    public SignInResult(int versionCode, Account account, int sessionId, GoogleSignInAccount signInAccount) {
        this.versionCode = versionCode;
        this.account = account;
        this.sessionId = sessionId;
        this.signInAccount = signInAccount;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public Account getAccount() {
        return account;
    }

    public int getSessionId() {
        return sessionId;
    }

    public GoogleSignInAccount getSignInAccount() {
        return signInAccount;
    }
}
