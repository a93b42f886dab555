// Stand-in for FCM's delivery: hands a push's data to the messaging service the app's manifest registers for com.google.firebase.MESSAGING_EVENT.
package com.taltalia.standin;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.Robolectric;

import java.util.Map;

public final class Push {
    private Push() {
    }

    public static void deliver(Context context, Map<String, String> data) throws ClassNotFoundException {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        for (Map.Entry<String, String> e : data.entrySet()) intent.putExtra(e.getKey(), e.getValue());
        ResolveInfo service = context.getPackageManager().resolveService(intent, 0);
        Robolectric.buildService(Class.forName(service.serviceInfo.name).asSubclass(Service.class), intent).create().startCommand(0, 1);
    }
}
