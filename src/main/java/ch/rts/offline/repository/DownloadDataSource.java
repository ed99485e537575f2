/*
 * Declares the asynchronous contract for offline media downloads: starting one from chapter,
 * element and article data or from an existing OfflineMedia, stopping and deleting one or several,
 * and resolving a local URI. Each operation returns a Cancellable and reports its outcome through
 * a callback.
 */
package ch.rts.offline.repository;

import ch.rts.domain.model.Article;
import ch.rts.domain.model.Element;
import ch.rts.offline.domain.model.OfflineMedia;
import ch.srg.dataProvider.integrationlayer.data.source.Cancellable;
import ch.srg.dataProvider.integrationlayer.retromodel.Chapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface DownloadDataSource {

    /**
     * Status codes passed to StartDownloadCallback; the annotation below marks int parameters
     * meant to hold one of them.
     */
    int DOWNLOAD_ERROR = 1;
    int DOWNLOAD_IMMEDIATE = 2;
    int DOWNLOAD_DELAYED = 3;
    int DOWNLOAD_ALREADY_DOWNLOADING_OR_DOWNLOADED = 4;
    int DOWNLOAD_SECURITY_EXCEPTION = 5;

    /**
     * SOURCE retention drops the annotation at compile time, so it gives no runtime check on the
     * value.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface DownloadRepositoryStatuses {
    }


    interface StopDownloadCallback {
        void onDownloadStopped();
        void onDownloadStopError();
    }

    interface StartDownloadCallback {
        void onDownloadStarted(@DownloadRepositoryStatuses int status);
        void onDownloadStartError(@DownloadRepositoryStatuses int status);
    }

    Cancellable startDownload(Chapter chapter, Element element, Article article, StartDownloadCallback callback);
    Cancellable startDownload(OfflineMedia offlineMedia, StartDownloadCallback callback);
    Cancellable stopAndDeleteDownload(OfflineMedia offlineMedia, StopDownloadCallback callback);
    Cancellable stopAndDeleteDownloads(List<OfflineMedia> offlineMedias, StopDownloadCallback callback);



    interface GetLocalUriCallback {
        void onLocalUriFetched(String localUri);
        void onLocalUriError();
        void onLocalUriCancelled();
    }

    Cancellable getLocalUriForMediaDownload(OfflineMedia offlineMedia, GetLocalUriCallback callback);


}
