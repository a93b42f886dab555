/*
 * Watches one smart switch room for a newly added switch. showRoom records the room's current
 * switch numbers and starts a once-per-second countdown on the view from 120. Three seconds later
 * it begins polling the model for switch info. Each poll looks for a switch number in that room
 * that was not in the recorded set. Finding one stops the countdown, stores the new info on the
 * Device and tells the view which switch appeared. Otherwise polling continues until the countdown
 * passes zero, when the view is asked to refresh its switches, or until the view detaches.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.e.util.TimerHelper;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.SmartSwitchContract;
import com.taltalia.qvfun.publico.util.DisposableObserverBase;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.concurrent.TimeUnit;

/**
 * 智能开关房间：倒计时内轮询开关信息，直到房间内出现新的开关或倒计时结束。
 */
public class SmartSwitchRoomPresenter extends BaseDevicePresenter<SmartSwitchContract.Model,SmartSwitchContract.View2>
        implements SmartSwitchContract.Presenter {

    /**
     * Seconds left, shared by the tick handler and the polling chain; a value below zero ends
     * both.
     */
    private int countdown;
    /**
     * Holds the interval subscription; clear disposes it, both on timeout and when a new switch is
     * found.
     */
    private CompositeDisposable countdownDisposables = new CompositeDisposable();

    public SmartSwitchRoomPresenter(SmartSwitchContract.Model model, SmartSwitchContract.View2 view) {
        super(model, view);
    }

    @Override
    public void showRoom(QvDeviceSmartSwitchInfo.Room room) {
        countdown = 120;
        HashSet<Integer> curNumbers = new HashSet<>();
        for(QvDeviceSmartSwitchInfo.Switch s : room.getSwitchList()) {
            curNumbers.add(s.getNumber());
        }

        startCountdown(curNumbers, room.getNumber());
    }

    private void startCountdown(HashSet<Integer> curNumbers, int roomNumber) {
        // The first value, 120, is shown at once. Ticks then show 119 down to 0, and the tick
        // after 0 finds countdown at -1 and clears the interval, about 121 seconds in all.
        getView().onRoomSelected(countdown);
        countdown--;

        Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserverBase(countdownDisposables) {
                    @Override
                    public void onNext(Object o) {
                        onTick((Long)o);
                    }

                    public void onTick(Long tick) {
                        super.onNext(tick);
                        if(!isViewAttached() || countdown < 0) {
                            countdownDisposables.clear();
                        }
                        else {
                            getView().onRoomSelected(countdown);
                        }
                        countdown--;
                    }
                });


        // Polling starts three seconds in and runs separately from the tick chain; both read and
        // the ticks decrement the same countdown.
        TimerHelper.waitSeconds(3, () -> continueQuery(curNumbers, roomNumber));
    }

    private void continueQuery(HashSet curNumbers, int roomNumber) {
        if(!isViewAttached()) return;
        queryRoomState(curNumbers, roomNumber);
    }

    private void queryRoomState(HashSet<Integer> curNumbers, int roomNumber) {
        if(countdown < 0) {
            getView().refreshSwitches();
            return;
        }

        getModel().loadSwitchInfo(r -> onQueryResult(curNumbers, roomNumber, r));
    }

    private void onQueryResult(HashSet curNumbers, int roomNumber, QvResult result) {
        if (!isViewAttached()) return;
        getView().hideLoading();

        // On an error the message is shown and the query is sent again at once, without the
        // one-second pause used after a successful reply.
        if(result.getCode() != 0) {
            getView().showMessage(result.getCode());
            queryRoomState(curNumbers, roomNumber);
            return;
        }

        for(QvDeviceSmartSwitchInfo.Room room : ((QvDeviceSmartSwitchInfo)result.getResult()).getRoomList()) {
            if(room.getNumber() != roomNumber) continue;

            // Example: if the recorded numbers are {1, 2} and the reply lists 1, 2 and 3 for this
            // room, 3 is reported to the view.
            for(QvDeviceSmartSwitchInfo.Switch s : room.getSwitchList()) {
                if(!curNumbers.contains(s.getNumber())) {
                    countdownDisposables.clear();
                    getDevice().setSmartSwitchInfo((QvDeviceSmartSwitchInfo)result.getResult());
                    getView().onSwitchToggled(s.getNumber());
                    return;
                }
            }
            // Only the first room with the matching number is examined.
            break;
        }

        if(countdown < 0) {
            getView().refreshSwitches();
        }
        else {
            // While time remains, the next poll is scheduled one second later, and retryQuery
            // checks again that the view is attached.
            TimerHelper.waitSeconds(1, () -> retryQuery(curNumbers, roomNumber));
        }
    }

    private void retryQuery(HashSet curNumbers, int roomNumber) {
        if(!isViewAttached()) return;
        queryRoomState(curNumbers, roomNumber);
    }
}
