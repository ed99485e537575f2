/*
 * Feeds a list of Section models to a spinner-style list navigation, showing each section's title
 * both in the closed view and in the drop-down, and using each section's own id as the row id.
 */
package ch.rts.rtskit.ui.sidebar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ch.rts.rtskit.model.Section;

import java.util.ArrayList;

/**
 * The sections of the action bar's list navigation, by title.
 */
public class SectionsMenuAdapter extends ArrayAdapter<Section> {

	public SectionsMenuAdapter(Context context, ArrayList<Section> sections) {
		super(context, android.R.layout.simple_spinner_item, sections);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The platform's simple spinner layouts are single TextViews, so the cast holds; the title
		// replaces the toString text the base adapter puts there.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).title);
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getDropDownView(position, convertView, parent);
		view.setText(getItem(position).title);
		return view;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the sections' ids, so the stable-ids promise below rests on a section
		// keeping its id across data changes.
		return getItem(position).id;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
}
