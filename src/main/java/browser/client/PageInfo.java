/*
 * Mutable URL and title of the page BrowserActivity is showing.
 */
package browser.client;

public class PageInfo {
    public String url;
    public String title;

    public PageInfo(String url) {
        this.url = url;
    }

    public PageInfo() {
    }
}
