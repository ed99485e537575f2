/*
 * Shows a list of sections as an expandable sidebar, where each top-level section is either a
 * plain header row or a clickable group that may expand to child sections. The inner adapter reads
 * one list of sections, which is swapped through setArray and redrawn through refresh. Clicks on a
 * child, or on a group without children, go to the registered listener, and the row is checked in
 * single-choice mode only when the listener returns true. A list given to setSections while the
 * view is shown is held back until the view is detached from its window, and saved state carries
 * the current sections alongside the list's own state.
 */
package ch.rts.rtskit.ui.sidebar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ch.rts.rtskit.R;
import ch.rts.rtskit.model.Section;
import ch.rts.rtskit.ui.views.ArticleImageView;

import java.util.ArrayList;
import java.util.Locale;

public class SidebarView extends ExpandableListView {
    /**
     * Key under which the adapter's sections are stored in the saved-state bundle.
     */
    private static final String STATE_SECTIONS = "sections";

    private SidebarExpandableAdapter adapter;
    private OnSectionClickListener listener;
    /**
     * List waiting to be applied because setSections was called while the view was shown; null
     * when nothing is pending.
     */
    private ArrayList<Section> updatedSections;

    public SidebarView(Context context) {
        this(context, null);
    }

    public SidebarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SidebarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final LayoutInflater inflater = LayoutInflater.from(context);
        // Single choice mode lets setItemChecked keep at most one row checked, so checking a new
        // section unchecks the previous one.
        setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // The adapter starts with an empty list, so the sidebar shows nothing until setSections or
        // a state restore supplies sections.
        adapter = new SidebarExpandableAdapter(context,
                R.layout.sidebar_item_header,
                R.layout.sidebar_item_group,
                R.layout.sidebar_item_child,
                new ArrayList<Section>());
        setAdapter(adapter);

        setOnChildClickListener(new OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Section section = null;
                Section group = (Section) adapter.getGroup(groupPosition);

                section = (Section) adapter.getChild(groupPosition, childPosition);

                if (listener != null) {
                    boolean result = listener.onSectionClick(SidebarView.this, section);
                    if (result) {
                        // setItemChecked works on flat list indices that count both group rows and
                        // visible child rows, so the child position is packed first and then
                        // converted to a flat index.
                        int listPosition = parent.getFlatListPosition(getPackedPositionForChild(groupPosition, childPosition));
                        parent.setItemChecked(listPosition, true);
                    }
                }
                // Returning false reports the click as not handled, so the list's default
                // child-click handling still runs.
                return false;
            }
        });

        setOnGroupClickListener(new OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Header rows fall through the switch and do nothing; item groups with children
                // also return false, so the list expands or collapses them as usual; only
                // childless item groups are reported as section clicks.
                final int groupType = adapter.getGroupType(groupPosition);
                switch (groupType) {
                    case SidebarExpandableAdapter.TYPE_GROUP_ITEM:
                        if (adapter.getChildrenCount(groupPosition) == 0) {
                            Section section = (Section) adapter.getGroup(groupPosition);
                            if (listener != null) {
                                boolean result = listener.onSectionClick(SidebarView.this, section);
                                if (result) {
                                    int listPosition = parent.getFlatListPosition(getPackedPositionForGroup(groupPosition));
                                    parent.setItemChecked(listPosition, true);
                                }
                            }
                        }
                        break;
                }

                return false;
            }
        });

        // A transparent drawable hides the built-in group arrow; getGroupView draws its own
        // indicator instead.
        setGroupIndicator(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Parent state goes under "instanceState" and the sections under STATE_SECTIONS;
        // onRestoreInstanceState reads back the same two keys.
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putParcelableArrayList(STATE_SECTIONS, adapter.sections);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;

            ArrayList<Section> sections = bundle.getParcelableArrayList(STATE_SECTIONS);
            // An empty saved list leaves the adapter's current sections in place.
            if (sections.size() > 0) {
                adapter.setArray(sections);
            }
            // The parent state is restored after the sections are back, and refresh then redraws
            // the rows from the restored list.
            super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
            refresh();
        } else {
            // State that is not a Bundle was not produced by onSaveInstanceState here and is
            // handed to the parent unchanged.
            super.onRestoreInstanceState(state);
        }
    }

    void refresh() {
        adapter.notifyDataSetChanged();
    }

    public void setSections(ArrayList<Section> sections) {
        // Copying into a new list means later changes to the caller's list do not alter what the
        // adapter shows; the Section objects themselves are shared.
        ArrayList<Section> newSections = new ArrayList<Section>(sections.size());

        for (Section section: sections) {
            newSections.add(section);
        }

        // While visible, defer the update until the view is detached
        if (isShown()) {
            // A later call while still shown replaces any earlier pending list, so only the last
            // one is applied on detach.
            updatedSections = newSections;
        } else {
            // When not shown the list is applied at once and any pending list is dropped, so an
            // older one cannot overwrite it on detach.
            adapter.setArray(newSections);
            refresh();
            updatedSections = null;
        }
    }

    /**
     * Compares only top-level groups with equals and checks the first match; a section that is a
     * child of a group is never found, and the method returns false.
     */
    public boolean selectSection(Section section) {
        int count = adapter.getGroupCount();
        for (int index = 0; index < count; index++) {
            Section groupSection = (Section) adapter.getGroup(index);
            if (groupSection.equals(section)) {
                setItemChecked(getFlatListPosition(getPackedPositionForGroup(index)), true);
                return true;
            }
        }

        return false;
    }

    public void clearSections() {
        // Only the checked state is cleared; the sections stay, and notifyDataSetChanged redraws
        // the rows without the highlight.
        clearChoices();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Applies the list deferred by setSections once the view is off screen, then clears it so
        // it is applied only once.
        if (updatedSections != null) {
            adapter.setArray(updatedSections);
            refresh();
            updatedSections = null;
        }
    }

    public void setOnSectionClickListener(OnSectionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returning true marks the clicked row as checked; returning false leaves the current
     * selection unchanged.
     */
    public interface OnSectionClickListener {
        boolean onSectionClick(SidebarView sidebarView, Section section);
    }

    public boolean hasSections() {
        // Header rows count too, so a list of headers alone still reports true.
        return adapter.getGroupCount() > 0;
    }

    /**
     * Stored as the row's tag so a recycled row reuses its looked-up views; header rows leave
     * groupIndicator null and child rows fill only text.
     */
    static class ViewHolder {
        TextView text;
        ImageView groupIndicator;
        ArticleImageView image;
    }

    private class SidebarExpandableAdapter extends BaseExpandableListAdapter {
        /**
         * Group view types must stay within 0 to getGroupTypeCount() - 1; with two types
         * TYPE_GROUP_MAX_COUNT is 2, so recycled views are only offered back to rows of the same
         * type.
         */
        private static final int TYPE_GROUP_ITEM = 0;
        private static final int TYPE_GROUP_HEADER = 1;
        private static final int TYPE_GROUP_MAX_COUNT = TYPE_GROUP_HEADER + 1;

        private final LayoutInflater inflater;
        private final int headerResource;
        private final int groupResource;
        private final int childResource;
        /**
         * Both indicator drawables are loaded once here and swapped in getGroupView as a group
         * expands or collapses.
         */
        private final Drawable groupExpanded;
        private final Drawable groupCollapsed;
        private ArrayList<Section> sections;

        public SidebarExpandableAdapter(Context context, int headerResource, int groupResource, int childResource, ArrayList<Section> sections) {
            this.headerResource = headerResource;
            this.groupResource = groupResource;
            this.childResource = childResource;
            inflater = LayoutInflater.from(context);
            this.sections = sections;

            Resources resources = context.getResources();
            groupExpanded = resources.getDrawable(R.drawable.expander_ic_maximized);
            groupCollapsed = resources.getDrawable(R.drawable.expander_ic_minimized);
        }

        /**
         * Only replaces the reference; callers must follow with refresh so the list redraws.
         */
        void setArray(ArrayList<Section> sections) {
            this.sections = sections;
        }

        @Override
        public int getGroupTypeCount() {
            return SidebarExpandableAdapter.TYPE_GROUP_MAX_COUNT;
        }

        @Override
        public int getGroupType(int groupPosition) {
            final Section section = (Section) getGroup(groupPosition);
            return section.isHeader() ? SidebarExpandableAdapter.TYPE_GROUP_HEADER : SidebarExpandableAdapter.TYPE_GROUP_ITEM;
        }

        @Override
        public int getGroupCount() {
            return sections.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // An empty list yields 0 without indexing into it.
            return sections.size() > 0 ? sections.get(groupPosition).getChildrenCount() : 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Positions past the end give null, which getGroupId turns into -1.
            return groupPosition >= sections.size() ? null : sections.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return sections.get(groupPosition).getChild(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            final Section section = (Section) getGroup(groupPosition);
            return section != null ? section.id : -1;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            final Section section = (Section) getChild(groupPosition, childPosition);
            return section.id;
        }

        @Override
        public boolean hasStableIds() {
            // Ids come from each section's id field, so the list can keep expansion and checked
            // rows tied to the same sections across data changes.
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            final Section section = (Section) getGroup(groupPosition);
            final int groupType = getGroupType(groupPosition);

            final ViewHolder holder;

            // A new row is inflated from the layout for its type; a recycled row already matches
            // that type and brings its holder in the tag.
            if (convertView == null) {
                holder = new ViewHolder();

                switch (groupType) {
                    case TYPE_GROUP_ITEM:
                        convertView = inflater.inflate(groupResource, parent, false);
                        holder.text = (TextView) convertView.findViewById(R.id.sidebaritem_group_text);
                        holder.groupIndicator = (ImageView) convertView.findViewById(R.id.sidebaritem_group_indicator);
                        holder.image = (ArticleImageView) convertView.findViewById(R.id.sidebaritem_group_image);
                        break;
                    case TYPE_GROUP_HEADER:
                        convertView = inflater.inflate(headerResource, parent, false);
                        holder.text = (TextView) convertView.findViewById(R.id.sidebaritem_header_text);
                        holder.image = (ArticleImageView) convertView.findViewById(R.id.sidebaritem_header_image);
                        break;
                }

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            switch (groupType) {
                case TYPE_GROUP_ITEM:
                    holder.text.setText(section.title);

                    if (getChildrenCount(groupPosition) == 0) {
                        // INVISIBLE rather than GONE keeps the indicator's space, so titles of
                        // groups with and without children stay aligned.
                        holder.groupIndicator.setVisibility(View.INVISIBLE);
                    } else {
                        holder.groupIndicator.setVisibility(View.VISIBLE);

                        if (isExpanded) {
                            if (!holder.groupIndicator.equals(groupExpanded)) {
                                holder.groupIndicator.setImageDrawable(groupExpanded);
                            }
                        } else {
                            if (!holder.groupIndicator.equals(groupCollapsed)) {
                                holder.groupIndicator.setImageDrawable(groupCollapsed);
                            }
                        }
                    }

                    // The group image is shown only when the section has an image URI and isApp()
                    // is true; otherwise it is hidden and its URI set to null, so a recycled row
                    // does not show the previous section's image.
                    final Uri imageUri = section.imageUri;
                    if (imageUri != null) {
                        if (section.isApp()) {
                            holder.image.setImageUri(imageUri);
                            holder.image.setVisibility(View.VISIBLE);
                        } else {
                            holder.image.setVisibility(View.GONE);
                            holder.image.setImageUri(null);
                        }

                    } else {
                        holder.image.setVisibility(View.GONE);
                        holder.image.setImageUri(null);
                    }
                    break;
                case TYPE_GROUP_HEADER:
                    final Uri headerImageUri = section.imageUri;
                    // Header titles are upper-cased with French locale rules, for example
                    // "actualités" becomes "ACTUALITÉS".
                    holder.text.setText(section.title.toUpperCase(Locale.FRENCH));
                    if (headerImageUri != null) {
                        holder.image.setImageUri(headerImageUri);
                        holder.image.setVisibility(View.VISIBLE);
                    } else {
                        holder.image.setVisibility(View.GONE);
                    }
                    break;
            }

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Child rows have one layout and carry only text, so any recycled convertView can be
            // reused directly.
            Section section = (Section) getChild(groupPosition, childPosition);
            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(childResource, parent, false);
                holder.text = (TextView) convertView.findViewById(R.id.sidebaritem_child_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.text.setText(section.title);

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // All children are selectable, which lets their clicks reach onChildClick and be
            // checked.
            return true;
        }
    }
}
