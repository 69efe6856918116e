/*
 * Forwards the settings screen's account actions to the LoginManager singleton and passes refresh
 * requests straight to the view's refreshUser. The two listener fields wrap this presenter so that
 * LoginManager events can reach it. The owning activity registers them once in onCreate, and
 * lifecycle observation triggers their removal.
 */
package com.brinelin.clipstatusvideo.main.usercenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import android.app.Activity;
import android.content.Context;

import app.usercenter.event.AccountLoginHandler;
import app.usercenter.event.AccountRefreshHandler;
import app.usercenter.event.UserAccountListener;
import app.login.LoginManager;
import app.login.callback.LoginStateListener;
import app.login.callback.ResultCallback;

/**
 * Connects the settings screen to LoginManager. Its listeners are added in register and removed
 * in onDestroy.
 */
public class UserAccountPresenter implements UserAccountContract.Presenter {

    public UserAccountListener view;
    public boolean loginStarted = false;
    /**
     * Kept in fields so that onDestroy removes the same objects register added; new instances
     * would not match them.
     */
    public ResultCallback loginListener = new AccountRefreshHandler(this);

    public LoginStateListener logoutListener = new AccountLoginHandler(this);

    public UserAccountPresenter(UserAccountListener view) {
        this.view = view;
    }

    @Override
    public void login(Context context) {
        loginStarted = true;
        // The cast requires an Activity context; any other Context throws ClassCastException.
        LoginManager.Holder.INSTANCE.logout((Activity) context, null, true);
    }

    @Override
    public void logout(Context context) {
        LoginManager.Holder.INSTANCE.launchLogin((Activity) context, "home_portrait", null, false);
    }

    @Override
    public void register() {
        LoginManager.Holder.INSTANCE.addCallback(loginListener);
        LoginManager.Holder.INSTANCE.addListener(logoutListener);
    }

    @Override
    public void refresh() {
        view.refreshUser();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        LoginManager.Holder.INSTANCE.callbacks.remove(loginListener);
        LoginManager.Holder.INSTANCE.listeners.remove(logoutListener);
    }
}
