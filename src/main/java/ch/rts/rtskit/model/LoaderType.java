package ch.rts.rtskit.model;

/**
 * Enumeration used to generate a unique id for each loader we spawn. Loaders
 * are unique per caller, using a hash code we get a "parameterized"-like
 * behaviour.
 * 
 * The discriminant field is used in order to "shift" the hashcode by
 * DISCRIMINANT_SIZE bits, avoiding collision between loader types.
 * 
 */
public enum LoaderType {

	ArticleListLoader(0),
	RadioDataLoader(1),
	BroadcastPlaylistsLoader(2),
	BroadcastPlaylistDataLoader(3),
	SequenceLoader(4);

	/**
	 * Three bits hold discriminants 0 to 7. A ninth type would overlap an existing one.
	 */
	private static int DISCRIMINANT_SIZE = 3;

	/**
	 * Hash code discriminant.
	 * 
	 */
	final int discriminant;

	/**
	 * Constructor
	 * 
	 * @param discriminant
	 *            hash code discriminant
	 */
	LoaderType(int discriminant) {
		this.discriminant = discriminant;
	}

	/**
	 * Returns a loader unique id based on a loader type and a given input data.
	 *        
	 * @param source
	 *            input data for the loader we want to create
	 * @return unique id
	 */
	public int getLoaderId(long source) {
		Long sourceId = new Long(source);
		// Example: source 5 with SequenceLoader gives (5 << 3) | 4 = 44. The top three bits of the
		// hash are shifted out, so different sources can still share an id.
		return (sourceId.hashCode() << DISCRIMINANT_SIZE) | discriminant;
	}

	/**
	 * Returns a loader unique id based on a loader type and a given input data.
	 *        
	 * @param source
	 *            input data for the loader we want to create
	 * @return unique id
	 */
	public int getLoaderId(RtsObject source) {
		int loaderId;

		if (source == null) {
			// A null source yields the bare discriminant, the same id as a source whose id is 0.
			loaderId = discriminant;
		} else {
			Long sourceId = new Long(source.id);
			loaderId = (sourceId.hashCode() << DISCRIMINANT_SIZE) | discriminant;
		}

		return loaderId;
	}
}
