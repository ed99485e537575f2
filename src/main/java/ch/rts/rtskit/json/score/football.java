package ch.rts.rtskit.json.score;

/** Football score: the two teams and their goals. */
public class football {
	public team local;
	public team visitor;
	public int numLocalscore;
	public int numVisitorscore;

	public static class team {
		public String txtName;
	}
}
