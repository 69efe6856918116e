/*
 * Carries one share request: the media URL and type, the title, source and platform, and the local
 * path that is filled in once the download finishes.
 */
package app.download;

public class ShareInfo {

    public String title;
    public String url;
    public String localPath;
    public String from;
    public String mediaType;
    public String sharePlatform;

    @Override
    public String toString() {
        // localPath is left out of this text.
        return "H5ShareInfo{" +
                "mTitle='" + title + '\'' +
                ", mUrl='" + url + '\'' +
                ", mFrom='" + from + '\'' +
                ", mMediaType='" + mediaType + '\'' +
                ", mSharePlatform='" + sharePlatform + '\'' +
                '}';
    }
}
