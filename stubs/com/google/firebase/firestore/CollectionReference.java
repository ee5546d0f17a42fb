/*
 * Stand-in for Cloud Firestore's collection reference (see FirebaseFirestore): get() reads the
 * collection's documents from the local JSON file.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class CollectionReference {

    private final String collectionPath;

    CollectionReference(String collectionPath) {
        this.collectionPath = collectionPath;
    }

    /**
     * A collection that isn't in the file gives an empty, successful result; a file that can't be
     * read or parsed fails the task.
     */
    public Task<QuerySnapshot> get() {
        try {
            // The file is read again on every call and the task returned is already complete,
            // unlike the library's, which completes asynchronously.
            File file = new File(System.getProperty("firestore.data", "stubs/firestore.json"));
            JSONObject collections = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
            JSONArray documents = collections.optJSONArray(collectionPath);
            List<QueryDocumentSnapshot> snapshots = new ArrayList<>();
            for (int i = 0; documents != null && i < documents.length(); i++) {
                snapshots.add(new QueryDocumentSnapshot(documents.getJSONObject(i)));
            }
            return Tasks.forResult(new QuerySnapshot(snapshots));
        } catch (IOException | JSONException e) {
            return Tasks.forException(e);
        }
    }
}
