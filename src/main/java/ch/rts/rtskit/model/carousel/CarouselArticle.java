package ch.rts.rtskit.model.carousel;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import ch.rts.rtskit.json.rts.area;
import ch.rts.rtskit.json.rts.item;
import ch.rts.rtskit.model.Article;

/**
 * A class of article that could be seen as carousel.
 */
public class CarouselArticle extends Article {

  /**
   * The type of the article.
   */
  public final String articleType;

  /**
   * Manage if the current device is enabled or not for displaying the carousel article.
   */
  public final String carouselDevices;

  /**
   * The cell used to display the items of the carousel.
   */
  public final String carouselCell;

  /**
   * The name of the carousel.
   */
  public final String carouselName;

  /**
   * The max number of items we can load in to the carousel.
   */
  public final int maxItems;

  /**
   * The URL of a carousel.
   */
  private String carouselUrl;

  /**
   * Constructor.
   */
  public CarouselArticle(item articleItem) {
    super(articleItem);

    // First we set up all the carousel parameters if options exist
    if (articleItem.options != null) {

      this.articleType = articleItem.options.type;

      this.carouselDevices = articleItem.options.carouselDevices;

      this.carouselCell = articleItem.options.carouselCell;

      this.carouselName = articleItem.options.carouselName;

      this.maxItems = articleItem.options.maxItems;

    } else {

      // Without options, every carousel field is null and maxItems is 0, which
      // CarouselContentLoader treats as no item limit.
      this.articleType = null;
      this.carouselDevices = null;
      this.carouselCell = null;
      this.carouselName = null;
      this.maxItems = 0;

    }

    //we check if we can found an url into the JSON.
    if (articleItem.areas != null) {
      // The break leaves only the inner loop. Within an area the first jsonUrl item wins, but a
      // later content area overrides an earlier one. carouselUrl stays null when nothing matches.
      for (area itemArea : articleItem.areas) {
        if (itemArea.isNamed("content")) {
          for (item subItem : itemArea.items) {
            if (subItem.options != null && "jsonUrl".equals(subItem.options.type)) {
              this.carouselUrl = subItem.url;
              break;
            }
          }
        }
      }
    }
  }

  /**
   * Constructor.
   */
  private CarouselArticle(Parcel in) {
    // Fields must be read in exactly the order writeToParcel writes them, after the Article part.
    super(in);
    articleType = in.readString();
    carouselDevices = in.readString();
    carouselCell = in.readString();
    carouselName = in.readString();
    maxItems = in.readInt();
    carouselUrl = in.readString();
  }

  public static final Parcelable.Creator<CarouselArticle> CREATOR = new Parcelable.Creator<CarouselArticle>() {
    @Override
    public CarouselArticle createFromParcel(Parcel in) {
      return new CarouselArticle(in);
    }

    @Override
    public CarouselArticle[] newArray(int size) {
      return new CarouselArticle[size];
    }
  };

  /**
   * Getter.
   */
  public String getArticleType() {
    return articleType;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The order must match the Parcel constructor.
    super.writeToParcel(dest, flags);
    dest.writeString(articleType);
    dest.writeString(carouselDevices);
    dest.writeString(carouselCell);
    dest.writeString(carouselName);
    dest.writeInt(maxItems);
    dest.writeString(carouselUrl);
  }


  /**
   * Tells if the carousel is enabled on the current device.
   */
  public boolean isPlateformEnabled() {
    boolean isEnabled = true;

    String brand = android.os.Build.BRAND;

    // A null carouselDevices enables the carousel. "all" and "yes" must match the whole value,
    // ignoring case, while "android" may appear anywhere. The version tags are tied to exact API
    // levels 16 to 19.
    if (carouselDevices != null) {

      if ("all".equals(carouselDevices.toLowerCase()) || carouselDevices.toLowerCase().contains("android") || carouselDevices.toLowerCase().equals("yes")) {
        isEnabled = true;
      } else if (carouselDevices.toLowerCase().contains("samsung") && "samsung".equals(android.os.Build.BRAND.toLowerCase())) {
        isEnabled = true;
      } else if (carouselDevices.toLowerCase().contains("v4.4") && android.os.Build.VERSION.SDK_INT == 19) {
        isEnabled = true;
      } else if (carouselDevices.toLowerCase().contains("v4.3") && android.os.Build.VERSION.SDK_INT == 18) {
        isEnabled = true;
      } else if (carouselDevices.toLowerCase().contains("v4.2") && android.os.Build.VERSION.SDK_INT == 17) {
        isEnabled = true;
      } else if (carouselDevices.toLowerCase().contains("v4.1") && android.os.Build.VERSION.SDK_INT == 16) {
        isEnabled = true;
      } else {
        isEnabled = false;
      }
    }


    return isEnabled;
  }

  /**
   * Tells if the given device filter value matches the current device.
   */
  public boolean checkValue(String value) {
    // Unlike isPlateformEnabled, null disables here, and "all", "yes" and "android" match as
    // substrings, so "yes,samsung" enables every device.
    boolean isEnabled = false;
    String brand = Build.BRAND;
    if (value != null) {
      if (value.toLowerCase().contains("all") || value.toLowerCase().contains("android") || value.toLowerCase().contains("yes")) {
        isEnabled = true;
      } else {
        if (value.toLowerCase().contains("samsung") && "samsung".equals(Build.BRAND.toLowerCase())) {
          isEnabled = true;
        } else {
          if (value.toLowerCase().contains("v4.4") && (Build.VERSION.SDK_INT == 19)) {
            isEnabled = true;
          } else {
            if (value.toLowerCase().contains("v4.3") && (Build.VERSION.SDK_INT == 18)) {
              isEnabled = true;
            } else {
              if (value.toLowerCase().contains("v4.2") && (Build.VERSION.SDK_INT == 17)) {
                isEnabled = true;
              } else {
                if (value.toLowerCase().contains("v4.1") && (Build.VERSION.SDK_INT == 16)) {
                  isEnabled = true;
                }
              }
            }
          }
        }
      }
    }

    return isEnabled;
  }

  /**
   * Getter.
   */
  public String getCarouselUrl() {
    return carouselUrl;
  }


}
