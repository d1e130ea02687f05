/*
 * Fills public static configuration fields from the system-parameter cache once the application
 * has started. Other code reads these fields directly, so before run finishes they hold their
 * initial values, such as the preset schoolcode. getIdentifier separately picks which student
 * number serves as the payment identifier, based on a system parameter read on each call.
 */
package com.drarara.newstudent.util;

import cn.hutool.core.util.ObjectUtil;

import com.drarara.basedata.vo.StuNosVO;
import com.drarara.newstudent.enums.DKPayEnum;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.system.cache.ParamCache;
import org.springblade.system.cache.SysCache;
import org.springframework.boot.CommandLineRunner;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * 启动时从系统参数中加载迪克缴费相关配置
 */
@Component
public class DKPayUtils implements CommandLineRunner {

    private static final Logger log = LoggerFactory.getLogger(DKPayUtils.class);
    /**
     * Lines up to GOOD_DK_PCRETURNURL hold the parameter-cache keys read in run; each key fills
     * the static field of the matching meaning below.
     */
    private final static String DK_PRIKEY = "NEWSTUDENT_DK_PRIKEY";
    private final static String DK_DES_KEY = "NEWSTUDENT_DK_DES_KEY";
    private final static String DK_PARTNERID = "NEWSTUDENT_DK_PARTNERID";
    private final static String DK_SCHOOLCODE = "NEWSTUDENT_DK_SCHOOLCODE";
    private final static String DK_PUBKEY = "NEWSTUDENT_DK_PUBKEY";
    private final static String DK_PAYURL = "NEWSTUDENT_DK_PAYURL";
    private final static String NGINX_ADDR = "NGINX_ADDR";
    private final static String GOOD_DK_PROJECTID = "NEWSTUDENT_GOOD_DK_PROJECTID";
    private static final String GOOD_DK__APPRETURNURL = "NEWSTUDENT_GOOD_DK_APP_RETURNURL";

    private static final String GOOD_DK_PCRETURNURL = "NEWSTUDENT_GOOD_DK_PC_RETURNURL";
    private static final String GOOD_DK_PRODUCTDESC = "NEWSTUDENT_GOOD_PRODUCTDESC";
    private static final String DK_WXTYPE = "NEWSTUDENT_GOOD_DK_WXTYPE";

    public static String paypre_prikey = "";
    public static String paypre_des_key = "";
    public static String partnerid = "";
    public static String schoolcode = "datalook";
    public static String paypre_pubkey = "";
    public static String payUrl = "";
    public static String newstudentUrl = "";
    public static String projectId = "";

    public static String productdesc = "";

    public static String appReturnUrl = "";

    public static String pcReturnUrl = "";

    public static String wxType = "";
    /**
     * Fixed request paths kept alongside the loaded settings; they are not loaded from parameters.
     */
    public static String GREEN_CHANNEL_URI = "/open/api/yx/orientationGreenChannel";
    public static String GREEN_CHANNEL_PAY_URI = "/openapi/pay/openProjectDetail";
    public static String FEE_RECEIPTS_URI = "/open/api/yx/queryReceipts";
    /**
     * Key names only; run does not read them.
     */
    public static final String GREEN_CHANNEL_SWITCH = "green_channel_sync_type";
    public static final String GREEN_CHANNEL_ERROR_SYNC = "green_channel_error_sync";

    public static final String NEWSTUDENT_PAY_APP_URL_KEY = "NEWSTUDENT_PAY_APP_URL";
    /**
     * Set from the parameter named by the key above when run executes.
     */
    public static String NEWSTUDENT_PAY_APP_URL_VAL = "";

    public static final String NEWSTUDENT_PAY_PC_URL_KEY = "NEWSTUDENT_PAY_PC_URL";
    public static String NEWSTUDENT_PAY_PC_URL_VAL = "";

    public static String APPLY_END_DATE_KEY = "APPLY_END_DATE";
    public static String APPLY_END_DATE_VAL = "";

    @Override
    public void run(String... args) throws Exception {
        /** 私钥 */
        paypre_prikey = ParamCache.getValue(DK_PRIKEY);
            /** DES秘钥 */
        paypre_des_key = ParamCache.getValue(DK_DES_KEY);
            /** 合作者标识 */
        partnerid = ParamCache.getValue(DK_PARTNERID);
            /** 学校标识 */
        schoolcode = ParamCache.getValue(DK_SCHOOLCODE);
            /** 对方公钥 */
        paypre_pubkey = ParamCache.getValue(DK_PUBKEY);
            /** 访问路径 */
        payUrl = ParamCache.getValue(DK_PAYURL);
            /** 迎新系统地址 */
        newstudentUrl = ParamCache.getValue(NGINX_ADDR);
            /** 项目标识*/
        projectId = ParamCache.getValue(GOOD_DK_PROJECTID);
            /** 商品描述*/
        productdesc = ParamCache.getValue(GOOD_DK_PRODUCTDESC);
            /** APP返回地址*/
        appReturnUrl = ParamCache.getValue(GOOD_DK__APPRETURNURL);
            /** PC返回地址*/
        pcReturnUrl = ParamCache.getValue(GOOD_DK_PCRETURNURL);
            /** 微信支付标识*/
        wxType = ParamCache.getValue(DK_WXTYPE);

        NEWSTUDENT_PAY_APP_URL_VAL = ParamCache.getValue(NEWSTUDENT_PAY_APP_URL_KEY);
        NEWSTUDENT_PAY_PC_URL_VAL = ParamCache.getValue(NEWSTUDENT_PAY_PC_URL_KEY);
        // An empty parameter falls back to the fixed date 2999-01-01; the cache is read a second
        // time when a value is present.
        APPLY_END_DATE_VAL = ObjectUtil.isEmpty(ParamCache.getValue(APPLY_END_DATE_KEY))?"2999-01-01":ParamCache.getValue(APPLY_END_DATE_KEY);

        log.info("初始化迪克缴费参数完成");
    }

    /**
     * 获取缴费标识号
     *
     * @return 按系统参数payIdentifier选取的学号、身份证号或考生号，未匹配时为当前用户ID
     */
    public String getIdentifier(StuNosVO student) {
        // Read on every call, so a changed parameter takes effect without a restart.
        String key = SysCache.getParamByKey("payIdentifier");
        String identifier = "";
        // Assert.notNull throws IllegalArgumentException when the parameter is missing, so no
        // identifier is returned in that case.
        Assert.notNull(key, "【缴费标识号获取为空，payIdentifier】 = " + key);
        // The parameter is matched against each enum code in turn; the first match decides which
        // student field is used.
        if (DKPayEnum.PayId.STUDENT_NO.getCode().equals(key)) {
            identifier = student.getStudentNo();
        } else if (DKPayEnum.PayId.ID_CARD.getCode().equals(key)) {
            identifier = student.getIdCard();
        } else if (DKPayEnum.PayId.CANDIDATE_NO.getCode().equals(key)) {
            identifier = student.getCandidateNo();
        } else {
            log.error("获取【缴费标识号】异常：" + key);
            // An unmatched value is logged, and the current user's id is used instead.
            identifier = String.valueOf(AuthUtil.getUserId());
        }
        return identifier;
    }
}
