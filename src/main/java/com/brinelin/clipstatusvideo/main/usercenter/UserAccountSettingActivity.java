/*
 * Shows the account settings screen. Each of its two rows calls into a UserAccountPresenter and
 * sends a myprofile_click stat event tagged with its own clickid. The activity makes the presenter
 * a lifecycle observer, registers its login listeners and refreshes. It closes itself when a
 * resume finds the user logged out or when it is told to clear the user.
 */
package com.brinelin.clipstatusvideo.main.usercenter;

import android.support.v7.app.AppCompatActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.usercenter.event.UserAccountListener;
import app.extras.ShareHelper;
import app.sink.StatEvent;
import app.login.LoginManager;

import com.max.game.online.R;
import com.xl.basic.xlui.widget.NavigationTitleBar;

public class UserAccountSettingActivity extends AppCompatActivity implements UserAccountListener {

    public static void start(Context context) {
        Intent intent = new Intent(context, UserAccountSettingActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public UserAccountContract.Presenter presenter = new UserAccountPresenter(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        // Lets the presenter's ON_DESTROY handler run; that handler is what removes its listeners
        // from the LoginManager singleton when this screen is destroyed.
        getLifecycle().addObserver(presenter);
        NavigationTitleBar titleBar = findViewById(R.id.user_center_title_bar);
        titleBar.setTitle(R.string.settings_account);
        titleBar.setOnBackClick(view -> onBackPressed());

        findViewById(R.id.siv_switch_account).setOnClickListener(v -> {
            presenter.logout(UserAccountSettingActivity.this);
            StatEvent statEvent = ShareHelper.newStatEvent("manigames_set", "myprofile_click");
            statEvent.putString("clickid", "switch_account");
            ShareHelper.sendRequest(statEvent);
        });
        findViewById(R.id.siv_logout_account).setOnClickListener(v -> {
            presenter.login(UserAccountSettingActivity.this);
            StatEvent statEvent = ShareHelper.newStatEvent("manigames_set", "myprofile_click");
            statEvent.putString("clickid", "sign_out");
            ShareHelper.sendRequest(statEvent);
        });
        presenter.register();
        presenter.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so coming back to this screen after the account was logged out
        // elsewhere closes it at once.
        if (!LoginManager.Holder.INSTANCE.isLoggedIn()) {
            finish();
        }
    }

    @Override
    public void refreshUser() {

    }

    @Override
    public void clearUser() {
        finish();
    }
}
