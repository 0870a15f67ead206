package app.auth;

import android.os.Parcel;

import java.util.function.Consumer;

/**
 * Writes ParcelReader's format for the tests and the README's example: an object header that
 * holds the size of the fields, and a header before each field with its id in the low 16 bits
 * and its size in the high 16 bits.
 */
final class ParcelWriter {

    /** @return where the object's header stands, for {@link #endObject} */
    static int beginObject(Parcel parcel) {
        int header = parcel.dataPosition();
        // A placeholder size, patched by endObject once the fields are written.
        parcel.writeInt(0);
        return header;
    }

    static void writeField(Parcel parcel, int id, Consumer<Parcel> value) {
        int header = parcel.dataPosition();
        parcel.writeInt(0);
        value.accept(parcel);
        // The size leaves out the 4-byte header. A value of 65536 bytes or more loses its high
        // bits in the shift.
        patchHeader(parcel, header, (parcel.dataPosition() - header - 4) << 16 | id);
    }

    static void endObject(Parcel parcel, int header) {
        // For example, an object header at 0 with fields ending at 24 is given a size of 20.
        patchHeader(parcel, header, parcel.dataPosition() - header - 4);
    }

    private static void patchHeader(Parcel parcel, int header, int value) {
        // The position is restored so that writing goes on after the last value.
        int end = parcel.dataPosition();
        parcel.setDataPosition(header);
        parcel.writeInt(value);
        parcel.setDataPosition(end);
    }
}
