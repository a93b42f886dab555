/*
 * Adds a device only after confirming that it is online. saveDevice asks the SDK manager for the
 * device's online status and calls the model's addDevice only when that status is 1. The resulting
 * chain emits true for a successful add, false when the device is not online, or an error built
 * from the SDK error code. The observer handles that single emission on the main thread and drives
 * the view's loading indicator, success screen and toasts. The subscription is added to the
 * inherited disposables collection.
 */
package com.taltalia.qvfun.device.add.presenter;

import com.velvelix.mvpart.presenter.BasePresenter;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.device.add.contract.DeviceAddContract2;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;

import es.golmar.g2callplus.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

public class AddDevicePresenter extends BasePresenter<DeviceAddContract2.Model, DeviceAddContract2.View2> implements DeviceAddContract2.Presenter {

    public AddDevicePresenter(DeviceAddContract2.Model model, DeviceAddContract2.View2 view) {
        super(model, view);
    }

    @Override
    public void saveDevice(DeviceAddInfo info) {
        getView().showLoading();
        DeviceSdkManager.getInstance().checkOnline(info.getUid(), info.getAuthCode())
                .flatMap(new Function<Integer, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(final Integer status) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                                // Any status other than 1 skips the add call and emits false,
                                // which the observer turns into the offline toast.
                                if (status == 1) {
                                    // The model reports back through a callback, so the emitter is
                                    // captured and finished from emitResult rather than by
                                    // returning a value.
                                    getModel().addDevice(info, (result) -> emitResult(emitter, result));
                                } else {
                                    emitter.onNext(false);
                                    emitter.onComplete();
                                }
                            }

                            private void emitResult(ObservableEmitter emitter, QvResult result) {
                                if (result.retSuccess()) {
                                    emitter.onNext(true);
                                    emitter.onComplete();
                                } else {
                                    // A failed result becomes onError, whose message comes from
                                    // the SDK's mapping of the result code; the observer shows
                                    // that message as a toast.
                                    EmitterUtils.onError(emitter, DeviceSdkManager.getInstance().getError(result.getCode()));
                                }
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((Boolean) o);
                    }

                    // Loading is hidden in both branches: true opens the success view and false
                    // shows the offline string.
                    public void handleResult(Boolean result) {
                        getView().hideLoading();
                        if (result) {
                            getView().showAddSuccess();
                        } else {
                            getView().showToast(R.string.key_add_device_offline);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error path also hides loading before showing the error message.
                        getView().hideLoading();
                        getView().showToast(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
