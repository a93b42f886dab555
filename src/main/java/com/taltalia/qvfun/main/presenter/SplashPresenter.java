/*
 * Uses two flags and a one-shot timer to decide when the splash screen moves on, and asks
 * AppVersionManager for the server version on start. start marks the presenter resumed and starts
 * the timer; onLoginStateReceived records the login state. Whichever of the two arrives second, or
 * the timer, calls navigateToMainTab. onDestroy disposes the timer so it cannot navigate after
 * teardown.
 */
package com.taltalia.qvfun.main.presenter;

import com.velvelix.mvpart.presenter.BasePresenter;
import com.taltalia.qvfun.main.contract.PreferenceContract;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.version.AppVersionManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Leaves the splash screen for MainTabActivity once start has run and either onLoginStateReceived
 * arrives or the 10-second timer fires.
 */
public class SplashPresenter extends BasePresenter<PreferenceContract.PreferenceModel, PreferenceContract.PreferenceView> implements PreferenceContract.PreferencePresenter
{
    /**
     * Set by start and not cleared in this class; onLoginStateReceived navigates only once it is
     * true.
     */
    private boolean isResumed = false;
    private boolean loginStateReceived = false;
    /**
     * Captured in onSubscribe so onDestroy can cancel the pending timer.
     */
    private Disposable countdownDisposable;

    public SplashPresenter(PreferenceContract.PreferenceModel model, PreferenceContract.PreferenceView view)
    {
        super(model, view);
    }

    @Override
    public void start()
    {
        isResumed = true;

        // 倒计时10S后跳转页面
        startCountdown();

        // onLoginStateReceived may have arrived before resume; in that case navigation happens here without
        // waiting for the timer.
        if (loginStateReceived)
        {
            navigateToMainTab();
        }

        // search server version.
        AppVersionManager.getInstance().getVersion();
    }

    /**
     * The timer waits on the io scheduler and emits once after 10 seconds, delivered on the main
     * thread.
     */
    private void startCountdown()
    {
        // 10秒后无论如何都要跳转
        Observable.timer(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        countdownDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong)
                    {
                        onTick(aLong);
                    }

                    @Override
                    public void onError(Throwable e)
                    {

                    }

                    @Override
                    public void onComplete()
                    {

                    }

                    public void onTick(Long time)
                    {
                        // Skips navigation when the presenter has lost its model or view.
                        if (getModel() == null || getView() == null)
                        {
                            return;
                        }
                        navigateToMainTab();
                    }
                });
    }

    private void navigateToMainTab()
    {
        // When the setting is off it is switched on first; both branches then navigate to
        // MainTabActivity.
        if (getModel().isSettingEnabled())
        {
            getView().navigateTo(MainTabActivity.class);
        }
        else
        {
            getModel().setSettingEnabled(true);
            if (loginStateReceived)
            {
                getView().navigateTo(MainTabActivity.class);
            }
            else
            {
                getView().navigateTo(MainTabActivity.class);
            }
        }
    }

    @Override
    public void onLoginStateReceived(boolean setting)
    {
        // Recorded so that a later start navigates at once instead of waiting for the timer.
        loginStateReceived = true;
        // Before start has run, only the flag is kept.
        if (isResumed)
        {
            navigateToMainTab();
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Null until start has subscribed the timer.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }

}
