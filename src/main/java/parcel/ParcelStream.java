/*
 * Writes and reads key-tagged entries in an Android Parcel, each entry preceded by an int length
 * and an int key. On writing, writeEntryHeader reserves the length slot and finishEntry fills it
 * in later. On reading, seekField hops from header to header using those lengths, and copy opens a
 * nested stream over the current entry.
 */
package parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

public class ParcelStream extends ParcelBase {

    public final int endPosition;

    public final Parcel parcel;
    public final String prefix;
    /**
     * Maps each key to the position where its header begins, so finishEntry can go back and fill
     * in the length; a repeated key overwrites the earlier start.
     */
    public final SparseIntArray entryStarts = new SparseIntArray();

    /**
     * -1 means no entry is open yet, so finishEntry does nothing.
     */
    public int currentKey = -1;
    public final int startPosition;
    public int nextPosition;
    public int pendingField = -1;

    public ParcelStream(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new androidx.collection.ArrayMap<>(), new androidx.collection.ArrayMap<>(),
                new androidx.collection.ArrayMap<>());
    }

    public ParcelStream(Parcel parcel, int startPosition, int endPosition, String prefix,
            androidx.collection.ArrayMap<String, Method> getters, androidx.collection.ArrayMap<String, Method> setters,
            androidx.collection.ArrayMap<String, Class> types) {
        super(getters, setters, types);
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.nextPosition = startPosition;
        this.prefix = prefix;
    }

    // Writes the length of the current entry back into its header slot.
    @Override
    public void finishEntry() {
        if (currentKey >= 0) {
            int entryStart = this.entryStarts.get(currentKey);
            int position = this.parcel.dataPosition();
            this.parcel.setDataPosition(entryStart);
            // The length includes the 8-byte header: an entry starting at 100 whose payload ends
            // at 120 stores 20.
            this.parcel.writeInt(position - entryStart);
            this.parcel.setDataPosition(position);
        }
    }

    @Override
    public void writeEntryHeader(int key) {
        finishEntry();

        currentKey = key;
        this.entryStarts.put(key, this.parcel.dataPosition());
        // This placeholder length is overwritten by finishEntry when the next entry starts or the
        // writer finishes.
        this.parcel.writeInt(0);
        this.parcel.writeInt(key);
    }

    // Skips forward over length-prefixed entries until the one with the given key is reached.
    @Override
    public boolean seekField(int key) {
        while (nextPosition < endPosition) {
            if (pendingField == key) {
                return true;
            }
            // Keys are compared as decimal strings, so a pending 9 ranks after key 10 and the
            // search stops; the initial -1 ranks before any non-negative key.
            if (String.valueOf(pendingField).compareTo(String.valueOf(key)) > 0) {
                return false;
            }

            parcel.setDataPosition(nextPosition);
            int length = parcel.readInt();
            // This leaves the parcel just past the header, at the entry's payload.
            pendingField = parcel.readInt();
            nextPosition += length;
        }

        return pendingField == key;
    }

    @Override
    public ParcelBase copy() {
        // The child reads from the current position up to the end of the entry just found, or to
        // this stream's end if none was read. It shares the parcel and reflection maps and adds
        // two spaces to the prefix.
        return new ParcelStream(parcel, parcel.dataPosition(),
                nextPosition == startPosition ? endPosition : nextPosition, prefix + "  ", getters, setters,
                types);
    }
}
