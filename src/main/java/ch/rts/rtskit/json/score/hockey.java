package ch.rts.rtskit.json.score;

/** Ice hockey score: the two teams and their goals. */
public class hockey {
	public String txtLocalTeam;
	public String txtVisitorTeam;
	public int numLocalScore;
	public int numVisitorScore;
}
