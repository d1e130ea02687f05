/*
 * Holds six datalookpay configuration values in public static fields so static helper code can
 * read them without having a bean injected. Spring runs each @Value setter when it creates this
 * component, so every field stays null until that bean exists.
 */
package com.drarara.newstudent.util;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * DatalookPay参数注入
 **/
@Component
public class DatalookPayParamUtils {

    //标识类型
    public static String idSerialType;
    //DatalookPay DES 密钥
    public static String desKey;
    //DatalookPay 私钥
    public static String privateKey;
    //DatalookPay 项目代号
    public static String projectCode;
    //DatalookPay 项目url url
    public static String url;
    //DatalookPay 商户id
    public static String partnerid;


    /**
     * Spring does not inject static fields, so each instance setter takes the resolved property
     * and copies it into the matching static field.
     */
    @Value("${datalookpay.idSerialType}")
    public  void setIdSerialType(String idSerialType) {
        DatalookPayParamUtils.idSerialType = idSerialType;
    }


    @Value("${datalookpay.desKey}")
    public void setDesKey(String desKey) {
        DatalookPayParamUtils.desKey = desKey;
    }

    @Value("${datalookpay.privateKey}")
    public void setPrivateKey(String privateKey) {
        DatalookPayParamUtils.privateKey = privateKey;
    }

    @Value("${datalookpay.projectCode}")
    public void setProjectCode(String projectCode) {
        DatalookPayParamUtils.projectCode = projectCode;
    }

    @Value("${datalookpay.url}")
    public void setUrl(String url) {
        DatalookPayParamUtils.url = url;
    }

    @Value("${datalookpay.partnerid}")
    public void setPartnerid(String partnerid) {
        DatalookPayParamUtils.partnerid = partnerid;
    }

}
