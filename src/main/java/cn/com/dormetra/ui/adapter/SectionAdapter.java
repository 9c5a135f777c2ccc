/*
 * Keeps sections as two parallel lists, names and item lists, which every add, insert and remove
 * changes together so their indexes match. A flat list position is mapped by walking the sections,
 * each taking one header row followed by its items; getItemInfo does this walk, and counting,
 * lookup, header tests and letter jumps all use the same layout. Headers use view type 0 and are
 * disabled; items use type 1 and are drawn by the subclass. None of the section or item changes
 * notify the view, so callers must call notifyDataSetChanged.
 */
package cn.com.dormetra.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组列表的适配器基类：每个分组先是一行分组标题(分组名)，随后是该组的条目。
 * getItem对标题行返回分组名，对条目行返回条目；子类只需实现getItemView画条目行。
 */
public abstract class SectionAdapter<T> extends BaseAdapter {

    /**
     * 列表位置对应的分组及组内下标；index为-1表示分组标题行
     */
    public static class ItemInfo {
        public int section;
        public int index;

        ItemInfo(int section, int index) {
            this.section = section;
            this.index = index;
        }
    }

    private final List<String> sectionNames = new ArrayList<>();
    /**
     * Index i here belongs to the name at index i in sectionNames.
     */
    private final List<List<T>> sections = new ArrayList<>();

    /** 是否为搜索结果列表，由子类设置 */
    protected boolean isSearching;

    /**
     * 画一行条目(非分组标题)
     */
    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    /**
     * 在末尾加一个分组，返回分组下标
     */
    public int addSection(String name) {
        sectionNames.add(name);
        sections.add(new ArrayList<T>());
        // Example: with two sections already present, the new one gets index 2.
        return sections.size() - 1;
    }

    /**
     * Later sections shift up by one, so ItemInfo values and positions taken earlier become stale.
     */
    public void insertSection(int section, String name) {
        sectionNames.add(section, name);
        sections.add(section, new ArrayList<T>());
    }

    public void removeSection(int section) {
        sectionNames.remove(section);
        sections.remove(section);
    }

    public void addItem(int section, T item) {
        sections.get(section).add(item);
    }

    public void addSectionItem(int section, T item) {
        addItem(section, item);
    }

    public void insertItem(int section, int index, T item) {
        sections.get(section).add(index, item);
    }

    public void removeItem(int section, int index) {
        // Removes by index, since index is an int.
        sections.get(section).remove(index);
    }

    public int getSectionCount() {
        return sections.size();
    }

    public String getSectionName(int section) {
        return sectionNames.get(section);
    }

    public List<T> getSectionItems(int section) {
        // Returns the live list, so changes made through it change the adapter's contents.
        return sections.get(section);
    }

    public int getItemCountInSection(int section) {
        return sections.get(section).size();
    }

    public T getSectionItem(int section, int index) {
        return sections.get(section).get(index);
    }

    /**
     * 列表位置 -> 分组及组内下标；超出范围时返回null
     */
    public ItemInfo getItemInfo(int position) {
        // Example with section sizes 2 and 3: position 0 gives (0,-1), position 2 gives (0,1),
        // position 3 gives (1,-1), and position 7 falls past the end and gives null.
        for (int section = 0; section < sections.size(); section++) {
            // The extra 1 is the section's header row.
            int size = sections.get(section).size() + 1;
            if (position < size) {
                return new ItemInfo(section, position - 1);
            }
            position -= size;
        }
        return null;
    }

    public boolean isSectionHeader(int position) {
        ItemInfo info = getItemInfo(position);
        return info != null && info.index < 0;
    }

    /**
     * 名为letter的分组标题所在的列表位置，没有该分组时返回-1
     */
    public int getPositionForLetter(String letter) {
        // The comparison ignores case and the first matching section wins. A section with no items
        // still has a header position.
        int position = 0;
        for (int section = 0; section < sections.size(); section++) {
            if (sectionNames.get(section).equalsIgnoreCase(letter)) {
                return position;
            }
            position += sections.get(section).size() + 1;
        }
        return -1;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (List<T> items : sections) {
            // An empty section still counts one header row.
            count += items.size() + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        ItemInfo info = getItemInfo(position);
        if (info == null) {
            return null;
        }
        return info.index < 0 ? sectionNames.get(info.section) : getSectionItem(info.section, info.index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types make the ListView recycle header views and item views separately.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows cannot be clicked or selected.
        return !isSectionHeader(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!isSectionHeader(position)) {
            return getItemView(position, convertView, parent);
        }
        // A recycled view is reused only if it is a TextView; the padding values are in pixels.
        TextView headerView = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        headerView.setPadding(24, 8, 24, 8);
        headerView.setText(getSectionName(getItemInfo(position).section));
        return headerView;
    }
}
