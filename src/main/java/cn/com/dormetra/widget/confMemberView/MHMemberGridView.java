/*
 * Builds a square of member cells in setGridType, as rows of equal-weight views, and pages the
 * member list through them. setMembers stores the list and conference, and each state change calls
 * bindPage. bindPage maps cell i of page p to member p × pageSize + i and hides cells that have no
 * member. In filter-select mode a click toggles that member's contact id in a selection that spans
 * all pages. In normal mode clicks go to the cell listener. No cells exist until setGridType runs.
 */
package cn.com.dormetra.widget.confMemberView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.IMHParticipant;
import com.telvilix.mhsdk.conf.MHStreamDescription;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 会议成员宫格：一页 N×N 个成员视图，按页显示会议成员。过滤选择模式下点击成员切换选中。
 */
public class MHMemberGridView extends LinearLayout {

    public enum Mode {
        Normal,
        FilterSelect
    }

    /**
     * One cell of the grid.
     */
    public static class CellHolder {
        public final MHMemberView memberView;

        CellHolder(MHMemberView memberView) {
            this.memberView = memberView;
        }
    }

    public interface OnCellClickListener {
        void onCellClick(CellHolder cellHolder, int cellPosition);
    }

    /**
     * Cells in row-major order. A cell's index here equals its position on the page.
     */
    protected final List<CellHolder> cells = new ArrayList<>();
    protected final List<IMHParticipant> members = new ArrayList<>();
    /**
     * Contact ids selected in filter mode, kept in first-added order. Ids stay selected even when
     * their member leaves the list.
     */
    protected final Set<Long> selectedIds = new LinkedHashSet<>();
    protected IMHConference conference;
    protected Mode mode = Mode.Normal;
    /**
     * Zero until setGridType runs, which makes the page size and page count zero.
     */
    protected int columns = 0;
    protected int pageIndex = 0;
    private OnCellClickListener cellClickListener;

    public MHMemberGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public Mode getMode() {
        return mode;
    }

    /**
     * Entering or leaving filter selection starts with nothing selected.
     */
    public void setMode(Mode mode) {
        // Any mode change, even to the same mode, clears the selection and rebinds the page.
        this.mode = mode;
        selectedIds.clear();
        bindPage();
    }

    public void setOnCellClickListener(OnCellClickListener listener) {
        this.cellClickListener = listener;
    }

    /**
     * The grid shows columns × columns members a page.
     */
    public void setGridType(int columns) {
        // The same size keeps the existing cells and bindings. A different size rebuilds every
        // cell.
        if (columns == this.columns) return;
        this.columns = columns;
        removeAllViews();
        cells.clear();
        for (int row = 0; row < columns; row++) {
            LinearLayout rowView = new LinearLayout(getContext());
            rowView.setOrientation(HORIZONTAL);
            addView(rowView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0F));
            for (int column = 0; column < columns; column++) {
                final CellHolder cell = new CellHolder(new MHMemberSmallScreenView(getContext(), null));
                // Read before the add below, so the first cell gets 0 and the last gets columns ×
                // columns − 1.
                final int position = cells.size();
                cell.memberView.setPosition(position);
                cell.memberView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCellClicked(cell, position);
                    }
                });
                rowView.addView(cell.memberView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0F));
                cells.add(cell);
            }
        }
        // Goes back to the first page if the new page size leaves the current page past the end.
        if (pageIndex >= getPageCount()) pageIndex = 0;
        bindPage();
    }

    public int getPageSize() {
        return columns * columns;
    }

    public int getPageCount() {
        int size = getPageSize();
        // Ceiling division, with at least one page once the grid exists. For example, 10 members
        // on a 3×3 grid give 2 pages, and 0 members still give 1.
        return size == 0 ? 0 : Math.max(1, (members.size() + size - 1) / size);
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setMembers(IMHConference conference, List<IMHParticipant> members) {
        this.conference = conference;
        this.members.clear();
        this.members.addAll(members);
        // Clamps to the last page when the list shrinks, rather than jumping to the first page as
        // setGridType does. The elements are copied, so later changes to the caller's list are not
        // seen.
        if (pageIndex >= getPageCount()) pageIndex = Math.max(0, getPageCount() - 1);
        bindPage();
    }

    /**
     * Binds the members of the current page to the cells; cells past the last member are hidden.
     */
    public void bindPage() {
        for (int i = 0; i < cells.size(); i++) {
            MHMemberView view = cells.get(i).memberView;
            // With 3 columns, cell 2 on page 1 reads member 1 × 9 + 2 = 11.
            int index = pageIndex * getPageSize() + i;
            IMHParticipant participant = index < members.size() ? members.get(index) : null;
            // Cells are made invisible rather than gone, so the grid keeps its shape on a short
            // last page. With no conference, every cell is hidden.
            if (participant == null || conference == null) {
                view.setVisibility(View.INVISIBLE);
                continue;
            }
            view.setVisibility(View.VISIBLE);
            view.setLevel(MHStreamDescription.LevelEnum.LOW);
            view.setConfMember(participant, conference, MHMemberView.RefreshMode.REFRESH_AT_ONCE);
            // Selection is shown only in filter mode, although the ids stay stored in other modes.
            view.setSelected(mode == Mode.FilterSelect && selectedIds.contains(participant.getContactId()));
        }
    }

    /**
     * The cells showing a member, in grid order.
     */
    public List<MHMemberView> getShownMemberViews() {
        List<MHMemberView> views = new ArrayList<>();
        for (CellHolder cell : cells) {
            if (cell.memberView.getVisibility() == View.VISIBLE && cell.memberView.getParticipant() != null) {
                views.add(cell.memberView);
            }
        }
        return views;
    }

    /**
     * Selects every member on every page, not only the ones shown.
     */
    public void selectAll() {
        for (IMHParticipant p : members) {
            selectedIds.add(p.getContactId());
        }
        bindPage();
    }

    public List<Long> getSelectedIds() {
        // Returns a copy in insertion order, so the caller cannot change the selection through it.
        return new ArrayList<>(selectedIds);
    }

    protected void onCellClicked(CellHolder cell, int position) {
        IMHParticipant participant = cell.memberView.getParticipant();
        if (mode == Mode.FilterSelect) {
            // remove returns false when the id was not selected, and only then is the id added, so
            // one click toggles it. In this mode the cell listener is never called.
            if (participant != null && !selectedIds.remove(participant.getContactId())) {
                selectedIds.add(participant.getContactId());
            }
            bindPage();
            return;
        }
        if (cellClickListener != null) {
            cellClickListener.onCellClick(cell, position);
        }
    }
}
