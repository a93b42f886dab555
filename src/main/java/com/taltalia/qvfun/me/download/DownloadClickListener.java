/*
 * Queues source file paths and hands them to CopyFilesTask, which copies them into a DL folder
 * under external storage. startDownload queues each source path that exists on disk, and onClick
 * queues the current path (plus the selected paths for the second button) before running the task.
 * executeTask moves the whole queue into an array and clears it before starting CopyFilesTask, so
 * each queued path goes to a single task. When the activity reference is gone, no task starts and
 * the queue is kept for the next call.
 */
package com.taltalia.qvfun.me.download;

import android.app.Activity;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class DownloadClickListener implements View.OnClickListener {

  /**
   * Built once when the class loads, from the external storage root.
   */
  private static final String DOWNLOAD_DIR =
      Environment.getExternalStorageDirectory().getPath() + "/DL";

  private final WeakReference<Activity> activityRef;
  private final File downloadDir;
  private final LinkedList<String> pendingPaths;
  private final HashMap<String, String> selectedPaths;
  private String currentPath;
  private List<String> sourcePaths;

  public DownloadClickListener(Activity activity, List<String> sources){
    activityRef = new WeakReference<>(activity);
    downloadDir = new File(DOWNLOAD_DIR);
    pendingPaths = new LinkedList<>();
    selectedPaths = new HashMap<>();
    sourcePaths = sources;
  }

  public void startDownload(){

    String[] arr = new String[sourcePaths.size()];
    sourcePaths.toArray(arr);

    for(String url:arr){
      File sourceFile = new File(url);
      // Paths with no file on disk are skipped; if none exist, the task gets an empty array, which
      // CopyFilesTask reports as a failed save.
      if(sourceFile.exists()){
          File localFile = new File(downloadDir, sourceFile.getName());
          pendingPaths.add(sourceFile.getPath());
      }
    }
    executeTask();
  }


  private void executeTask() {
    final Activity activity = activityRef.get();

    if (activity != null) {
      String[] paths = new String[pendingPaths.size()];
      for (int i = 0; i < pendingPaths.size(); i++) {
        paths[i] = pendingPaths.get(i);
      }
      pendingPaths.toArray(paths);
      // Cleared only after the paths are copied out, so a later click does not send the same files
      // again.
      pendingPaths.clear();
      new CopyFilesTask(activity, downloadDir).execute(paths);
    }
  }

  @Override
  public void onClick(final View view) {
    switch (view.getId()) {
      case android.R.id.button1:
        if (currentPath != null) {
          pendingPaths.add(currentPath);
        }
        break;

      case android.R.id.button2:
        if (currentPath != null) {
          pendingPaths.add(currentPath);
        }
        // The map's values, not its keys, are the paths queued; the map is emptied afterwards.
        for (String path : selectedPaths.keySet()) {
          pendingPaths.add(selectedPaths.get(path));
        }
        selectedPaths.clear();
        break;
    }

    // Runs for every view id, including ids matched by no case, so any click starts a task with
    // whatever is pending.
    executeTask();
  }
}
