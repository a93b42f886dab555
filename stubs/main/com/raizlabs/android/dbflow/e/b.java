// Stand-in for dbflow-sqlcipher's SQLCipherOpenHelper: plain SQLite (SQLCipher cannot run on the JVM), so the cipher secret a() is not applied.
package com.raizlabs.android.dbflow.e;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.config.c;
import com.raizlabs.android.dbflow.d.b.a_2;
import com.raizlabs.android.dbflow.f.b.f;
import com.raizlabs.android.dbflow.f.g;

public abstract class b extends SQLiteOpenHelper {
    private final c definition;

    public b(c definition, f listener) {
        super(definition.context, definition.name + ".db", null, definition.version);
        this.definition = definition;
    }

    protected abstract String a();

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        for (g<?> adapter : definition.adapters.values()) {
            db.execSQL(adapter.getCreationQuery());
        }
        for (a_2<?> migration : definition.migrations) {
            migration.migrate(db, definition);
        }
    }
}
