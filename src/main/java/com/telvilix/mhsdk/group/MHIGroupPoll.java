/*
 * Declares no members of its own; MHIGroupPoll only takes on MHWatch4GroupPoll's watchable
 * contract, so watchers can be attached to it.
 */
package com.telvilix.mhsdk.group;

public interface MHIGroupPoll extends MHWatch4GroupPoll.MHIGroupPollWatchable {
}
