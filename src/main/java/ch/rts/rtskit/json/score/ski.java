package ch.rts.rtskit.json.score;

import java.util.List;

/** Ski (and cycling) ranking: competitors in order, with their time. */
public class ski {
	public List<competitor> listCompetitor;

	public static class competitor {
		public String txtCode;
		public String txtName;
		public int numTime;
	}
}
