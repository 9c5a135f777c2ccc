/*
 * Holds a name and its pinyin and orders instances by pinyin first, using the name only to break
 * ties.
 */
package cn.com.dormetra.pinyin;

/**
 * 用于获取姓名和拼音的类
 */
public class NameWithPinyin implements Comparable
{
	private String name = "";
	private String pinyin = "";

	@Override
	public int compareTo(Object object)
	{
		// Throws ClassCastException if the argument is not a NameWithPinyin.
		return comparePinyin((NameWithPinyin) object);
	}

	public int comparePinyin(NameWithPinyin pinyinName) {
		if (pinyinName == this)
		{
			return 0;
		}

		int result = pinyin.compareTo(pinyinName.pinyin);
		if (result == 0)
		{
			// Equal pinyin falls back to the name, so two different names that share one pinyin
			// still get a fixed order.
			result = name.compareTo(pinyinName.name);
		}
		return result;
	}
}
