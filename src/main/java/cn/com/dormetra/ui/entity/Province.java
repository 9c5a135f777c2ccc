/*
 * Serializable province value with name, dn, code and index set in the constructor; getters cover
 * name, index and dn.
 */
package cn.com.dormetra.ui.entity;

import java.io.Serializable;

public class Province implements Serializable {

    private String provinceName;
   private int index;
    private String code;
    private String dn;
    /**
     * Argument order is name, dn, code, index, matching City and District.
     */
    public Province(String provinceName,String dn,String code,int index) {
        this.provinceName = provinceName;
        this.index=index;
        this.code = code;
        this.dn=dn;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public int getIndex() {
        return index;
    }

    public String getDn() {
        return dn;
    }
}
