package ch.rts.rtskit.json.rts;

import java.util.ArrayList;
import java.util.List;

/**
 * A "json/section" document: the app configuration, a section's page or a radio's programmes. Its
 * root group names what it is and holds its areas.
 */
public class configuration {
	public String name;
	public List<area> areas;

	public boolean isRootGroup(String name) {
		return name != null && name.equals(this.name);
	}

	public List<area> getRootAreas() {
		return areas != null ? areas : new ArrayList<area>();
	}
}
