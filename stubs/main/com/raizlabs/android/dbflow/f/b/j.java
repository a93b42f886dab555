// Stand-in for DBFlow's FlowCursor: column reads by name with defaults.
package com.raizlabs.android.dbflow.f.b;

import android.database.Cursor;
import android.database.CursorWrapper;

public class j extends CursorWrapper {
    public j(Cursor cursor) {
        super(cursor);
    }

    private int index(String column) {
        int index = getColumnIndex(column);
        return index >= 0 && !isNull(index) ? index : -1;
    }

    public String a(String column) {
        int index = index(column);
        return index < 0 ? null : getString(index);
    }

    public int b(String column) {
        int index = index(column);
        return index < 0 ? 0 : getInt(index);
    }

    public double c(String column) {
        int index = index(column);
        return index < 0 ? 0 : getDouble(index);
    }

    public long d(String column) {
        int index = index(column);
        return index < 0 ? 0 : getLong(index);
    }

    public boolean e(int index) {
        return getInt(index) == 1;
    }

    public Long a(String column, Long defValue) {
        int index = index(column);
        return index < 0 ? defValue : Long.valueOf(getLong(index));
    }

    public Integer a(String column, Integer defValue) {
        int index = index(column);
        return index < 0 ? defValue : Integer.valueOf(getInt(index));
    }
}
