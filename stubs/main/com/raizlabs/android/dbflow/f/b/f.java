// Stand-in for DBFlow's DatabaseHelperListener (type only).
package com.raizlabs.android.dbflow.f.b;

public interface f {
}
