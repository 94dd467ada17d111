package parcel;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Base of the parcel streams: the caches of getters, setters and types they share with their
 * copies, and the entry operations each stream implements.
 */
public abstract class ParcelBase {
    public final ArrayMap<String, Method> getters;
    public final ArrayMap<String, Method> setters;
    public final ArrayMap<String, Class> types;

    public ParcelBase(ArrayMap<String, Method> getters, ArrayMap<String, Method> setters,
            ArrayMap<String, Class> types) {
        this.getters = getters;
        this.setters = setters;
        this.types = types;
    }

    /** Closes the entry being written. */
    public abstract void finishEntry();

    /** Closes the entry being written and starts the entry with the given key. */
    public abstract void writeEntryHeader(int key);

    /** Moves to the data of the entry with the given key; false when there is none. */
    public abstract boolean seekField(int key);

    /** A stream over the rest of this one. */
    public abstract ParcelBase copy();
}
