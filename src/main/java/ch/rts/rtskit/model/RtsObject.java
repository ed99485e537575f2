package ch.rts.rtskit.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import ch.rts.rtskit.json.rts.article;
import ch.rts.rtskit.json.rts.item;
import ch.rts.rtskit.util.GlobalApplication;

/**
 * Base class for 'article' and 'section' content models.
 * 
 */
public abstract class RtsObject implements Parcelable {
	/**
	 * Item's id
	 */
	public final long id;
	/**
	 * Item's title
	 */
	public final String title;
	/**
	 * Item's logo
	 */
	public final Uri imageUri;

	/**
	 * Generic protected constructor
	 * 
	 * @param articleJson
	 *            article JSON source object
	 */
	protected RtsObject(article articleJson) {
		// An id of 0 counts as absent. The generated id is written back into the JSON object, so
		// later objects built from the same JSON get the same id.
		if (articleJson.id == 0) {
			// generating a new unique id
			articleJson.id = GlobalApplication.getId();
		}
		this.id = articleJson.id;

		// The editorial title takes precedence over the plain title when both exist.
		if (articleJson.editorialTitle != null)
			this.title = articleJson.editorialTitle;
		else
			this.title = articleJson.title;
		if (articleJson.img != null)
			this.imageUri = Uri.parse(articleJson.img);
		else
			this.imageUri = null;
	}

	/**
	 * Generic protected constructor
	 * 
	 * @param itemJson
	 *            'item' JSON source object
	 */
	protected RtsObject(item itemJson) {
		if (itemJson.id == 0) {
			// generating a new unique id
			itemJson.id = GlobalApplication.getId();
		}
		this.id = itemJson.id;

		this.title = itemJson.title;
		if (itemJson.img != null)
			this.imageUri = Uri.parse(itemJson.img);
		else
			this.imageUri = null;
	}

	/**
	 * Generic protected constructor
	 * 
	 * @param in
	 *            parcel
	 */
	protected RtsObject(Parcel in) {
		// Read order must match writeToParcel: id, title, then image URI. Subclasses read their
		// own fields after these.
		this.id = in.readLong();
		this.title = in.readString();
		this.imageUri = in.readParcelable(Uri.class.getClassLoader());
	}

	/**
	 * Utility method used to compare two {@link RtsObject} based solely by id.
	 * 
	 * @param obj1
	 *            first {@link RtsObject}
	 * @param obj2
	 *            second {@link RtsObject}
	 * @return
	 * 		<code>true</code> if both rts objects have the same id, false
	 *         otherwise
	 */
	public static boolean sameId(RtsObject obj1, RtsObject obj2) {
		// Two nulls count as the same. A single null never matches.
		return (obj1 == null && obj2 == null) || (obj1 != null && obj2 != null && obj1.id == obj2.id);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		p.writeLong(this.id);
		p.writeString(this.title);
		p.writeParcelable(this.imageUri, flags);
	}

	/**
	 * Returns whether or not this item has an automatically generated id. Those
	 * ids are only used to have unique row ids, not unique global ids
	 * 
	 * @return if the id is generated
	 */
	public boolean hasAutomaticallyGeneratedId() {
		// Any id at or below zero is treated as generated. Only positive ids count as global ids.
		return this.id <= 0;
	}
	
	@Override
	public String toString() {
		String result = "";
		if(title != null) {
			result += title;
		} else {
			result += "(null)";
		}
		result += ", id: "+id;
		return result;
	}


	/**
	 * Callback used to execute code once the <T> object has been updated (e.g.
	 * after its content has been downloaded). It instructs the runnable on
	 * which object the update was performed.
	 */
	public interface RunnableAfterUpdate<T extends RtsObject> {
		/**
		 * Code to run after an object update.
		 * @param updatedObject - Object which has been updated
		 */
		public void afertUpdate(T updatedObject);
	}

}
