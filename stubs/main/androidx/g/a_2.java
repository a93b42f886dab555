// Stand-in for MultiDex under its obfuscated name (androidx.g.a_2); hands on to androidx.multidex.MultiDex.
package androidx.g;

import android.content.Context;

import androidx.multidex.MultiDex;

public final class a_2 {
    /** install */
    public static void a(Context context) {
        MultiDex.install(context);
    }
}
