package app.login;

import android.arch.lifecycle.MutableLiveData;

public class LoginStatus {

    public MutableLiveData<LoginStatus> liveData = null;
    // 0: login started, 1: logged in, 2: logout in progress, 3: not logged in
    public int loginStatusCode = 3;

    public LoginStatus(int loginStatusCode) {
        this.loginStatusCode = loginStatusCode;
        this.liveData = new MutableLiveData<>();
    }

    public void setLoginStatus(int loginStatusCode) {
        // Setting the current code again returns early, so setValue is called only on a real change.
        if (this.loginStatusCode == loginStatusCode) {
            return;
        }

        this.loginStatusCode = loginStatusCode;
        liveData.setValue(this);
    }
}
