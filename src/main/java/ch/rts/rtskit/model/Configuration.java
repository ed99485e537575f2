package ch.rts.rtskit.model;

import android.content.Context;
import android.net.Uri;

import ch.rts.rtskit.json.rts.area;
import ch.rts.rtskit.json.rts.configuration;
import ch.rts.rtskit.json.rts.item;
import ch.rts.rtskit.model.carousel.CarouselArticle;
import ch.rts.rtskit.model.radio.BroadcastPlaylist;
import ch.rts.rtskit.model.radio.Radio;
import ch.rts.rtskit.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The app configuration built from the configuration JSON: the sections of the left and right
 * side menus and of the action bar list, the home section, the carousels and the services
 * (upload, weather, audience measurement, sport icons).
 *
 * Its areas: "main" (left menu), "right" (right menu), "menu" (action bar list), "carousel"
 * and "services". In the menus, an item of type "top" is a header followed by its items; an
 * item of type "radio" is a radio; other items are sections, their items their children.
 */
public class Configuration {
	public Section homeSection;
	public Article uploadNewsArticle;
	public ArrayList<CarouselArticle> carouselArticles = new ArrayList<CarouselArticle>();
	public ArrayList<Section> sectionsMain = new ArrayList<Section>();
	public ArrayList<Section> sectionsRight = new ArrayList<Section>();
	public ArrayList<Section> sectionsMenu = new ArrayList<Section>();
	public String netmetrixUrl;
	public Map<String, Uri> sportIconsMap = new HashMap<String, Uri>();
	public String infosportWebviewTemplate;
	public Article weatherVideoArticle;
	public Article weatherAudioArticle;
	public String weatherWebviewUrl;

	private String weatherServiceUrl;
	/** Every section by id, children and radios included. */
	private final Map<Long, Section> sections = new HashMap<Long, Section>();
	private final Map<Long, Radio> radios = new HashMap<Long, Radio>();

	public static Configuration buildConfiguration(Context context, configuration json) {
		Configuration conf = new Configuration();
		for (area area : json.getRootAreas()) {
			if (area.items == null) {
				continue;
			}
			if (area.isNamed("main")) {
				conf.addSections(conf.sectionsMain, area.items, null);
			} else if (area.isNamed("right")) {
				conf.addSections(conf.sectionsRight, area.items, null);
			} else if (area.isNamed("menu")) {
				conf.addSections(conf.sectionsMenu, area.items, null);
			} else if (area.isNamed("carousel")) {
				for (item item : area.items) {
					conf.carouselArticles.add(new CarouselArticle(item));
				}
			} else if (area.isNamed("services")) {
				for (item item : area.items) {
					conf.addService(item);
				}
			}
		}
		Log.d("configuration: " + conf.sections.size() + " sections, home " + conf.homeSection);
		return conf;
	}

	private void addSections(ArrayList<Section> list, Iterable<item> items, Section parent) {
		for (item item : items) {
			String type = item.options != null ? item.options.type : null;
			if (parent == null && "top".equals(type)) {
				list.add(Section.createHeader(item));
				if (item.items != null) {
					addSections(list, item.items, null);
				}
				continue;
			}
			Section section;
			if ("radio".equals(type)) {
				Radio radio = new Radio(item, parent != null ? parent.id : 0L);
				radio.setLiveRadioArticleSourceUrl(item.json);
				if (item.areas != null) {
					for (area area : item.areas) {
						if (area.isNamed("playedTracks") && area.items != null && !area.items.isEmpty()) {
							radio.setLatestPlayedTracksrssUrl(area.items.get(0).url);
						}
					}
				}
				radios.put(radio.id, radio);
				section = radio;
			} else {
				section = new Section(item, parent != null ? parent.id : 0L);
				if (item.items != null) {
					addSections(section.getChildren(), item.items, section);
				}
			}
			section.setTrackingPath(parent != null ? parent.getTrackingPath() + "/" + section.title : section.title);
			if (homeSection == null && section.isHome) {
				homeSection = section;
			}
			sections.put(section.id, section);
			list.add(section);
		}
	}

	private void addService(item item) {
		String type = item.options != null ? item.options.type : null;
		if (type == null) {
			return;
		}
		switch (type) {
			case "uploadNews":
				uploadNewsArticle = new Article(item);
				break;
			case "netmetrix":
				netmetrixUrl = item.url;
				break;
			case "weather":
				weatherServiceUrl = item.url;
				break;
			case "weatherVideo":
				weatherVideoArticle = new Article(item);
				break;
			case "weatherAudio":
				weatherAudioArticle = new Article(item);
				break;
			case "weatherText":
				weatherWebviewUrl = item.url;
				break;
			case "infosportTemplate":
				infosportWebviewTemplate = item.intro;
				break;
			case "sportIcon":
				if (item.sport != null && item.img != null) {
					sportIconsMap.put(item.sport, Uri.parse(item.img));
				}
				break;
			default:
				Log.d("unknown service " + type);
		}
	}

	/**
	 * A section of the menus, or a programme of a radio once its programmes are loaded.
	 */
	public Section getSectionById(long id) {
		Section section = sections.get(id);
		if (section == null) {
			for (Radio radio : radios.values()) {
				BroadcastPlaylist playlist = radio.archives.get(id);
				if (playlist != null) {
					return playlist;
				}
			}
		}
		return section;
	}

	public Radio getRadioById(long id) {
		return radios.get(id);
	}

	public String getWeatherServiceUrl() {
		return weatherServiceUrl;
	}

	public boolean isWeatherServiceEnabled() {
		return weatherServiceUrl != null && weatherServiceUrl.length() > 0;
	}
}
