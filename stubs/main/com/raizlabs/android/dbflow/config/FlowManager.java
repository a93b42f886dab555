// Stand-in for DBFlow's FlowManager (obfuscated members): opens the app's database over android.database.sqlite.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.f.g;

/**
 * Each database closes and replaces the previous one, so only the last serves queries; DBFlow
 * keeps every configured database.
 */
public final class FlowManager {
    private static Context context;
    private static c database;

    public static void a(Context ctx) {
        context = ctx;
    }

    public static void a(e config) {
        for (b db : config.databases) {
            try {
                c definition = (c) Class.forName(db.databaseClass.getName() + "_Database").getDeclaredConstructor().newInstance();
                definition.context = context;
                if (database != null) {
                    database.db.close();
                }
                definition.db = db.creator.a(definition, null).getWritableDatabase();
                database = definition;
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    public static SQLiteDatabase db() {
        return database.db;
    }

    @SuppressWarnings("unchecked")
    public static <T> g<T> adapter(Class<?> table) {
        return (g<T>) database.adapters.get(table);
    }
}
