/*
 * Read-only Gson model of one area node: its dn, ou and name strings, counts of child areas,
 * departments and users, and code, level and terminal strings. With no setters, values come only
 * from deserialization; a count missing from the JSON stays 0.
 */
package cn.com.dormetra.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AreaOU implements Serializable {
    @SerializedName("dn")
    private String dn; // 区域节点dn
    @SerializedName("ou")
    private String ou; // 区域节点名称
    @SerializedName("size")
    private int size; // 下级 区域 数量
    @SerializedName("orgSize")
    private int orgSize; // 下级 部门 数量
    @SerializedName("person")
    private int person; // 下级 终端用户 数量
    /**
     * terminal and level are strings, unlike the three int counts above.
     */
    @SerializedName("terminal")
    private String terminal;
    @SerializedName("code")
    private String code; // 区域代码
    @SerializedName("level")
    private String level;
    @SerializedName("name")
    private String name;


    public int getSize() {
        return size;
    }


    public int getOrgSize() {
        return orgSize;
    }


    public int getPerson() {
        return person;
    }


    public String getName() {
        return name;
    }



    public String getDn() {
        return dn;
    }


    public String getOu() {
        return ou;
    }


    public String getTerminal() {
        return terminal;
    }

    public String getCode() {
        return code;
    }

    public String getLevel() {
        return level;
    }

    /**
     * name is left out, and the int counts are printed inside quotes like the strings.
     */
    @Override
    public String toString() {
        return "AreaOU{" +
                "dn='" + dn + '\'' +
                ", ou='" + ou + '\'' +
                ", size='" + size + '\'' +
                ", orgSize='" + orgSize + '\'' +
                ", person='" + person + '\'' +
                ", terminal='" + terminal + '\'' +
                ", code='" + code + '\'' +
                ", level='" + level + '\'' +
                '}';
    }

}
