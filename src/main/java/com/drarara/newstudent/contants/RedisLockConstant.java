/*
 * Redis lock key strings, each built from a feature-specific prefix followed by the ids that scope
 * the lock.
 */
package com.drarara.newstudent.contants;

public final class RedisLockConstant {
    private static final String COLLECT_SERVICE_LOCK_PREFIX = "LOCK:NEWSTUDENT:COLLECT_SERVICE:";

    private static final String GREEN_CHANNEL_NEW_LOCK_PREFIX = "LOCK:NEWSTUDENT:GREEN_CHANNEL_NEW:";

    public static final String CAR_ENTER_SCHOOL_LOCK_PREFIX = "LOCK:NEWSTUDENT:CAR_ENTER_SCHOOL_APPOINTMENT:";

    public static String getCollectServiceUserFormLockKey(Long studentId, Long formId) {
        // Example: studentId 12 and formId 34 give
        // LOCK:NEWSTUDENT:COLLECT_SERVICE:USER_FORM:12_34.
        return COLLECT_SERVICE_LOCK_PREFIX + "USER_FORM:" + studentId + "_" + formId;
    }


    public static String getGreenChannelNewUserLockKey(Long studentId) {
        // String concatenation turns a null studentId into the text null, which would make every
        // such caller share one key.
        return GREEN_CHANNEL_NEW_LOCK_PREFIX + "USER:" + studentId;
    }
}
