package ch.rts.rtskit.model.radio;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.net.Uri;

import ch.rts.rtskit.json.rts.item;
import ch.rts.rtskit.json.rts.options;
import ch.rts.rtskit.json.rts.search;
import ch.rts.rtskit.model.Article;
import ch.rts.rtskit.model.Section;
import ch.rts.rtskit.util.GlobalApplication;
import ch.rts.rtskit.util.JSON;
import ch.rts.rtskit.util.RDF;

import java.util.ArrayList;

/**
 * Each load fetches one page and adds its broadcasts to the list kept from earlier pages, so the
 * playlist grows page by page.
 */
public class SequenceDataLoader extends AsyncTaskLoader<BroadcastPlaylist> {
	public static final int PAGE_LIMIT = 20;

	private static Long oldId = null;

	private BroadcastPlaylist broadcastPlaylist = null;
	private ArrayList<Broadcast> broadcasts = new ArrayList<Broadcast>();
	private int mTotalPages;
	private int mCurrentPage;
	private int mTotalItems;

	private Article article;
	private long broadcastId;

	public SequenceDataLoader(Context context, Article article, long broadcastId) {
		super(context);
		this.article = article;
		this.broadcastId = broadcastId;
	}

	@Override
	public BroadcastPlaylist loadInBackground() {

		// Both counters start at 0, so the first call always loads. For count 45, mTotalPages
		// becomes 45 / 20 = 2, and pages 1, 2 and 3 are fetched before this test fails.
		if (mCurrentPage <= mTotalPages) {
			// Récupérer adresse API en enlevant les caractères en trop à l'adresse de base
			String productionUrl = article.browsableUri.toString().replace("/audio/", "/");

			// Keeps the URL up to and including its last slash, which drops the final path
			// segment.
			Uri productionUri = Uri.parse(productionUrl.substring(0, productionUrl.lastIndexOf("/") + 1));

			// Construire l'URL
			Uri.Builder productionUriBuilder = productionUri.buildUpon();
			productionUriBuilder.clearQuery();

			// Ajouter les informations spécifiques aux émissions (type, limit, page)
			productionUriBuilder.appendEncodedPath("?f=json/list&v=1.1&type=broadcast&limit=" + PAGE_LIMIT + "&p=" + ++mCurrentPage);
			productionUri = productionUriBuilder.build();

			// Exécuter la requête
			search json = JSON.getAndParseJSON(getContext(), RDF.commonURL(productionUri.toString()), search.class, false);

			Section section = GlobalApplication.getConfiguration().getSectionById(broadcastId);
			if (section != null) {
				item itemParent = new item();
				if (section instanceof Radio) {
					// dirty hack to get a unique id for radio archive
					if (oldId == null || !((Radio) section).archives.containsKey(oldId)) {
						oldId = GlobalApplication.getId();
					}
					itemParent.id = oldId;
				} else {
					itemParent.id = section.id;
				}

				itemParent.options = new options();
				// Only the low 24 bits are kept and written as six uppercase hex digits, so
				// 0xFF3366CC becomes "#3366CC".
				itemParent.options.color = String.format("#%06X", (0xFFFFFF & section.color));

				if (section instanceof Radio) {
					Radio radio = (Radio) section;
					itemParent.options.source = radio.source;
					itemParent.options.replaceProgramImages = radio.replaceProgramImages + "";
				}

				broadcastPlaylist = new BroadcastPlaylist(itemParent, broadcastId);

				// If the request fails, the playlist is still rebuilt from the broadcasts of
				// earlier pages.
				if (json != null) {
					mTotalItems = json.count;
					mTotalPages = json.count / PAGE_LIMIT;

					if (json.list != null) {
						for (item currentItem : json.list) {
							if (currentItem.contentType.equals("broadcast")) {
								if (section instanceof Radio) {
									Radio radio = (Radio) section;
									broadcasts.add(new Broadcast(currentItem, radio.replaceProgramImages));
								} else {
									broadcasts.add(new Broadcast(currentItem));
								}
							}
						}
					}
				}

				broadcastPlaylist.initializeDataBroadcasts(broadcasts);
				if (section instanceof Radio) {
					((Radio) section).archives.put(broadcastPlaylist.id, broadcastPlaylist);
				} else if (section instanceof BroadcastPlaylist) {
					Radio radio = GlobalApplication.getConfiguration().getRadioById(((BroadcastPlaylist) section).parentSectionId);
					if (radio != null) {
						radio.archives.put(broadcastPlaylist.id, broadcastPlaylist);
					}
				}
			}
		}

		// This is null if the section is unknown and nothing was loaded before. Once all pages are
		// fetched, the last playlist is returned unchanged.
		return broadcastPlaylist;
	}

	@Override
	public void deliverResult(BroadcastPlaylist data) {
		if (isReset()) {
			// An async query came in while the loader is reset. We
			// don't need the result.
			releaseResources(data);
		} else {
			if (isStarted()) {
				super.deliverResult(data);
			}
			// The previous playlist is released only when a different instance replaces it.
			if (broadcastPlaylist != null && broadcastPlaylist != data) {
				releaseResources(broadcastPlaylist);
			}
		}
	}

	@Override
	protected void onStartLoading() {
		if (takeContentChanged() || broadcasts == null || broadcasts.isEmpty()) {
			// If the data has changed since the last time it was loaded
			// or is not currently available, start a load.
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		// Attempt to cancel the current load task if possible
		cancelLoad();
	}

	@Override
	protected void onReset() {
		// Ensure the loader is stopped
		onStopLoading();

		// At this point we can release the resources associated with 'broadcasts'
		// if needed
		if (broadcasts != null) {
			releaseResources(broadcastPlaylist);
			broadcasts.clear();
		}
	}

	@Override
	public void onCanceled(BroadcastPlaylist data) {
		super.onCanceled(data);
		releaseResources(data);
	}

	private void releaseResources(BroadcastPlaylist data) {
	}

}
