// Stand-in for DBFlow's DatabaseWrapper: the open SQLiteDatabase.
package com.raizlabs.android.dbflow.f.b;

import android.database.sqlite.SQLiteDatabase;

public class i {
    public final SQLiteDatabase db;

    public i(SQLiteDatabase db) {
        this.db = db;
    }
}
