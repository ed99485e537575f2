/*
 * A plain data holder for one article's detail JSON, with public fields and no logic. The player
 * activities get it from ArticleLoader and wrap it in the Article model before they read its
 * stream. Nested classes group the stream URLs by delivery kind, two label maps, and arrays of
 * related items.
 */
package ch.rts.rtskit.json.rts;

import java.util.HashMap;

/**
 * An article's detail JSON: texts and boxes, media streams, measurement labels and related
 * content.
 */
public class article {
	public long id;
	public String editorialTitle;
	public String title;
	public String img;
	public String json;
	public String url;
	public String intro;
	public String scoreUrl;
	public String sport;
	public String publication;
	public String modification;
	public String live;
	public String contentType;
	public String type;
	public String channel;
	public String programLogo;
	public String body;
	public String webviewtype;
	public String webviewUrl;
	public String webview;
	public String inBriefTitle;
	public String inBriefBody;
	public String keyFactsTitle;
	public String keyFactsBody;
	public String box3Title;
	public String box3Body;
	public boolean isPlayable;
	public boolean downloadVector;
	/**
	 * This flag is boxed, so it can also be null, unlike the primitive flags above it.
	 */
	public Boolean cut;
	public float cutin;
	public float cutout;
	public streams streams;
	public comscore comscore;
	public related_content related_content;

	public static class streams {
		public String hls;
		public String icecast;
		public String timeshift;
		public String progressive;
		public String aod;
	}

	public static class comscore {
		public HashMap<String, String> clipLabels;
		public HashMap<String, String> playlistLabels;
	}

	public static class related_content {
		public item[] mainMediaAttachment;
		public item[] mediaSurPlusAttachment;
		public item[] allItemsAttachment;
		public item[] articleMediaAttachment;
		public item[] archiveMediaAttachment;
		public item[] externalLinksAttachment;
		public item[] cummonSurPlusAttachment;
		public item[] related;
	}
}
