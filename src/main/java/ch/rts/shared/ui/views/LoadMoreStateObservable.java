package ch.rts.shared.ui.views;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import ch.rts.shared.BR;

/**
 * State of the load-more row of a feed: a page is loading, the last load failed and can be
 * retried, the row is shown at all.
 */
public class LoadMoreStateObservable extends BaseObservable {

    private boolean loading = false;
    private boolean retryable = false;
    private boolean visible = false;

    @Bindable
    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyPropertyChanged(BR.loading);
    }

    @Bindable
    public boolean isRetryable() {
        return retryable;
    }

    public void setRetryable(boolean retryable) {
        this.retryable = retryable;
        notifyPropertyChanged(BR.retryable);
    }

    @Bindable
    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        notifyPropertyChanged(BR.visible);
    }
}
