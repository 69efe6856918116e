// Stand-in for the TakePhoto library, written for this build: picks one image through the system picker.
package org.devio.takephoto.model;

public enum TExceptionType {
    /** The picker answered RESULT_OK without an image Uri. */
    TYPE_URI_NULL
}
