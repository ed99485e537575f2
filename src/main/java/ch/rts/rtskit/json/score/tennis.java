package ch.rts.rtskit.json.score;

/** Tennis score: both players and the games of up to five sets. */
public class tennis {
	public player[] player_1;
	public player[] player_2;
	public sets scorelist;

	public static class player {
		public String txt_firstname;
		public String txt_name;
	}

	public static class sets {
		public score _1;
		public score _2;
		public score _3;
		public score _4;
		public score _5;
	}

	public static class score {
		public String num_score_1;
		public String num_score_2;
	}
}
