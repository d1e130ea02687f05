/*
 * Holds payment gateway settings from application properties in public static fields, so code
 * without access to the Spring context can read them once this bean has been created.
 */
package com.drarara.newstudent.util;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 这是一个注解，它使当前类作为Spring的一个bean注入。
 */

@Component
public class DatalookPayParamUtils {
    //3de密钥
    public static String desKey;
    //私钥
    public static String privateKey;
    //项目代码
    public static String projectCode;
    //项目代码-衣服费
    public static String projectCodeClothing;
    //访问接口
    public static String url;
    public static String partnerid;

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

    @Value("${datalookpay.projectCodeClothing}")
    public void setProjectCodeClothing(String projectCodeClothing) {
        DatalookPayParamUtils.projectCodeClothing = projectCodeClothing;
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
