/*
 * Country entry with a display name, a numeric code and the pinyin of the name, recomputed by
 * PinyinUtils whenever the name is set. setCountryNum also registers the instance in a static
 * code-to-country map that the static lookups and loadAll read. The pinyin drives sorting and the
 * index letter.
 */
package cn.com.dormetra.entity;

import cn.com.dormetra.pinyin.PinyinUtils;

import java.util.HashMap;
import java.util.List;

public class Country implements Comparable {


    private String countryName;
    private int countryCode;
    private String pinyin;


    /**
     * Raw Comparable: the argument is cast to Country, so comparing with any other type throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object another) {
        return comparePinyin((Country) another);
    }


    public String getCountry() {
        return countryName;
    }

    public void setCountry(String countryName) {
        this.countryName = countryName;
        updatePinyin();
    }

    public int getCountryCode() {
        return countryCode;
    }

    public void setCountryNum(int countryCode) {
        this.countryCode = countryCode;
        // A later Country with the same code replaces the earlier one in the map.
        countriesByCode.put(countryCode, this);
    }

    private void updatePinyin() {
        pinyin = PinyinUtils.toPinyin(countryName);
    }

    public Character initialLetter(Character defaultChar) {

        // Gives the upper-cased first pinyin character when it is A–Z, e.g. pinyin "bei" gives
        // 'B'; empty pinyin or a non-letter start gives the default, or '#' when the default is
        // null.
        char result = (defaultChar == null) ? '#' : defaultChar.charValue();
        if (pinyin == null || pinyin.length() == 0) {
        } else {
            char firstChar = Character.toUpperCase(pinyin.charAt(0));
            if (firstChar >= 'A' && firstChar <= 'Z') {
                result = firstChar;
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return countryName + " " + countryCode;
    }

    public int comparePinyin(Country right) {
        // A null argument sorts after this one; this object's pinyin must already be set through
        // setCountry.
        if (right == null) return -1;
        return pinyin.compareTo(right.pinyin);
    }

    private static HashMap<Integer, Country> countriesByCode = new HashMap<>();

    public static Country getByCode(int countryCode) {
        return countriesByCode.get(countryCode);
    }

    public static Country getByCodeText(String countryCodeText) {
        // Text that does not parse falls back to code 86.
        int countryCode = 86;
        try {
            countryCode = Integer.valueOf(countryCodeText);
        } catch (Exception e) {
        }
        return getByCode(countryCode);
    }

    public static String getNameByCode(int countryCode) {
        Country item = countriesByCode.get(countryCode);
        if (item == null) return "";
        return item.getCountry();
    }

    public static String getNameByCodeText(String countryCodeText) {
        // Here unparseable text falls back to 0, which yields "" unless a country was registered
        // under code 0.
        int countryCode = 0;
        try {
            countryCode = Integer.valueOf(countryCodeText);
        } catch (Exception e) {
        }
        return getNameByCode(countryCode);
    }

    public static void loadAll(List<Country> targetList) {
        // Replaces the list's contents with every registered country in HashMap order, which is
        // unspecified.
        targetList.clear();
        targetList.addAll(countriesByCode.values());
    }
}
