/*
 * The constructor takes a list of Uris but stores nothing from it.
 */
package app.job.dispatcher;

import android.net.Uri;

import java.util.List;

public class UriTriggerList {

    public UriTriggerList(List<Uri> uris) {
    }

}
