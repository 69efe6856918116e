/*
 * RequestUrl that holds a fixed address string and returns it unchanged.
 */
package app.net;

public class StringUrl extends RequestUrl {

    public String url;

    public StringUrl(String url) {
        this.url = url;
    }
    @Override
    public String toString() {
        return url;
    }
}
