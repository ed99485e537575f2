package ch.rts.rtskit.ui.articledetail;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import ch.rts.rtskit.R;
import ch.rts.rtskit.analytics.RTSTracker;
import ch.rts.rtskit.model.Article;
import ch.rts.rtskit.model.Section;
import ch.rts.rtskit.ui.views.TouchImageView;
import ch.rts.rtskit.util.BitmapUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageViewerActivity extends Activity {

    Uri imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // For fullscreen
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getActionBar().hide();

        setContentView(R.layout.activity_image_viewer);

        TouchImageView tiv = ( TouchImageView )findViewById(R.id.touch_image_view);

        if( getIntent().getExtras() != null ){
            Article article = getIntent().getExtras().getParcelable( "article" );
            Section section = getIntent().getExtras().getParcelable( "section" );

            // Without both extras nothing is loaded or tracked and the screen stays empty.
            if( article == null || section == null ){
                return;
            }

            imageUrl = article.imageUri;

            setTitle(article.title);
            setCopyright(article.copyright);

            ActionBar actionBar = getActionBar();

            if( actionBar != null ){
                actionBar.setTitle("test");
            }

            // Replaces the article's own URI with the one BitmapUtils returns for this context,
            // and that URI is the one downloaded.
            imageUrl = BitmapUtils.getResizedImageUri( this, imageUrl );

            RTSTracker.getInstance().trackArticleImageView(section, article);

            new DownloadImageTask( tiv ).execute( imageUrl.toString() );
        }
    }

    /**
     * Downloads one URL in doInBackground and sets the result on the view given at construction
     * once it finishes.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

        TouchImageView touchImageView;

        public DownloadImageTask( TouchImageView touchImageView ){
            this.touchImageView = touchImageView;
        }

        /**
         * Any failure is printed and gives null. The stream is closed in finally whether or not
         * decoding worked.
         */
        @Override
        protected Bitmap doInBackground(String... urls) {

            String urldisplay = urls[0];
            Bitmap bitmap = null;
            InputStream in = null;
            try {
                in = new URL(urldisplay).openStream();
                bitmap = BitmapFactory.decodeStream( in );
            }
            catch ( Exception e ) {
                e.printStackTrace();
            }
            finally {
                if( in != null ){
                    try {
                        in.close();
                    }
                    catch ( IOException e ) {
                        e.printStackTrace();
                    }
                }
            }

            return bitmap;
        }

        /**
         * Runs on the UI thread; a null bitmap from a failed download is set as it is.
         */
        @Override
        protected void onPostExecute(Bitmap result) {

            touchImageView.setImageBitmap(result);
        }
    }

    /**
     * Called with a String, this overload is chosen over Activity's CharSequence one, so it fills
     * the layout's title view, not the window title.
     */
    private void setTitle( String title ){
        TextView titleTV = ( TextView )findViewById(R.id.img_viewer_title);

        // A null title leaves whatever text the layout already has.
        if( title != null )
            titleTV.setText( title );
    }

    private void setCopyright( String copyright ){
        TextView copyrightTV = ( TextView )findViewById(R.id.img_viewer_copyright);

        if( copyright != null )
            copyrightTV.setText( copyright );
    }
}
