package ch.rts.rtskit.json.rts;

import java.util.List;

/**
 * An "item" of the RTS JSON: a section, an article teaser, a media or a broadcast. Items may hold
 * areas (carousels) and items (a broadcast's sequences, a section's children).
 */
public class item {
	public long id;
	public String title;
	public String img;
	public String json;
	public String url;
	public String target;
	public String intro;
	public String section;
	public String scoreUrl;
	public String sport;
	public String publication;
	public String modification;
	public String duration;
	public String live;
	public String program;
	public String programId;
	public String copyright;
	public String contentType;
	public String video;
	public String audio;
	public String type;
	public String channel;
	public String programLogo;
	public String webviewUrl;
	public String webview;
	public String icon;
	public long plays;
	public boolean isPlayable;
	public boolean isProgramImage;
	public options options;
	public List<area> areas;
	public List<item> items;
}
