/*
 * Checks SignInResultCreator against parcels built with ParcelWriter, and checks that BaseClient
 * forwards results. The parcel tests cover a complete object, fields out of order with an unknown
 * one among them, and an object whose stated size ends inside a field. The helper read rewinds
 * each parcel to its start before reading.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.accounts.Account;
import android.os.BadParcelableException;
import android.os.Parcel;

import app.common.ResultEvent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AuthTest {

    private final Account account = new Account("player@example.com", "com.google");

    private static SignInResult read(Parcel parcel) {
        parcel.setDataPosition(0);
        return (SignInResult) new SignInResultCreator().createFromParcel(parcel);
    }

    @Test
    public void readsAllFourFields() {
        Parcel parcel = Parcel.obtain();
        int object = ParcelWriter.beginObject(parcel);
        ParcelWriter.writeField(parcel, 1, p -> p.writeInt(3));
        ParcelWriter.writeField(parcel, 2, p -> account.writeToParcel(p, 0));
        ParcelWriter.writeField(parcel, 3, p -> p.writeInt(42));
        ParcelWriter.writeField(parcel, 4, p -> GoogleSignInAccount.fromAccount(account).writeToParcel(p, 0));
        ParcelWriter.endObject(parcel, object);

        SignInResult result = read(parcel);
        assertEquals(3, result.getVersionCode());
        assertEquals(account, result.getAccount());
        assertEquals(42, result.getSessionId());
        assertEquals("player@example.com", result.getSignInAccount().getEmail());
    }

    @Test
    public void resultReachesTheHandler() {
        List<ResultEvent> received = new ArrayList<>();
        // The method reference serves as the ResultHandler. The test expects the very same event
        // object to arrive, exactly once.
        BaseClient client = new BaseClient(received::add);
        ResultEvent event = new ResultEvent();
        client.deliverResult(event);
        assertEquals(1, received.size());
        assertSame(event, received.get(0));
    }

    @Test
    public void fieldsInAnyOrderAndUnknownFieldsSkipped() {
        Parcel parcel = Parcel.obtain();
        int object = ParcelWriter.beginObject(parcel);
        ParcelWriter.writeField(parcel, 3, p -> p.writeInt(42));
        // The reader does not know id 9, but it can pass over the field because the field header
        // carries the value's size in its high 16 bits.
        ParcelWriter.writeField(parcel, 9, p -> p.writeString("a field this reader does not know"));
        ParcelWriter.writeField(parcel, 1, p -> p.writeInt(3));
        ParcelWriter.endObject(parcel, object);
        // Writes data after the object's end, which is read back at the end of the test.
        parcel.writeInt(7);

        SignInResult result = read(parcel);
        assertEquals(3, result.getVersionCode());
        assertEquals(42, result.getSessionId());
        // Absent fields keep 0 and null.
        assertNull(result.getAccount());
        assertNull(result.getSignInAccount());
        // Reading stops at the object's end: what follows is left to the caller.
        assertEquals(7, parcel.readInt());
    }

    @Test
    public void objectEndInsideAFieldFails() {
        Parcel parcel = Parcel.obtain();
        // The object claims 6 bytes, so it ends at 4 + 6 = 10. Field 1 declares 4 bytes and, after
        // its header at 4, runs from 8 to 12. The test expects BadParcelableException, the
        // exception ParcelReader.ensureAtEnd throws when reading stops anywhere but the end.
        parcel.writeInt(6);
        parcel.writeInt(4 << 16 | 1);
        parcel.writeInt(3);
        assertThrows(BadParcelableException.class, () -> read(parcel));
    }
}
