// Stand-in for DBFlow's SQLite query entry (select/selectCountOf/delete) with its From/Where (from, where, queryList, querySingle, execute, hasData).
package com.raizlabs.android.dbflow.d.a;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.f.b.i;
import com.raizlabs.android.dbflow.f.b.j;
import com.raizlabs.android.dbflow.f.g;

import java.util.ArrayList;
import java.util.List;

public class p {
    public static Select a() {
        return new Select("SELECT *");
    }

    public static Select b() {
        return new Select("SELECT COUNT(*)");
    }

    public static <T> From<T> a(Class<T> table) {
        return new From<>("DELETE", table);
    }

    public static final class Select {
        private final String verb;

        Select(String verb) {
            this.verb = verb;
        }

        public <T> From<T> a(Class<T> table) {
            return new From<>(verb, table);
        }
    }

    public static final class From<T> {
        private final String verb;
        private final g<T> adapter;
        private final n where = new n();

        From(String verb, Class<T> table) {
            this.verb = verb;
            // An unregistered table gives a null adapter that fails later with a
            // NullPointerException, while DBFlow's lookup throws InvalidDBConfiguration at once.
            this.adapter = FlowManager.adapter(table);
        }

        public From<T> a(o... conditions) {
            for (o condition : conditions) {
                where.a(condition);
            }
            return this;
        }

        private String sql(List<String> args, String tail) {
            StringBuilder sql = new StringBuilder(verb).append(" FROM ").append(adapter.getTableName());
            if (!where.isEmpty()) {
                where.appendTo(sql.append(" WHERE "), args);
            }
            return sql.append(tail).toString();
        }

        private List<T> query(String tail) {
            List<String> args = new ArrayList<>();
            List<T> list = new ArrayList<>();
            try (j cursor = new j(FlowManager.db().rawQuery(sql(args, tail), args.toArray(new String[0])))) {
                while (cursor.moveToNext()) {
                    T model = adapter.newInstance();
                    adapter.loadFromCursor(cursor, model);
                    list.add(model);
                }
            }
            return list;
        }

        public List<T> c() {
            return query("");
        }

        public T d() {
            List<T> list = query(" LIMIT 1");
            return list.isEmpty() ? null : list.get(0);
        }

        public void g() {
            List<String> args = new ArrayList<>();
            FlowManager.db().execSQL(sql(args, ""), args.toArray());
        }

        public boolean c(i wrapper) {
            List<String> args = new ArrayList<>();
            SQLiteDatabase db = wrapper.db;
            try (Cursor cursor = db.rawQuery(sql(args, ""), args.toArray(new String[0]))) {
                return cursor.moveToFirst() && cursor.getLong(0) > 0;
            }
        }
    }
}
