package com.taltalia.qvfun.me.contract;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.velvelix.mvpart.presenter.Model;
import com.velvelix.mvpart.presenter.MvpView;
import com.taltalia.qvfun.me.bean.AlbumItem;
import com.taltalia.qvfun.me.bean.AlbumSelectedParam;
import com.taltalia.qvfun.me.bean.EditMode;

import io.reactivex.Observable;

import java.util.List;

//手机相册界面
public interface AlbumContract {
    interface View2 extends MvpView {
        /**
         * The mode is passed along with the items so the grid can show or hide the selection
         * icons.
         */
        void showItems(List<AlbumItem> items, EditMode mode);
        void setEmptyState(boolean showEmpty);
    }

    interface AlbumView extends Model {
        Observable<List<AlbumItem>> loadAlbumItems();

        void setSelectedPaths(List<String> selectedPaths);

        Observable<Boolean> checkDelete(List<String> selectedPaths);//检查能否删除

    }

    interface Presenter extends BasePresenter2 {
        void loadAlbum();

        void setSelectedParam(AlbumSelectedParam param);

        /**
         * The mode set here is read back through getEditMode. FileGridAdapter shows check icons
         * only for EditMode.Edit.
         */
        void setEditMode(EditMode mode);

        void selectPaths(List<String> selectedPaths);

        void deletePaths(List<String> selectPaths);

        EditMode getEditMode();
    }

}
