/*
 * Declares paged member loading: loadMembers returns a non-null, insertion-ordered LinkedHashSet
 * of contacts for one page index, alongside the inherited LoaderUtil.IProgressive contract.
 */
package com.telvilix.mhsdk.group;

import android.support.annotation.NonNull;

import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.util.LoaderUtil;

import java.util.LinkedHashSet;

public interface MHIGroupMemberLoader extends LoaderUtil.IProgressive {

    @NonNull
    LinkedHashSet<MHIContact> loadMembers(int pageIndex);

}
