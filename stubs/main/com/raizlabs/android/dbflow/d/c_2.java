// Stand-in for DBFlow's QueryBuilder.quoteIfNeeded.
package com.raizlabs.android.dbflow.d;

public class c_2 {
    public static String c(String name) {
        return name.startsWith("`") ? name : "`" + name + "`";
    }
}
