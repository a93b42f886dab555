/*
 * Backs a single album page. It holds the album list set by the host and confirms before saving
 * selected files, either to the gallery or through the download helper. It deletes one item both
 * on disk, through FileModel, and from the held list. After a delete the view refreshes the page,
 * or gets onDeleteResult once the list is empty.
 */
package com.taltalia.qvfun.me.presenter;

import android.app.Activity;
import android.content.Context;

import com.velvelix.mvpart.presenter.BasePresenter;
import com.taltalia.e.util.AppStateUtils;
import com.taltalia.qvfun.me.bean.AlbumItem;
import com.taltalia.qvfun.me.contract.ReplayContract;
import com.taltalia.qvfun.me.download.DownloadClickListener;
import com.taltalia.qvfun.me.model.FileModel;
import com.taltalia.qvfun.publico.util.ConfirmDialogHelper;
import com.taltalia.qvfun.publico.util.DisposableObserverBase;

import es.golmar.g2callplus.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class AlbumPresenter extends BasePresenter<FileModel, ReplayContract.ReplayViewApi> implements ReplayContract.ReplayPresenterApi {

    /**
     * Set from outside by setAlbumList and edited in place by deleteItem, so the caller's list
     * loses the item too. deleteItem needs it set first.
     */
    private List<AlbumItem> albumList;
    /**
     * Must be an Activity whenever the download branch runs, since it is cast there.
     */
    public Context hostActivity;
    private ConfirmDialogHelper fileSaver;

    public AlbumPresenter(Context context, ReplayContract.ReplayViewApi viewApi) {
        super(new FileModel(), viewApi);
        this.hostActivity = context;
        fileSaver = new ConfirmDialogHelper(hostActivity);
    }

    public void setAlbumList(List<AlbumItem> albumList) {
        this.albumList = albumList;
    }

    /**
     * This asks for confirmation and then saves the selected files to the phone.
     * A null or empty selection shows no dialog.
     */
    public void saveSelected(List<String> selectedItems) {
        if (selectedItems == null || selectedItems.isEmpty()) {
            return;
        }
        // The listener is replaced on every call, so the dialog's positive button saves only the
        // latest selection.
        fileSaver.setListener(new ConfirmDialogHelper.ConfirmListener() {
            @Override
            public void setDialogPositiveButtonListener() {
                // Availability is checked when the user confirms, not when the dialog opens.
                if (AppStateUtils.isAvailable()) {
                    getView().showLoading();
                    getModel().saveFilesToGallery(selectedItems)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new DisposableObserverBase<Boolean>() {
                                @Override
                                public void onResult(Boolean result) {
                                    super.onResult(result);
                                    // Drops the result if the view was detached during the save.
                                    if (!isViewAttached()) {
                                        return;
                                    }
                                    getView().hideLoading();
                                    getView().onSaveResult(result);
                                }
                            });
                } else {
                    new DownloadClickListener((Activity) hostActivity, selectedItems).startDownload();
                }
            }
        });
        fileSaver.showConfirm(hostActivity.getString(R.string.key_album_save_to_phone));
    }

    public void deleteItem(com.taltalia.qvfun.me.bean.AlbumItem item) {
        getModel().deleteFile(item.getFilePath());
        albumList.remove(item);
        // The count left decides the callback: deleting from two items leaves one and refreshes;
        // deleting from one leaves zero and calls onDeleteResult.
        if (albumList.size() > 0) {
            getView().refreshPage();
        } else {
            getView().onDeleteResult();
        }
    }
}
