// Stand-in for DBFlow's ModelAdapter: the methods the *_Table classes implement.
package com.raizlabs.android.dbflow.f;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.c;
import com.raizlabs.android.dbflow.d.a.a.a_2;
import com.raizlabs.android.dbflow.d.a.a.b;
import com.raizlabs.android.dbflow.d.a.n;
import com.raizlabs.android.dbflow.f.b.i;
import com.raizlabs.android.dbflow.f.b.j;

public abstract class g<T> {
    private com.raizlabs.android.dbflow.d.d.c<T> saver;

    public g(c definition) {
    }

    public abstract Class<T> getModelClass();

    public abstract T newInstance();

    public abstract b getProperty(String columnName);

    public abstract a_2[] getAllColumnProperties();

    public abstract String getTableName();

    public abstract void bindToInsertValues(ContentValues values, T model);

    public void bindToContentValues(ContentValues values, T model) {
        bindToInsertValues(values, model);
    }

    public abstract void bindToInsertStatement(com.raizlabs.android.dbflow.f.b.g statement, T model, int start);

    public void bindToStatement(com.raizlabs.android.dbflow.f.b.g statement, T model) {
        bindToInsertStatement(statement, model, 0);
    }

    public abstract void bindToUpdateStatement(com.raizlabs.android.dbflow.f.b.g statement, T model);

    public abstract void bindToDeleteStatement(com.raizlabs.android.dbflow.f.b.g statement, T model);

    public abstract void loadFromCursor(j cursor, T model);

    public abstract boolean exists(T model, i wrapper);

    public abstract n getPrimaryConditionClause(T model);

    public String getInsertStatementQuery() {
        return getCompiledStatementQuery();
    }

    public abstract String getCompiledStatementQuery();

    public abstract String getCreationQuery();

    public abstract String getUpdateStatementQuery();

    public abstract String getDeleteStatementQuery();

    public void updateAutoIncrement(T model, Number id) {
    }

    public Number getAutoIncrementingId(T model) {
        // Throws UnsupportedOperationException naming the table, where DBFlow throws
        // InvalidDBConfiguration.
        throw new UnsupportedOperationException(getTableName());
    }

    public String getAutoIncrementingColumnName() {
        throw new UnsupportedOperationException(getTableName());
    }

    public com.raizlabs.android.dbflow.d.d.c<T> createSingleModelSaver() {
        return new com.raizlabs.android.dbflow.d.d.c<>();
    }

    public com.raizlabs.android.dbflow.d.d.c<T> saver() {
        if (saver == null) {
            saver = createSingleModelSaver();
            saver.adapter = this;
        }
        return saver;
    }
}
