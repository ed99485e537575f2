/*
 * Stand-in for the maker's integration-layer library (not served by any registry), written from the
 * app's calls: plain working behaviour, no network.
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

/** One playable file or stream of a chapter. */
public class Resource {
    public String url;
    public Quality quality;
    public Streaming streaming;
    public boolean live;
    public boolean dvr;
    public Presentation presentation;
}
