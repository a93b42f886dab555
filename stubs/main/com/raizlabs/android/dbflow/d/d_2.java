// Stand-in for DBFlow's SQLiteType (the constants used).
package com.raizlabs.android.dbflow.d;

public enum d_2 {
    INTEGER, TEXT
}
