/*
 * Int holder that posts itself to LiveData observers on every setValue, so they read the current
 * value from the holder.
 */
package app.user.session;

import android.arch.lifecycle.MutableLiveData;

public class ObservableInt {
    public MutableLiveData<ObservableInt> observable = null;
    public volatile int value;

    public ObservableInt() {
        observable = new MutableLiveData<> ();
    }

    public void setValue(int v) {
        value = v;
        observable.postValue(this);
    }
}
