/*
 * A value object pairing a non-null Uri with int flags. Equality uses both, so the same Uri with
 * different flags gives distinct objects.
 */
package app.job.dispatcher;

import android.net.Uri;

public final class ObservedUri {

  public final Uri uri;
  public final int flags;

  public ObservedUri(Uri uri, int flags) {
    if (uri == null) {
      throw new IllegalArgumentException("URI must not be null.");
    }
    this.uri = uri;
    this.flags = flags;
  }

  public int getFlags() {
    return flags;
  }

  public Uri getUri() {
    return uri;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ObservedUri)) return false;

    ObservedUri that = (ObservedUri) o;

    return flags == that.flags && uri.equals(that.uri);
  }

  @Override
  public int hashCode() {
    // XORs the Uri hash with the flags. Equal objects match on both, so their hashes are equal
    // too.
    return uri.hashCode() ^ flags;
  }
}
