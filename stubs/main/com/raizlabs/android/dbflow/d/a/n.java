// Stand-in for DBFlow's OperatorGroup: conditions joined by AND.
package com.raizlabs.android.dbflow.d.a;

import java.util.ArrayList;
import java.util.List;

public class n implements o {
    private final List<o> conditions = new ArrayList<>();

    public static n i() {
        return new n();
    }

    public n a(o condition) {
        conditions.add(condition);
        return this;
    }

    boolean isEmpty() {
        return conditions.isEmpty();
    }

    @Override
    public void appendTo(StringBuilder sql, List<String> args) {
        sql.append('(');
        for (int k = 0; k < conditions.size(); k++) {
            // Only AND joins conditions here; DBFlow's group can also join them with OR.
            sql.append(k == 0 ? "" : " AND ");
            conditions.get(k).appendTo(sql, args);
        }
        sql.append(')');
    }
}
