// Stand-in for DBFlow's Property: a column, giving equals (a(T)) and in (a(Collection)) conditions with bound values.
package com.raizlabs.android.dbflow.d.a.a;

import com.raizlabs.android.dbflow.d.a.o;

import java.util.Collection;

public class b<T> implements a_2 {
    private final String name;

    public b(Class<?> table, String name) {
        this.name = name;
    }

    public o a(T value) {
        return (sql, args) -> {
            sql.append('`').append(name).append('`');
            if (value == null) {
                sql.append(" IS NULL");
            } else {
                sql.append("=?");
                // Values become String.valueOf bind arguments; DBFlow writes converted values into
                // the SQL text itself.
                args.add(String.valueOf(value));
            }
        };
    }

    public o a(Collection<T> values) {
        return (sql, args) -> {
            sql.append('`').append(name).append("` IN (");
            String separator = "";
            for (T value : values) {
                sql.append(separator).append('?');
                separator = ",";
                args.add(String.valueOf(value));
            }
            sql.append(')');
        };
    }

    public String d() {
        return name;
    }
}
