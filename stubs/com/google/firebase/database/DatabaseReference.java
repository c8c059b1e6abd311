/*
 * Stand-in for Firebase's DatabaseReference: a path into FirebaseDatabase's in-memory tree.
 * setValue stores the object's JSON form through Gson; a single-value listener is answered later
 * on the main thread with what the tree holds then.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path + "/" + name);
    }

    public void setValue(Object value) {
        synchronized (database) {
            JsonObject parent = database.root;
            String[] keys = keys();
            for (int i = 0; i < keys.length - 1; i++) {
                JsonElement next = parent.get(keys[i]);
                if (!(next instanceof JsonObject)) {
                    next = new JsonObject();
                    parent.add(keys[i], next);
                }
                parent = (JsonObject) next;
            }
            if (value == null) {
                parent.remove(keys[keys.length - 1]);
            } else {
                parent.add(keys[keys.length - 1], new Gson().toJsonTree(value));
            }
        }
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // This stub always answers from the in-memory tree and never calls onCancelled,
                // whereas the real client reads the database and calls onCancelled when the read
                // fails.
                listener.onDataChange(new DataSnapshot(read()));
            }
        });
    }

    private JsonElement read() {
        synchronized (database) {
            JsonElement node = database.root;
            for (String key : keys()) {
                if (!(node instanceof JsonObject)) return null;
                node = ((JsonObject) node).get(key);
            }
            return node == null ? null : node.deepCopy();
        }
    }

    private String[] keys() {
        return path.replaceAll("^/+|/+$", "").split("/+");
    }
}
