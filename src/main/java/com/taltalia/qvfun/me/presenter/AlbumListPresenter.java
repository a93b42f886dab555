/*
 * Keeps an album's full file list and a filtered view of it. loadPhotos asks the model for the
 * list and replaces allFiles in the stream's map step, then runs filterAndShow on the main thread.
 * applyFilter stores the filter fields and runs the same step. With no filter set, the full list
 * is copied straight to the view; otherwise filterFiles builds a subset on the io scheduler.
 * Deleting reloads the whole list, and saving goes either to the gallery through the model or to
 * the download helper.
 */
package com.taltalia.qvfun.me.presenter;

import com.velvelix.mvpart.presenter.BasePresenter;
import com.taltalia.e.util.AppStateUtils;
import com.taltalia.e.util.Logger;
import com.taltalia.e.util.TimeUtils;
import com.taltalia.qvfun.me.bean.AlbumItem;
import com.taltalia.qvfun.me.bean.AlbumSelectedParam;
import com.taltalia.qvfun.me.bean.EditMode;
import com.taltalia.qvfun.me.contract.AlbumContract;
import com.taltalia.qvfun.me.download.DownloadClickListener;
import com.taltalia.qvfun.publico.util.DisposableObserverBase;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AlbumListPresenter extends BasePresenter<AlbumContract.Model, AlbumContract.View2> implements AlbumContract.Presenter {

    /**
     * Volatile because refreshList replaces it on the thread the model's stream emits on, while
     * filterFiles reads it on an io thread. It is only ever swapped for a new list and never added
     * to, so filterFiles takes one reference and iterates a list that does not change under it.
     */
    private volatile List<AlbumItem> allFiles = new ArrayList<>();
    /**
     * Cleared and refilled rather than replaced, so every showPhotos call passes the same list
     * instance.
     */
    private List<AlbumItem> visibleList = new ArrayList<>();

    public EditMode editMode = EditMode.Normal;

    /**
     * Set together by applyFilter. A value of 0 in filterType or filterSource turns that test off.
     */
    private int filterType;
    private int filterSource;
    private boolean filterByTime;
    private String startTimeStr;
    private String endTimeStr;

    public AlbumListPresenter(AlbumContract.Model view, AlbumContract.View2 viewApi) {
        super(view, viewApi);
    }

    @Override
    public void loadPhotos() {
        Logger.info("getFileList");
        getModel().loadAlbumList().map(list -> refreshList(list))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserverBase<Integer>(disposables, this) {
                    @Override
                    public void onResult(Integer counts) {
                        filterAndShow();
                    }
                });
    }

    private Integer refreshList(List<AlbumItem> fileBeen) throws Exception {
        Logger.infoWithTag("fileBeen", "fileBeen.size()=====" + fileBeen.size());
        allFiles = new ArrayList<>(fileBeen);
        // The returned value only triggers onResult; the count passed there is not used.
        return 0;
    }

    @Override
    public void deletePhotos(List<String> selectedItems) {
        // After the model deletes the paths, the list is reloaded rather than edited in place, so
        // allFiles and the filtered view both pick up the removal.
        getModel().deleteLocalFiles(selectedItems);
        loadPhotos();
    }

    @Override
    public EditMode getMode() {
        return editMode;
    }

    @Override
    public void setMode(EditMode type) {
        editMode = type;
    }

    /**
     * Saves the selection to the phone, or downloads it when
     * AppStateUtils.isAvailable is false. An empty list does nothing.
     */
    @Override
    public void savePhotos(List<String> selectedItems) {
        if (selectedItems.size() < 1) return;
        // When isAvailable is true, the model copies the files and the view gets showLoading, then
        // hideLoading and the boolean outcome on the main thread.
        if (AppStateUtils.isAvailable()) {
            getView().showLoading();
            getModel().saveFilesToGallery(selectedItems).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableObserverBase<Boolean>() {
                        @Override
                        public void onResult(Boolean result) {
                            super.onResult(result);
                            // Drops the result if the view was detached while saving, so
                            // hideLoading is never sent to a view that is gone.
                            if (!isViewAttached()) {
                                return;
                            }
                            getView().hideLoading();
                            getView().onOperationResult(result);
                        }
                    });
        } else {
            // This branch shows no loading indicator and sends no onOperationResult; the download
            // helper runs with the host activity.
            new DownloadClickListener(getView().getHostActivity(), selectedItems).startDownload();
        }
    }

    @Override
    public void applyFilter(AlbumSelectedParam param) {
        filterType = param.getFileType();
        filterSource = param.getDeviceType();
        filterByTime = param.isPeriod();
        startTimeStr = param.getStartTime();
        endTimeStr = param.getEndTime();
        filterAndShow();
    }

    private void filterAndShow() {
        // Fast path: with every filter off, the copy happens synchronously on the caller's thread,
        // without a stream.
        if (filterType == 0 && filterSource == 0 && !filterByTime) {
            visibleList.clear();
            visibleList.addAll(allFiles);
            getView().showPhotos(visibleList, editMode);
            return;
        }
        // Filtering runs on the io scheduler, so parsing times for a long list stays off the main
        // thread. Results come back on the main thread, where visibleList and the view are
        // touched.
        Observable.<List<AlbumItem>>create(emitter -> filterFiles(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserverBase<List<AlbumItem>>(disposables, this, false, true) {
                    @Override
                    public void onResult(List<AlbumItem> fileBeans) {
                        super.onResult(fileBeans);

                        visibleList.clear();
                        visibleList.addAll(fileBeans);
                        getView().showPhotos(visibleList, editMode);
                    }
                });
    }

    private void filterFiles(ObservableEmitter emitter) throws Exception {
        List<AlbumItem> filterList = new ArrayList<>();
        List<AlbumItem> files = allFiles;
        for (int i = 0; i < files.size(); i++) {
            AlbumItem item = files.get(i);
            // Each test skips the item on a mismatch, so an item is kept only if it passes every
            // filter that is set.
            if (filterType != 0 && filterType != item.getFileType()) {
                continue;
            }
            // The source filter is one-based against the item's status: filterSource 2 keeps items
            // whose getStatus() is 1.
            if (filterSource != 0 && filterSource != item.getStatus() + 1) {
                continue;
            }
            if (filterByTime) {
                // The range is inclusive at both ends. With start and end parsing to 100 and 200,
                // items at 100 and at 200 pass and an item at 201 is skipped. Both bounds are
                // parsed again for every item.
                if (!(TimeUtils.parseTime(startTimeStr) <= TimeUtils.parseTime(item.getDateTime()) &&
                        TimeUtils.parseTime(endTimeStr) >= TimeUtils.parseTime(item.getDateTime()))) {
                    continue;
                }
            }
            filterList.add(item);
        }
        emitter.onNext(filterList);
        emitter.onComplete();
    }
}
