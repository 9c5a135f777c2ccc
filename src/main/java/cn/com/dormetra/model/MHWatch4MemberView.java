package cn.com.dormetra.model;

import com.telvilix.mhsdk.watch.IMHWatchable;
import com.telvilix.mhsdk.watch.MHWatcherComposited;

/**
 * Watch types of a member view model: a view registers one combined watcher and redraws on
 * every batch of changes.
 */
public class MHWatch4MemberView {

    public static abstract class MemberViewWatcherCombined extends MHWatcherComposited<MHIMemberViewModel> {}

    public interface MHIMemberViewModelWatchable extends IMHWatchable {
        void addWatcher(MemberViewWatcherCombined watcher);
    }
}
