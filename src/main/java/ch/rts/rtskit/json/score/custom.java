package ch.rts.rtskit.json.score;

import java.util.List;

/** Any ranked result: competitors with their country, name, score and position. */
public class custom {
	public List<competitor> listResult;

	public static class competitor {
		public String txtCountryName;
		public String txtPersonName;
		public String txtScore;
		public int numPosition;
	}
}
