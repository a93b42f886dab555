/*
 * Lists the activities that can handle a share intent in a bottom sheet and starts the one the
 * user taps. share keeps the intent, queries the PackageManager, puts preferred packages first and
 * opens the dialog. The tap handler later reads that intent and shareItems, so both come from the
 * latest share call. One shared instance is created through a holder class, and saveBitmap
 * separately writes a bitmap under a time-based file name.
 */
package com.taltalia.qvfun.publico.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.taltalia.e.util.Logger;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.util.BitmapUtil;

import es.golmar.g2callplus.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ShareManager {
    private List<ShareTarget> shareItems = new ArrayList<>();
    /**
     * Packages shown ahead of all others, in this order, whenever the query returns them.
     */
    private String[] preferredPackages = new String[]{"com.android.mms", "com.facebook.katana", "com.twitter.android", "com.skype.raider", "org.telegram.messenger"};
    private Intent shareIntent;

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The JVM initializes this holder, creating the instance, on the first getInstance call, and
     * runs that initialization once even across threads.
     */
    private static class InstanceHolder {
        private static final ShareManager INSTANCE = new ShareManager();
    }

    public void share(Intent shareIntent, Context context) {
        this.shareIntent = shareIntent;
        List<ResolveInfo> shareActivities = queryShareActivities(shareIntent, context);
        shareItems = buildShareItems(shareActivities, context);
        showShareDialog(context);
    }

    private List<ResolveInfo> queryShareActivities(Intent shareIntent, Context context) {
        final PackageManager packageManager = context.getPackageManager();
        return packageManager.queryIntentActivities(shareIntent, 1024);
    }

    /**
     * Preferred targets come first, then the rest. extractPreferred has already removed the
     * preferred entries from resolveInfos, so none appears twice. Each entry is logged with its
     * label and package name.
     */
    private List<ShareTarget> buildShareItems(List<ResolveInfo> resolveInfos, Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<ShareTarget> items = new ArrayList<>();
        List<ResolveInfo> preferredResolveInfo = extractPreferred(resolveInfos, preferredPackages);

        for (ResolveInfo resolveInfo : preferredResolveInfo) {
            items.add(new ShareTarget(resolveInfo.loadLabel(packageManager).toString(), resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name, resolveInfo.loadIcon(packageManager)));
            Logger.log("名称：" + resolveInfo.loadLabel(packageManager), "包名：" + resolveInfo.activityInfo.packageName);
        }

        for (ResolveInfo resolveInfo : resolveInfos) {
            items.add(new ShareTarget(resolveInfo.loadLabel(packageManager).toString(), resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name, resolveInfo.loadIcon(packageManager)));
            Logger.log("名称：" + resolveInfo.loadLabel(packageManager), "包名：" + resolveInfo.activityInfo.packageName);
        }
        return items;
    }

    private void showShareDialog(Context context) {
        View dialogView = View.inflate(context, R.layout.share_dialog, null);
        TextView cancelTextView = dialogView.findViewById(R.id.tv_cancel);
        RecyclerView shareRecyclerView = dialogView.findViewById(R.id.rv_share);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        shareRecyclerView.setLayoutManager(layoutManager);
        ShareAdapter adapter = new ShareAdapter(shareItems, context);
        shareRecyclerView.setAdapter(adapter);

        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(dialogView);
        // The sheet container's background is set transparent when the container is found;
        // otherwise it keeps its default.
        View view = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (view != null) {
            view.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
        // dialogView has a parent only once setContentView has placed it in the sheet, so this
        // call must follow it. The peek height is two thirds of the screen, and hiding is disabled
        // so the sheet cannot be swiped away.
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) dialogView.getParent());
        behavior.setPeekHeight(computePeekHeight(context));
        behavior.setHideable(false);
        dialog.show();

        cancelTextView.setOnClickListener(v -> dismissDialog(dialog, v));
        adapter.setOnClickListener(position -> onShareItemClicked(context, dialog, position));
    }

    private static void dismissDialog(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Makes the stored intent explicit by setting the tapped target's package and activity, starts
     * it, then closes the sheet; position indexes shareItems, the list given to the adapter.
     */
    private void onShareItemClicked(Context context, BottomSheetDialog dialog, int position) {
        shareIntent.setComponent(new ComponentName(shareItems.get(position).getPackageName(), shareItems.get(position).getClassName()));
        context.startActivity(shareIntent);
        dialog.dismiss();
    }

    /**
     * Two thirds of the screen height in pixels by integer division: 1920 gives 1920 - 640 = 1280,
     * and 1000 gives 1000 - 333 = 667.
     */
    private int computePeekHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        return screenHeight - screenHeight / 3;
    }

    // Moves the preferred apps out of resolveInfos and returns them in the order of preferredPackages
    private List<ResolveInfo> extractPreferred(List<ResolveInfo> resolveInfos, String[] preferredPackages) {
        // All entries of each preferred package are collected, so a package with several share
        // activities contributes each of them; the removeAll below also changes the caller's list.
        List<ResolveInfo> preferredList = new ArrayList<>();
        for (String packageName : preferredPackages) {
            for (ResolveInfo resolveInfo : resolveInfos) {
                if (resolveInfo.activityInfo.packageName.equals(packageName)) preferredList.add(resolveInfo);
            }
        }
        resolveInfos.removeAll(preferredList);
        return preferredList;
    }

    /**
     * The name is the current time to the second plus ".jpg", so two calls in the same second
     * yield the same name. It is returned when BitmapUtil.saveBitmap reports success under
     * AppSettings.qrCodePath, and null otherwise.
     */
    public String saveBitmap(Bitmap bitmap) {
        long nowTime = System.currentTimeMillis();
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        String fileName = s.format(new Date(nowTime)) + ".jpg";
        if (BitmapUtil.saveBitmap(bitmap, AppSettings.qrCodePath, fileName)) {
            return fileName;
        } else {
            return null;
        }
    }
}
