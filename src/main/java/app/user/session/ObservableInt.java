package app.user.session;

import a.a.b.m;

public class ObservableInt {
    public m<ObservableInt> observable = null;
    public volatile int value;

    public ObservableInt() {
        observable = new m<> ();
    }

    /**
     * Every set notifies observers with this wrapper, even if the value is unchanged.
     */
    public void setValue(int v) {
        value = v;
        observable.a(this);
    }
}
