/*
 * Stand-in for the maker's integration-layer library (not served by any registry), written from the
 * app's calls: plain working behaviour, no network.
 */
package ch.srg.dataProvider.integrationlayer;

/** Which integration-layer host and business unit the player libraries work for. */
public final class SRGConfig {

    public enum IlHost { PROD }

    private final IlHost host;
    private final String businessUnit;

    public SRGConfig(IlHost host, String businessUnit) {
        this.host = host;
        this.businessUnit = businessUnit;
    }
}
