/*
 * Callback that refreshes the presenter's user view on every result, success or not, and ignores
 * code and data.
 */
package app.usercenter.event;

import app.login.callback.ResultCallback;

import com.brinelin.clipstatusvideo.main.usercenter.UserAccountPresenter;

public class AccountRefreshHandler implements ResultCallback {

    public final UserAccountPresenter presenter;

    public AccountRefreshHandler(UserAccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(boolean success, int code, Object data) {
        presenter.view.refreshUser();
    }
}
