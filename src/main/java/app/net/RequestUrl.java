/*
 * Source of a request address, read through toString at each build.
 */
package app.net;

public abstract class RequestUrl {

    public RequestUrl() {

    }

    @Override
    public abstract String toString();
}
