package app.share;

/**
 * What is being shared and where the share started; the share_to stat event reads these fields.
 */
public class ShareTarget {
    public String from;
    public String summary;
    public String title;
    public String type;
    public String resourceId;
    public String resourceType;
    public String topicId;
    public String url;
    public String fileName;
    public String fileTime;
    public String fileSize;
}
