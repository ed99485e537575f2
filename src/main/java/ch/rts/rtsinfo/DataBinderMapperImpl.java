/*
 * Turns a layout resource ID and an inflated root view into the matching binding object. It also
 * answers two reverse questions: which layout a root tag belongs to, and which name a numeric
 * binding variable ID has. In getDataBinder the R.layout ID is first narrowed through
 * INTERNAL_LAYOUT_ID_LOOKUP to a dense constant from 1 to 45. The root view's tag string then
 * picks the concrete class, since one layout can exist in several resource folders. getLayoutId
 * and convertBrIdToString read two nested tables, each filled once in a static initializer and
 * only read afterwards, and collectDependencies lists the mappers of other modules.
 */
package ch.rts.rtsinfo;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ch.rts.rtsinfo.databinding.ActivityMainBindingImpl;
import ch.rts.rtsinfo.databinding.FragmentArticleHeaderBindingImpl;
import ch.rts.rtsinfo.databinding.FragmentArticlePagerBindingImpl;
import ch.rts.rtsinfo.databinding.FragmentFeedBindingImpl;
import ch.rts.rtsinfo.databinding.FragmentFeedCompositionBindingImpl;
import ch.rts.rtsinfo.databinding.FragmentGalleryBindingImpl;
import ch.rts.rtsinfo.databinding.FragmentMainFeedBindingImpl;
import ch.rts.rtsinfo.databinding.FragmentMoreBindingImpl;
import ch.rts.rtsinfo.databinding.FragmentPlayerBindingImpl;
import ch.rts.rtsinfo.databinding.FragmentPlayerBindingLandImpl;
import ch.rts.rtsinfo.databinding.FragmentPlayerBindingSw600dpLandImpl;
import ch.rts.rtsinfo.databinding.FragmentPlayerConstrFullScreenBindingImpl;
import ch.rts.rtsinfo.databinding.FragmentProfileBindingImpl;
import ch.rts.rtsinfo.databinding.FragmentPushBindingImpl;
import ch.rts.rtsinfo.databinding.FragmentSearchBindingImpl;
import ch.rts.rtsinfo.databinding.FragmentSettingsBindingImpl;
import ch.rts.rtsinfo.databinding.FragmentWeatherBindingImpl;
import ch.rts.rtsinfo.databinding.FragmentWeatherBindingSw600dpLandImpl;
import ch.rts.rtsinfo.databinding.FragmentWeatherListBindingImpl;
import ch.rts.rtsinfo.databinding.FragmentWeatherReportBindingImpl;
import ch.rts.rtsinfo.databinding.FragmentWeatherSearchBindingImpl;
import ch.rts.rtsinfo.databinding.FragmentWebProfileBindingImpl;
import ch.rts.rtsinfo.databinding.GalleryImageViewerBindingImpl;
import ch.rts.rtsinfo.databinding.GalleryThumbnailBindingImpl;
import ch.rts.rtsinfo.databinding.ItemFeedDefaultBindingImpl;
import ch.rts.rtsinfo.databinding.ItemFeedLoadBindingImpl;
import ch.rts.rtsinfo.databinding.ItemFeedMediaBindingImpl;
import ch.rts.rtsinfo.databinding.ItemFeedMediaLiveBindingImpl;
import ch.rts.rtsinfo.databinding.ItemFeedNewsBigBindingImpl;
import ch.rts.rtsinfo.databinding.ItemFeedNewsBindingImpl;
import ch.rts.rtsinfo.databinding.ItemFeedPlaylistBigBindingImpl;
import ch.rts.rtsinfo.databinding.ItemFeedPlaylistBindingImpl;
import ch.rts.rtsinfo.databinding.ItemFeedPlaylistBindingSw600dpImpl;
import ch.rts.rtsinfo.databinding.ItemFeedStoryBindingImpl;
import ch.rts.rtsinfo.databinding.ItemFeedSummaryBindingImpl;
import ch.rts.rtsinfo.databinding.ItemHeaderBindingImpl;
import ch.rts.rtsinfo.databinding.ItemMainLiveBindingImpl;
import ch.rts.rtsinfo.databinding.ItemMenuLinkBindingImpl;
import ch.rts.rtsinfo.databinding.ItemNotificationBindingImpl;
import ch.rts.rtsinfo.databinding.ItemRelatedMediaBindingImpl;
import ch.rts.rtsinfo.databinding.ItemTagBindingImpl;
import ch.rts.rtsinfo.databinding.ItemWeatherForecastBigBindingImpl;
import ch.rts.rtsinfo.databinding.ItemWeatherForecastBindingImpl;
import ch.rts.rtsinfo.databinding.ItemWeatherForecastDetailBindingImpl;
import ch.rts.rtsinfo.databinding.ItemWeatherForecastTitleBindingImpl;
import ch.rts.rtsinfo.databinding.ItemWeatherLocationBindingImpl;
import ch.rts.rtsinfo.databinding.ItemWeatherLocationSearchBindingImpl;
import ch.rts.rtsinfo.databinding.ItemWeatherLocationSmallBindingImpl;
import ch.rts.rtsinfo.databinding.LayoutNodataBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every lookup method answers with null or 0, not an exception, when a layout ID, tag or variable
 * ID is not in its tables, so a caller holding several mappers can move on to the next one. It
 * throws only when a layout ID is known but the view's tag is missing or does not match.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * The constants run without gaps from 1 to 45 and none is 0, because SparseIntArray.get returns
   * 0 for an absent key and getDataBinder treats 0 or less as a layout this mapper does not
   * handle. Adding a layout needs a new constant, a put in the static block, a case in the switch
   * and a tag entry in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_FRAGMENTARTICLEHEADER = 2;

  private static final int LAYOUT_FRAGMENTARTICLEPAGER = 3;

  private static final int LAYOUT_FRAGMENTFEED = 4;

  private static final int LAYOUT_FRAGMENTFEEDCOMPOSITION = 5;

  private static final int LAYOUT_FRAGMENTGALLERY = 6;

  private static final int LAYOUT_FRAGMENTMAINFEED = 7;

  private static final int LAYOUT_FRAGMENTMORE = 8;

  /**
   * fragment_player is the only layout with three resource folder variants, so its switch case
   * tests three tags and InnerLayoutIdLookup maps three tags to the same R.layout ID.
   */
  private static final int LAYOUT_FRAGMENTPLAYER = 9;

  private static final int LAYOUT_FRAGMENTPLAYERCONSTRFULLSCREEN = 10;

  private static final int LAYOUT_FRAGMENTPROFILE = 11;

  private static final int LAYOUT_FRAGMENTPUSH = 12;

  private static final int LAYOUT_FRAGMENTSEARCH = 13;

  private static final int LAYOUT_FRAGMENTSETTINGS = 14;

  /**
   * fragment_weather has a default and a large-screen landscape variant; both share this one
   * constant and are told apart only by the tag.
   */
  private static final int LAYOUT_FRAGMENTWEATHER = 15;

  private static final int LAYOUT_FRAGMENTWEATHERLIST = 16;

  private static final int LAYOUT_FRAGMENTWEATHERREPORT = 17;

  private static final int LAYOUT_FRAGMENTWEATHERSEARCH = 18;

  private static final int LAYOUT_FRAGMENTWEBPROFILE = 19;

  private static final int LAYOUT_GALLERYIMAGEVIEWER = 20;

  private static final int LAYOUT_GALLERYTHUMBNAIL = 21;

  private static final int LAYOUT_ITEMFEEDDEFAULT = 22;

  private static final int LAYOUT_ITEMFEEDLOAD = 23;

  private static final int LAYOUT_ITEMFEEDMEDIA = 24;

  private static final int LAYOUT_ITEMFEEDMEDIALIVE = 25;

  private static final int LAYOUT_ITEMFEEDNEWS = 26;

  private static final int LAYOUT_ITEMFEEDNEWSBIG = 27;

  /**
   * item_feed_playlist has a default and an sw600dp variant; the tag sends them to different
   * binding classes.
   */
  private static final int LAYOUT_ITEMFEEDPLAYLIST = 28;

  private static final int LAYOUT_ITEMFEEDPLAYLISTBIG = 29;

  private static final int LAYOUT_ITEMFEEDSTORY = 30;

  private static final int LAYOUT_ITEMFEEDSUMMARY = 31;

  private static final int LAYOUT_ITEMHEADER = 32;

  private static final int LAYOUT_ITEMMAINLIVE = 33;

  private static final int LAYOUT_ITEMMENULINK = 34;

  private static final int LAYOUT_ITEMNOTIFICATION = 35;

  private static final int LAYOUT_ITEMRELATEDMEDIA = 36;

  private static final int LAYOUT_ITEMTAG = 37;

  private static final int LAYOUT_ITEMWEATHERFORECAST = 38;

  private static final int LAYOUT_ITEMWEATHERFORECASTBIG = 39;

  private static final int LAYOUT_ITEMWEATHERFORECASTDETAIL = 40;

  private static final int LAYOUT_ITEMWEATHERFORECASTTITLE = 41;

  private static final int LAYOUT_ITEMWEATHERLOCATION = 42;

  private static final int LAYOUT_ITEMWEATHERLOCATIONSEARCH = 43;

  private static final int LAYOUT_ITEMWEATHERLOCATIONSMALL = 44;

  /**
   * Highest constant, equal to the capacity given to INTERNAL_LAYOUT_ID_LOOKUP, so there is one
   * slot per layout.
   */
  private static final int LAYOUT_LAYOUTNODATA = 45;

  /**
   * Keys are R.layout resource IDs and values are the constants above. SparseIntArray avoids
   * boxing the int keys and values, and its capacity of 45 matches the number of puts, so the
   * backing arrays need not grow.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(45);

  static {
    // Each put pairs one resource ID with its own constant. If two lines used the same constant,
    // the switch in getDataBinder would build the wrong class for one of them. A layout left out
    // here makes getDataBinder return null for it even though a case exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_article_header, LAYOUT_FRAGMENTARTICLEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_article_pager, LAYOUT_FRAGMENTARTICLEPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_feed, LAYOUT_FRAGMENTFEED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_feed_composition, LAYOUT_FRAGMENTFEEDCOMPOSITION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_gallery, LAYOUT_FRAGMENTGALLERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_feed, LAYOUT_FRAGMENTMAINFEED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_more, LAYOUT_FRAGMENTMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_player, LAYOUT_FRAGMENTPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_player_constr_full_screen, LAYOUT_FRAGMENTPLAYERCONSTRFULLSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_push, LAYOUT_FRAGMENTPUSH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search, LAYOUT_FRAGMENTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_weather, LAYOUT_FRAGMENTWEATHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_weather_list, LAYOUT_FRAGMENTWEATHERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_weather_report, LAYOUT_FRAGMENTWEATHERREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_weather_search, LAYOUT_FRAGMENTWEATHERSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_web_profile, LAYOUT_FRAGMENTWEBPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gallery_image_viewer, LAYOUT_GALLERYIMAGEVIEWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gallery_thumbnail, LAYOUT_GALLERYTHUMBNAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_feed_default, LAYOUT_ITEMFEEDDEFAULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_feed_load, LAYOUT_ITEMFEEDLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_feed_media, LAYOUT_ITEMFEEDMEDIA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_feed_media_live, LAYOUT_ITEMFEEDMEDIALIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_feed_news, LAYOUT_ITEMFEEDNEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_feed_news_big, LAYOUT_ITEMFEEDNEWSBIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_feed_playlist, LAYOUT_ITEMFEEDPLAYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_feed_playlist_big, LAYOUT_ITEMFEEDPLAYLISTBIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_feed_story, LAYOUT_ITEMFEEDSTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_feed_summary, LAYOUT_ITEMFEEDSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_header, LAYOUT_ITEMHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_main_live, LAYOUT_ITEMMAINLIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_menu_link, LAYOUT_ITEMMENULINK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_notification, LAYOUT_ITEMNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_related_media, LAYOUT_ITEMRELATEDMEDIA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tag, LAYOUT_ITEMTAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_weather_forecast, LAYOUT_ITEMWEATHERFORECAST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_weather_forecast_big, LAYOUT_ITEMWEATHERFORECASTBIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_weather_forecast_detail, LAYOUT_ITEMWEATHERFORECASTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_weather_forecast_title, LAYOUT_ITEMWEATHERFORECASTTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_weather_location, LAYOUT_ITEMWEATHERLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_weather_location_search, LAYOUT_ITEMWEATHERLOCATIONSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_weather_location_small, LAYOUT_ITEMWEATHERLOCATIONSMALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_nodata, LAYOUT_LAYOUTNODATA);
  }

  /**
   * Resolves in two steps: layoutId selects a switch case, then the root view's tag selects among
   * that layout's folder variants. Example: R.layout.fragment_player with the tag
   * "layout-land/fragment_player_0" maps to 9, fails the first comparison, matches the second and
   * returns a FragmentPlayerBindingLandImpl. An unknown layoutId returns null without touching the
   * view at all.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A missing key yields 0, which fails the test below and skips straight to the final return
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Read only after the ID is known to belong here, so views of layouts handled by other
      // mappers are never inspected by this one.
      final Object tag = view.getTag();
      // A null tag throws a plain RuntimeException instead of returning null, so a view inflated
      // without its binding tag fails at once rather than passing to another mapper.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a new binding or throws, so no case falls through into the next.
      // Each of the 45 constants has a case, so the final return null is reached only for unknown
      // IDs.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          // The expected tag is the resource folder, a slash, the layout name and a "_0" suffix.
          // equals is called on the literal, so a tag that is not a String fails the test instead
          // of raising ClassCastException.
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          // Reached when the ID is known but the tag belongs to another layout or an unlisted
          // folder, for example the tag "layout/fragment_feed_0" passed with
          // R.layout.activity_main. The message carries the received tag for diagnosis.
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTARTICLEHEADER: {
          if ("layout/fragment_article_header_0".equals(tag)) {
            return new FragmentArticleHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_article_header is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTARTICLEPAGER: {
          if ("layout/fragment_article_pager_0".equals(tag)) {
            return new FragmentArticlePagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_article_pager is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFEED: {
          if ("layout/fragment_feed_0".equals(tag)) {
            return new FragmentFeedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_feed is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFEEDCOMPOSITION: {
          if ("layout/fragment_feed_composition_0".equals(tag)) {
            return new FragmentFeedCompositionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_feed_composition is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGALLERY: {
          if ("layout/fragment_gallery_0".equals(tag)) {
            return new FragmentGalleryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_gallery is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINFEED: {
          if ("layout/fragment_main_feed_0".equals(tag)) {
            return new FragmentMainFeedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_feed is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMORE: {
          if ("layout/fragment_more_0".equals(tag)) {
            return new FragmentMoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_more is invalid. Received: " + tag);
        }
        // Tags are tried in a fixed order with the default folder first. The order does not change
        // the result because the three strings differ, but a fourth variant would need its own
        // test here and its own entry in InnerLayoutIdLookup.
        case  LAYOUT_FRAGMENTPLAYER: {
          if ("layout/fragment_player_0".equals(tag)) {
            return new FragmentPlayerBindingImpl(component, view);
          }
          // Chosen only by the tag string; the layoutId passed in is R.layout.fragment_player for
          // all three variants.
          if ("layout-land/fragment_player_0".equals(tag)) {
            return new FragmentPlayerBindingLandImpl(component, view);
          }
          // Third variant, for wide landscape screens; a tag from any other folder falls through
          // to the exception below.
          if ("layout-sw600dp-land/fragment_player_0".equals(tag)) {
            return new FragmentPlayerBindingSw600dpLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_player is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAYERCONSTRFULLSCREEN: {
          if ("layout/fragment_player_constr_full_screen_0".equals(tag)) {
            return new FragmentPlayerConstrFullScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_player_constr_full_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROFILE: {
          if ("layout/fragment_profile_0".equals(tag)) {
            return new FragmentProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPUSH: {
          if ("layout/fragment_push_0".equals(tag)) {
            return new FragmentPushBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_push is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCH: {
          if ("layout/fragment_search_0".equals(tag)) {
            return new FragmentSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGS: {
          if ("layout/fragment_settings_0".equals(tag)) {
            return new FragmentSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        // Only two tags are accepted here, so a view tagged from a plain landscape folder would
        // reach the exception below.
        case  LAYOUT_FRAGMENTWEATHER: {
          if ("layout/fragment_weather_0".equals(tag)) {
            return new FragmentWeatherBindingImpl(component, view);
          }
          // Example: a view carrying "layout-sw600dp-land/fragment_weather_0" fails the first test
          // and yields FragmentWeatherBindingSw600dpLandImpl.
          if ("layout-sw600dp-land/fragment_weather_0".equals(tag)) {
            return new FragmentWeatherBindingSw600dpLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_weather is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEATHERLIST: {
          if ("layout/fragment_weather_list_0".equals(tag)) {
            return new FragmentWeatherListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_weather_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEATHERREPORT: {
          if ("layout/fragment_weather_report_0".equals(tag)) {
            return new FragmentWeatherReportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_weather_report is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEATHERSEARCH: {
          if ("layout/fragment_weather_search_0".equals(tag)) {
            return new FragmentWeatherSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_weather_search is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEBPROFILE: {
          if ("layout/fragment_web_profile_0".equals(tag)) {
            return new FragmentWebProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_web_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_GALLERYIMAGEVIEWER: {
          if ("layout/gallery_image_viewer_0".equals(tag)) {
            return new GalleryImageViewerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gallery_image_viewer is invalid. Received: " + tag);
        }
        case  LAYOUT_GALLERYTHUMBNAIL: {
          if ("layout/gallery_thumbnail_0".equals(tag)) {
            return new GalleryThumbnailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gallery_thumbnail is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFEEDDEFAULT: {
          if ("layout/item_feed_default_0".equals(tag)) {
            return new ItemFeedDefaultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_feed_default is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFEEDLOAD: {
          if ("layout/item_feed_load_0".equals(tag)) {
            return new ItemFeedLoadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_feed_load is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFEEDMEDIA: {
          if ("layout/item_feed_media_0".equals(tag)) {
            return new ItemFeedMediaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_feed_media is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFEEDMEDIALIVE: {
          if ("layout/item_feed_media_live_0".equals(tag)) {
            return new ItemFeedMediaLiveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_feed_media_live is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFEEDNEWS: {
          if ("layout/item_feed_news_0".equals(tag)) {
            return new ItemFeedNewsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_feed_news is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFEEDNEWSBIG: {
          if ("layout/item_feed_news_big_0".equals(tag)) {
            return new ItemFeedNewsBigBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_feed_news_big is invalid. Received: " + tag);
        }
        // Like fragment_weather, this case chooses between the default binding and the sw600dp one
        // by tag alone.
        case  LAYOUT_ITEMFEEDPLAYLIST: {
          if ("layout/item_feed_playlist_0".equals(tag)) {
            return new ItemFeedPlaylistBindingImpl(component, view);
          }
          if ("layout-sw600dp/item_feed_playlist_0".equals(tag)) {
            return new ItemFeedPlaylistBindingSw600dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_feed_playlist is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFEEDPLAYLISTBIG: {
          if ("layout/item_feed_playlist_big_0".equals(tag)) {
            return new ItemFeedPlaylistBigBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_feed_playlist_big is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFEEDSTORY: {
          if ("layout/item_feed_story_0".equals(tag)) {
            return new ItemFeedStoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_feed_story is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFEEDSUMMARY: {
          if ("layout/item_feed_summary_0".equals(tag)) {
            return new ItemFeedSummaryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_feed_summary is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHEADER: {
          if ("layout/item_header_0".equals(tag)) {
            return new ItemHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMAINLIVE: {
          if ("layout/item_main_live_0".equals(tag)) {
            return new ItemMainLiveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_main_live is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMENULINK: {
          if ("layout/item_menu_link_0".equals(tag)) {
            return new ItemMenuLinkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_menu_link is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNOTIFICATION: {
          if ("layout/item_notification_0".equals(tag)) {
            return new ItemNotificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_notification is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRELATEDMEDIA: {
          if ("layout/item_related_media_0".equals(tag)) {
            return new ItemRelatedMediaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_related_media is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTAG: {
          if ("layout/item_tag_0".equals(tag)) {
            return new ItemTagBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_tag is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWEATHERFORECAST: {
          if ("layout/item_weather_forecast_0".equals(tag)) {
            return new ItemWeatherForecastBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_weather_forecast is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWEATHERFORECASTBIG: {
          if ("layout/item_weather_forecast_big_0".equals(tag)) {
            return new ItemWeatherForecastBigBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_weather_forecast_big is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWEATHERFORECASTDETAIL: {
          if ("layout/item_weather_forecast_detail_0".equals(tag)) {
            return new ItemWeatherForecastDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_weather_forecast_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWEATHERFORECASTTITLE: {
          if ("layout/item_weather_forecast_title_0".equals(tag)) {
            return new ItemWeatherForecastTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_weather_forecast_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWEATHERLOCATION: {
          if ("layout/item_weather_location_0".equals(tag)) {
            return new ItemWeatherLocationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_weather_location is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWEATHERLOCATIONSEARCH: {
          if ("layout/item_weather_location_search_0".equals(tag)) {
            return new ItemWeatherLocationSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_weather_location_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWEATHERLOCATIONSMALL: {
          if ("layout/item_weather_location_small_0".equals(tag)) {
            return new ItemWeatherLocationSmallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_weather_location_small is invalid. Received: " + tag);
        }
        // Last case; LAYOUT_LAYOUTNODATA is the highest constant at 45, so a new layout would take
        // 46 and need its own case anywhere in this switch.
        case  LAYOUT_LAYOUTNODATA: {
          if ("layout/layout_nodata_0".equals(tag)) {
            return new LayoutNodataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_nodata is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout IDs absent from INTERNAL_LAYOUT_ID_LOOKUP. Here null means this
    // mapper does not own the layout, not that inflation failed.
    return null;
  }

  /**
   * Multi-root overload: it returns null for a null or empty array and also returns null for every
   * other input. For a known layout it first checks that the first view has a tag. None of this
   * module's layouts is built here as a multi-view binding, so the single-view overload is the one
   * that creates objects.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The emptiness test comes before views[0] is read, so an empty array cannot raise
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view is inspected; later elements of the array are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // Same rule as the single-view overload: a known layout whose root lacks a tag throws
        // instead of returning null.
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverses the tag tests in getDataBinder: a tag string maps to its R.layout ID, and several
   * folder variants map to one ID. Example: "layout-sw600dp-land/fragment_weather_0" returns
   * R.layout.fragment_weather, the same as "layout/fragment_weather_0". A null tag, or any tag not
   * in the table, returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // The map holds no null key, so this only short-circuits to the same 0 answer a lookup would
    // give.
    if (tag == null) {
      return 0;
    }
    // The first call here loads InnerLayoutIdLookup and runs its static block, so the map costs
    // nothing until a tag is first resolved.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test must come before unboxing; returning tmpVal directly would throw
    // NullPointerException for an unknown tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the variable name for a numeric ID from InnerBrLookup, or null for any ID outside 0 to
   * 43, because SparseArray.get yields null for a missing key. Example: 20 gives "media" and 41
   * gives "viewModel".
   */
  @Override
  public String convertBrIdToString(int localId) {
    // As with the layout table, InnerBrLookup is initialized on the first call here, not when this
    // class loads.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns five other mappers, one from the data binding base adapters and four from sibling
   * packages, so layouts and variables unknown here can be resolved by them. Each call builds a
   * new list with new mapper instances, and the capacity of 5 matches the number of adds.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new ch.rts.offline.DataBinderMapperImpl());
    result.add(new ch.rts.picinpic.DataBinderMapperImpl());
    result.add(new ch.rts.push.DataBinderMapperImpl());
    result.add(new ch.rts.shared.DataBinderMapperImpl());
    return result;
  }

  /**
   * Maps binding variable IDs to their names: 44 IDs from 0 to 43 without gaps, with the names
   * after "_all" in alphabetical order. As a nested static class, its table is built only on the
   * first access to sKeys.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 44 equals the number of puts below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(44);

    static {
      // ID 0 is "_all", the only name outside the alphabetical run that follows. Getting it back
      // from convertBrIdToString is a real answer, not a missing-key default.
      sKeys.put(0, "_all");
      sKeys.put(1, "article");
      sKeys.put(2, "availableSpace");
      sKeys.put(3, "bottomPaddingInsets");
      sKeys.put(4, "checkItems");
      sKeys.put(5, "count");
      sKeys.put(6, "displayShowName");
      sKeys.put(7, "downloadStatuses");
      sKeys.put(8, "element");
      sKeys.put(9, "elementMedia");
      sKeys.put(10, "feedHelper");
      sKeys.put(11, "firstElement");
      sKeys.put(12, "forecast");
      sKeys.put(13, "group");
      sKeys.put(14, "handler");
      sKeys.put(15, "imageUrl");
      sKeys.put(16, "letterboxController");
      sKeys.put(17, "loadMoreStateObservable");
      sKeys.put(18, "loading");
      sKeys.put(19, "location");
      sKeys.put(20, "media");
      sKeys.put(21, "minimize");
      sKeys.put(22, "notification");
      sKeys.put(23, "observableUrn");
      sKeys.put(24, "paddingBottom");
      sKeys.put(25, "playerMuted");
      sKeys.put(26, "position");
      sKeys.put(27, "representedPosition");
      sKeys.put(28, "resHelper");
      sKeys.put(29, "result");
      sKeys.put(30, "retryable");
      sKeys.put(31, "secondElement");
      sKeys.put(32, "seekBarHelper");
      sKeys.put(33, "show");
      sKeys.put(34, "showActivate");
      sKeys.put(35, "showSelection");
      sKeys.put(36, "tag");
      sKeys.put(37, "textCreator");
      sKeys.put(38, "thirdElement");
      sKeys.put(39, "topPaddingInsets");
      sKeys.put(40, "usedSpace");
      sKeys.put(41, "viewModel");
      sKeys.put(42, "visible");
      sKeys.put(43, "weatherInfo");
    }
  }

  /**
   * Maps each root tag string to its R.layout ID. It holds 49 entries: the 45 layouts plus four
   * extra folder variants, two for fragment_player, one for fragment_weather and one for
   * item_feed_playlist. Every tag tested in getDataBinder appears here, so getLayoutId and
   * getDataBinder accept the same set of tags.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The initial capacity of 49 equals the number of entries put below.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(49);

    static {
      sKeys.put("layout/activity_main_0", ch.rts.rtsinfo.R.layout.activity_main);
      sKeys.put("layout/fragment_article_header_0", ch.rts.rtsinfo.R.layout.fragment_article_header);
      sKeys.put("layout/fragment_article_pager_0", ch.rts.rtsinfo.R.layout.fragment_article_pager);
      sKeys.put("layout/fragment_feed_0", ch.rts.rtsinfo.R.layout.fragment_feed);
      sKeys.put("layout/fragment_feed_composition_0", ch.rts.rtsinfo.R.layout.fragment_feed_composition);
      sKeys.put("layout/fragment_gallery_0", ch.rts.rtsinfo.R.layout.fragment_gallery);
      sKeys.put("layout/fragment_main_feed_0", ch.rts.rtsinfo.R.layout.fragment_main_feed);
      sKeys.put("layout/fragment_more_0", ch.rts.rtsinfo.R.layout.fragment_more);
      // These three tags map to one resource ID; in getDataBinder the tag string, not the ID,
      // decides which player binding class is built.
      sKeys.put("layout/fragment_player_0", ch.rts.rtsinfo.R.layout.fragment_player);
      sKeys.put("layout-land/fragment_player_0", ch.rts.rtsinfo.R.layout.fragment_player);
      sKeys.put("layout-sw600dp-land/fragment_player_0", ch.rts.rtsinfo.R.layout.fragment_player);
      sKeys.put("layout/fragment_player_constr_full_screen_0", ch.rts.rtsinfo.R.layout.fragment_player_constr_full_screen);
      sKeys.put("layout/fragment_profile_0", ch.rts.rtsinfo.R.layout.fragment_profile);
      sKeys.put("layout/fragment_push_0", ch.rts.rtsinfo.R.layout.fragment_push);
      sKeys.put("layout/fragment_search_0", ch.rts.rtsinfo.R.layout.fragment_search);
      sKeys.put("layout/fragment_settings_0", ch.rts.rtsinfo.R.layout.fragment_settings);
      sKeys.put("layout/fragment_weather_0", ch.rts.rtsinfo.R.layout.fragment_weather);
      // Second tag for fragment_weather; without it getLayoutId would return 0 for the
      // large-landscape view even though getDataBinder accepts that tag.
      sKeys.put("layout-sw600dp-land/fragment_weather_0", ch.rts.rtsinfo.R.layout.fragment_weather);
      sKeys.put("layout/fragment_weather_list_0", ch.rts.rtsinfo.R.layout.fragment_weather_list);
      sKeys.put("layout/fragment_weather_report_0", ch.rts.rtsinfo.R.layout.fragment_weather_report);
      sKeys.put("layout/fragment_weather_search_0", ch.rts.rtsinfo.R.layout.fragment_weather_search);
      sKeys.put("layout/fragment_web_profile_0", ch.rts.rtsinfo.R.layout.fragment_web_profile);
      sKeys.put("layout/gallery_image_viewer_0", ch.rts.rtsinfo.R.layout.gallery_image_viewer);
      sKeys.put("layout/gallery_thumbnail_0", ch.rts.rtsinfo.R.layout.gallery_thumbnail);
      sKeys.put("layout/item_feed_default_0", ch.rts.rtsinfo.R.layout.item_feed_default);
      sKeys.put("layout/item_feed_load_0", ch.rts.rtsinfo.R.layout.item_feed_load);
      sKeys.put("layout/item_feed_media_0", ch.rts.rtsinfo.R.layout.item_feed_media);
      sKeys.put("layout/item_feed_media_live_0", ch.rts.rtsinfo.R.layout.item_feed_media_live);
      sKeys.put("layout/item_feed_news_0", ch.rts.rtsinfo.R.layout.item_feed_news);
      sKeys.put("layout/item_feed_news_big_0", ch.rts.rtsinfo.R.layout.item_feed_news_big);
      sKeys.put("layout/item_feed_playlist_0", ch.rts.rtsinfo.R.layout.item_feed_playlist);
      // The sw600dp tag for item_feed_playlist resolves to the same ID as the default folder.
      sKeys.put("layout-sw600dp/item_feed_playlist_0", ch.rts.rtsinfo.R.layout.item_feed_playlist);
      sKeys.put("layout/item_feed_playlist_big_0", ch.rts.rtsinfo.R.layout.item_feed_playlist_big);
      sKeys.put("layout/item_feed_story_0", ch.rts.rtsinfo.R.layout.item_feed_story);
      sKeys.put("layout/item_feed_summary_0", ch.rts.rtsinfo.R.layout.item_feed_summary);
      sKeys.put("layout/item_header_0", ch.rts.rtsinfo.R.layout.item_header);
      sKeys.put("layout/item_main_live_0", ch.rts.rtsinfo.R.layout.item_main_live);
      sKeys.put("layout/item_menu_link_0", ch.rts.rtsinfo.R.layout.item_menu_link);
      sKeys.put("layout/item_notification_0", ch.rts.rtsinfo.R.layout.item_notification);
      sKeys.put("layout/item_related_media_0", ch.rts.rtsinfo.R.layout.item_related_media);
      sKeys.put("layout/item_tag_0", ch.rts.rtsinfo.R.layout.item_tag);
      sKeys.put("layout/item_weather_forecast_0", ch.rts.rtsinfo.R.layout.item_weather_forecast);
      sKeys.put("layout/item_weather_forecast_big_0", ch.rts.rtsinfo.R.layout.item_weather_forecast_big);
      sKeys.put("layout/item_weather_forecast_detail_0", ch.rts.rtsinfo.R.layout.item_weather_forecast_detail);
      sKeys.put("layout/item_weather_forecast_title_0", ch.rts.rtsinfo.R.layout.item_weather_forecast_title);
      sKeys.put("layout/item_weather_location_0", ch.rts.rtsinfo.R.layout.item_weather_location);
      sKeys.put("layout/item_weather_location_search_0", ch.rts.rtsinfo.R.layout.item_weather_location_search);
      sKeys.put("layout/item_weather_location_small_0", ch.rts.rtsinfo.R.layout.item_weather_location_small);
      // Last entry; layout_nodata has a single default-folder tag.
      sKeys.put("layout/layout_nodata_0", ch.rts.rtsinfo.R.layout.layout_nodata);
    }
  }
}
