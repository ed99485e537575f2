/*
 * Stand-in for the maker's integration-layer library (not served by any registry), written from the
 * app's calls: plain working behaviour, no network.
 */
package ch.srg.dataProvider.integrationlayer.data.source;

/** A request that can be cancelled; NOT_CANCELLABLE stands for work already done. */
public interface Cancellable {

    Cancellable NOT_CANCELLABLE = () -> { };

    void cancel();
}
