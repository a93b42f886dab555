// Stand-in for DBFlow's AutoIncrementModelSaver: inserts without the id when unset and writes the new row id back.
package com.raizlabs.android.dbflow.d.d;

import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.f.b.g;

public class a_2<T> extends c<T> {
    @Override
    public long insert(T model) {
        Number id = adapter.getAutoIncrementingId(model);
        boolean hasId = id != null && id.longValue() > 0;
        String query = hasId ? adapter.getCompiledStatementQuery() : adapter.getInsertStatementQuery();
        try (SQLiteStatement statement = FlowManager.db().compileStatement(query)) {
            if (hasId) {
                adapter.bindToStatement(new g(statement), model);
            } else {
                adapter.bindToInsertStatement(new g(statement), model, 0);
            }
            long row = statement.executeInsert();
            if (row > -1) {
                adapter.updateAutoIncrement(model, row);
            }
            return row;
        }
    }
}
