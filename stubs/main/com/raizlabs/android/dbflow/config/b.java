// Stand-in for DBFlow's DatabaseConfig, its Builder (a_2) and OpenHelperCreator (a).
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.f.b.f;

public final class b {
    final Class<?> databaseClass;
    final a creator;

    private b(Class<?> databaseClass, a creator) {
        this.databaseClass = databaseClass;
        this.creator = creator;
    }

    public interface a {
        com.raizlabs.android.dbflow.e.b a(c definition, f listener);
    }

    public static final class a_2 {
        private final Class<?> databaseClass;
        private a creator;

        public a_2(Class<?> databaseClass) {
            this.databaseClass = databaseClass;
        }

        public a_2 a(a creator) {
            this.creator = creator;
            return this;
        }

        /**
         * Keeps only the class and open-helper creator; a null creator makes FlowManager fail,
         * while DBFlow then uses its default open helper.
         */
        public b a() {
            return new b(databaseClass, creator);
        }
    }
}
