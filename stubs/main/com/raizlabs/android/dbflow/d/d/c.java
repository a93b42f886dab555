// Stand-in for DBFlow's ModelSaver: save (update or insert), update, insert and delete with the adapter's own SQL.
package com.raizlabs.android.dbflow.d.d;

import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.f.b.g;
import com.raizlabs.android.dbflow.f.b.i;

public class c<T> {
    public com.raizlabs.android.dbflow.f.g<T> adapter;

    /**
     * Nothing is notified after save, update, insert or delete here; DBFlow's saver also sends
     * model-change notifications.
     */
    public boolean save(T model) {
        boolean exists = adapter.exists(model, new i(FlowManager.db()));
        if (exists) {
            exists = update(model);
        }
        return exists || insert(model) > -1;
    }

    public boolean update(T model) {
        try (SQLiteStatement statement = FlowManager.db().compileStatement(adapter.getUpdateStatementQuery())) {
            adapter.bindToUpdateStatement(new g(statement), model);
            return statement.executeUpdateDelete() != 0;
        }
    }

    public long insert(T model) {
        try (SQLiteStatement statement = FlowManager.db().compileStatement(adapter.getInsertStatementQuery())) {
            adapter.bindToInsertStatement(new g(statement), model, 0);
            return statement.executeInsert();
        }
    }

    public boolean delete(T model) {
        try (SQLiteStatement statement = FlowManager.db().compileStatement(adapter.getDeleteStatementQuery())) {
            adapter.bindToDeleteStatement(new g(statement), model);
            boolean deleted = statement.executeUpdateDelete() != 0;
            adapter.updateAutoIncrement(model, 0);
            return deleted;
        }
    }
}
