/*
 * Stand-in for Realm's RealmConfiguration: a named store in the app's files folder.
 */
package io.realm;

import java.io.File;

public class RealmConfiguration {
    public static final String DEFAULT_REALM_NAME = "default.realm";

    private final String path;

    private RealmConfiguration(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public static class Builder {
        private String name = DEFAULT_REALM_NAME;

        public Builder name(String name) {
            if (name == null || name.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.name = name;
            return this;
        }

        public RealmConfiguration build() {
            // This stub builds an absolute path, while Realm's own configuration keeps the
            // canonical path of the file.
            return new RealmConfiguration(new File(Realm.getApplicationContext().getFilesDir(), name).getAbsolutePath());
        }
    }
}
