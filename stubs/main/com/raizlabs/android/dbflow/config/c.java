// Stand-in for DBFlow's DatabaseDefinition: name, version, model adapters and migrations of one database.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.d.b.a_2;
import com.raizlabs.android.dbflow.f.g;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class c {
    public final String name;
    public final int version;
    public final Map<Class<?>, g<?>> adapters = new LinkedHashMap<>();
    /**
     * A flat list without version keys, which the open helper runs on every open; DBFlow runs
     * migrations by version on upgrade.
     */
    public final List<a_2<?>> migrations = new ArrayList<>();
    public Context context;
    SQLiteDatabase db;

    protected c(String name, int version) {
        this.name = name;
        this.version = version;
    }

    protected void add(g<?> adapter) {
        adapters.put(adapter.getModelClass(), adapter);
    }
}
