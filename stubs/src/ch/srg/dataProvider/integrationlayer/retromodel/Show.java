/*
 * Stand-in for the maker's integration-layer library (not served by any registry), written from the
 * app's calls: plain working behaviour, no network.
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

/** The show a media composition belongs to (MediaComposition.getShow()). */
public class Show {
    private String title;

    public String getTitle() { return title; }
}
