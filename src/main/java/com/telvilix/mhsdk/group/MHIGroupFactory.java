package com.telvilix.mhsdk.group;

/**
 * The cache of groups; watchers see groups added to and removed from it.
 */
public interface MHIGroupFactory extends MHWatch4GroupFactory.MHIGroupFactoryWatchable {
}
