/*
 * Runs Android runtime permission requests through two libraries and reports each outcome to a
 * PermissionCallback as granted, denied or denied forever. Most requests go through
 * requestPermissions, which hands the permissions, the singleton rationale dialog and two result
 * handlers to a builder chain. requestEachPermission instead uses RxPermissions and checks each
 * result itself. The WithSuccess variants wrap a one-method listener in PermissionCallbackAdapter,
 * which answers any denial with the settings dialog. All dialogs read the five static text
 * resource ids from setDialogTexts and stay hidden until every one of them is nonzero.
 */
package com.taltalia.e.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yanzhenjie.permission.b_2;
import com.yanzhenjie.permission.d_2;
import com.yanzhenjie.permission.e_2;
import com.yanzhenjie.permission.f_2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionHelper {

    /**
     * Resource ids shared by every dialog here. A value of 0 means not set, and each stays 0 until
     * setDialogTexts is called.
     */
    private static int titleResId = 0;
    private static int messageResId = 0;
    private static int hintTextResId = 0;
    private static int negativeTextResId = 0;
    private static int positiveTextResId = 0;

    /**
     * Last dialog built by showSettingsDialog, kept so that a second call while it is showing does
     * nothing.
     */
    private static AlertDialog dialog;
    /**
     * Read once when the class loads and lowercased, so the substring check in
     * openPermissionSettings ignores case.
     */
    private static final String manufacturer = Build.MANUFACTURER.toLowerCase();

    /**
     * True only when all five ids are nonzero. For example, a zero hintTextResId alone also blocks
     * the settings dialog, even though that dialog never shows the hint text.
     */
    private static boolean isDialogConfigured() {
        return !(titleResId == 0 || messageResId == 0 || hintTextResId == 0 || negativeTextResId == 0 || positiveTextResId == 0);
    }

    public static void requestCameraPermission(Context context, PermissionCallback callback) {
        requestPermissions(context, callback, d_2.a_2.b);
    }

    public static void requestCameraPermissionWithSuccess(Context context, OnRequestSuccessListener listener) {
        requestCameraPermission(context, new PermissionCallbackAdapter(context) {
            @Override
            public void onGranted() {
                listener.onRequestSuccess();
            }
        });
    }

    public static void requestStoragePermissionIfNeeded(Context context, PermissionCallback callback) {
        // When AppStateUtils says to skip, onGranted runs at once and synchronously, and no
        // request or dialog is made.
        if (AppStateUtils.shouldSkipPermissionRequest()) {
            callback.onGranted();
            return;
        }
        requestPermissions(context, callback, d_2.a_2.i);
    }

    public static void requestStoragePermissionWithSuccess(Context context, OnRequestSuccessListener listener) {
        requestStoragePermissionIfNeeded(context, new PermissionCallbackAdapter(context) {
                    @Override
                    public void onGranted() {
                        listener.onRequestSuccess();
                    }
                }
        );
    }

    /**
     * Uses the RxPermissions path, unlike requestRecordAudioPermission below, which asks for the
     * same permission through requestPermissions.
     */
    public static void requestRecordAudio(Activity activity, PermissionCallback callback) {
        requestEachPermission(callback, new RxPermissions(activity), Manifest.permission.RECORD_AUDIO);
    }

    public static void requestRecordAudioWithSuccess(Activity activity, OnRequestSuccessListener listener) {
        requestRecordAudio(activity, new PermissionCallbackAdapter(activity) {
            @Override
            public void onGranted() {
                listener.onRequestSuccess();
            }
        });
    }

    public static void requestRecordAudioPermission(Activity activity, PermissionCallback callback) {
        requestPermissions(activity, callback, Manifest.permission.RECORD_AUDIO);
    }

    public static void requestLocationPermission(Context context, PermissionCallback callback) {
        requestPermissions(context, callback, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static void requestLocationPermissionWithSuccess(Context context, OnRequestSuccessListener listener) {
        requestLocationPermission(context, new PermissionCallbackAdapter(context) {
            @Override
            public void onGranted() {
                listener.onRequestSuccess();
            }
        });
    }

    public static void requestPermissions(Context context, PermissionCallback callback, String... permissions) {
        // With a null context or an empty permission list it returns without calling any callback
        // method, so the caller never gets a result.
        if (context == null || permissions == null || permissions.length == 0) return;

        Logger.log("start requestPermission");
        b_2.a(context).a()
                .a(permissions)
                .a(PermissionRationaleDialog.getInstance())
                .a(new com.yanzhenjie.permission.a_2<List<String>>() {
                    // Granted handler: the list it receives is ignored and onGranted is called
                    // with no arguments.
                    @Override
                    public void a(List<String> data) {
                        Logger.log("onRequestPermissionSuccess");
                        callback.onGranted();
                    }
                })
                .b(new com.yanzhenjie.permission.a_2<List<String>>() {
                    // Denied handler: a true result from b_2.a(context, data) sends the denied
                    // list to onDeniedForever, and any other result sends it to onDenied.
                    @Override
                    public void a(List<String> data) {
                        if (b_2.a(context, data)) {
                            Logger.log("onRequestPermissionFailureWithNeverAskAgain");
                            callback.onDeniedForever(data);
                        } else {
                            Logger.log("onRequestPermissionFailure");
                            callback.onDenied(data);
                        }
                    }
                })
                .at_();
    }

    public static void showSettingsDialog(Context context, final com.yanzhenjie.permission.g.a_2 callback) {
        // Does nothing when the texts are not configured or while the previous settings dialog is
        // still showing, so repeated denials show one dialog at a time.
        if (!isDialogConfigured() || (dialog != null && dialog.isShowing())) return;

        dialog = new AlertDialog.Builder(context)
                .setTitle(titleResId)
                .setMessage(messageResId)
                .setPositiveButton(positiveTextResId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openPermissionSettings(context, callback);
                    }
                })
                .setNegativeButton(negativeTextResId, new DialogInterface.OnClickListener() {
                    // The handler is empty. AlertDialog dismisses itself on any button click, so
                    // this button only closes the dialog.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        dialog.show();
    }

    public static AlertDialog createSettingsDialog(Context context, final com.yanzhenjie.permission.g.a_2 callback) {
        // Returns null when the texts are not configured. The dialog built here cannot be
        // cancelled and has only the positive button. It is already showing when returned and is
        // not stored in the static field, so showSettingsDialog does not see it.
        if (!isDialogConfigured()) return null;

        return new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(titleResId)
                .setMessage(messageResId)
                .setPositiveButton(positiveTextResId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openPermissionSettings(context, callback);
                    }
                })
                .show();
    }

    private static void openPermissionSettings(Context context, com.yanzhenjie.permission.g.a_2 listener) {
        // A manufacturer string containing this substring opens the system app-details screen
        // directly. Any other device goes through the builder chain, which is handed the listener.
        if (manufacturer.contains("xiaomi")) {
            openAppDetailSettings(context);
        } else {
            b_2.a(context).a()
                    .a()
                    .a(listener)
                    .b();
        }
    }

    private static void openAppDetailSettings(Context context) {

        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        // NEW_TASK is required because the context may be the application rather than an activity,
        // and Android needs this flag to start an activity from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package-scheme URI carrying this app's package name selects which app's details screen
        // opens.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    public static void requestEachPermission(final PermissionCallback callback, RxPermissions rxPermissions, String... permissions) {
        if (permissions == null || permissions.length == 0) return;

        // Only permissions not yet granted are requested. If all are already granted, onGranted
        // runs synchronously with no prompt.
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (!rxPermissions.isGranted(permission)) {
                permissionList.add(permission);
            }
        }
        if (permissionList.isEmpty()) {
            callback.onGranted();
        } else {
            // requestEach emits one Permission per requested name, and buffer gathers them into a
            // list so onNext sees them together.
            rxPermissions.requestEach(permissionList.toArray(new String[permissionList.size()]))
                    .buffer(permissions.length)
                    .subscribe(new Observer<List<Permission>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(List<Permission> permissions) {
                            // The first permission that was not granted decides the outcome and
                            // ends the loop. If the system would still show a rationale, that
                            // permission can be asked for again, so onDenied is called; otherwise
                            // onDeniedForever is called. Only that one name is reported, even when
                            // several were refused.
                            for (Permission permission : permissions) {
                                if (!permission.granted) {
                                    if (permission.shouldShowRequestPermissionRationale) {
                                        Logger.log("Request permissions failure");
                                        callback.onDenied(Arrays.asList(permission.name));
                                        return;
                                    } else {
                                        Logger.log("Request permissions failure with ask never again");
                                        callback.onDeniedForever(Arrays.asList(permission.name));
                                        return;
                                    }
                                }
                            }
                            Logger.log("Request permissions success");
                            callback.onGranted();
                        }

                        // Errors are only logged, and no callback method runs.
                        @Override
                        public void onError(Throwable e) {
                            Logger.logException(e);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * Sets the texts for all three dialogs. hintTextResId labels only the rationale dialog's
     * positive button.
     */
    public static void setDialogTexts(int titleResId, int messageResId, int hintTextResId, int negativeTextResId, int positiveTextResId) {
        PermissionHelper.titleResId = titleResId;
        PermissionHelper.messageResId = messageResId;
        PermissionHelper.hintTextResId = hintTextResId;
        PermissionHelper.negativeTextResId = negativeTextResId;
        PermissionHelper.positiveTextResId = positiveTextResId;
    }

    public interface PermissionCallback {

        void onGranted();

        void onDenied(List<String> permissions);

        void onDeniedForever(List<String> permissions);
    }

    public interface OnRequestSuccessListener {
        void onRequestSuccess();
    }

    /**
     * Subclasses implement only onGranted. Both kinds of denial are handled the same way, by
     * calling showSettingsDialog with a null callback.
     */
    public static abstract class PermissionCallbackAdapter implements PermissionCallback {
        private Context context;

        public PermissionCallbackAdapter(Context context) {
            this.context = context;
        }

        @Override
        public void onDenied(List<String> permissions) {
            showSettingsDialog(context, null);
        }

        @Override
        public void onDeniedForever(List<String> permissions) {
            showSettingsDialog(context, null);
        }
    }

    /**
     * Singleton rationale dialog handed to requestPermissions. The holder class creates the one
     * instance on the first getInstance call, and class initialization makes that creation
     * thread-safe.
     */
    public static final class PermissionRationaleDialog implements e_2<List<String>> {
        private AlertDialog dialog;

        private static class SingletonHolder {
            private static final PermissionRationaleDialog INSTANCE = new PermissionRationaleDialog();
        }

        private PermissionRationaleDialog() {
        }

        public static PermissionRationaleDialog getInstance() {
            return SingletonHolder.INSTANCE;
        }

        @Override
        public void a(final Context context, List<String> permissions, final f_2 chain) {
            // Without configured texts it returns without calling either chain.b or chain.c.
            if (!isDialogConfigured()) return;

            if (dialog == null || !dialog.isShowing()) {
                // The dialog cannot be cancelled, so it closes only through a button: the positive
                // one calls chain.b and the negative one calls chain.c.
                dialog = new AlertDialog.Builder(context)
                        .setCancelable(false)
                        .setTitle(titleResId)
                        .setMessage(messageResId)
                        .setPositiveButton(hintTextResId, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                chain.b();
                            }
                        })
                        .setNegativeButton(negativeTextResId, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                chain.c();
                            }
                        })
                        .show();
            }
        }
    }
}
