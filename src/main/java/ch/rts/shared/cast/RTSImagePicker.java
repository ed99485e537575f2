/*
 * Chooses the artwork the Cast framework shows for a media item. It takes the second image in the
 * metadata, removes the "/16x9" segment from its URL, and asks the image loader for a version
 * sized to the width and height in the hints.
 */
package ch.rts.shared.cast;

import android.net.Uri;

import androidx.annotation.Nullable;

import ch.rts.shared.images.EscenicImageUri;
import ch.rts.shared.images.EscenicImageUriLoader;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.media.ImageHints;
import com.google.android.gms.cast.framework.media.ImagePicker;
import com.google.android.gms.common.images.WebImage;

import java.util.List;

import timber.log.Timber;

public class RTSImagePicker extends ImagePicker {
    @Nullable
    @Override
    public WebImage onPickImage(MediaMetadata metadata, ImageHints hints) {
        Timber.d("usage: %s",hints.getType());

        List<WebImage> images = metadata.getImages();
        // Fewer than two images, or any exception in the block below, ends in the null return, so
        // the framework receives no image.
        if (images != null && !images.isEmpty() && images.size() >= 2) {
            WebImage first =  images.get(1);
            // Every "/16x9" occurrence is removed before the size is applied; for example
            // "/img/16x9/a.jpg" becomes "/img/a.jpg".
            String uri = first.getUrl().toString().replace("/16x9", "");
            EscenicImageUri escenicImageUri = EscenicImageUri.create(uri, null, null);
            try {
                String url = EscenicImageUriLoader.decorate(escenicImageUri.getUri(), hints.getWidthInPixels(), hints.getHeightInPixels());
                Timber.d("onPickImage: %s", url);
                WebImage image = new WebImage(Uri.parse(url));
                return image;
            }
            catch (Exception e) {
                Timber.e(e);
            }
        }
        Timber.e("Empty image list");
        return null;
    }
}
