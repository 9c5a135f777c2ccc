package com.telvilix.mhsdk.im;

/**
 * Service for binding IM to groups and checking their state.
 */
public interface IMHImService {
    void bindGroup(String groupName, String password);
    boolean isActive(long groupId);
    String[] getIds();
}
