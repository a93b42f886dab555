// Stand-in for DBFlow's DatabaseStatement: binds over an android SQLiteStatement.
package com.raizlabs.android.dbflow.f.b;

import android.database.sqlite.SQLiteStatement;

public class g {
    private final SQLiteStatement statement;

    public g(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void a(int index, long value) {
        statement.bindLong(index, value);
    }

    public void a(int index, Number value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindLong(index, value.longValue());
        }
    }

    public void a(int index, double value) {
        statement.bindDouble(index, value);
    }

    public void b(int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
