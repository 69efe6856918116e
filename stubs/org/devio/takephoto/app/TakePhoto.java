// Stand-in for the TakePhoto library, written for this build: picks one image through the system picker.
package org.devio.takephoto.app;

public interface TakePhoto {
    /** Opens the system picker for one image; the answer comes back in the activity's onTake*. */
    void pickPhoto();
}
