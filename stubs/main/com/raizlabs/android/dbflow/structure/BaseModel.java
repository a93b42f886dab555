// Stand-in for DBFlow's BaseModel under its unobfuscated name.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.f.b_2;

public class BaseModel extends b_2 {
}
