package com.telvilix.mhsdk.conf;

import com.telvilix.mhsdk.watch.IMHWatchable;

/**
 * Watch family of the conference service: the events of every active conference reach its watch
 * info (ConfManager adds it as their child).
 */
public class MHWatch4ConfService {

    /**
     * Adds nothing to IMHWatchable; it only names the service's watch family.
     */
    public interface IMHConferenceServiceWatchable extends IMHWatchable {
    }
}
