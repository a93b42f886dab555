/*
 * Drives the light screen: refreshing the list, toggling or renaming a light, deleting one, and
 * searching for newly added lights. A search first sends the start command and records the numbers
 * of the lights already shown. It then polls the light list every three seconds until a number not
 * seen before appears or the rounds run out. The round counter addCount is shared with
 * resetAddCount, so cancelling the search dialog ends the loop at its next check, and list results
 * arriving after the view has detached are dropped by handleLoadResult.
 */
package com.taltalia.qvfun.smart.presenter;

import com.taltalia.e.util.Logger;
import com.taltalia.e.util.TimerHelper;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.publico.base.BasePresenter;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.SmartController;
import com.taltalia.qvfun.smart.contract.SmartLightContract;

import java.util.HashSet;
import java.util.List;

public class SmartLightPresenter extends BasePresenter<SmartLightContract.Model, SmartLightContract.View2> implements SmartLightContract.Presenter {
    /**
     * Set to 9 when a search starts, decremented before each poll and zeroed by resetAddCount.
     */
    private int addCount = 0;

    public SmartLightPresenter(SmartLightContract.Model model, SmartLightContract.View2 view) {
        super(model, view);
    }

    @Override
    public void bindDevice(Device device, int area) {
        getModel().bindDevice(device, area);
    }

    @Override
    public void refresh() {
        getView().showRefreshing(true);
        loadLights(result -> onRefreshResult(result));
    }

    private void onRefreshResult(QvResult<List<SmartController>> result) {
        getView().showRefreshing(false);
        if(result.getCode()==0) {
            getView().showControllers(result.getResult());
        } else {
            getView().showMessage(result.getCode());
        }
    }

    @Override
    public void updateController(SmartController controller, boolean enable, String name) {
        getView().showLoading();
        getModel().updateLight(controller, enable, name, wrapSimpleListener((SimpleLoadListener) result -> onUpdateResult(controller, enable, name, result)));
    }

    private void onUpdateResult(SmartController controller, boolean enable, String name, int result) {
        if(result == 0) {
            // On success the controller object passed in by the view is updated in place, so
            // refreshList only has to redraw it.
            controller.setEnable(enable);
            controller.setName(name);
            getView().refreshList();
        } else {
            getView().showMessage(result);
        }
    }

    @Override
    public void searchNewDevices(List<SmartController> oldControllers) {
        getView().showLoading();
        getModel().queryLights(1, 0, wrapSimpleListener(
                (SimpleLoadListener) result -> onExistingLoaded(oldControllers, result)));
    }

    private void onExistingLoaded(List<SmartController> oldControllers, int result) {
        if (result != 0) {
            getView().showMessage(result);
            return;
        }

        // poll the light list up to 9 times for newly added lights
        addCount = 9;
        getView().showSearching(addCount);
        // Only light numbers are compared, so a light counts as new when its number is absent from
        // the list the view showed before the search.
        HashSet<Integer> existingNo = new HashSet<>();
        for (SmartController item : oldControllers) {
            existingNo.add(item.getNo());
        }

        queryAddDevices(existingNo);
    }

    @Override
    public void resetAddCount() {
        addCount = 0;
    }

    @Override
    public void deleteController(SmartController controller) {
        getView().showLoading();
        // Uses a plain listener rather than wrapSimpleListener, so onDeleteResult checks the view
        // itself and hides the loading indicator on failure, while onQueryListResult hides it
        // after the reload.
        getModel().queryLights(2, controller.getNo(), result -> onDeleteResult(result));
    }

    private void onDeleteResult(int result) {
        if (!isViewAttached()) {
            return;
        }

        if (result != 0) {
            getView().showMessage(result);
            getView().hideLoading();
        } else {
            // After a successful delete the list is reloaded rather than edited locally, so the
            // grid matches what the device reports.
            loadLights(data -> onQueryListResult(data));
        }
    }

    private void onQueryListResult(QvResult<List<SmartController>> result) {
        getView().hideLoading();
        getView().showMessage(result.getCode());
        if(result.getCode()==0) {
            getView().showControllers(result.getResult());
        }
    }

    private void queryAddDevices(HashSet<Integer> existing) {
        Logger.log("queryDeviceAdd count = " + addCount);
        getView().showSearching(addCount);
        // Each round waits three seconds before loading, so a full search of nine rounds takes at
        // least about 27 seconds.
        TimerHelper.waitSeconds(3, () -> queryNextAddPage(existing));
    }

    private void queryNextAddPage(HashSet existing) {
        if (!isViewAttached()) {
            return;
        }

        // Also reached when resetAddCount zeroed the counter during the wait.
        if (addCount <= 0) {
            getView().hideSearching();
            getView().showNoNewDevices();
            return;
        }

        // Decremented before the load, so with addCount at 9 the ninth load runs with addCount 0,
        // and if nothing new shows up, onAddPageResult ends the search.
        addCount--;
        Logger.log("queryDeviceAdd start count = " + addCount);

        loadLights(result -> onAddPageResult(existing, result));
    }

    private void onAddPageResult(HashSet existing, QvResult<List<SmartController>> result) {
        if (result.getCode() != 0) {
            getView().hideSearching();
            getView().showMessage(result.getCode());
            return;
        }

        boolean hasNew = false;
        for (SmartController item : result.getResult()) {
            // A single unseen number is enough, and the whole new list then replaces the view's
            // list.
            if (!existing.contains(item.getNo())) {
                hasNew = true;
                break;
            }
        }

        if (hasNew) {
            getView().hideSearching();
            getView().showControllers(result.getResult());
            getView().showAddSuccess();
        } else if (addCount > 0) {
            queryAddDevices(existing);
        } else {
            getView().hideSearching();
            getView().showNoNewDevices();
        }
    }

    private void loadLights(LoadListener<List<SmartController>> listener) {
        getModel().queryLightList(result -> handleLoadResult(listener, result));
    }

    private void handleLoadResult(LoadListener listener, QvResult result) {
        // Drops the result when the view is gone, so no callback touches a closed screen.
        if (!isViewAttached()) {
            return;
        }
        listener.onResult(result);
    }
}
