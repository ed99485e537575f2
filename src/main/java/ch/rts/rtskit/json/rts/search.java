package ch.rts.rtskit.json.rts;

import java.util.List;

/**
 * A "json/list" document: one page of a list or of a search, and the count of all its items.
 */
public class search {
	public int count;
	public List<item> list;
}
