package app.usercenter.event;

import app.login.model.LoginOptions;
import app.login.callback.LoginStateListener;

import com.brinelin.clipstatusvideo.main.usercenter.UserAccountPresenter;

public class AccountLoginHandler implements LoginStateListener {

    public final UserAccountPresenter presenter;

    public AccountLoginHandler(UserAccountPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Failed results are ignored. The old user is cleared only once loginStarted is set, and the
     * view then always refreshes.
     */
    @Override
    public void onStateChanged(LoginOptions options) {
        if (options.success) {
            if (presenter.loginStarted) {
                presenter.view.clearUser();
            }
            presenter.view.refreshUser();
        }
    }

}
