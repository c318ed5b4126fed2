/*
 * A plain mutable holder, filled through setters and read by DeviceController when it builds the
 * DIDL metadata and the SetAVTransportURI action.
 */
package cn.taltetra.flutter.flutter_dlna.screening.entity;

/** The media to cast: its id, name, URL and type (2 is a video). */
public class MediaInfo {
    private String mediaId;
    private String mediaName;
    private String mediaUrl;
    /**
     * 2 selects the video item class; the default 0 gives a plain item.
     */
    private int mediaType;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }
}
