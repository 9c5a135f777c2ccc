/*
 * Immutable record of one contact's place in a group's member list: the contact, an optional group
 * nickname and remark, and one of four member types. Instances come only from the four factory
 * methods, each of which fixes the type; outsiders always carry a null title and remark. equals
 * compares all four fields null-safely.
 */
package com.telvilix.mhsdk.group;

import android.support.annotation.NonNull;

import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.util.SundryUtil;
import com.telvilix.mhsdk.watch.DbColumn;

/**
 * Represents an item of a group's member list.
 */
class MemberInfo
{
    @NonNull
    @DbColumn
    final MHIContact contact;

    /**
     * 群昵称，可能为空。
     */
    @DbColumn
    final String title;

    /**
     * 用于显示的名字。给某些联系人自定义备注名称，可能为空。
     */
    @DbColumn
    final String remark;

    /**
     * MemberSet reads this type to decide which of its type sets the contact belongs in.
     */
    final MemberType type;

    /**
     * Private, so the type can only be set through the factory methods below.
     */
    private MemberInfo(@NonNull MHIContact contact, String title, String remark, MemberType type)
    {
        this.contact = contact;
        this.title = title;
        this.remark = remark;
        this.type = type;
    }

    @Override
    public boolean equals(Object o)
    {
        // Also returns false for null, since instanceof is false for null.
        if (!(o instanceof MemberInfo))
            return false;

        MemberInfo that = (MemberInfo) o;
        return SundryUtil.isEqualOrBothNull(this.contact, that.contact)
                && SundryUtil.isEqualOrBothNull(this.title, that.title)
                && SundryUtil.isEqualOrBothNull(this.remark, that.remark)
                && SundryUtil.isEqualOrBothNull(this.type, that.type)
                ;
    }

    static MemberInfo createNormalMember(@NonNull MHIContact contact, String title, String remark)
    {
        return new MemberInfo(contact, title, remark, MemberType.NORMAL_MEMBER);
    }

    static MemberInfo createAttacher(@NonNull MHIContact contact, String title, String remark)
    {
        return new MemberInfo(contact, title, remark, MemberType.ATTACHER);
    }

    static MemberInfo createPending(@NonNull MHIContact contact, String title, String remark)
    {
        return new MemberInfo(contact, title, remark, MemberType.PENDING);
    }

    /**
     * Outsiders get no nickname or remark, so two outsider entries for the same contact compare
     * equal.
     */
    static MemberInfo createOutsider(@NonNull MHIContact contact)
    {
        return new MemberInfo(contact, null, null, MemberType.OUTSIDER);
    }

    /**
     * Represents an {@link MemberInfo}'s type.
     */
    enum MemberType
    {
        NORMAL_MEMBER,
        ATTACHER,
        PENDING,
        OUTSIDER,
    }

    boolean isNormalMember()
    {
        return this.type == MemberType.NORMAL_MEMBER;
    }

    boolean isAttacher()
    {
        return this.type == MemberType.ATTACHER;
    }

    boolean isPending()
    {
        return this.type == MemberType.PENDING;
    }

    boolean isOutsider()
    {
        return this.type == MemberType.OUTSIDER;
    }
}
