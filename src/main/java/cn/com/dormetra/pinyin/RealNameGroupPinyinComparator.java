/*
 * Sorts MHIGroup objects by the pinyin of their names; a null group comes before any non-null
 * group, and the same reference compares as equal.
 */
package cn.com.dormetra.pinyin;

import com.telvilix.mhsdk.group.MHIGroup;

import java.util.Comparator;

public class RealNameGroupPinyinComparator implements Comparator
{
	@Override
	public int compare(Object o1, Object o2)
	{
		return compareGroups((MHIGroup) o1, (MHIGroup) o2);
	}

	public int compareGroups(MHIGroup group1, MHIGroup group2)
	{
		if (group1 == group2)
		{
			return 0;
		}

		if (group1 == null)
		{
			return -1;
		}
		else if (group2 == null)
		{
			return 1;
		}
		else
		{
			// Both groups are non-null here, so the order comes from their name objects'
			// compareByPinyin.
			return group1.getNameWithPinyin().compareByPinyin(group2.getNameWithPinyin());
		}
	}
}
