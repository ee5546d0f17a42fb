/*
 * Stand-in for Cloud Firestore, which no registry serves: a small local document store. Each
 * query reads the JSON file named by the system property firestore.data, else
 * stubs/firestore.json, which maps collection names to lists of documents.
 */
package com.google.firebase.firestore;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    /**
     * The local store has nothing to set.
     */
    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
    }

    /**
     * Any path is accepted, while the library rejects paths with an even number of segments.
     */
    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }
}
