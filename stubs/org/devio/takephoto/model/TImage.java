// Stand-in for the TakePhoto library, written for this build: picks one image through the system picker.
package org.devio.takephoto.model;

import android.net.Uri;

public class TImage {
    private final Uri uri;

    public TImage(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
