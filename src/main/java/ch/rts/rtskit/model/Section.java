package ch.rts.rtskit.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import ch.rts.rtskit.analytics.RTSTracker;
import ch.rts.rtskit.json.rts.item;
import ch.rts.rtskit.service.ArticleService;
import ch.rts.rtskit.util.GlobalApplication;
import ch.rts.rtskit.util.Log;
import ch.rts.rtskit.util.WrapActivityOptions;
import ch.rts.rtskit.weather.ui.WeatherActivity;

import java.util.ArrayList;

/**
 * Class model for "sections". Sections are the displayable menu items and
 * correspond to 'item' JSON objects.
 * 
 * Sections may have children sections.
 * 
 */
public class Section extends RtsObject {
	public static final Parcelable.Creator<Section> CREATOR = new Parcelable.Creator<Section>() {
		@Override
		public Section createFromParcel(Parcel in) {
			return new Section(in);
		}

		@Override
		public Section[] newArray(int size) {
			return new Section[size];
		}
	};
	/**
	 * When a section is the parent of another one, ArrayList of children
	 * sections
	 */
	private final ArrayList<Section> sections = new ArrayList<Section>();
	/**
	 * callname for the carousel
	 */
	public final String carouselName;
	/**
	 * Section color (ARGB)
	 */
	public final int color;
	/**
	 * Content URI
	 */
	public final Uri contentUri;
	/**
	 * Section id of the parent section. 0 if it has no parent.
	 */
	public final long parentSectionId;
	/**
	 * Section type
	 */
	private final Type type;
	/**
	 * Section JSON URI
	 */
	private final Uri ownJsonUri;
	/**
	 * Section callname
	 */
	public final String search;
	/**
	 * Does it has to be displayed in "HOME_ONLY" mode
	 */
	public final boolean isHome;
	/**
	 * Tracking path
	 */
	private String trackingPath;

	/**
	 * Constructor for parents sections
	 * 
	 * @param item
	 *            parent level section source
	 * @param parentData
	 *            parent section id (if any). 0L otherwise
	 * @param header
	 *            <code>true</code> if the section is a header section,
	 *            <code>false</code> otherwise
	 */
	private Section(item item, long parentData, boolean header) {
		// The super constructor may assign a generated id to the item before the fields below are
		// set.
		super(item);

		this.parentSectionId = parentData;

		/* Setting defaults */
		Type _type = Type.None;

		if (item.json != null)
			this.ownJsonUri = Uri.parse(item.json);
		else
			this.ownJsonUri = null;

		if (item.url != null)
			this.contentUri = Uri.parse(item.url);
		else
			this.contentUri = null;

		// An "importedhtml" target becomes Score, which isWebView treats as a web page.
		if (item.target != null && item.target.equals("importedhtml")) {
			_type = Type.Score;
		}

		if (item.options != null) {
			// Only the exact string "true" marks a home section.
			this.isHome = item.options.home != null ? item.options.home.equals("true") : false;
			/*
			 * We have a callname as a search field, we should be able to
			 * construct an URL
			 */
			this.search = item.options.search;

			// Color.parseColor throws IllegalArgumentException on an unrecognised string, which
			// aborts building this section.
			if (item.options.color != null)
				this.color = Color.parseColor(item.options.color);
			else
				this.color = 0;

			this.carouselName = item.options.carouselName;

			// Later checks overwrite earlier ones: app_link beats importedhtml, a meteo or webview
			// type beats app_link, and header beats everything.
			if (item.options.app_link != null) {
				_type = Type.AppsLink;
			}

			if (item.options.type != null) {
				if (item.options.type.equals("meteo")) {
					_type = Type.Forecast;
				} else if (item.options.type.equals("webview")) {
					_type = Type.Webview;
				}
			}
		} else {
			this.isHome = false;
			this.search = null;
			this.color = 0;
			this.carouselName = null;
		}

		if (header)
			_type = Type.Header;

		this.type = _type;
	}

	/**
	 * Constructor for level one sections
	 * 
	 * @param itemJson
	 *            level one section source
	 * @param parentData
	 *            parent section id (if any). 0L otherwise
	 */
	public Section(item itemJson, long parentData) {
		this(itemJson, parentData, false);
	}

	/**
	 * Parcelable constructor
	 * 
	 * @param in
	 *            parcel
	 */
	protected Section(Parcel in) {
		// Field order must mirror writeToParcel exactly, after the fields RtsObject reads.
		super(in);

		this.parentSectionId = in.readLong();
		this.ownJsonUri = in.readParcelable(Uri.class.getClassLoader());
		this.contentUri = in.readParcelable(Uri.class.getClassLoader());
		this.search = in.readString();
		this.color = in.readInt();
		// valueOf needs a constant name. writeToParcel stores None when the type is null, so this
		// never receives null.
		this.type = Type.valueOf(in.readString());
		this.isHome = in.readByte() == 0x01;
		this.carouselName = in.readString();
		this.trackingPath = in.readString();

		// Children are read recursively with the same CREATOR, matching writeTypedList.
		in.readTypedList(this.sections, CREATOR);
	}

	/**
	 * Creates a header section from a 'top' 'item' JSON element, using its title.
	 * Creates a fake {@link item} as well.
	 * 
	 * @param itemJson
	 *            'top' 'item' JSON element
	 * @return new Section corresponding as a header section
	 */
	public static Section createHeader(item itemJson) {
		item fakeitem = new item();
		// The fake item gets its id here, so RtsObject does not generate a second one. The title
		// comes from the source options, so itemJson.options must be non-null.
		fakeitem.id = GlobalApplication.getId();

		fakeitem.title = itemJson.options.title;
		fakeitem.url = null;
		fakeitem.img = itemJson.img;

		Section section = new Section(fakeitem, 0L, true);

		return section;
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		super.writeToParcel(p, flags);

		p.writeLong(this.parentSectionId);
		p.writeParcelable(this.ownJsonUri, flags);
		p.writeParcelable(this.contentUri, flags);
		p.writeString(this.search);
		p.writeInt(this.color);
		p.writeString(this.type == null ? Type.None.name() : this.type.name());
		p.writeByte((byte) (this.isHome ? 0x01 : 0x00));
		p.writeString(this.carouselName);
		p.writeString(trackingPath);

		p.writeTypedList(this.sections);
	}

	@Override
	public boolean equals(Object o) {
		// Equality is by id only; title, type and children are ignored.
		if (!(o instanceof Section))
			return false;
		Section otherSection = (Section) o;

		return otherSection != null && otherSection.id == this.id;
	}

	/**
	 * Some sections may target web pages, update type should have been properly
	 * set when building the section.
	 * 
	 * @return <code>True</code> if this section targets a web page,
	 *         <code>false</code> otherwise.
	 */
	public boolean isWebView() {
		return this.type == Type.Score || this.type == Type.Webview;
	}

	/**
	 * Some sections may target apps, update type should have been properly set
	 * when building the section.
	 * 
	 * @return <code>True</code> if this section targets an app,
	 *         <code>false</code> otherwise.
	 */
	public boolean isApp() {
		return this.type == Type.AppsLink;
	}

	/**
	 * If a section has an image URL, we consider it as having a logo
	 * 
	 * @return <code>true</code> if there is logo for this section,
	 *         <code>false</code> otherwise.
	 */
	public boolean hasLogo() {
		return this.imageUri != null;
	}

	/**
	 * A section can be a header
	 * 
	 * @return <code>true</code> if it's a header, <code>false</code> otherwise.
	 */
	public boolean isHeader() {
		return this.type == Type.Header;
	}

	/**
	 * How many children this section has
	 * 
	 * @return section's children count
	 */
	public int getChildrenCount() {
		return sections != null ? sections.size() : 0;
	}

	/**
	 * Returns a children section
	 * 
	 * @param childPosition
	 *            child position (array index)
	 * @return
	 * 		children section
	 */
	public Object getChild(int childPosition) {
		return sections.get(childPosition);
	}

	/**
	 * Return list of children section. Empty if there are none.
	 * 
	 * @return children sections list
	 */
	public ArrayList<Section> getChildren() {
		// Returns the live list, so changes made by the caller alter this section's children.
		return sections;
	}

	/**
	 * Adds a child section to this section.
	 * 
	 * @param section
	 *            child section to add
	 */
	public void addChildSection(Section section) {
		sections.add(section);
	}

	/**
	 * Gets the tracking path for this section
	 * 
	 * @return tracking arg
	 */
	public String getTrackingPath() {
		return trackingPath;
	}

	/**
	 * Sets the tracking path for this section
	 * 
	 * @param trackingPath
	 *            new tracking path
	 */
	public void setTrackingPath(String trackingPath) {
		this.trackingPath = trackingPath;
	}

	/**
	 * Is a weather section.
	 * 
	 * @return <code>true</code> if this section is the weather section,
	 *         <code>false</code> otherwise
	 */
	public boolean isWeather() {
		return this.type == Type.Forecast;
	}

	/**
	 * Launches and run this section. If the section is a weather section, it
	 * will start the weather activity ; if the section is an app link, it
	 * will start the article service.
	 * 
	 * @param context
	 *            caller context
	 * @param optionalIntent
	 *            optional provided intent
	 * @return <code>true</code> if the section could be launched,
	 *         <code>false</code> otherwise
	 */
	public boolean startActivity(Context context, Intent optionalIntent) {
		boolean result = true;
		Intent intent = optionalIntent;
		Class<? extends Activity> sectionActivity = null;

		if (intent == null) {
			intent = new Intent();
		}

		if (type == Type.AppsLink) {
			// An AppsLink without ownJsonUri falls through with no activity and returns false.
			if (ownJsonUri != null) {
				Log.d("launching app with url " + ownJsonUri);
				
				Intent launchIntent = new Intent(context, ArticleService.class);
				launchIntent.setAction("ch.rts.rtskit.service.ArticleService.LAUNCH_FROM_ARTICLE");
				launchIntent.putExtra("url", ownJsonUri.toString());
				context.startService(launchIntent);

				// Only the app-link path is tracked here.
				RTSTracker.getInstance().trackSectionView(this, null);

				// We won't do anything else
				return result;
			}
		} else if (type == Type.Forecast) {
			sectionActivity = WeatherActivity.class;
			// Forecast sections need a non-null contentUri.
			intent.putExtra("url", contentUri.toString());
		}

		if (sectionActivity != null) {
			Intent launchIntent = new Intent(context, sectionActivity);

			// Only the extras and flags of the given intent are copied. Its action and component
			// are not.
			launchIntent.putExtras(intent);
			launchIntent.setFlags(intent.getFlags());

			// The "activityOptions" bundle is passed separately, and it also remains among the
			// copied extras.
			if (intent.hasExtra("activityOptions")) {
				Bundle options = (Bundle) intent.getParcelableExtra("activityOptions");
				WrapActivityOptions.startActivity(context, launchIntent, options);
			} else
				context.startActivity(launchIntent);
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * Check if the two sections are the same. To be the same the two sections
	 * must have same id and title.
	 * 
	 * @param otherSection
	 *            other section
	 * @return <code>true</code> if both sections are the same, <code>false</code> otherwise
	 */
	public boolean same(Section otherSection) {
		// otherSection and its title must be non-null, or this throws NullPointerException.
		return otherSection.id == this.id && otherSection.title.equals(this.title);
	}

	/**
	 * Enum representing the different section types we have.
	 * 
	 * 
	 */
	enum Type {
		None, AppsLink, Score, Header, Forecast, Webview
	}
}
