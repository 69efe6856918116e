// Stand-in for the TakePhoto library, written for this build: picks one image through the system picker.
package org.devio.takephoto.app;

/** The same picker for activities that extend this name. */
public class TakePhotoActivity extends TakePhotoFragmentActivity {
}
