/*
 * Static helpers for starting an offline download from a fragment. startDownloadOrAskForPermission
 * skips media that is already downloaded or downloading, makes sure write-storage permission is
 * granted, and asks the user first when disk space is low. The download itself starts through the
 * repository and is logged as an analytics event. The remaining helpers check or request a
 * permission and delete an older notification channel.
 */
package ch.rts.offline;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import ch.rts.analytics.AnalyticsProxy;
import ch.rts.domain.model.Article;
import ch.rts.domain.model.Element;
import ch.rts.offline.repository.OfflineMediaRepository;
import ch.srg.analytics.HiddenEventLabels;
import ch.srg.dataProvider.integrationlayer.retromodel.Chapter;

public class DownloadUtils {

    private DownloadUtils() {
    }

    public static void showLowDiskSpace(Context context, Runnable runnable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.download_space_too_low);
        builder.setNegativeButton(android.R.string.no, null);
        // Only the positive button runs the action; the negative button just closes the dialog.
        builder.setPositiveButton(android.R.string.yes, (dialog, which) -> {
            runnable.run();
        });
        builder.show();
    }

    public static void startDownloadOrAskForPermission(Chapter mediaMetadata, Element element, Article topic, OfflineMediaRepository offlineMediaRepository, Fragment fragment, AnalyticsProxy analyticsProxy) {
        if (mediaMetadata == null) {
            return;
        }

        //If the file is already downloaded or downloading don't do anything
        if (offlineMediaRepository.getMediaDownload(mediaMetadata.getUrn()) != null) {
            return;
        }

        // The download and its analytics event are wrapped in one Runnable so they can run either
        // at once or from the low-space dialog's positive button.
        Runnable downloadFileRunnable = () -> {
            offlineMediaRepository.startDownload(mediaMetadata, element, topic, null);
            analyticsProxy.trackHidden("download", new HiddenEventLabels("download_add", mediaMetadata.getUrn(), "button", element.getBait(), mediaMetadata.getTitle()));
        };

        // Without permission, loadPermissions starts the request and returns false, so this call
        // ends without starting the download.
        if (loadPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, fragment)) {
            if (offlineMediaRepository.isSpaceLow()) {
                showLowDiskSpace(fragment.getContext(), downloadFileRunnable);
            } else {
                downloadFileRunnable.run();
            }
        }
    }

    public static boolean loadPermissions(String perm, Fragment fragment) {
        if (!hasPermissions(fragment.getContext(), perm)) {
            // The request uses code 0, and the result is delivered to the fragment's permission
            // callback.
            fragment.requestPermissions(new String[]{perm}, 0);
            return false;
        }
        return true;
    }

    public static boolean hasPermissions(Context context, String perm) {
        int res = ContextCompat.checkSelfPermission(context, perm);
        return res == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Delete the deprecated download notification channel
     */
    public static void removeOldChannel(Context context) {
        // Notification channels only exist from API 26 (Android O) on, so older versions have
        // nothing to delete.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.deleteNotificationChannel("off_line_media_download_channel");
        }
    }
}
