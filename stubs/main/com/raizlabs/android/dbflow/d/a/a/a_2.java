// Stand-in for DBFlow's IProperty (type only).
package com.raizlabs.android.dbflow.d.a.a;

public interface a_2 {
}
