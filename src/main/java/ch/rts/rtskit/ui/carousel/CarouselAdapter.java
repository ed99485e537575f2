/*
 * Supplies the pages of a ViewPager carousel from a list of articles. setEventsArray swaps the
 * list and notifies the pager. instantiateItem inflates a normal or live layout for each article,
 * fills whichever text and logo views that layout contains, adds the page to the container and
 * routes clicks to the carousel fragment. Program logos are fetched in the background by
 * DownloadImageTask and tinted by colorize, grey for normal pages and white for live ones. Because
 * getItemPosition returns POSITION_NONE, every page is rebuilt after each data change.
 */
package ch.rts.rtskit.ui.carousel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ch.rts.rtskit.R;
import ch.rts.rtskit.model.Article;
import ch.rts.rtskit.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class CarouselAdapter extends PagerAdapter {

    private Context mContext;
    private CarouselFragment mCarouselFragment;
    /**
     * Null until setEventsArray is called; getCount treats null as an empty carousel.
     */
    ArrayList<Article> events;

    public CarouselAdapter(CarouselFragment carouselFragment, Context context) {
        mCarouselFragment = carouselFragment;
        mContext = context;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setEventsArray(ArrayList<Article> events){
        this.events = events;
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        Article article =  events.get(position);

        int layoutId = R.layout.hooked_carousel_page;
        String strProgramLogoColor = "#333333";
        // Live state decides both the layout and the logo tint colour used below.
        boolean isLive = article.isCarouselLiveSportArticleLive();
        if(isLive) {
            layoutId = R.layout.hooked_carousel_page_live;
            strProgramLogoColor = "#ffffff";
        }
        View view = View.inflate(collection.getContext(), layoutId, null);

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(article.title.toUpperCase());

        TextView subTitle = (TextView) view.findViewById(R.id.subtitle);
        if(article.intro != null && !article.intro.equals("")) {
            subTitle.setText(article.intro);
            subTitle.setVisibility(View.VISIBLE);
        }else{
            subTitle.setVisibility(View.GONE);
        }

        ImageView imgProgramLogo = (ImageView) view.findViewById(R.id.programLogo);
        // findViewById returns null when the inflated layout lacks a view, so each optional view
        // is checked before use.
        if(imgProgramLogo != null) {
            if(article.getProgramLogoURL() != null && !article.getProgramLogoURL().equals("")) {
                try {
                    // The logo stays hidden until the download task's onPostExecute shows it; a
                    // width of 80 is requested through the query string.
                    imgProgramLogo.setVisibility(View.INVISIBLE);
                    new DownloadImageTask(imgProgramLogo).execute(article.getProgramLogoURL() + "?w=80");
                } catch (Exception e) {
                    Log.d("");
                    imgProgramLogo.setImageResource(R.drawable.carousel_livesport_program_logo_default);
                    imgProgramLogo.setVisibility(View.VISIBLE);
                }
            }else{
                imgProgramLogo.setImageResource(R.drawable.carousel_livesport_program_logo_default);
                imgProgramLogo.setVisibility(View.VISIBLE);
            }
            // The tint is applied in every branch, including to the default drawable.
            imgProgramLogo.setColorFilter(colorize(strProgramLogoColor));
        }

        TextView txtWeekday = (TextView) view.findViewById(R.id.txtWeekday);
        if(txtWeekday != null) {
            // A difference of 0 shows today and 1 shows tomorrow; any other value, including past
            // days, shows the French weekday name.
            long dateDiff = localDayDiff(article.publication);
            if(dateDiff == 0){
                txtWeekday.setText("aujourd'hui");
            }else if(dateDiff == 1){
                txtWeekday.setText("demain");
            }else{
                SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.FRENCH);
                String weekDay = dayFormat.format(article.publication);
                txtWeekday.setText(weekDay);
            }
        }

        TextView txtTime = (TextView) view.findViewById(R.id.txtTime);
        if(txtTime != null) {
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.FRENCH);
            // SimpleDateFormat.format accepts a Number as milliseconds since the epoch, giving a
            // 24-hour time such as "20:15".
            String timeString = timeFormat.format(article.publication);
            txtTime.setText(timeString);
        }

        ImageView channelImage = (ImageView) view.findViewById(R.id.channelImage);
        if(channelImage != null && article.getChannel() != null && !article.getChannel().equals("")) {
            String channelNameLogo = "";
            try {
                // Maps feed channel names to drawable names, e.g. "tsr1" becomes "rts1", and
                // "tsrch" becomes "rtsch" and then "rtssport".
                channelNameLogo = article.getChannel().replace("tsr", "rts");
                if (channelNameLogo.equals("rtsch"))
                    channelNameLogo = "rtssport";

                String programLogoId;
                if(isLive) {
                    // Live pages use the white variant, e.g. "channel_rts1_white".
                    programLogoId = "channel_" + channelNameLogo + "_white";
                }else {
                    programLogoId = "channel_" + channelNameLogo + "";
                }
                // getIdentifier returns 0 when no drawable has that name, which triggers the rtsch
                // fallback below.
                int resID = mContext.getResources().getIdentifier(programLogoId, "drawable", mContext.getPackageName());
                if (resID != 0) {
                    Drawable d = mContext.getResources().getDrawable(resID);
                    channelImage.setImageDrawable(d);
                }else{
                    String programLogoId2;
                    if(isLive) {
                        programLogoId2 = "channel_rtsch_white";
                    }else {
                        programLogoId2 = "channel_rtsch";
                    }
                    int resID2 = mContext.getResources().getIdentifier(programLogoId2, "drawable", mContext.getPackageName());
                    Drawable d = mContext.getResources().getDrawable(resID2);
                    channelImage.setImageDrawable(d);
                }

            }catch (Exception ex) {
                // Any failure here is only logged, and the image view keeps whatever its layout
                // defines.
                Log.e("channelImage.setImageDrawable ERROR with channel " + article.getChannel() + "("+channelNameLogo+") = " + ex.getMessage());
            }
        }

        // The view itself is returned as the page key, which is what isViewFromObject compares
        // against.
        collection.addView(view);
        view.setOnClickListener(mCarouselFragment);
        return view;
    }


    @Override
    public int getCount() {
        int res = 0;
        if(events != null){
            res = events.size();
        }
        return res;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, so notifyDataSetChanged destroys and re-instantiates all
        // pages instead of reusing them.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Buckets both instants by the length of one field unit and subtracts the bucket numbers. For
     * example, with a field of one day (86400000 ms), a time two and a half days ahead gives 2.
     * Buckets are counted from the epoch in UTC, not local time.
     */
    public static long diff(long time, final int field) {
        final long fieldTime = getFieldInMillis(field);

        Calendar cal = Calendar.getInstance();
        long now = cal.getTimeInMillis();

        return (time/fieldTime) - (now/fieldTime);
    }

    /**
     * Measures one unit of the field by adding it to the current time, so for months the length
     * depends on the current month.
     */
    private static final long getFieldInMillis(final int field) {
        Calendar cal = Calendar.getInstance();
        long now = cal.getTimeInMillis();

        cal.add(field, 1);
        long after = cal.getTimeInMillis();

        return after-now;
    }

    /**
     * Shifts both instants by the default zone offset before dividing into whole days. For
     * example, at UTC+1, 23:30 local today and 00:30 local tomorrow land on consecutive day
     * numbers, so the result is 1 even though they are an hour apart.
     */
    private static long localDayDiff(long time) {
        TimeZone tz = TimeZone.getDefault();
        long now = System.currentTimeMillis();
        return (time + tz.getOffset(time)) / 86400000L - (now + tz.getOffset(now)) / 86400000L;
    }


    /**
     * Builds a filter that paints every pixel in the given colour while keeping the source alpha;
     * if parsing fails, it logs and falls back to "#fff".
     */
    private ColorFilter colorize(String color) {
        int iColor;
        try {
            iColor = Color.parseColor(color.toUpperCase());
        }catch (Exception e) {
            Log.e("COLOR ISSUE");
            iColor = Color.parseColor("#fff");
        }
        ColorFilter filter = null;
        // Components are scaled to the 0–255 range used by the matrix offsets. For "#333333": red
        // 0x330000/0xFFFF = 51, green 0x3300/0xFF = 51, blue 0x33 = 51.
        int iRed = (iColor & 0xFF0000);
        try {
            int iRed2 = (iRed / 0xFFFF);
            int iGreen = (iColor & 0xFF00) / 0xFF;
            int iBlue = (iColor & 0xFF);
            // Replaces RGB with the given color, keeps the source alpha
            float[] matrix = new float[]{0, 0, 0, 0, iRed2,
                    0, 0, 0, 0, iGreen,
                    0, 0, 0, 0, iBlue,
                    0, 0, 0, 1, 0};
            filter = new ColorMatrixColorFilter(matrix);
        }catch (Exception e){}
        return filter;
    }

    /**
     * Downloads one image off the main thread and shows it in the given view when done.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        /**
         * Any network or decoding exception leaves the bitmap null; the stream is closed in
         * finally whether or not decoding succeeded.
         */
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            InputStream in = null;
            try {
                in = new URL(urldisplay).openStream();
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return bitmap;
        }

        /**
         * Runs even when the download failed, so the view becomes visible with a null bitmap in
         * that case.
         */
        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
            bmImage.setVisibility(View.VISIBLE);
        }
    }
}
