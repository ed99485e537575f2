/*
 * Keeps offline media downloads in step across the system DownloadManager, the DAO-backed
 * database, an in-memory download list and an observable map of urn to DownloadManager status.
 * Most commands are posted to one background HandlerThread that start() creates, so enqueueing,
 * deleting and status refreshes run one at a time in posting order, and results reach callbacks
 * through the main-thread handler. start() must run before any call that posts work: it creates
 * the thread, registers the completion receiver, loads the list from the database and refreshes
 * the statuses; stop() unregisters the receiver and ends the thread. The status map is rebuilt
 * from a DownloadManager query on each refresh, and every 500 ms while periodic listeners are
 * registered.
 */
package ch.rts.offline.repository;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.annotation.CheckResult;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.databinding.ObservableArrayMap;
import androidx.databinding.ObservableMap;
import androidx.lifecycle.LiveData;

import ch.rts.domain.model.Article;
import ch.rts.domain.model.Element;
import ch.rts.offline.R;
import ch.rts.offline.domain.MediaFactory;
import ch.rts.offline.domain.db.OfflineMediaDao;
import ch.rts.offline.domain.model.OfflineMedia;
import ch.rts.shared.extensions.ContextKt;
import ch.rts.shared.images.EscenicImagesUtils;
import ch.srg.dataProvider.integrationlayer.data.source.Cancellable;
import ch.srg.dataProvider.integrationlayer.retromodel.Chapter;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import timber.log.Timber;

/**
 * Repository taking care of the offline medias : add/remove/query and download
 */
public class OfflineMediaRepository implements DownloadDataSource, Handler.Callback {

    /**
     * Message code handled in handleMessage; each one refreshes statuses and, while listeners
     * remain, queues the next one.
     */
    private static final int MSG_PERIODIC_UPDATE = 1;
    /**
     * Delay in milliseconds between two periodic status refreshes.
     */
    private static final long UPDATE_PERIOD = 500;
    /**
     * Free-space threshold used by isSpaceLow: 1024 × 1024 × 1024 = 1,073,741,824 bytes.
     */
    private static final long LOW_SPACE = 1024L * 1024 * 1024;

    /**
     * Fixed id, so each new completion notification replaces the one already shown;
     * shouldShowMultipleDownloadsNotification also looks for this id.
     */
    private static final int FINISHED_NOTIF_ID = 101;
    /**
     * Fixed id, so repeated error notifications replace each other instead of stacking.
     */
    private static final int ERROR_NOTIF_ID = 102;

    /**
     * Tap action for both notifications; while it is null, neither notification is shown.
     */
    private PendingIntent pendingIntent;
    /**
     * Small icon for the notifications, set together with pendingIntent.
     */
    private Integer appIconId;

    /**
     * False means Wi-Fi only: configureRequest then allows only Wi-Fi, and startDownloadInternal
     * reports a new download as paused when the current network is metered.
     */
    private boolean downloadMeteredSupported = false;
    /**
     * Passed to each request through setAllowedOverRoaming.
     */
    private boolean downloadRoamingSupported = true;
    /**
     * Handed to MediaFactory in the constructor and again through setDownloadSDOnly.
     */
    private boolean downloadSDOnly = false;

    /**
     * Observable Mapping of media urn and DownloadStatus (contains statuses from the system database)
     */
    private final ObservableMap<String, Integer> downloadManagerStatuses = new ObservableArrayMap<>();

    /**
     * Download list with all downloads
     */
    private final List<OfflineMedia> downloadList = new ArrayList<>();

    /**
     * Backed by a WeakHashMap, so a listener that is garbage-collected drops out by itself and the
     * periodic refresh loop stops once the set is empty.
     */
    private final Set<Object> periodicListeners = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * Null before start() and after stop(); every method that posts to it needs start() to have
     * run first.
     */
    private Handler commandHandler;
    private HandlerThread commandHandlerThread;

    // db
    private OfflineMediaDao mediaDao;

    /**
     * Used for system services, string resources, image storage and receiver registration.
     */
    private Context context;
    /**
     * Posts callback invocations back to the main thread.
     */
    private Handler mainHandler;
    private MediaFactory mediaFactory;

    /**
     * Repository taking care of the offline medias : add/remove/query and download
     */
    public OfflineMediaRepository(Context context, OfflineMediaDao dao) {
        // The background thread is not created here; start() does that.
        super();
        this.context = context;
        mainHandler = new Handler(Looper.getMainLooper());
        this.mediaDao = dao;
        // The factory receives the current SD-only flag, which is false at construction.
        mediaFactory = new MediaFactory(context, downloadSDOnly);
    }

    /**
     * Both values are needed for notifications: the intent gates them and the icon is used as the
     * small icon.
     */
    public void setPendingIntent(PendingIntent pendingIntent, Integer appIconId) {
        this.pendingIntent = pendingIntent;
        this.appIconId = appIconId;
    }

    /**
     * Returns null when the factory builds no media from these inputs; otherwise the download is
     * posted and NOT_CANCELLABLE is returned.
     */
    @Override
    public Cancellable startDownload(Chapter chapter, Element streamElement, Article article, StartDownloadCallback callback) {
        OfflineMedia mediaDownload = mediaFactory.createFrom(chapter, streamElement, article);
        if (mediaDownload != null) {
            return startDownload(mediaDownload, callback);
        }
        return null;
    }

    @Override
    public Cancellable startDownload(OfflineMedia mediaDownload, StartDownloadCallback callback) {
        // The actual work runs later on the command thread; any callback result arrives on the
        // main thread.
        commandHandler.post(() -> startDownloadInternal(mediaDownload, callback));
        return Cancellable.NOT_CANCELLABLE;
    }

    /**
     * Clears the stale status and drops the old DownloadManager entry before enqueueing again, so
     * startDownloadInternal does not see a RUNNING or SUCCESSFUL status and skip the restart.
     * Returns false when the urn is not in the in-memory list.
     */
    public boolean restartDownload(String urn) {
        OfflineMedia mediaDownload = getMediaDownload(urn);
        if (mediaDownload != null) {
            downloadManagerStatuses.remove(urn);
            long id = mediaDownload.getId();
            // A zero id is not passed to the download manager.
            if (id != 0) {
                getDownloadManager().remove(id);
            }

            // Posted with no callback, so the outcome is only visible through the status map and
            // the database.
            startDownload(mediaDownload, null);
            return true;
        }
        return false;
    }

    @Override
    public Cancellable stopAndDeleteDownload(OfflineMedia downloadModel, StopDownloadCallback callback) {
        // Deletion and the callback keep this order: the callback on the main thread fires only
        // after the command thread has finished the deletion.
        commandHandler.post(() -> {
            stopAndDeleteDownloadInternal(downloadModel);
            mainHandler.post(() -> {
                if (callback != null) {
                    callback.onDownloadStopped();
                }
            });
        });
        return Cancellable.NOT_CANCELLABLE;
    }

    @Override
    public Cancellable stopAndDeleteDownloads(List<OfflineMedia> mediaList, StopDownloadCallback callback) {
        // Same sequencing as the single-item variant, with all items removed in one pass.
        commandHandler.post(() -> {
            stopAndDeleteDownloadsInternal(mediaList);
            mainHandler.post(() -> {
                if (callback != null) {
                    callback.onDownloadStopped();
                }
            });
        });
        return Cancellable.NOT_CANCELLABLE;
    }

    @Override
    public Cancellable getLocalUriForMediaDownload(OfflineMedia mediaDownload, GetLocalUriCallback callback) {
        // The task is both the posted Runnable and the returned Cancellable; cancel() only changes
        // which callback runs when the result is delivered.
        LocalUriForMediaDownloadTask task = new LocalUriForMediaDownloadTask(mediaDownload, callback);
        commandHandler.post(task);
        return task;
    }

    /**
     * Returns a {@link LiveData} on the download list.
     */
    public LiveData<List<OfflineMedia>> getDownloadListLiveData() {
        return mediaDao.getAllLiveData();
    }

    /**
     * Affects requests configured afterwards and the metered-network pause check; downloads
     * already enqueued keep their network types.
     */
    public void setDownloadWifiOnly(boolean wifiOnly) {
        downloadMeteredSupported = !wifiOnly;
    }

    /**
     * Posts every item in the list, not only unfinished ones; startDownloadInternal itself returns
     * early for those already RUNNING or SUCCESSFUL.
     */
    private void rescheduleNonRunningOrSuccessfulDownloads() {
        for (OfflineMedia mediaDownload : downloadList) {
            commandHandler.post(() -> startDownloadInternal(mediaDownload, null));
        }
    }

    /**
     * Runs on the caller's thread. Each unfinished DownloadManager entry is removed and marked
     * FAILED in the map, then the whole list is posted for a restart; the removed entries no
     * longer show up in the next status query, so startDownloadInternal enqueues them again.
     */
    public void stopAllUnfinishedAndRestart() {
        queryDownloadManagerStatusesInternal();
        DownloadManager downloadManager = getDownloadManager();
        DownloadManager.Query query = new DownloadManager.Query();
        // DownloadManager status values are bit flags, so the OR selects entries in any of these
        // four states; SUCCESSFUL is left out so completed files stay.
        query.setFilterByStatus(DownloadManager.STATUS_FAILED
                | DownloadManager.STATUS_PAUSED
                | DownloadManager.STATUS_PENDING
                | DownloadManager.STATUS_RUNNING);
        Cursor cursor = downloadManager.query(query);
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                int idColumnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_ID);

                do {
                    long mediaDownloadId = cursor.getLong(idColumnIndex);
                    getDownloadManager().remove(mediaDownloadId);

                    // Entries whose id has no match in the in-memory list are still removed, but
                    // get no status entry.
                    OfflineMedia mediaDownload = getDownload(mediaDownloadId);
                    if (mediaDownload != null) {
                        downloadManagerStatuses.put(mediaDownload.getUrn(), DownloadManager.STATUS_FAILED);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        // The map is rebuilt right after this by each posted startDownloadInternal.
        rescheduleNonRunningOrSuccessfulDownloads();
    }

    public void setDownloadRoamingSupported(boolean supported) {
        downloadRoamingSupported = supported;
    }

    public void setDownloadSDOnly(boolean sdOnly) {
        this.downloadSDOnly = sdOnly;
        mediaFactory.setDownloadSDOnly(sdOnly);
    }

    /**
     * Order matters: the thread must exist before the receiver is registered on its handler and
     * before the initial load is posted.
     */
    public void start() {
        startBackgroundThread();

        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Passing commandHandler makes onReceive run on the command thread, alongside the other
        // posted commands.
        context.registerReceiver(downloadReceiver, filter, null, commandHandler);

        commandHandler.post(() -> {
            // The list is loaded before the status query, since the query keeps only ids found in
            // the list.
            readDownloadListFromDB();
            queryDownloadManagerStatusesInternal();
        });
    }

    public void stop() {
        if (downloadReceiver != null) {
            context.unregisterReceiver(downloadReceiver);
        }
        stopBackgroundThread();
    }

    /**
     * True means a completion notification is already showing, so the generic plural text is used.
     * Below API 23 getActiveNotifications is not available and the plural text is always chosen.
     */
    private boolean shouldShowMultipleDownloadsNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            StatusBarNotification[] activeNotifications = manager.getActiveNotifications();
            if (activeNotifications != null) {
                for (StatusBarNotification statusBarNotification : activeNotifications) {
                    if (statusBarNotification.getId() == FINISHED_NOTIF_ID) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Chooses single or plural wording; the single form includes the media title. Nothing is shown
     * while pendingIntent is null.
     */
    private void displayDownLoadCompleteNotification(Context context, OfflineMedia mediaDownload) {
        if (pendingIntent != null) {
            String title;
            String text ;
            if (shouldShowMultipleDownloadsNotification()) {
                title = context.getString(R.string.downloads_done_title);
                text = context.getString(R.string.downloads_done_body);
            } else{
                title = context.getString(R.string.download_done_title);
                text = context.getString(R.string.download_done_body, mediaDownload.getTitle());
            }

            String channelId = context.getString(R.string.channelId);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            // Notification channels exist only from API 26; the channel is created on each call
            // with the same id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel channel = new NotificationChannel(channelId, context.getString(R.string.channelName), importance);
                channel.setDescription(title);
                channel.setShowBadge(false);
                notificationManager.createNotificationChannel(channel);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(appIconId)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setAutoCancel(true)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(text))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setChannelId(channelId)
                    .setContentIntent(pendingIntent);
            Notification notification = builder.build();

            // Reusing FINISHED_NOTIF_ID replaces any earlier completion notification, which is why
            // the next one switches to plural wording.
            notificationManager.notify(FINISHED_NOTIF_ID, notification);
        }
    }

    /**
     * Same structure as the completion notification, but with fixed texts and its own id.
     */
    private void displayDownLoadErrorNotification(Context context) {
        if (pendingIntent != null) {
            String title = context.getString(R.string.downloads_options);
            String text = context.getString(R.string.downloads_error);

            String channelId = context.getString(R.string.channelId);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel channel = new NotificationChannel(channelId, context.getString(R.string.channelName), importance);
                channel.setDescription(title);
                notificationManager.createNotificationChannel(channel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(appIconId)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setAutoCancel(true)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(text))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setChannelId(channelId)
                    .setContentIntent(pendingIntent);

            Notification notification = builder.build();

            notificationManager.notify(ERROR_NOTIF_ID, notification);
        }
    }

    /**
     * Returns an {@link ObservableMap} on the {@link android.app.DownloadManager} statuses.
     */
    public ObservableMap<String, Integer> getDownloadManagerStatuses() {
        // The live map itself is returned, not a copy; it is changed on the command thread and by
        // the caller-thread methods that update statuses.
        return downloadManagerStatuses;
    }

    /**
     * Returns the {@link android.app.DownloadManager} status of the given download or
     * 0 if the DownloadManager.STATUS is not mapped to this urn
     *
     * @return Download status.
     */
    public int getDownloadManagerStatus(String urn) {
        // The containsKey check avoids unboxing a null into int; an absent urn yields 0, which is
        // not any DownloadManager status value.
        if (downloadManagerStatuses.containsKey(urn)) {
            return downloadManagerStatuses.get(urn);
        } else {
            return 0;
        }
    }

    /**
     * Starts a download of the given media.
     *
     * @param mediaDownload Download media.
     */
    @WorkerThread
    private void startDownloadInternal(final OfflineMedia mediaDownload, final StartDownloadCallback callback) {
        // The image is fetched before any status check, so it is stored even when the download is
        // skipped or fails afterwards.
        EscenicImagesUtils.downloadAndStoreImage(context, mediaDownload.getImageUrl(), mediaDownload.getUrn());
        // Refreshes statuses first so the skip check below sees the DownloadManager's current
        // state.
        queryDownloadManagerStatusesInternal();
        Integer downloadStatus = downloadManagerStatuses.get(mediaDownload.getUrn());
        String downloadUrl = mediaDownload.getDownloadUrl();
        // An entry that is already RUNNING or SUCCESSFUL is not enqueued twice; the callback gets
        // started status 4.
        if (downloadStatus != null &&
                (downloadStatus == DownloadManager.STATUS_RUNNING || downloadStatus == DownloadManager.STATUS_SUCCESSFUL)) {
            notifyDownloadStarted(callback, 4);
            return;
        }

        // Empty or null URLs end here with error code 1.
        if (TextUtils.isEmpty(downloadUrl)) {
            Timber.e("Skipping mediaDownload of " + mediaDownload.getUrn() + " as it does not have any mediaDownload uri.");
            notifyDownloadError(callback, 1);
            return;
        }

        Timber.d("Downloading %s", downloadUrl);

        // check download url
        Uri tempUri = Uri.parse(downloadUrl);

        DownloadManager.Request request;
        try {
            // The Request constructor rejects URIs it cannot download; that case also reports
            // error code 1.
            request = new DownloadManager.Request(tempUri);
        } catch (IllegalArgumentException e) {
            Timber.e(e, "MediaDownload request for %s", tempUri);
            notifyDownloadError(callback, 1);
            return;
        }

        // General info
        request.setTitle(mediaDownload.getTitle());
        request.setDescription(mediaDownload.getSubtitle());
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // The file is named after the URL's last path segment; getDownloadDirType places audio
        // under Podcasts and everything else under Movies.
        request.setDestinationInExternalPublicDir(getDownloadDirType(mediaDownload), tempUri.getLastPathSegment());

        request.allowScanningByMediaScanner();
        configureRequest(request);
        // Enqueue the mediaDownload and store it in db
        try {
            // A SecurityException here reports error code 5, and nothing is written to the
            // database, the list or the map.
            final long downloadId = getDownloadManager().enqueue(request);
            mediaDownload.setId(downloadId);
            // A restarted download gets a new id: its row under the old id goes.
            mediaDao.deleteByUrn(mediaDownload.getUrn());
            storeDownload(mediaDownload);
            // Provisional status, overwritten below by PAUSED or RUNNING.
            downloadManagerStatuses.put(mediaDownload.getUrn(), DownloadManager.STATUS_PENDING);
            // contains uses OfflineMedia equality, so a restarted item already in the list is not
            // added twice; new items go to the front.
            if (!downloadList.contains(mediaDownload)) {
                downloadList.add(0, mediaDownload);
            }
        } catch (SecurityException securityException) {
            notifyDownloadError(callback, 5);
            return;
        }

        // With Wi-Fi-only downloads on a metered network, the request can only start later on
        // Wi-Fi, so it is shown as PAUSED with started status 3; otherwise RUNNING with status 2.
        if (!downloadMeteredSupported && ContextKt.isMeteredNetwork(context)) {
            downloadManagerStatuses.put(mediaDownload.getUrn(), DownloadManager.STATUS_PAUSED);
            notifyDownloadStarted(callback, 3);
        } else {
            downloadManagerStatuses.put(mediaDownload.getUrn(), DownloadManager.STATUS_RUNNING);
            notifyDownloadStarted(callback, 2);
        }
    }

    /**
     * Callback may be null; the null check runs on the main thread when the post is handled.
     */
    private void notifyDownloadError(StartDownloadCallback callback, int errorType) {
        mainHandler.post(() -> {
            if (callback != null) {
                callback.onDownloadStartError(errorType);
            }
        });
    }

    private void notifyDownloadStarted(StartDownloadCallback callback, int downloadStartedStatus) {
        mainHandler.post(() -> {
            if (callback != null) {
                callback.onDownloadStarted(downloadStartedStatus);
            }
        });
    }

    /**
     * Stores the given media download in db.
     */
    @WorkerThread
    private void storeDownload(OfflineMedia mediaDownload) {
        // Called after deleteByUrn in startDownloadInternal and on its own after size updates.
        mediaDao.insert(mediaDownload);
    }

    /**
     * Iterates through the registered download list to retrieve the DownloadModel previously registered.
     *
     * @param downloadId Download ID.
     * @return Corresponding download model, null if not found.
     */
    @WorkerThread
    private OfflineMedia getDownload(long downloadId) {

        // Linear search over the in-memory list; returns the first item whose DownloadManager id
        // matches.
        for (OfflineMedia mediaDownload : downloadList) {
            if (mediaDownload.getId() == downloadId) {
                return mediaDownload;
            }
        }
        return null;
    }


    /**
     * Stops multiple downloads (from the {@link android.app.DownloadManager}) and deletes
     * them from the local storage and the database.
     *
     * @param downloadModels Downloads to stop.
     */
    @WorkerThread
    private void stopAndDeleteDownloadsInternal(List<OfflineMedia> downloadModels) {
        // The id array is filled in the same order as the list; an empty list leaves it at length
        // 0 and the removal step is skipped.
        long[] mediaDownloadIds = new long[downloadModels.size()];
        final List<String> mediaDownloadUrns = new ArrayList<>();

        for (int index = 0; index < downloadModels.size(); index++) {

            OfflineMedia downloadModel = downloadModels.get(index);
            mediaDownloadIds[index] = downloadModel.getId();
            downloadManagerStatuses.remove(downloadModel.getUrn());

            mediaDownloadUrns.add(downloadModel.getUrn());
        }

        int downloadStopped = mediaDownloadIds.length;
        if (downloadStopped > 0) {
            // Remove them from download manager
            getDownloadManager().remove(mediaDownloadIds);
            // removeAll relies on OfflineMedia equality to find the in-memory entries.
            downloadList.removeAll(downloadModels);
            // And from db
            mediaDao.deleteByUrn(mediaDownloadUrns);
            EscenicImagesUtils.deleteImages(context, mediaDownloadUrns);
        }
    }

    /**
     * Stops a download (from the {@link android.app.DownloadManager}) and deletes it from
     * the local storage and the database.
     *
     * @param mediaDownload Download to remove.
     */
    @WorkerThread
    private void stopAndDeleteDownloadInternal(OfflineMedia mediaDownload) {
        // Remove the pending mediaDownload from download manager
        final long mediaDownloadId = mediaDownload.getId();
        // A zero id is not passed to the download manager; the status entry, list entry, database
        // row and image are still removed.
        if (mediaDownloadId != 0) {
            getDownloadManager().remove(mediaDownloadId);
        }
        downloadManagerStatuses.remove(mediaDownload.getUrn());
        downloadList.remove(mediaDownload);
        // And from db
        mediaDao.deleteByUrn(mediaDownload.getUrn());
        EscenicImagesUtils.deleteImage(context, mediaDownload.getUrn());
        Timber.v("stopAndDeleteDownload : %s", mediaDownload.toString());
    }

    /**
     * Configure the request according to the download policy
     */
    private void configureRequest(DownloadManager.Request request) {
        // Metered allowed: mobile or Wi-Fi; otherwise Wi-Fi only.
        request.setAllowedNetworkTypes(downloadMeteredSupported ? DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI
                : DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(downloadRoamingSupported);
    }


    /**
     * Returns a local uri referencing a medias previously downloaded or null.
     *
     * @param mediaId Downloaded Media's id (DownloadManager.COLUMN_ID).
     * @return Local uri or null.
     */
    @CheckResult
    @WorkerThread
    private String queryLocalUriInternal(long mediaId) {

        // The cursor is filtered by id, so it holds at most the one matching row.
        Cursor c = getCursorForDownloadId(mediaId);
        if (c == null) {
            return null;
        }

        // Retrieve uri String
        if (c.moveToNext()) {
            String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            c.close();
            return uriString;
        } else {
            c.close();
            return null;
        }
    }

    /**
     * Returns a {@link Cursor} with the given downloadId if possible.
     *
     * @param downloadId Download id.
     * @return Cursor or null.
     */
    @CheckResult
    @Nullable
    @WorkerThread
    private Cursor getCursorForDownloadId(long downloadId) {
        // Build a query for this download ID
        DownloadManager.Query query = new DownloadManager.Query();
        // The id filter limits the result to this one download.
        query.setFilterById(downloadId);

        // Try to find the media
        DownloadManager downloadManager = getDownloadManager();
        Cursor cursor = downloadManager.query(query);
        return cursor;
    }

    /**
     * Returns all downloads Cursor.
     *
     * @return Cursor on all downloads.
     */
    @CheckResult
    @WorkerThread
    private Cursor queryDownloadsCursor() {
        DownloadManager downloadManager = getDownloadManager();
        DownloadManager.Query query = new DownloadManager.Query();
        // The OR covers all five status flags, so every entry is returned whatever its state.
        query.setFilterByStatus(DownloadManager.STATUS_FAILED | DownloadManager.STATUS_PAUSED |
                DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_SUCCESSFUL);
        return downloadManager.query(query);
    }

    /**
     * Runs the query on the caller's thread; returns 0 when there is no cursor or reading the
     * count throws.
     */
    public int getRunningDownloadsCount() {
        DownloadManager downloadManager = getDownloadManager();
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterByStatus(DownloadManager.STATUS_RUNNING);
        Cursor cursor = downloadManager.query(query);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.getCount();
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            cursor.close();
        }
        return 0;
    }

    /**
     * Rebuilds the urn-to-status map from one DownloadManager query. Only ids found in the
     * in-memory list are kept, so an empty list leaves the map empty.
     */
    @WorkerThread
    private void queryDownloadManagerStatusesInternal() {
        Cursor cursor = queryDownloadsCursor();
        if (cursor == null) {
            return;
        }
        try {
            // With no rows at all, every status is cleared.
            if (!cursor.moveToFirst()) {
                downloadManagerStatuses.clear();
                return;
            }
            // Collected into a separate map first so the observable map is replaced in a single
            // clear-and-put step after the loop.
            Map<String, Integer> statuses = new HashMap<>();
            int idColumnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_ID);
            int statusColumnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
            int totalSizeColumnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            int bytesSoFarColumnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            do {
                long mediaDownloadId = cursor.getLong(idColumnIndex);
                OfflineMedia mediaDownload = getDownload(mediaDownloadId);

                if (mediaDownload != null) {
                    int status = cursor.getInt(statusColumnIndex);

                    long totalSize = cursor.getLong(totalSizeColumnIndex);
                    long bytesSoFar = cursor.getLong(bytesSoFarColumnIndex);

                    // Writes back only when total or downloaded bytes differ from the stored
                    // values, so an unchanged download causes no database write on each periodic
                    // tick.
                    if (mediaDownload.getSize() == null || mediaDownload.getSize() != totalSize ||
                            mediaDownload.getDownloadedBytes() == null || mediaDownload.getDownloadedBytes() != bytesSoFar) {
                        // The DownloadManager reports -1 when a size is unknown; that is stored as
                        // null, e.g. a total of -1 with 2048 bytes received stores size null and
                        // downloaded 2048.
                        mediaDownload.setSize(totalSize == -1 ? null : totalSize);
                        mediaDownload.setDownloadedBytes(bytesSoFar == -1 ? null : bytesSoFar);
                        // The write is posted rather than run directly, so it always happens on
                        // the command thread, whichever thread runs this query.
                        commandHandler.post(() -> storeDownload(mediaDownload));
                    }

                    statuses.put(mediaDownload.getUrn(), status);
                }
            } while (cursor.moveToNext());

            // Downloads missing from the query lose their entry here, so getDownloadManagerStatus
            // returns 0 for them.
            downloadManagerStatuses.clear();
            downloadManagerStatuses.putAll(statuses);
        } finally {
            cursor.close();
        }
    }

    @WorkerThread
    private void readDownloadListFromDB() {
        // Replaces the in-memory list with the database contents; entries added before this call
        // are dropped.
        List<OfflineMedia> mediaDownloads = mediaDao.getAll();
        downloadList.clear();
        downloadList.addAll(mediaDownloads);
    }

    /**
     * Fetched from the context on each call rather than cached.
     */
    private DownloadManager getDownloadManager() {
        return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    private String getDownloadDirType(OfflineMedia mediaDownload) {
        // A null type falls back to AUDIO, so it is stored under Podcasts; VIDEO and any other
        // type go to Movies.
        MediaType downloadType = mediaDownload.getType() != null ? mediaDownload.getType() : MediaType.AUDIO;
        switch (downloadType) {
            case AUDIO:
                return Environment.DIRECTORY_PODCASTS;

            case VIDEO:
            default:
                return Environment.DIRECTORY_MOVIES;
        }
    }

    /**
     * Returns the mediaDownload for the given urn.
     */
    public OfflineMedia getMediaDownload(String urn) {
        // TextUtils.equals tolerates null urns on either side; the first match in list order wins.
        for (OfflineMedia mediaDownload : downloadList) {
            if (TextUtils.equals(mediaDownload.getUrn(), urn)) {
                return mediaDownload;
            }
        }
        return null;
    }

    /**
     * Returns whether a mediaDownload is stored for the given urn.
     */
    public Boolean checkMediaDownload(String urn) {
        return getMediaDownload(urn) != null;
    }

    /**
     * Any earlier thread is stopped first, so calling start() twice leaves one command thread;
     * passing this as the callback routes MSG_PERIODIC_UPDATE to handleMessage.
     */
    private synchronized void startBackgroundThread() {
        stopBackgroundThread();
        commandHandlerThread = new HandlerThread(getClass().getSimpleName() + ":Handler", Process.THREAD_PRIORITY_DEFAULT);
        commandHandlerThread.start();
        Timber.v("Started command thread: %s", commandHandlerThread);
        commandHandler = new Handler(commandHandlerThread.getLooper(), this);
    }


    private synchronized void stopBackgroundThread() {
        Timber.v("Stopping command thread: %s", commandHandlerThread);
        // Pending posts and periodic messages are discarded before the handler is dropped, so
        // queued commands that have not started never run.
        if (commandHandler != null) {
            commandHandler.removeCallbacksAndMessages(null);
            commandHandler = null;
        }
        if (commandHandlerThread != null) {
            // quitSafely lets the looper finish what is already due and then ends the thread.
            commandHandlerThread.quitSafely();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Other message codes return false and are left unhandled.
        if (msg.what == MSG_PERIODIC_UPDATE) {
            queryDownloadManagerStatusesInternal();
            if (!periodicListeners.isEmpty()) {
                // The loop ends by itself once the weak listener set is empty; a later
                // registration starts it again.
                commandHandler.sendEmptyMessageDelayed(MSG_PERIODIC_UPDATE, UPDATE_PERIOD);
            }
            return true;
        }
        return false;
    }

    /**
     * Needs start() to have run. The hasMessages check keeps a single refresh chain running
     * however many listeners register.
     */
    public void registerPeriodicListener(Object object) {
        periodicListeners.add(object);
        if (!commandHandler.hasMessages(MSG_PERIODIC_UPDATE)) {
            commandHandler.sendEmptyMessage(MSG_PERIODIC_UPDATE);
        }
    }

    public void unregisterPeriodicListener(Object object) {
        periodicListeners.remove(object);
    }

    /**
     * Measures the primary external storage directory only.
     */
    public long getFreeSpace() {
        return Environment.getExternalStorageDirectory().getFreeSpace();
    }

    public boolean isSpaceLow() {
        // Example: 500 MB free is below 1,073,741,824 bytes, so space counts as low.
        return getFreeSpace() < LOW_SPACE;
    }

    /**
     * Background task to retrieve a localized uri for the media download if possible.
     */
    private class LocalUriForMediaDownloadTask implements Runnable, Cancellable {
        private final OfflineMedia mediaDownload;
        private final GetLocalUriCallback callback;
        /**
         * Written by cancel() and read on the main thread when the result is delivered.
         */
        private boolean cancelled;

        LocalUriForMediaDownloadTask(OfflineMedia mediaDownload, GetLocalUriCallback callback) {
            this.mediaDownload = mediaDownload;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Statuses are refreshed first so a download that just finished is seen as SUCCESSFUL.
            queryDownloadManagerStatusesInternal();
            String localMediaUri;
            if (getDownloadManagerStatus(mediaDownload.getUrn()) == DownloadManager.STATUS_SUCCESSFUL) {
                long downloadId = mediaDownload.getId();
                localMediaUri = queryLocalUriInternal(downloadId);
                Uri uri = localMediaUri != null ? Uri.parse(localMediaUri) : null;

                // A successful download whose file is gone or whose URI has no path is removed
                // entirely, including database row, status and image, and yields no URI.
                if (TextUtils.isEmpty(localMediaUri) || uri == null || uri.getPath() == null || !new File(uri.getPath()).exists()) {
                    Timber.e("Invalid/not existing localUri: '" + localMediaUri + "', Removing download: " + mediaDownload);
                    stopAndDeleteDownloadInternal(mediaDownload);
                    localMediaUri = null;
                }
            } else {
                localMediaUri = null;
            }
            String fetchedUri = localMediaUri;
            mainHandler.post(() -> {
                // Cancellation is checked at delivery time, so a cancel() made after run()
                // finished but before this runs still gives onLocalUriCancelled.
                if (cancelled) {
                    callback.onLocalUriCancelled();
                } else {
                    // Any null or empty URI, including every non-successful download, ends in
                    // onLocalUriError.
                    if (!TextUtils.isEmpty(fetchedUri)) {
                        callback.onLocalUriFetched(fetchedUri);
                    } else {
                        callback.onLocalUriError();
                    }
                }
            });
        }

        @Override
        public void cancel() {
            this.cancelled = true;
        }
    }

    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives -1, which finds no entry unless an item has id -1.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            OfflineMedia mediaDownload = getDownload(downloadId);
            // Only downloads present in both the list and the status map produce a notification.
            if (mediaDownload != null && downloadManagerStatuses.containsKey(mediaDownload.getUrn())) {
                queryDownloadManagerStatusesInternal();
                // Anything other than SUCCESSFUL after the refresh, including a download whose
                // entry is gone, shows the error notification.
                if (getDownloadManagerStatus(mediaDownload.getUrn()) == DownloadManager.STATUS_SUCCESSFUL) {
                    displayDownLoadCompleteNotification(context, mediaDownload);
                } else {
                    displayDownLoadErrorNotification(context);
                }
            }
        }
    };

    /**
     * An unknown urn (status 0) counts as failed, and so does any of FAILED, PAUSED or PENDING.
     * Example: RUNNING (2) AND (16 | 4 | 1 = 21) is 0, so a running download is not failed.
     */
    public Boolean isDownloadFailed(String urn) {
        int downloadManagerStatus = getDownloadManagerStatus(urn);
        return downloadManagerStatus == 0 || (downloadManagerStatus & (DownloadManager.STATUS_FAILED |
                DownloadManager.STATUS_PAUSED | DownloadManager.STATUS_PENDING)) != 0;
    }

    /**
     * Reads the map as last refreshed; no new query is made.
     */
    public boolean isDownloadSuccessful(String urn) {
        return getDownloadManagerStatus(urn) == DownloadManager.STATUS_SUCCESSFUL;
    }
    /**
     * The value comes straight from the DAO's size count as LiveData.
     */
    public LiveData<Long> getSize() {
        return mediaDao.countSize();
    }
}
