/*
 * Shows the stored photos in a one-column sticky-header grid and lets the user sort, filter,
 * select, save or delete them. Storage permission is requested in setListeners. When it is
 * granted, the presenter loads photos and calls back showPhotos, which refills the shared photos
 * list and creates the adapter on the first call. Until that call albumAdapter is null, so several
 * handlers check it first. The Normal/Edit mode is held by the presenter and copied into the
 * adapter by applyMode; in Edit mode the back and right title buttons change meaning. Filters go
 * to AlbumFiltersActivity as a parcelable extra and come back through onActivityResult, and save
 * or delete results from the presenter arrive in onOperationResult.
 */
package com.taltalia.qvfun.me.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.e.util.Logger;
import com.taltalia.e.util.PermissionHelper;
import com.taltalia.qvfun.me.adapter.FileGridAdapter;
import com.taltalia.qvfun.me.bean.AlbumSelectedParam;
import com.taltalia.qvfun.me.bean.AlbumItem;
import com.taltalia.qvfun.me.bean.EditMode;
import com.taltalia.qvfun.me.contract.AlbumContract;
import com.taltalia.qvfun.me.model.AlbumModel;
import com.taltalia.qvfun.me.presenter.AlbumListPresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.widget.MessageEditDialog;
import com.taltalia.qvfun.publico.widget.stickygridheaders.StickyGridHeadersGridView;

import es.golmar.g2callplus.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 相册相关界面
 */
public class PhotoAlbumActivity extends TitlebarBaseActivity implements AlbumContract.View2 {
    @BindView(R.id.ll_bottom) LinearLayout llBottom;
    @BindView(R.id.list_files) StickyGridHeadersGridView fileGrid;
    @BindView(R.id.bt_save) Button btSave;
    @BindView(R.id.bt_delete) Button btDelete;
    @BindView(R.id.iv_file_type) ImageView ivFileType;
    @BindView(R.id.iv_file_name) ImageView ivFileName;
    @BindView(R.id.iv_file_time) ImageView ivFileTime;
    private FileGridAdapter albumAdapter;
    /**
     * Passed to albumAdapter.selectAll on each right-button press in Edit mode and then flipped,
     * so the first press passes false and the second true. It is reset to false when Edit mode is
     * left and after each operation result.
     */
    private boolean selectAll = false;
    /**
     * The same list object is given to the adapter and to AppSettings.albumItems, so it is changed in place
     * and never reassigned.
     */
    private List<AlbumItem> photos = new ArrayList<>();
    /**
     * Sort direction flags. Each click flips its flag before sorting, so because timeDesc starts
     * true, the first time click sorts oldest first.
     */
    private boolean typeDesc = false;
    private boolean nameAsc = false;
    private boolean timeDesc = true;
    /**
     * Current filter range. Missing start or end times are filled in by putFilterExtra, and the
     * whole object is replaced by the one returned from the filters screen.
     */
    private AlbumSelectedParam filterParam = new AlbumSelectedParam();

    @Override
    public BasePresenter2 createPresenter() {
        return buildPresenter();
    }

    public AlbumListPresenter buildPresenter() {
        return new AlbumListPresenter(new AlbumModel(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A single column, so each row spans the full grid width.
        fileGrid.setNumColumns(1);
    }

    @Override
    public void initViews() {
        setTitleAndLeftClick(getString(R.string.key_my_photo_album), R.drawable.publico_selector_btn_back,this::onBackClick);
        setRightButton(R.drawable.album_filter_btn, this::onHomeClicked);
        // Photos are reloaded from onGridLayoutChange when the grid's bottom edge moves.
        fileGrid.addOnLayoutChangeListener(this::onGridLayoutChange);
    }

    private void onBackClick(View view) {
        // In Edit mode, back only leaves Edit mode; the activity closes only from Normal mode.
        if (((AlbumContract.Presenter) getPresenter()).getMode() == EditMode.Edit) {
            toggleEditMode();
        } else {
            finish();
        }
    }

    private void onHomeClicked(View v) {
        // In Edit mode the right button toggles select-all. Otherwise, or before any photos were
        // shown, it opens the filters screen with request code 101.
        if (albumAdapter != null && ((AlbumContract.Presenter) getPresenter()).getMode() == EditMode.Edit) {
            albumAdapter.selectAll(selectAll);
            selectAll = !selectAll;
        } else {
            openActivityForResult(AlbumFiltersActivity.class, 101, this::putFilterExtra);
        }
    }

    /**
     * Fills a missing start or end time before sending filterParam; a range that already has both
     * ends is sent unchanged. With photos, start is the date part of the oldest dateTime plus "
     * 00:00:00" and end is the date part of the newest plus " 23:59:59". With no photos, the range
     * is today from 00:00:00 to 23:59:59.
     */
    private void putFilterExtra(Intent intent) {
        List<AlbumItem> temp = new ArrayList<>(photos);
        // Sorts a copy newest first, so photos keeps its on-screen order. The comparison is on
        // plain strings, so the order follows the characters of each dateTime value.
        Collections.sort(temp, (b1, b2) -> compareDateDesc(b1, b2));
        if (TextUtils.isEmpty(filterParam.getStartTime()) || TextUtils.isEmpty(filterParam.getEndTime())) {
            if (temp.size() > 0) {
                // split(" ")[0] keeps the text before the first space; a value with no space is
                // used whole.
                filterParam.setStartTime(temp.get(temp.size() - 1).getDateTime().split(" ")[0] + " 00:00:00");
                filterParam.setEndTime(temp.get(0).getDateTime().split(" ")[0] + " 23:59:59");
            } else {
                Calendar calendar = Calendar.getInstance();
                // Keeps today's year, month and day but sets the time to midnight. The leftover
                // milliseconds are not in the output pattern.
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DATE), 0, 0, 0);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                filterParam.setStartTime(format.format(calendar.getTime()));
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DATE), 23, 59, 59);
                filterParam.setEndTime(format.format(calendar.getTime()));
            }
        }
        intent.putExtra("album_filters_param", filterParam);
    }

    private static int compareDateDesc(AlbumItem b1, AlbumItem b2) {
        // Returns a negative value when b1 is later, so sorting puts the newest first.
        return b2.getDateTime().compareTo(b1.getDateTime());
    }

    private void onGridLayoutChange(View v, int left, int top, int right, int bottom,
                                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Both values must be positive, so the first layout (oldBottom 0) does not reload. Only a
        // real move of the bottom edge between two laid-out positions does.
        if (bottom > 0 && oldBottom > 0 && bottom != oldBottom) {
            Logger.debug("on bottom change: old = " + oldBottom + " new = " + bottom);
            ((AlbumContract.Presenter) getPresenter()).loadPhotos();
        }
    }

    private void reloadPhotos() {
        ((AlbumContract.Presenter) getPresenter()).loadPhotos();
    }

    @Override
    public void setListeners() {
        // Photos are loaded only after storage permission is granted; nothing is shown before
        // that.
        PermissionHelper.requestStoragePermissionWithSuccess(activity, () -> reloadPhotos());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_album;
    }

    @OnClick({R.id.tv_save, R.id.tv_delete, R.id.iv_file_time, R.id.iv_file_name,
            R.id.iv_file_type, R.id.bt_save, R.id.bt_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Enters Edit mode for saving. The button visibility is set after toggleEditMode
            // because that call can hide both action buttons.
            case R.id.tv_save:
                mTitlebar.getCenterTextView().setText(R.string.key_save_recordings);
                toggleEditMode();
                btSave.setVisibility(View.VISIBLE);
                btDelete.setVisibility(View.GONE);
                break;
            case R.id.tv_delete:
                mTitlebar.getCenterTextView().setText(R.string.key_delete_recordings);
                toggleEditMode();
                btDelete.setVisibility(View.VISIBLE);
                btSave.setVisibility(View.GONE);
                break;
            case R.id.bt_save:
                // The selection is read when OK is pressed, in onSaveConfirmed, not now.
                MessageEditDialog messageEditDialog = new MessageEditDialog(activity);
                messageEditDialog.setTitle(R.string.key_recording_save_tip);
                messageEditDialog.setConfirmButtonRes(R.string.key_ok,
                        () -> onSaveConfirmed(messageEditDialog));
                messageEditDialog.setCancelButtonRes(R.string.key_cancel, messageEditDialog::dismiss);
                messageEditDialog.show();
                break;
            case R.id.bt_delete:
                // The delete selection is taken at click time, and the dialog opens only when at
                // least one path is selected.
                List<String> selectedPhotos = albumAdapter.getSelectedPaths();
                if (selectedPhotos.size() > 0) {
                    MessageEditDialog messageEditDialog1 = new MessageEditDialog(activity);
                    messageEditDialog1.setTitle(R.string.key_recording_delete_tip);
                    messageEditDialog1.setConfirmButtonRes(R.string.key_ok,
                            () -> onDeleteConfirmed(messageEditDialog1, selectedPhotos));
                    messageEditDialog1.setCancelButtonRes(R.string.key_cancel,
                            messageEditDialog1::dismiss);
                    messageEditDialog1.show();
                }
                break;
            case R.id.iv_file_type:
                // The flag is flipped first, so the icon and the sort both show the new direction.
                typeDesc = !typeDesc;
                ivFileType.setImageResource(typeDesc
                        ? R.drawable.sort_descending_normal
                        : R.drawable.sort_ascending_normal);
                // Sorts photos in place; that list is the adapter's list, so a notify is enough to
                // redraw.
                Collections.sort(photos, (b1, b2) -> compareByType(b1, b2));
                notifyAdapter();
                break;
            case R.id.iv_file_name:
                // Flips nameAsc and sorts; the icon is set afterwards from the new value.
                toggleNameSort();
                ivFileName.setImageResource(nameAsc
                        ? R.drawable.sort_ascending_normal
                        : R.drawable.sort_descending_normal);
                notifyAdapter();
                break;
            case R.id.iv_file_time:
                timeDesc = !timeDesc;
                ivFileTime.setImageResource(timeDesc
                        ? R.drawable.sort_descending_normal
                        : R.drawable.sort_ascending_normal);
                // Same flip-then-sort pattern as the type column, but with dateTime strings.
                Collections.sort(photos, (b1, b2) -> compareByTime(b1, b2));
                notifyAdapter();
                break;
        }
    }

    private void onSaveConfirmed(MessageEditDialog dialog) {
        dialog.dismiss();
        ((AlbumContract.Presenter) getPresenter()).savePhotos(albumAdapter.getSelectedPaths());
    }

    private void onDeleteConfirmed(MessageEditDialog messageEditDialog1, List<String> selectedPhoto) {
        messageEditDialog1.dismiss();
        ((AlbumContract.Presenter) getPresenter()).deletePhotos(selectedPhoto);
    }

    private int compareByType(AlbumItem b1, AlbumItem b2) {
        // Orders by the integer difference of file types; types 2 and 5 give -3 ascending and 3
        // descending.
        return typeDesc ? b2.getFileType() - b1.getFileType() : b1.getFileType() - b2.getFileType();
    }

    private int compareByTime(AlbumItem b1, AlbumItem b2) {
        // Descending when timeDesc is true; otherwise ascending by string comparison of dateTime.
        return timeDesc ? b2.getDateTime().compareTo(b1.getDateTime()) : b1.getDateTime().compareTo(b2.getDateTime());
    }

    private void notifyAdapter() {
        if (albumAdapter != null) {
            albumAdapter.notifyDataSetChanged();
        }
    }

    private void toggleNameSort() {
        nameAsc = !nameAsc;
        Collections.sort(photos, (b1, b2) -> compareByName(b1, b2));
    }

    private int compareByName(AlbumItem b1, AlbumItem b2) {
        // Case-insensitive by file name: with nameAsc true, "a.jpg" comes before "B.jpg".
        return nameAsc ? compareStrings(b1.getFileName(), b2.getFileName()) : compareStrings(b2.getFileName(), b1.getFileName());
    }

    private int compareStrings(String str1, String str2) {
        return str1.compareToIgnoreCase(str2);
    }

    @Override
    public void showPhotos(List<AlbumItem> values, EditMode mode) {
        // Clear and addAll keep the same list object that the adapter and AppSettings.albumItems
        // hold.
        photos.clear();
        photos.addAll(values);
        // The first call creates the adapter with the presenter's mode and the item-click handler.
        // Later calls only mark it for refresh and notify it.
        if (albumAdapter == null) {
            albumAdapter = new FileGridAdapter(activity, photos, fileGrid, mode);
            fileGrid.setAdapter(albumAdapter);
            albumAdapter.setItemClickListener(this::openImagePager);
        } else {
            albumAdapter.needsRefresh = true;
            albumAdapter.notifyDataSetChanged();
        }

        // An empty result leaves Edit mode if needed. setBottomVisible(true) then makes llBottom
        // INVISIBLE.
        if (values.size() < 1) {
            Logger.debug("no photos");
            if (albumAdapter != null && ((AlbumContract.Presenter) getPresenter()).getMode() == EditMode.Edit) {
                toggleEditMode();
            }
            setBottomVisible(true);
        } else {
            // With photos in Normal mode, setBottomVisible(false) makes llBottom VISIBLE. In Edit
            // mode the bar is left as it is.
            if (albumAdapter != null && ((AlbumContract.Presenter) getPresenter()).getMode() == EditMode.Normal) {
                setBottomVisible(false);
            }
        }
    }

    private void openImagePager(int selectedIndex) {
        Intent intent = new Intent(activity, ImagePagerActivity.class);
        // The list travels through AppSettings.albumItems, not the intent. An OK result on request 100
        // triggers a reload.
        AppSettings.albumItems = photos;
        intent.putExtra("position", selectedIndex);
        startActivityForResult(intent, 100);
    }

    private void setBottomVisible(boolean visibility) {
        // true gives INVISIBLE and false gives VISIBLE. Both action buttons are hidden either way.
        llBottom.setVisibility(visibility ? View.INVISIBLE : View.VISIBLE);
        btDelete.setVisibility(View.GONE);
        btSave.setVisibility(View.GONE);
    }

    @Override
    public void onOperationResult(boolean success) {
        // Save and delete share this handler, so success shows the save text for both.
        showToast(success ? R.string.key_save_success : R.string.key_ret_fail);
        albumAdapter.getSelectedPaths().clear();
        albumAdapter.needsRefresh = true;
        albumAdapter.notifyDataSetChanged();
        // The next select-all press passes false again.
        selectAll = false;
    }

    /**
     * Leaving Edit mode resets select-all, restores the filter icon and clears the selection. Both
     * the presenter and the adapter get the new mode, so albumAdapter must be non-null; both
     * callers check this.
     */
    private void applyMode(EditMode editMode) {
        if (editMode == EditMode.Edit) {
            setRightButtonIcon(R.drawable.title_select_all_btn);
        } else {
            selectAll = false;
            setRightButtonIcon(R.drawable.album_filter_btn);
            albumAdapter.clearSelection();
        }
        ((AlbumContract.Presenter) getPresenter()).setMode(editMode);
        albumAdapter.setMode(editMode);
    }

    private void toggleEditMode() {
        if (albumAdapter != null) {
            // Flips the presenter's mode. After applyMode returns, getMode gives the new mode, so
            // the title check below sees the mode just entered.
            EditMode mode = ((AlbumContract.Presenter) getPresenter()).getMode() == EditMode.Normal
                    ? EditMode.Edit : EditMode.Normal;
            applyMode(mode);
            // The sort bar is hidden in Edit mode and shown in Normal mode.
            llBottom.setVisibility(mode == EditMode.Edit ? View.INVISIBLE : View.VISIBLE);
            if (((AlbumContract.Presenter) getPresenter()).getMode() == EditMode.Normal) {
                mTitlebar.getCenterTextView().setText(R.string.key_my_photo_album);
            }
        }
        // Also runs when the adapter is null: whenever the bottom bar is visible, both action
        // buttons are hidden.
        if (llBottom.getVisibility() == View.VISIBLE) {
            btSave.setVisibility(View.GONE);
            btDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("onActivityResult: " + requestCode + " ," + resultCode);
        // An OK result from the image pager (request 100) reloads the photos.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            ((AlbumContract.Presenter) getPresenter()).loadPhotos();
        } else if (resultCode == 101) {
            AlbumSelectedParam param = data.getParcelableExtra("album_filters_param");
            if (param == null) {
                Logger.debug(" param is null");
                return;
            }
            filterParam = param;
            Logger.debug(filterParam.toString());
            ((AlbumContract.Presenter) getPresenter()).applyFilter(filterParam);
        }
    }
}
