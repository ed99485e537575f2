package ch.rts.rtskit.json.score;

/** Motor racing score: the first three drivers. */
public class automoto {
	public drivers driverlist;

	public static class drivers {
		public driver _1;
		public driver _2;
		public driver _3;
	}

	public static class driver {
		public String txt_firstname;
		public String txt_name;
		public String txt_time;
	}
}
