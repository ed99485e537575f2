/*
 * Stand-in for the maker's integration-layer library (not served by any registry), written from the
 * app's calls: plain working behaviour, no network.
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** A chapter (one media) of a media composition, with its resources. */
public class Chapter {
    private String urn;
    private String imageUrl;
    private String title;
    private String description;
    private String showTitle;
    private Long duration;
    private Date date;
    private MediaType mediaType;
    private final List<Resource> resourceList = new ArrayList<>();

    public String getUrn() { return urn; }
    public void setUrn(String urn) { this.urn = urn; }

    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public String getShowTitle() { return showTitle; }

    /** Duration in milliseconds, null when unknown. */
    public Long getDuration() { return duration; }
    public void setDuration(Long duration) { this.duration = duration; }

    public Date getDate() { return date; }
    public void setDate(Date date) { this.date = date; }

    public MediaType getMediaType() { return mediaType; }
    public void setMediaType(MediaType mediaType) { this.mediaType = mediaType; }

    /** The chapter's resources; the list itself is changed to add one. */
    public List<Resource> getResourceList() { return resourceList; }

    /**
     * The URL of a progressive (downloadable) resource in the given quality, else of any
     * progressive resource; null when the chapter has none.
     */
    public String getDownloadUri(Quality quality) {
        Resource fallback = null;
        for (Resource resource : resourceList) {
            if (resource.streaming == Streaming.PROGRESSIVE && resource.url != null) {
                if (resource.quality == quality) {
                    return resource.url;
                }
                if (fallback == null) {
                    fallback = resource;
                }
            }
        }
        return fallback == null ? null : fallback.url;
    }

    /** True when a resource of the chapter is a 360° video. */
    public boolean is360() {
        for (Resource resource : resourceList) {
            if (resource.presentation == Presentation.VIDEO_360) {
                return true;
            }
        }
        return false;
    }
}
