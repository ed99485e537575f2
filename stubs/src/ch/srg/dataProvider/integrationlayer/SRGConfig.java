/*
 * Stand-in for the maker's integration-layer library (not served by any registry), written from the
 * app's calls: plain working behaviour.
 */
package ch.srg.dataProvider.integrationlayer;

/** Which integration-layer host and business unit the player libraries work for. */
public final class SRGConfig {

    public enum IlHost {
        PROD;

        /**
         * The integration layer's base URL: the stand-in content server on this machine, from the
         * system property "srg.il.url", else on its default port.
         */
        public String getUrl() {
            return System.getProperty("srg.il.url", "http://127.0.0.1:8089");
        }
    }

    private final IlHost host;
    private final String businessUnit;

    public SRGConfig(IlHost host, String businessUnit) {
        this.host = host;
        this.businessUnit = businessUnit;
    }

    public IlHost getHost() {
        return host;
    }
}
