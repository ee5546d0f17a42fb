/*
 * Stand-in for Cloud Firestore's document (see FirebaseFirestore): one JSON object of the file.
 */
package com.google.firebase.firestore;

import org.json.JSONObject;

public class QueryDocumentSnapshot {

    private final JSONObject fields;

    QueryDocumentSnapshot(JSONObject fields) {
        this.fields = fields;
    }

    /**
     * The field's value, or null when the document has no such field.
     */
    public Object get(String field) {
        // Whole numbers come back as Integer here, while Firestore returns Long.
        return fields.opt(field);
    }
}
