/*
 * Lists the dimensions that statistics can be compared along, each with a code string and a
 * display label. The of method turns a code back into its constant, and getList builds code/name
 * pairs for the constants in declaration order.
 */
package com.drarara.newstudent.enums;

import java.util.ArrayList;
import java.util.List;

import org.springblade.core.tool.support.Kv;

/**
 * 参照维度
 */
public enum EnumStatisticsContrastDimension {

    DEPT("dept", "学院"),
    SEX("sex", "性别"),
    ORIGIN_PLACE("originPlace", "生源地"),
    NATION("nation", "民族"),
    POLITICS_CODE("politicsCode", "政治面貌"),
    TRAINING_LEVEL("trainingLevel", "培养层次"),
    STUDENT_TYPE("studentType", "学生类别"),
    CANDIDATE_TYPE("candidateType", "考生类别"),
    CAMPUS("campus", "校区");

    /**
     * This code is the key that of matches, compared case-sensitively.
     */
    private final String type;
    private final String description;

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    EnumStatisticsContrastDimension(String type, String description) {
        this.type = type;
        this.description = description;
    }

    /**
     * A linear scan over the constants. A null or unknown code returns null rather than throwing,
     * so callers must check for null. For example, "dept" gives DEPT, but "Dept" gives null.
     */
    public static EnumStatisticsContrastDimension of(String type) {
        if (type == null) {
            return null;
        }
        for (EnumStatisticsContrastDimension x : values()) {
            if (x.type.equals(type)) {
                return x;
            }
        }
        return null;
    }


    /**
     * Builds a new list on every call, with one Kv per constant under the keys code and name. The
     * list starts with DEPT and ends with CAMPUS.
     */
    public static List<Kv> getList(){
        List<Kv> kvs = new ArrayList<>();
        EnumStatisticsContrastDimension[] values = EnumStatisticsContrastDimension.values();
        for (EnumStatisticsContrastDimension item : values) {
            Kv kv =  Kv.create();
            kv.set("code", item.getType()).set("name", item.getDescription());
            kvs.add(kv);
        }
        return kvs;
    }
}
