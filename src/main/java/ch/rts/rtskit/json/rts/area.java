package ch.rts.rtskit.json.rts;

import java.util.List;

/**
 * A named group of items within a configuration or a section ("default", "content", ...), with an
 * optional title shown above its items.
 */
public class area {
	public String name;
	public String title;
	public List<item> items;

	public boolean isNamed(String name) {
		return name != null && name.equals(this.name);
	}
}
