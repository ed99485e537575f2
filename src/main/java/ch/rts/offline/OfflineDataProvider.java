/*
 * Lets the media player play media that has already been downloaded. getPlayableMedia finds the
 * download record by identifier, asks the repository for the local file URI, and from it builds a
 * MediaComposition with a single chapter holding a single progressive HD resource.
 * getMediaInformation wraps getPlayableMedia and passes on only the composition and resource. A
 * missing record, a URI error and a cancelled lookup are each reported to the callback as a
 * DATASOURCE failure.
 */
package ch.rts.offline;

import android.net.Uri;

import ch.rts.offline.domain.model.OfflineMedia;
import ch.rts.offline.repository.DownloadDataSource;
import ch.rts.offline.repository.OfflineMediaRepository;
import ch.srg.dataProvider.integrationlayer.data.source.Cancellable;
import ch.srg.dataProvider.integrationlayer.retromodel.Chapter;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaType;
import ch.srg.dataProvider.integrationlayer.retromodel.Presentation;
import ch.srg.dataProvider.integrationlayer.retromodel.Quality;
import ch.srg.dataProvider.integrationlayer.retromodel.Resource;
import ch.srg.dataProvider.integrationlayer.retromodel.Streaming;
import ch.srg.mediaplayer.SRGMediaPlayerException;
import ch.srg.srgmediaplayer.fragment.utils.SRGMediaPlayerDataProvider;

import java.util.ArrayList;
import java.util.List;

public class OfflineDataProvider implements SRGMediaPlayerDataProvider {
  /**
   * Supplies both the download record and the asynchronous lookup of its local file URI.
   */
  private OfflineMediaRepository repository;

  public OfflineDataProvider(OfflineMediaRepository repository) {
    this.repository = repository;
  }

  @Override
  public Cancellable getMediaInformation(String mediaIdentifier, int timeAvailability, boolean standby, GetMediaInformationCallback callback) {
    // The player's uri, long and int values are dropped here; only the composition and resource
    // reach the simpler callback.
    return getPlayableMedia(mediaIdentifier, timeAvailability, standby, new GetPlayableMediaCallback() {
      @Override
      public void onMediaLoaded(Uri uri, MediaComposition mediaComposition, Resource resource, Long aLong, int i) {
        callback.onMediaLoaded(mediaComposition, resource);
      }

      @Override
      public void onMediaLoadFailed(String s, MediaComposition mediaComposition, SRGMediaPlayerException e) {
        callback.onMediaLoadFailed(s, e);
      }
    });
  }

  @Override
  public Cancellable getPlayableMedia(
    String mediaIdentifier,
    int position,
    boolean isLiveDvr,
    GetPlayableMediaCallback callback
  ) {
    OfflineMedia offlineMedia = repository.getMediaDownload(mediaIdentifier);
    // An unknown identifier fails at once, on the calling thread, and NOT_CANCELLABLE is returned
    // because no lookup was started.
    if (offlineMedia == null) {
      String errorMessage = "No offline media found with identifier: " + mediaIdentifier;
      SRGMediaPlayerException exception = new SRGMediaPlayerException(errorMessage, new NullPointerException(errorMessage), SRGMediaPlayerException.Reason.DATASOURCE);
      callback.onMediaLoadFailed(mediaIdentifier, null, exception);
      return Cancellable.NOT_CANCELLABLE;
    }

    // The repository's Cancellable is returned, so cancelling it stops the pending URI lookup.
    return repository.getLocalUriForMediaDownload(offlineMedia, new DownloadDataSource.GetLocalUriCallback() {
      @Override
      public void onLocalUriFetched(String localUri) {
        String resourceUrl = localUri;

        Resource resource = new Resource();
        resource.url = resourceUrl;
        // The local file is described as one progressive HD resource that is neither live nor DVR,
        // whatever the original stream was.
        resource.quality = Quality.HD;
        resource.streaming = Streaming.PROGRESSIVE;
        resource.live = false;
        resource.dvr = false;
        // Downloads flagged as 360 get the VIDEO_360 presentation; all others get DEFAULT.
        resource.presentation = offlineMedia.is360() ? Presentation.VIDEO_360 : Presentation.DEFAULT;

        Chapter chapter = new Chapter();
        // One identifier serves as the chapter URN, the composition's chapter URN and its segment
        // URN, so the player resolves to this one chapter.
        chapter.setUrn(mediaIdentifier);
        chapter.setImageUrl(offlineMedia.getImageUrl());
        chapter.setTitle(offlineMedia.getTitle());
        chapter.setDescription(offlineMedia.getDescription());
        chapter.setDuration(offlineMedia.getDuration());
        chapter.setDate(offlineMedia.getDate());
        chapter.getResourceList().add(resource);

        // If setting the stored type throws, the chapter falls back to AUDIO instead of failing
        // playback.
        try {
          chapter.setMediaType(offlineMedia.getType());
        } catch (Exception e) {
          chapter.setMediaType(MediaType.AUDIO);
        }

        MediaComposition mediaComposition = new MediaComposition();
        mediaComposition.setChapterUrn(mediaIdentifier);
        mediaComposition.setSegmentUrn(mediaIdentifier);
        List<Chapter> chapterList = new ArrayList<>();
        chapterList.add(chapter);
        mediaComposition.setChapterList(chapterList);

        Uri uri = Uri.parse(resourceUrl);
        // time availability of downloaded media
        int timeAvailability = 4;
        // The Long argument is passed as null.
        callback.onMediaLoaded(uri, mediaComposition, resource, null, timeAvailability);
      }

      @Override
      public void onLocalUriError() {
        // URI errors and cancellations both become load failures with a null composition and the
        // DATASOURCE reason.
        callback.onMediaLoadFailed(mediaIdentifier, null, new SRGMediaPlayerException("On Local Uri error", new NullPointerException("On Local Uri error"), SRGMediaPlayerException.Reason.DATASOURCE));
      }

      @Override
      public void onLocalUriCancelled() {
        callback.onMediaLoadFailed(mediaIdentifier, null, new SRGMediaPlayerException("On local uri cancelled", new NullPointerException("On local uri cancelled"), SRGMediaPlayerException.Reason.DATASOURCE));
      }
    });
  }
}
