// Stand-in for Firebase Realtime Database (firebase-database is not served here): the members the
// app calls, keeping what it is given in memory, in `values` by path.
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    /** What was set, by path (for example "logs/-0000000001"), in the order it was set. */
    public final Map<String, Object> values = new LinkedHashMap<>();
    boolean used;
    private boolean persistenceEnabled;
    private long pushCount;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** Forgets the instance, as a new process would; for hosts that start the app again in one JVM. */
    public static synchronized void reset() {
        instance = null;
    }

    public synchronized void setPersistenceEnabled(boolean isEnabled) {
        if (used) {
            throw new DatabaseException("Calls to setPersistenceEnabled() must be made before any other usage of "
                    + "FirebaseDatabase instance.");
        }
        persistenceEnabled = isEnabled;
    }

    public synchronized DatabaseReference getReference(String path) {
        used = true;
        return new DatabaseReference(this, path);
    }

    synchronized String nextPushKey() {
        return String.format("-%010d", ++pushCount);
    }
}
