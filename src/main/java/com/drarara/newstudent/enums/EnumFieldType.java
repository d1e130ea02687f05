/*
 * Enumerates the four form field types, each pairing a lowercase code with a Chinese display
 * label. of resolves a code back to its constant by a linear scan, and getList turns all
 * constants, in declaration order, into code/name maps for a selection list.
 */
package com.drarara.newstudent.enums;

import java.util.ArrayList;
import java.util.List;

import org.springblade.core.tool.support.Kv;

public enum EnumFieldType {

    DYNAMIC("dynamic", "子表单"),
    DATE("date", "日期时间"),
    STRING("string", "字符串"),
    NUMBER("number", "数字");

    private final String type;
    private final String description;

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    /**
     * 全参数构造函数。
     * @param type         码
     * @param description  描述
     * */
    EnumFieldType(final String type, final String description) {
        this.type = type;
        this.description = description;
    }

    /**
     * 根据字段类型，获取字段类型枚举信息。
     * @param type  字段类型
     * @return      字段类型枚举
     * */
    public static EnumFieldType of(String type) {
        // A null code returns null here instead of reaching equals.
        if (type == null) {
            return null;
        }
        for (EnumFieldType dimensionEnum : EnumFieldType.values()) {
            if (dimensionEnum.type.equals(type)) {
                return dimensionEnum;
            }
        }
        // Unknown or differently cased codes, for example "Date", also yield null, so callers must
        // check the result.
        return null;
    }


    /**
     * 获取字段类型的枚举列表
     * @return List
     */
    public static List<Kv> getList() {
        List<Kv> result =  new ArrayList<>();
        for (EnumFieldType item : EnumFieldType.values()) {
            Kv kv = Kv.create();
            kv.set("code", item.getType()).set("name", item.getDescription());
            result.add(kv);
        }
        return result;
    }
}
