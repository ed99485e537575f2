/*
 * Shows an article's image inside an ImageView, fading from a colored placeholder to the
 * downloaded bitmap, and can size itself to a declared aspect ratio. setArticle or setImageUri
 * records the uri, and loadImage starts work only while the view is attached, not already loaded
 * and not waiting on a score-hack resize. ArticleLoaderTask.loadArticleImage appends the view's
 * size to the uri, tries the in-memory cache, and otherwise runs a cache-only HTTP task whose
 * empty result makes setBitmap start a network task. The current task is stored on the
 * AsyncTransitionDrawable, so a result is applied only by the task still registered there.
 */
package ch.rts.rtskit.ui.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.ImageView;

import ch.rts.rtskit.Prefs;
import ch.rts.rtskit.R;
import ch.rts.rtskit.model.Article;
import ch.rts.rtskit.util.ArticleImageCache;
import ch.rts.rtskit.util.AspectRatioUtils;
import ch.rts.rtskit.util.AsyncTransitionDrawable;
import ch.rts.rtskit.util.GlobalApplication;
import ch.rts.rtskit.util.JSON;
import ch.rts.rtskit.util.Log;
import ch.rts.rtskit.util.RDF;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class ArticleImageView extends ImageView {
    private static final boolean DEBUG = false;

    /**
     * Layer ids that let transitionDrawable find the placeholder layer and the bitmap layer.
     */
    private static final int DRAWABLE_PLACEHOLDER = 1;
    private static final int DRAWABLE_BITMAP = 2;

    private final Resources resources;

    private Uri imageUri;

    private final boolean gradient;

    /**
     * Width divided by height, from attribute 0; 0.0f turns off the aspect correction in
     * onMeasure.
     */
    private final float desiredAspect;

    /**
     * Read by the loader: gates both the memory-cache lookup and the insert after decoding.
     */
    private boolean useBitmapCache;
    /**
     * Set once a bitmap has been applied; together with loaded it lets setImageUri skip a repeated
     * uri.
     */
    private boolean done;
    /**
     * True only between onAttachedToWindow and onDetachedFromWindow.
     */
    private boolean canLoad;
    /**
     * Set when a load is started and cleared when a new uri is set, so each uri starts at most one
     * load from loadImage.
     */
    private boolean loaded;
    /**
     * While true, loadImage does nothing; onSizeChanged clears it and retries the load at the new
     * size.
     */
    private boolean doScoreHack;
    /**
     * Last state given to setScoreHack; only a change of this value arms doScoreHack.
     */
    private boolean scoreToggleHack;

    /**
     * Attribute 3, default true: whether the view size is added to the image uri query.
     */
    private final boolean requestSize;
    /**
     * Attribute 4, default false: selects a single "width" parameter instead of "w" and "h".
     */
    private final boolean sizeRequestSRF;

    private OnImageLoaded listener;

    /**
     * Two-layer drawable (placeholder, bitmap) that also holds the loader task currently working
     * for this view.
     */
    private final AsyncTransitionDrawable transitionDrawable;

    public ArticleImageView(Context context) {
        this(context, null);
    }

    public ArticleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // to make the ImageView aware of maxWidth/maxHeight
        setAdjustViewBounds(true);

        // inflate the custom view attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ArticleImageView, defStyle, 0);

        // Styleable indices used here: 0 aspect ratio, 1 bitmap cache, 2 gradient, 3 request size,
        // 4 SRF size request.
        desiredAspect = AspectRatioUtils.decodeAspectRatio(a.getString(0));
        gradient = a.getBoolean(2, false);
        // The cache flag can only be switched on here; otherwise it keeps its default of false.
        if (a.getBoolean(1, false)) {
            useBitmapCache = true;
        }

        // Gradient views start on a gray placeholder, other views on a transparent one.
        int placeholder = gradient ? android.R.color.darker_gray : android.R.color.transparent;

        requestSize = a.getBoolean(3, true);
        sizeRequestSRF = a.getBoolean(4, false);

        a.recycle();

        resources = getResources();

        Drawable[] layers = {
            new ColorDrawable(resources.getColor(placeholder)),
            new ColorDrawable(resources.getColor(android.R.color.transparent)),
        };
        transitionDrawable = new AsyncTransitionDrawable(layers);
        transitionDrawable.setId(0, DRAWABLE_PLACEHOLDER);
        transitionDrawable.setId(1, DRAWABLE_BITMAP);
        // Cross-fading hides the placeholder while the bitmap appears, instead of drawing the
        // bitmap over it.
        transitionDrawable.setCrossFadeEnabled(true);

        setImageDrawable(transitionDrawable);

        // in the layout editor, show the "src" attribute instead
        if (isInEditMode()) {
            // The TypedArray from above was recycled, so a new one is obtained for android:src.
            a = context.obtainStyledAttributes(attrs, new int[] {
                android.R.attr.src
            });
            final Drawable drawable = a.getDrawable(0);
            if (drawable != null) {
                setImageDrawable(drawable);
            }
            a.recycle();
        }
    }

    /**
     * Called on the UI thread after each bitmap is applied, memory-cache hits included.
     */
    public static interface OnImageLoaded {
        public void onImageLoaded(Bitmap bitmap);
    }

    public void setOnImageLoadedListener(OnImageLoaded listener) {
        this.listener = listener;
    }

    public void setScoreHack(boolean state) {
        if (state != scoreToggleHack) {
            doScoreHack = true;
            scoreToggleHack = state;
        }
    }

    /**
     * Forgetting imageUri makes the next setImageUri with the same uri load again.
     */
    private void resetDrawable() {
        transitionDrawable.clear();
        transitionDrawable.resetTransition();
        imageUri = null;
    }

    /**
     * A null uri is ignored and leaves the current image in place; an equal uri is skipped only
     * when a load already ran or finished.
     */
    public void setImageUri(Uri imageUri) {
        if (imageUri != null) {
            if (done || loaded) {
                if (this.imageUri != null && this.imageUri.equals(imageUri)) {
                    return;
                }
            }

            resetDrawable();

            this.imageUri = imageUri;
            this.loaded = false;

            loadImage();
        }
    }

    public void setArticle(Article article) {
        if (article == null) {
            resetDrawable();
        } else {
            Uri imageUrl = article.imageUri;
            if (imageUrl != null) {
                setImageUri(imageUrl);
            } else {
                resetDrawable();
            }
        }
    }

    private void loadImage() {
        if (imageUri != null && canLoad && !loaded && !doScoreHack) {
            // Marked before the task starts, so a second attach or size change does not start a
            // duplicate load.
            loaded = true;

            ArticleLoaderTask.loadArticleImage(this, imageUri, true, requestSize, sizeRequestSRF);
        }
    }

    /**
     * Called by a cache-only task that found nothing; unlike loadImage, it does not check canLoad
     * or loaded.
     */
    private void loadImageFromNetwork() {
        transitionDrawable.clear();
        ArticleLoaderTask.loadArticleImage(this, imageUri, false, requestSize, sizeRequestSRF);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A uri set while detached is only recorded; its load starts here.
        canLoad = true;
        loadImage();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A running task is left alone; only new loads are blocked.
        canLoad = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Resumes the load that setScoreHack held back, now that getWidth and getHeight report the
        // new size.
        if (doScoreHack) {
            doScoreHack = false;
            loadImage();
        }
    }

    /**
     * Copies of the limits passed to ImageView, used by resolveAdjustedSize during onMeasure.
     */
    private int maxWidth;
    private int maxHeight;

    @Override
    public void setMaxWidth(int maxWidth) {
        super.setMaxWidth(maxWidth);
        this.maxWidth = maxWidth;
    }

    @Override
    public void setMaxHeight(int maxHeight) {
        super.setMaxHeight(maxHeight);
        this.maxHeight = maxHeight;
    }

    /**
     * The drawable's intrinsic size is ignored: each axis starts from its padding, so a size comes
     * from an EXACTLY axis. Example with aspect 16/9, no padding, width EXACTLY 320, height
     * AT_MOST 1000: w=320, h=min(0,1000,maxHeight)=0, actualAspect=320/0=Infinity, width cannot
     * change, so h=(int)(320/1.777…)=180.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w = 0;
        int h = 0;

        int widthSpecMode  = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        boolean resizeWidth  = widthSpecMode != MeasureSpec.EXACTLY;
        boolean resizeHeight = heightSpecMode != MeasureSpec.EXACTLY;

        int pleft   = getPaddingLeft();
        int pright  = getPaddingRight();
        int ptop    = getPaddingTop();
        int pbottom = getPaddingBottom();

        int widthSize;
        int heightSize;

        if (resizeWidth || resizeHeight) {
            /* If we get here, we may resize to honor the desired
               aspect ratio */
            w += pleft + pright;
            h += ptop + pbottom;

            w = resolveAdjustedSize(w, maxWidth, widthMeasureSpec);
            h = resolveAdjustedSize(h, maxHeight, heightMeasureSpec);

            if (desiredAspect != 0.0f) {
                // Float division, so a zero content height gives Infinity or NaN rather than an
                // exception; NaN fails the comparison below and leaves the sizes as resolved.
                float actualAspect = (float) (w - pleft - pright) / (h - ptop - pbottom);

                if (Math.abs(actualAspect - desiredAspect) > 0.0000001) {
                    boolean done = false;

                    // Width is tried first but only accepted if it does not grow past the resolved
                    // width; otherwise the height is derived from the width.
                    if (resizeWidth) {
                        int newWidth = (int) (desiredAspect * (h - ptop - pbottom)) + pleft + pright;
                        /* Pay attention to the width. */
                        if (newWidth <= w) {
                            w = newWidth;
                            done = true;
                        }
                    }

                    if (!done && resizeHeight) {
                        int newHeight = (int) ((w - pleft - pright) / desiredAspect) + ptop + pbottom;
                        h = newHeight;
                    }
                }
            }

            widthSize = w;
            heightSize = h;
        } else {
            /* We are not allowed to change view dimensions.
               Just measure in the normal way.
            */
            w += pleft + pright;
            h += ptop + pbottom;

            w = Math.max(w, getSuggestedMinimumWidth());
            h = Math.max(h, getSuggestedMinimumHeight());

            // Both axes are EXACTLY here, so resolveSize returns the spec sizes.
            widthSize = resolveSize(w, widthMeasureSpec);
            heightSize = resolveSize(h, heightMeasureSpec);
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    private int resolveAdjustedSize(int desiredSize, int maxSize,
                                    int measureSpec) {
        int result = desiredSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize =  MeasureSpec.getSize(measureSpec);
        switch (specMode) {
        case MeasureSpec.UNSPECIFIED:
            /* Parent says we can be as big as we want. Just don't be larger
               than max size imposed on ourselves.
            */
            result = Math.min(desiredSize, maxSize);
            break;
        case MeasureSpec.AT_MOST:
            /* Parent says we can be as big as we want, up to specSize.
               Don't be larger than specSize, and don't be larger than
               the max size imposed on ourselves.
            */
            result = Math.min(Math.min(desiredSize, specSize), maxSize);
            break;
        case MeasureSpec.EXACTLY:
            // No choice. Do what we are told.
            result = specSize;
            break;
        }
        return result;
    }

    /**
     * Replaces the bitmap layer and fades it in: 0 ms for memory-cache hits, 300 ms otherwise.
     * This private overload takes two arguments, so it does not override
     * ImageView.setImageBitmap(Bitmap).
     */
    private void setImageBitmap(Bitmap bitmap, boolean immediate) {
        transitionDrawable.setDrawableByLayerId(DRAWABLE_BITMAP, new BitmapDrawable(resources, bitmap));
        if (immediate) {
            transitionDrawable.startTransition(0);
        } else {
            transitionDrawable.startTransition(300);
        }
        done = true;
        if (listener != null) {
            listener.onImageLoaded(bitmap);
        }
    }

    /**
     * Decodes on a background executor and applies the result on the UI thread; the view's
     * settings are copied at construction so doInBackground never reads the view.
     */
    public static class ArticleLoaderTask extends AsyncTask<Uri, Bitmap, Bitmap> {
        private final Context context;
        private final WeakReference<ArticleImageView> articleImageViewReference;
        private final boolean cacheOnly;
        private final boolean gradient;
        private final boolean useBitmapCache;
        private final ArticleImageCache cache;

        private final boolean sizeRequestSRF;

        /**
         * Written when doInBackground starts, so it stays null for a task still queued; canDoWork
         * reads it.
         */
        private Uri uri;

        /**
         * Returns true only when a task was started; a memory-cache hit or a duplicate request
         * returns false. Example: a 320x180 view turns ".../img.jpg?x=1" into "?w=320&h=180", or
         * "?width=320" with sizeRequestSRF.
         */
        public static boolean loadArticleImage(ArticleImageView articleImageView, Uri imageUri, boolean cacheOnly, boolean requestSize, boolean sizeRequestSRF) {
            boolean started = false;

            Uri.Builder builder = imageUri.buildUpon();

            int imageWidth = articleImageView.getWidth();
            int imageHeight = articleImageView.getHeight();

            // Before layout the size is 0, so the uri keeps its original query.
            if (requestSize && imageWidth > 0 && imageHeight > 0) {
                builder.clearQuery();
                if (sizeRequestSRF) {
                    builder.appendQueryParameter("width", Integer.toString(imageWidth));
                } else {
                    builder.appendQueryParameter("w", Integer.toString(imageWidth));
                    builder.appendQueryParameter("h", Integer.toString(imageHeight));
                }
            }

            imageUri = builder.build();

            Log.d(false, "loading " + imageUri
                    + ", width: " + imageWidth
                    + ", height: " + imageHeight
                    + ", cacheOnly: " + cacheOnly);

            Bitmap bitmap = null;

            ArticleImageCache cache = GlobalApplication.getArticleImageCache();
            // The memory cache is consulted only on the first, cache-only pass and only for views
            // that enabled it.
            if (cache != null && cacheOnly) {
                bitmap = null;
                if (articleImageView.useBitmapCache) {
                    bitmap = cache.getBitmap(imageUri);
                }
                if (bitmap != null) {
                    Log.d(false, imageUri + " is in memory cache, using");
                    articleImageView.setImageBitmap(bitmap, true);
                    return started;
                }
            }

            if (ArticleLoaderTask.canDoWork(imageUri, articleImageView)) {
                final ArticleLoaderTask task = new ArticleLoaderTask(articleImageView, cache, cacheOnly, sizeRequestSRF);
                final AsyncTransitionDrawable asyncDrawable = (AsyncTransitionDrawable) articleImageView.getDrawable();
                // Registering the task on the drawable lets canDoWork and setBitmap tell which
                // task is current.
                asyncDrawable.setArticleLoaderTask(task);
                if (cache != null && cacheOnly) {
                    // Cache lookups and network downloads use separate executors; without a cache
                    // object even a cache-only task goes to the network executor.
                    task.executeOnExecutor(GlobalApplication.imageCacheExecutor, imageUri);
                } else {
                    task.executeOnExecutor(GlobalApplication.imageNetExecutor, imageUri);
                }
                started = true;
            }
            return started;
        }

        /**
         * Compares the uris with ==, not equals; loadArticleImage builds a fresh Uri on each call,
         * and a queued task's uri is still null.
         */
        private static boolean canDoWork(Uri imageUrl, ArticleImageView articleImageView) {
            boolean canWork = true;
            final ArticleLoaderTask loaderTask = getArticleLoaderTask(articleImageView);
            if (loaderTask != null) {
                final Uri taskImageUrl = loaderTask.uri;
                if (imageUrl == taskImageUrl) {
                    // The same work is already in progress.
                    canWork = false;
                } else {
                    // A different uri was being processed.
                    // Cancel the current task and start a new one.
                    loaderTask.cancel(true);
                }
            }
            return canWork;
        }

        /**
         * Returns null for a null view, which makes setBitmap ignore results for a view that has
         * been garbage collected.
         */
        private static ArticleLoaderTask getArticleLoaderTask(ArticleImageView articleImageView) {
            ArticleLoaderTask articleLoaderTask = null;
            if (articleImageView != null) {
                final AsyncTransitionDrawable asyncDrawable = (AsyncTransitionDrawable) articleImageView.getDrawable();
                articleLoaderTask = asyncDrawable.getArticleLoaderTask();
            }
            return articleLoaderTask;
        }

        private ArticleLoaderTask(ArticleImageView articleImageView, ArticleImageCache cache, boolean cacheOnly, boolean sizeRequestSRF) {
            // The application context lets the task use system services and preferences while
            // holding the view only weakly.
            this.context = articleImageView.getContext().getApplicationContext();
            this.cache = cache;
            this.cacheOnly = cacheOnly;
            this.useBitmapCache = articleImageView.useBitmapCache;
            // Use a WeakReference to ensure the ArticleImageView can be garbage collected
            this.articleImageViewReference = new WeakReference<ArticleImageView>(articleImageView);
            this.gradient = articleImageView.gradient;
            this.sizeRequestSRF = sizeRequestSRF;
        }

        @Override
        protected Bitmap doInBackground(Uri... params) {
            uri = params[0];
            Bitmap bitmap = null;

            if (!isCancelled()) {
                boolean isConnected = false;

                // Connectivity is checked only for network loads; cache-only loads go ahead
                // offline.
                if (!cacheOnly) {
                    final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    final NetworkInfo ni = cm.getActiveNetworkInfo();

                    // have connectivity
                    if (ni != null && ni.isConnected()) {
                        isConnected = true;
                    }
                }

                if (cacheOnly || isConnected) {
                    InputStream in = null;
                    HttpURLConnection urlConnection = null;

                    try {
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                        // A debug preference switches the source from HTTP to the debug input
                        // stream.
                        boolean escenicIsDebug = prefs.getBoolean(Prefs.ESCENIC_IN_DEBUG, false);

                        if (escenicIsDebug) {
                            // In debug mode, read the image through the debug input stream
                            in = JSON.getInputStreamForDebug(RDF.commonURL(uri.toString()), prefs);
                        } else {
                            // Otherwise, fetch the image over HTTP
                            urlConnection = (HttpURLConnection) new URL(RDF.commonURL(uri.toString())).openConnection();
                            if (cacheOnly) {
                                // Asks the HTTP response cache to answer without the network; any
                                // non-200 answer is logged as a cache miss and leaves in null.
                                urlConnection.setRequestProperty("Cache-Control", "only-if-cached");
                            }
                            if (sizeRequestSRF) {
                                // SRF size requests ask for an uncompressed response body.
                                urlConnection.setRequestProperty("Accept-Encoding", "identity");
                            }

                            int httpCode = urlConnection.getResponseCode();
                            if (httpCode == HttpURLConnection.HTTP_OK) {
                                if (cacheOnly) {
                                    Log.d(false, uri + " is in cache");
                                }
                                in = urlConnection.getInputStream();
                            } else {
                                if (cacheOnly) {
                                    Log.d(false, uri + " is not in cache");
                                } else {
                                    Log.d(false, uri + " failed with HTTP error: " + httpCode);
                                }
                            }
                        }

                        if (in != null) {
                            // Reading every byte once lets a failed decode be retried without
                            // reading the stream again.
                            final byte[] data = readFully(in);
                            // At most two attempts; the second runs only after an OutOfMemoryError
                            // emptied the memory cache, and without a cache there is no retry.
                            int retry = 2;
                            while (retry-- > 0) {
                                try {
                                    final BitmapFactory.Options opts = new BitmapFactory.Options();
                                    if (gradient) {
                                        // A mutable bitmap lets the gradient be painted in place;
                                        // an immutable result is copied to ARGB_8888 below.
                                        opts.inMutable = true;
                                    }
                                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                                    if (bitmap != null) {
                                        // add a gradient overlay on top of bitmap
                                        if (gradient) {
                                            if (!bitmap.isMutable()) {
                                                Log.d(false, "not a mutable bitmap, copying...");
                                                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                                            }
                                            int y1 = bitmap.getHeight();
                                            // Integer division: a 240 px bitmap gives y0=20*7=140,
                                            // so the lower 100 px fade from transparent to opaque
                                            // black.
                                            int y0 = (y1 / 12) * 7;
                                            final Paint paint = new Paint();
                                            final LinearGradient shader = new LinearGradient(0, y0, 0, y1, 0x00000000, 0xff000000, Shader.TileMode.CLAMP);
                                            paint.setShader(shader);

                                            final Canvas targetCanvas = new Canvas(bitmap);
                                            targetCanvas.drawRect(0, y0, bitmap.getWidth(), y1, paint);
                                        }

                                        // The cached bitmap already carries the gradient and is
                                        // keyed by the uri with its size parameters.
                                        if (cache != null && useBitmapCache) {
                                            Log.d(false, uri + " adding bitmap to memory cache");
                                            cache.addBitmap(uri, bitmap);
                                        }
                                    } else {
                                        Log.d(false, uri + " had an error decoding bitmap");
                                    }
                                    // Leaves the loop after any decode outcome, a null bitmap
                                    // included.
                                    break;
                                } catch (OutOfMemoryError e) {
                                    Log.d("out of memory, trying to evict cache");
                                    if (cache != null) {
                                        cache.evictAll();
                                    } else {
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (IOException e) {
                        // An I/O failure returns null, and a cache-only task then falls back to
                        // the network in setBitmap.
                        Log.d(uri + " IOException: " + e);
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                Log.d("error while closing: " + e);
                            }
                        }
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                    }
                }
            }
            return bitmap;
        }

        /**
         * Copies the stream into memory in 8 KB reads until read returns -1.
         */
        private static byte[] readFully(InputStream in) throws IOException {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }

        @Override
        protected void onProgressUpdate(Bitmap... params) {
            // got a temporary result from the cache
            setBitmap(params[0], true);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            setBitmap(bitmap, false);
        }

        /**
         * Drops the result if the task was cancelled, the view was collected, or a newer task is
         * registered on the drawable. A null result from a cache-only pass starts the network
         * load; a null from the network pass leaves the placeholder.
         */
        private void setBitmap(Bitmap bitmap, boolean temporary) {
            if (!isCancelled() && articleImageViewReference != null) {
                final ArticleImageView articleImageView = articleImageViewReference.get();
                final ArticleLoaderTask task = ArticleLoaderTask.getArticleLoaderTask(articleImageView);
                if (this == task) {
                    if (bitmap != null) {
                        if (temporary) {
                            // temporary bitmap: keep this task attached to the drawable
                            Log.d(false, uri + " set as temporary drawable");
                            final AsyncTransitionDrawable asyncDrawable = (AsyncTransitionDrawable) articleImageView.getDrawable();
                            // Keeps this task registered, so later results from it still pass the
                            // this == task check.
                            asyncDrawable.setArticleLoaderTask(task);
                        }

                        articleImageView.setImageBitmap(bitmap, false);
                    } else {
                        if (temporary == false && cacheOnly) {
                            // image was not available in the cache,
                            // try to fetch it from network
                            Log.d(false, uri + " loading from network...");
                            articleImageView.loadImageFromNetwork();
                        }
                    }
                }
            }
        }
    }
}
