// Stand-in for Firebase Realtime Database (firebase-database is not served here): a path in the
// in-memory FirebaseDatabase.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    /** A child under a new key; keys sort in the order they were made. */
    public DatabaseReference push() {
        return child(database.nextPushKey());
    }

    public Task<Void> setValue(Object value) {
        synchronized (database) {
            database.values.put(path, value);
        }
        return Tasks.forResult(null);
    }
}
