/*
 * Serializable value for a district: name, dn, code and index are set once in the constructor, and
 * getters expose name, dn and code.
 */
package cn.com.dormetra.ui.entity;

import java.io.Serializable;

public class District implements Serializable {
    private  String districtName;
    private String dn;
    private String code;
    private int index;

    /**
     * Argument order is name, dn, code, index, the same as City's constructor; toString prints
     * every field except code.
     */
    public District(String districtName,String dn, String code ,int index) {
        this.districtName = districtName;
        this.dn = dn;
        this.code = code;
        this.index=index;
    }

    public String getCode() {
        return code;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getDn() {
        return dn;
    }

    @Override
    public String toString() {
        return "District{" +
                "districtName='" + districtName + '\'' +
                ", dn='" + dn + '\'' +
                ", index=" + index +
                '}';
    }
}
