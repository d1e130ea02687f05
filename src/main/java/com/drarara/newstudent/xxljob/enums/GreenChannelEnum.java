/*
 * Holds the coded constants for pushing green-channel records. Each application type maps to the
 * business type and business code sent in a push request. The operation type marks an add or a
 * cancel, and the sync statuses are the codes written back to a record after a push.
 */
package com.drarara.newstudent.xxljob.enums;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;

@Data
public class GreenChannelEnum {

    /**
     * Application types keyed by code. Codes 1 and 11 map to business type D, codes 2 and 21 map
     * to L, and only code 21 uses business code 02.
     */
    public enum ApplyTypeEnum {
        WAIT_PAY("1",   "缓交",         "D", "01"),
        NATIVE_APPLY("2","生源地贷款",    "L", "01"),
        FREE("11",      "学费减免",       "D", "01"),
        SCHOOL_APPLY("21","高校贷款",     "L", "02"),
        ;
        @Getter
        private String code;
        @Setter
        private String desc;
        @Getter
        private String businessType;
        @Getter
        private String businessCode;
        ApplyTypeEnum(String code, String desc, String businessType, String businessCode) {
            this.code = code;
            this.desc = desc;
            this.businessType = businessType;
            this.businessCode = businessCode;
        }

        /**
         * Does a linear scan over the four constants, matching on code; a null argument simply
         * matches nothing.
         */
        public static String getBusinessType(String code) {
            for( ApplyTypeEnum ele : ApplyTypeEnum.values()) {
                if (ele.getCode().equals(code)) {
                    return ele.businessType;
                }
            }
            // An unmatched or null code falls back to L, so an unknown type such as "5" is
            // reported as a loan type.
            return "L";
        }

        public static String getBusinessCode(String code) {
            for( ApplyTypeEnum ele : ApplyTypeEnum.values()) {
                if (ele.getCode().equals(code)) {
                    return ele.businessCode;
                }
            }
            // An unmatched or null code falls back to 01, so together with the L fallback it gets
            // the same pair as code 2.
            return "01";
        }
    }

    /**
     * 操作类型 A-新增，D-取消
     */
    public enum OpTypeEnum {
        ADD("A",        "新增"),
        CANCEL("D",     "取消"),
        ;
        @Getter
        private String code;
        @Setter
        private String desc;
        OpTypeEnum(String code, String desc) {
            this.code = code;
            this.desc = desc;
        }
    }

    /**
     * Codes stored as a record's sync flag: 0 not synced, 1 synced, 2 a required field was empty,
     * 3 the interface returned an error.
     */
    public enum SyncStatusEnum {
        NO_SYNC("0",    "未同步"),
        SYNC("1",       "已同步"),
        ERROR_PARAM("2","非空入参校验不通过"),
        ERROR_RESP("3", "接口返回异常"),
        ;
        @Getter
        private String code;
        @Setter
        private String desc;
        SyncStatusEnum(String code, String desc) {
            this.code = code;
            this.desc = desc;
        }
    }
}
