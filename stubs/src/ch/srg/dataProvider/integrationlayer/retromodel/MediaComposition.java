/*
 * Stand-in for the maker's integration-layer library (not served by any registry), written from the
 * app's calls: plain working behaviour, no network.
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

import java.util.ArrayList;
import java.util.List;

/** What the player knows about a media: its chapters, and the episode and show it belongs to. */
public class MediaComposition {
    private String chapterUrn;
    private String segmentUrn;
    private List<Chapter> chapterList = new ArrayList<>();
    private Episode episode;
    private Show show;

    public String getChapterUrn() { return chapterUrn; }
    public void setChapterUrn(String chapterUrn) { this.chapterUrn = chapterUrn; }

    public void setSegmentUrn(String segmentUrn) { this.segmentUrn = segmentUrn; }

    public List<Chapter> getChapterList() { return chapterList; }
    public void setChapterList(List<Chapter> chapterList) { this.chapterList = chapterList; }

    /** The episode, null when the composition names none. */
    public Episode getEpisode() { return episode; }

    /** The show, null when the composition names none. */
    public Show getShow() { return show; }
}
