// Stand-in for RxPermissions 0.9.x RxPermissions (not served): runtime permission requests through a headless fragment.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Permission> requestEach(String... permissions) {
        return Observable.create(emitter -> {
            RxPermissionsFragment fragment = new RxPermissionsFragment();
            fragment.emitter = emitter;
            activity.getFragmentManager().beginTransaction().add(fragment, RxPermissionsFragment.class.getName()).commitNow();
            // Asks for every permission, even ones already granted; RxPermissions emits those as
            // granted at once without a request.
            fragment.requestPermissions(permissions, 42);
        });
    }

    public static class RxPermissionsFragment extends Fragment {
        private ObservableEmitter<Permission> emitter;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                emitter.onNext(new Permission(permissions[i], granted, shouldShowRequestPermissionRationale(permissions[i])));
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            emitter.onComplete();
        }
    }
}
