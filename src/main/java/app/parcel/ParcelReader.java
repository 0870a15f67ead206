package app.parcel;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads objects written in this format: an object header, an int that gives the size in bytes of
 * the fields that follow it, then the fields. Each field starts with a header int that holds the
 * field's id in its low 16 bits and the size in bytes of its value in its high 16 bits, so a
 * reader can skip a field it does not know.
 */
public final class ParcelReader {

    /**
     * @return the position where the object's fields end
     */
    public static int readObjectHeader(Parcel parcel) {
        // The size counts only the fields and not this int, so the end is measured from after it.
        int size = parcel.readInt();
        return parcel.dataPosition() + size;
    }

    public static int readFieldHeader(Parcel parcel) {
        return parcel.readInt();
    }

    public static int getFieldId(int header) {
        return header & 0xFFFF;
    }

    /**
     * The unsigned shift keeps sizes in 0 to 65535. For example, header 4 << 16 | 1 gives size 4
     * and id 1.
     */
    private static int getFieldSize(int header) {
        return header >>> 16;
    }

    /**
     * The header is not used: one int is read, whatever size the header gives.
     */
    public static int readInt(Parcel parcel, int header) {
        return parcel.readInt();
    }

    /**
     * Reads a nested object with its creator; reading goes on after the field's size, whatever the
     * creator read.
     */
    public static <T extends Parcelable> T createParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        // The end is taken before the creator reads, so readFieldHeader must be the call just
        // before this one.
        int end = parcel.dataPosition() + getFieldSize(header);
        T value = creator.createFromParcel(parcel);
        parcel.setDataPosition(end);
        return value;
    }

    public static void skipField(Parcel parcel, int header) {
        parcel.setDataPosition(parcel.dataPosition() + getFieldSize(header));
    }

    /**
     * Called after the last field. A field that runs past the object's end, or one that stops
     * short of it, fails here.
     */
    public static void ensureAtEnd(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new BadParcelableException("Object should end at " + end + " but reading stopped at " + parcel.dataPosition());
        }
    }
}
