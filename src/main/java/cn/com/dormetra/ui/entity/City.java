/*
 * Serializable value holding a city's name, dn, code and index, all set once in the constructor,
 * with getters for name, dn and index.
 */
package cn.com.dormetra.ui.entity;

import java.io.Serializable;

public class City implements Serializable{
    private String cityName;
    private String dn;
   private int index;
   private String code;

    /**
     * Arguments come in the order name, dn, code, index; toString prints every field except code.
     */
    public City(String cityName,String dn,String code,int index) {
        this.cityName = cityName;
        this.dn = dn;
        this.index=index;
        this.code = code;
    }

    public String getCityName() {
        return cityName;
    }

    public int getIndex() {
        return index;
    }
    public String getDn() {
        return dn;
    }

    @Override
    public String toString() {
        return "City{" +
                "cityName='" + cityName + '\'' +
                ", dn='" + dn + '\'' +
                ", index=" + index +
                '}';
    }
}
