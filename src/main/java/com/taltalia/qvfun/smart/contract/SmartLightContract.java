/*
 * Declares the three roles of the light screen: the Model talks to the device, View2 renders
 * lights and search progress, and the Presenter takes user actions, calls the Model and reports
 * back to View2.
 */
package com.taltalia.qvfun.smart.contract;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.velvelix.mvpart.presenter.MvpView;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.SmartController;

import java.util.List;

public interface SmartLightContract {

    interface Model extends com.velvelix.mvpart.presenter.Model {
        void bindDevice(Device device, int area);

        void queryLightList(LoadListener<List<SmartController>> listener);

        /**
         * cmd selects the light operation and no selects the light it applies to; the presenter
         * sends 1 with 0 to start a search and 2 with a light number to delete.
         */
        void queryLights(int cmd, int no, SimpleLoadListener listener);

        void updateLight(SmartController smartController, boolean enable, String name, SimpleLoadListener listener);
    }

    interface View2 extends MvpView {
        void showControllers(List<SmartController> controllers);

        void showRefreshing(boolean refreshing);

        void refreshList();

        /**
         * count is the number of polling rounds left in the current search.
         */
        void showSearching(int count);

        void hideSearching();

        void showAddSuccess();

        void showNoNewDevices();
    }

    interface Presenter extends BasePresenter2 {
        void bindDevice(Device device, int area);

        void refresh();

        void updateController(SmartController controller, boolean enable, String name);

        void searchNewDevices(List<SmartController> oldControllers);

        void resetAddCount();

        void deleteController(SmartController controller);
    }
}
