// Stand-in for DBFlow's FlowConfig and its builder (obfuscated names).
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class e {
    final List<b> databases = new ArrayList<>();

    public static e a(Context context) {
        return new e();
    }

    public e a(b database) {
        databases.add(database);
        return this;
    }

    public e a() {
        return this;
    }
}
