package com.taltalia.qvfun.me.download;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.taltalia.e.util.FileUtil;
import com.taltalia.e.util.FileUtils;

import es.golmar.g2callplus.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Task that copies files into a target directory in the background and shows whether saving succeeded.
 */
public final class CopyFilesTask extends AsyncTask<String, Integer, List<String>> {

  private boolean success = false;
  /**
   * Held weakly so a running copy does not keep a closed activity alive. Every use checks the
   * reference for null.
   */
  private final WeakReference<Activity> activityRef;
  private final File targetDir;
  private ProgressDialog progressDialog;

  public CopyFilesTask(Activity activity, File targetDir) {
    super();
    activityRef = new WeakReference<>(activity);

    this.targetDir = targetDir;
  }

  @Override
  protected void onPreExecute() {
    final Activity activity = activityRef.get();

    // If the activity is already gone, no dialog is built. showResult then skips dismissal because
    // progressDialog stays null.
    if (activity != null) {
      progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
      progressDialog.setCanceledOnTouchOutside(false);
      progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      progressDialog.setCancelable(true);
      progressDialog.setOnCancelListener(dialog -> onDialogCancel(dialog));

      // The dialog is built in any case but only shown while the activity is not finishing.
      if (!activity.isFinishing()) {
        progressDialog.show();
        // The custom layout is set after show(), so it replaces the content that show() builds for
        // the dialog.
        progressDialog.setContentView(R.layout.publico_custom_progress_dlg);
      }
    }
  }

  private void onDialogCancel(final DialogInterface dialog) {
    // Cancel the async task
    cancel(false);
  }

  @Override
  protected List<String> doInBackground(final String... paths) {
    final List<String> copiedFiles = new ArrayList<>();
    final Activity activity = activityRef.get();

    // Success needs every file copied, and at least one file.
    success = paths.length > 0;
    for (final String path : paths) {
      // Copy each file into the target directory, keeping its name
      final int index = path.lastIndexOf("/");
      // The name keeps its leading slash, e.g. "/a/b.jpg" gives "/b.jpg". File(parent, child)
      // still resolves it inside targetDir.
      String name = path.substring(index, path.length());
      success &= FileUtil.copyFile(new File(path), new File(targetDir, name));
    }
    // Hand every file of the target directory to the media scan
    if (targetDir.canRead()){
      File[] files = targetDir.listFiles();
      for (File file:files){
        FileUtils.scanFile(file.getPath(),activity);
      }
    }
    return copiedFiles;
  }

  @Override
  protected void onPostExecute(final List<String> copiedFiles) {
    // Runs on the UI thread and only when the task was not cancelled.
    onCopyFinished(copiedFiles);
  }

  /**
   * When all the files are copied, dismiss the progress dialog and show the result.
   */
  protected void onCopyFinished(final List<String> copiedFiles) {
    super.onPostExecute(copiedFiles);
    showResult(copiedFiles);
  }

  @Override
  protected void onCancelled(final List<String> copiedFiles) {
    onCancelFinished(copiedFiles);
  }

  /**
   * When the task is cancelled, dismiss the progress dialog and show the result.
   */
  protected void onCancelFinished(final List<String> copiedFiles) {
    super.onCancelled(copiedFiles);
    showResult(copiedFiles);
  }

  /**
   * The dialog is dismissed even when the activity is gone. The toast needs a live activity, so it
   * is skipped in that case.
   */
  private void showResult(final List<String> copiedFiles) {
    if (progressDialog != null) {
      progressDialog.dismiss();
    }

    Activity activity = activityRef.get();
    if (activity == null) {
      return;
    }
    if(success){
      Toast.makeText(activity, activity.getString(R.string.key_save_success), Toast.LENGTH_SHORT).show();
    } else {
      Toast.makeText(activity, activity.getString(R.string.key_save_fail), Toast.LENGTH_SHORT).show();
    }
  }

}
