// Stand-in for AndPermission 2.0.0-rc AndPermission and its request chain (names obfuscated in the callers; not served), over Android's runtime permission calls.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class b_2 {
    /** with(Context) */
    public static Option a(Context context) {
        return new Option(context);
    }

    /** hasAlwaysDeniedPermission */
    public static boolean a(Context context, List<String> deniedPermissions) {
        Activity activity = activityOf(context);
        if (activity == null) return false;
        for (String permission : deniedPermissions) {
            if (!activity.shouldShowRequestPermissionRationale(permission)) return true;
        }
        return false;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static final class Option {
        private final Context context;

        Option(Context context) {
            this.context = context;
        }

        /** runtime() */
        public RuntimeOption a() {
            return new RuntimeOption(context);
        }
    }

    public static final class RuntimeOption {
        private final Context context;

        RuntimeOption(Context context) {
            this.context = context;
        }

        /** permission(String...) */
        public PermissionRequest a(String... permissions) {
            return new PermissionRequest(context, permissions);
        }

        /** setting() */
        public SettingRequest a() {
            return new SettingRequest(context);
        }
    }

    public static final class PermissionRequest implements f_2 {
        private final Context context;
        private final String[] permissions;
        private e_2<List<String>> rationale;
        private a_2<List<String>> onGranted;
        private a_2<List<String>> onDenied;

        PermissionRequest(Context context, String[] permissions) {
            this.context = context;
            this.permissions = permissions;
        }

        /** rationale */
        public PermissionRequest a(e_2<List<String>> rationale) {
            this.rationale = rationale;
            return this;
        }

        /** onGranted */
        public PermissionRequest a(a_2<List<String>> granted) {
            this.onGranted = granted;
            return this;
        }

        /** onDenied */
        public PermissionRequest b(a_2<List<String>> denied) {
            this.onDenied = denied;
            return this;
        }

        /** start */
        public void at_() {
            List<String> denied = denied();
            Activity activity = activityOf(context);
            if (denied.isEmpty() || activity == null) {
                deliver(denied);
                return;
            }
            for (String permission : denied) {
                if (rationale != null && activity.shouldShowRequestPermissionRationale(permission)) {
                    rationale.a(context, denied, this);
                    return;
                }
            }
            b();
        }

        /** execute: asks the system for the permissions still denied */
        @Override
        public void b() {
            PermissionFragment fragment = new PermissionFragment();
            fragment.request = this;
            activityOf(context).getFragmentManager().beginTransaction().add(fragment, PermissionFragment.TAG).commitNow();
            fragment.requestPermissions(denied().toArray(new String[0]), 1);
        }

        /** cancel */
        @Override
        public void c() {
            deliver(denied());
        }

        private List<String> denied() {
            List<String> denied = new ArrayList<>();
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) denied.add(permission);
            }
            return denied;
        }

        private void deliver(List<String> denied) {
            if (denied.isEmpty()) {
                if (onGranted != null) onGranted.a(Arrays.asList(permissions));
            } else if (onDenied != null) {
                onDenied.a(denied);
            }
        }
    }

    public static final class SettingRequest {
        private final Context context;
        private com.yanzhenjie.permission.g.a_2 comeback;

        SettingRequest(Context context) {
            this.context = context;
        }

        /** onComeback */
        public SettingRequest a(com.yanzhenjie.permission.g.a_2 comeback) {
            this.comeback = comeback;
            return this;
        }

        /** start: opens the app's details screen in the system settings */
        public void b() {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            Activity activity = activityOf(context);
            if (activity == null) {
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            }
            PermissionFragment fragment = new PermissionFragment();
            fragment.comeback = comeback;
            activity.getFragmentManager().beginTransaction().add(fragment, PermissionFragment.TAG).commitNow();
            fragment.startActivityForResult(intent, 2);
        }
    }

    public static class PermissionFragment extends Fragment {
        static final String TAG = "com.yanzhenjie.permission.PermissionFragment";
        private PermissionRequest request;
        private com.yanzhenjie.permission.g.a_2 comeback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            request.deliver(request.denied());
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (comeback != null) comeback.a();
        }
    }
}
