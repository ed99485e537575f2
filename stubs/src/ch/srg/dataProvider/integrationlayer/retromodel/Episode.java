/*
 * Stand-in for the maker's integration-layer library (not served by any registry), written from the
 * app's calls: plain working behaviour, no network.
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

/** The episode a media composition belongs to (MediaComposition.getEpisode()). */
public class Episode {
    private String id;
    private String title;

    public String getId() { return id; }
    public String getTitle() { return title; }
}
