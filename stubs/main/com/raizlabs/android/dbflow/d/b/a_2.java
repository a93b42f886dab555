// Stand-in for DBFlow's AlterTableMigration: adds each listed column its table lacks (idempotent).
package com.raizlabs.android.dbflow.d.b;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.c;
import com.raizlabs.android.dbflow.d.d_2;

import java.util.LinkedHashMap;
import java.util.Map;

public class a_2<T> {
    private final Class<T> table;
    private final Map<String, d_2> columns = new LinkedHashMap<>();

    public a_2(Class<T> table) {
        this.table = table;
    }

    public void a() {
        columns.clear();
    }

    public a_2<T> a(d_2 type, String name) {
        columns.put(name, type);
        return this;
    }

    public void migrate(SQLiteDatabase db, c definition) {
        a();
        String tableName = definition.adapters.get(table).getTableName();
        Map<String, d_2> missing = new LinkedHashMap<>();
        // Reads the table's column names from an empty result and alters only absent columns;
        // DBFlow's migration alters for every listed column.
        try (Cursor cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null)) {
            for (Map.Entry<String, d_2> column : columns.entrySet()) {
                if (cursor.getColumnIndex(column.getKey()) < 0) {
                    missing.put(column.getKey(), column.getValue());
                }
            }
        }
        for (Map.Entry<String, d_2> column : missing.entrySet()) {
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN `" + column.getKey() + "` " + column.getValue());
        }
    }
}
