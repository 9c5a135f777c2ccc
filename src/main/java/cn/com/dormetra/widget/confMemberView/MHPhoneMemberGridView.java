/*
 * Adds paging by horizontal fling to the member grid and turns cell clicks into item clicks that
 * carry the bound participant. A fling to the left moves to the next page and a fling to the right
 * to the previous one, through scrollToPage. scrollToPage checks the range, rebinds and tells the
 * page listener. Touches are watched in onInterceptTouchEvent, so flings are seen even when they
 * start on a cell.
 */
package cn.com.dormetra.widget.confMemberView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.com.dormetra.model.MHConferenceDetailModel;

import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.IMHParticipant;

import java.util.List;

/**
 * 手机端成员宫格：左右滑动翻页，点击成员交给监听者。
 */
public class MHPhoneMemberGridView extends MHMemberGridView {

    public interface OnItemClickListener {
        /**
         * seat is null for an empty cell.
         */
        void onItemClick(IMHParticipant seat);
    }

    public interface OnPageScrolledListener {
        void onPageScrolled();

        void onPageChanged(int pageIndex);
    }

    private OnItemClickListener itemClickListener;
    private OnPageScrolledListener pageScrolledListener;

    private final GestureDetector gestureDetector;

    public MHPhoneMemberGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Mostly vertical flings are left to the cells and other handlers.
                if (Math.abs(velocityX) <= Math.abs(velocityY)) return false;
                // A negative x velocity, a finger moving left, goes forward one page. The fling is
                // consumed only when the page actually changed.
                return scrollToPage(pageIndex + (velocityX < 0 ? 1 : -1));
            }
        });
        // Uses the base cell listener, so in filter-select mode the base class handles clicks and
        // onItemClick is not called.
        setOnCellClickListener(new OnCellClickListener() {
            @Override
            public void onCellClick(CellHolder cellHolder, int cellPosition) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(cellHolder.memberView.getParticipant());
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnPageScrolledListener(OnPageScrolledListener listener) {
        this.pageScrolledListener = listener;
    }

    /**
     * Shows the members of the conference the detail model lets through, count of them in all.
     */
    public void setHiCapMembersCount(IMHConference conference, int count, MHConferenceDetailModel memberManager) {
        List<IMHParticipant> members = memberManager.getMembers(conference);
        // Keeps only the first count members from the model, so a count above the list size shows
        // them all. A negative count throws from subList.
        setMembers(conference, members.subList(0, Math.min(count, members.size())));
    }

    /**
     * Goes to the page if it exists, and tells the listener.
     */
    public boolean scrollToPage(int page) {
        // Out-of-range pages and the current page return false, and no listener is called for
        // them.
        if (page < 0 || page >= getPageCount() || page == pageIndex) return false;
        pageIndex = page;
        bindPage();
        if (pageScrolledListener != null) {
            pageScrolledListener.onPageChanged(page);
            pageScrolledListener.onPageScrolled();
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true once a fling is detected takes the rest of the gesture away from the
        // child cells.
        return gestureDetector.onTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }
}
