/*
 * Sorts MHIContact objects by their pinyin name objects; null contacts come before every non-null
 * one, and the same reference compares as equal.
 */
package cn.com.dormetra.pinyin;

import com.telvilix.mhsdk.contact.MHIContact;

import java.util.Comparator;

/**
 * 用于根据拼音进行排序
 */
public class PinyinComparator implements Comparator
{
	@Override
	public int compare(Object o1, Object o2)
	{
		return compareContacts((MHIContact) o1, (MHIContact) o2);
	}

	public int compareContacts(MHIContact contact1, MHIContact contact2) {
		if (contact1 == contact2)
		{
			return 0;
		}

		// A null contact sorts first: compare(null, c) is -1 and compare(c, null) is 1.
		if (contact1 == null)
		{
			return -1;
		}
		else if (contact2 == null)
		{
			return 1;
		}
		else
		{
			return contact1.getPinyinName().compareByPinyin(contact2.getPinyinName());
		}
	}
}
