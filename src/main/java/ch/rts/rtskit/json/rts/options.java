package ch.rts.rtskit.json.rts;

/**
 * The "options" object of an item: how the item is shown and what it stands for (section type,
 * home flag, search template, colour, carousel, radio settings).
 */
public class options {
	public String home;
	public String search;
	public String color;
	public String carouselName;
	public String app_link;
	public String type;
	public String title;
	public String source;
	public String replaceProgramImages;
	public String liveOnly;
	public String carouselDevices;
	public String carouselCell;
	public long timeshiftDuration;
	public int maxItems;
}
