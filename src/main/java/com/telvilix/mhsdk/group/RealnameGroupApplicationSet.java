/*
 * Keeps realname group applications in a hash set and also indexes them by id in a SparseArray for
 * getApplication; getApplications returns a copy of the set.
 */
package com.telvilix.mhsdk.group;

import android.util.SparseArray;

import java.util.HashSet;
import java.util.Set;

class RealnameGroupApplicationSet {
    private final HashSet<RealnameGroupApplication> applications = new HashSet<>();
    private final SparseArray<RealnameGroupApplication> applicationsById = new SparseArray<>();

    RealnameGroupApplication getApplication(int applicationId) {
        return applicationsById.get(applicationId);
    }

    Set<RealnameGroupApplication> getApplications() {
        return new HashSet<>(applications);
    }

    synchronized void addApplication(RealnameGroupApplication application) {
        if (application == null) {
            return;
        }

        applications.add(application);

        // An application with a negative id is kept in the set but cannot be found by id.
        if (application.getId() >= 0) {
            applicationsById.put(application.getId(), application);
        }
    }

}
