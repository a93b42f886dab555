/*
 * Defines the MVP pieces of the phone album screen. The model loads albums as an Observable,
 * deletes local files and saves files to the gallery with a Boolean result. The presenter loads,
 * filters, switches edit mode and saves or deletes by path lists; the view shows items with the
 * current mode and a success flag.
 */
package com.taltalia.qvfun.me.contract;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.velvelix.mvpart.presenter.MvpView;
import com.taltalia.qvfun.me.bean.AlbumItem;
import com.taltalia.qvfun.me.bean.AlbumSelectedParam;
import com.taltalia.qvfun.me.bean.EditMode;

import io.reactivex.Observable;

import java.util.List;

//手机相册界面
public interface AlbumContract {
    interface View2 extends MvpView {
        void showPhotos(List<AlbumItem> items, EditMode mode);
        void onOperationResult(boolean success);
    }

    interface Model extends com.velvelix.mvpart.presenter.Model {
        Observable<List<AlbumItem>> loadAlbumList();

        /**
         * Unlike saveFilesToGallery, deletion returns nothing, so it gives no result.
         */
        void deleteLocalFiles(List<String> list);

        Observable<Boolean> saveFilesToGallery(List<String> list);

    }

    interface Presenter extends BasePresenter2 {
        void loadPhotos();

        void applyFilter(AlbumSelectedParam param);

        /**
         * The mode set here is read back through getMode. FileGridAdapter shows check icons
         * only for EditMode.Edit.
         */
        void setMode(EditMode mode);

        void savePhotos(List<String> selectedPaths);

        void deletePhotos(List<String> selectPaths);

        EditMode getMode();
    }

}
