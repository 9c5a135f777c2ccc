package cn.com.dormetra.pinyin;

import com.telvilix.mhsdk.util.pinyin.HanziToPinyin;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 转换拼音的工具类
 */
public class PinyinUtils
{

	/**
	 * Tokens of type PINYIN contribute their converted target, all others their original source text;
	 * the result is upper-cased, and empty or null token lists give "".
	 */
	public static String toPinyin(String content)
	{
		ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(content);
		StringBuilder stringBuilder = new StringBuilder();
		if (null != tokens && tokens.size() > 0)
		{
			for (HanziToPinyin.Token token : tokens)
			{
				if (HanziToPinyin.Token.PINYIN == token.type)
				{
					stringBuilder.append(token.target);
				}
				else
				{
					stringBuilder.append(token.source);
				}
			}
		}

		return stringBuilder.toString().toUpperCase(Locale.getDefault());
	}

	/**
	 * Converts one character at a time and keeps the first letter of each, so two Han characters
	 * give two initials; a character that converts to "" is dropped.
	 */
	public static String toPinyinInitials(String nameContent)
	{
		String result = "";
		for (int i = 0; i < nameContent.length(); ++i)
		{
			String character = nameContent.substring(i, i + 1);
			String singleName = toPinyin(character);
			// toPinyin returns a non-null string, so the else branch is never taken.
			if (null != singleName)
			{
				if (singleName.length() > 0)
				{
					result += singleName.charAt(0);
				}
			}
			else
			{
				result += character;
			}
		}
		return result.toUpperCase(Locale.getDefault());
	}
}
