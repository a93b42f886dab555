// Stand-in for DBFlow's SQLOperator: appends its SQL and bind arguments.
package com.raizlabs.android.dbflow.d.a;

import java.util.List;

public interface o {
    void appendTo(StringBuilder sql, List<String> args);
}
