/*
 * Builds, signs and encrypts requests to an external payment gateway for goods-selection orders,
 * and verifies signatures on data from it. Every request takes the same path: parameters go into a
 * JSON object, its string form is RSA-signed with the private key and DES-encrypted, and the
 * result is posted form-encoded with the partner id. getPayUrl returns the gateway's reply to
 * order creation, queryPayResult decrypts the status reply for one order, and checkSign checks
 * data against the public key. Endpoints and callback URLs are fixed at class load from static
 * DKPayUtils values.
 */
package com.drarara.newstudent.util;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;

import com.drarara.basedata.entity.Student;
import com.drarara.newstudent.entity.GoodsSelect;

import java.net.InetAddress;
import java.net.URLEncoder;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.tool.utils.DateUtil;

public class GoodSelectPayUtil {

    private static final Logger log = LoggerFactory.getLogger(GoodSelectPayUtil.class);

    //web端请求
    public static final String GATEWAYWEP = "WEB";
    //移动端请求
    public static final String GATEWAYAPP = "WAP";

    public final static String GOOD_DK_ISPAY = "NEWSTUDENT_GOOD_DKISPAY";
    public final static String GOOD_DK_PAYTXAMT = "NEWSTUDENT_GOOD_DKPAYTXAMT";
    public final static String GOOD_DK_PAYTYPE = "NEWSTUDENT_GOOD_DK_PAYTYPE";
    public final static String GOOD_DK_ORDERTIMEOUT = "NEWSTUDENT_GOOD_DK_ORDERTIMEOUT";

    /**
     * Both endpoints append a path to DKPayUtils.payUrl, read once when the class loads.
     */
    public static String payShowUrl = DKPayUtils.payUrl + "/pay/cashier/createOrder";
    public static String payQueryUrl = DKPayUtils.payUrl + "/PayPreService/queryOrderStatus";

    /**
     * Adds a slash only when newstudentUrl lacks one, so "host" and "host/" both give exactly one
     * slash before the api path.
     */
    public static String notifyurl = (DKPayUtils.newstudentUrl.endsWith("/") ? DKPayUtils.newstudentUrl : DKPayUtils.newstudentUrl + "/") + "api/drarara-newstudent/v1/api/newstudent/goodselect/notify";
    public static String returnurl = (DKPayUtils.newstudentUrl.endsWith("/") ? DKPayUtils.newstudentUrl : DKPayUtils.newstudentUrl + "/") + "api/drarara-newstudent/v1/api/newstudent/goodselect/returnUrl";

    public static String wxType = DKPayUtils.wxType;

    public static String getPayUrl(GoodsSelect goodsSelect, Student student, String isWx)
            throws Exception {
        String ip = InetAddress.getLocalHost().getHostAddress();
        JSONObject param = new JSONObject();
        param.put("partnerid", DKPayUtils.partnerid);
        param.put("schoolcode", DKPayUtils.schoolcode);
        param.put("projectId", DKPayUtils.projectId);
        param.put("journo", goodsSelect.getOrderId());
        // A configured value of "-1" is sent as an empty string.
        param.put("productdesc", "-1".equals(DKPayUtils.productdesc) ? "" : DKPayUtils.productdesc);
        // Converts the amount to hundredths. For 12.34 the product may come out as 1233.99…, and
        // rounding turns it into 1234.
        param.put("txamt", Math.round(goodsSelect.getTxamt().doubleValue() * 100));
        // Order time in yyyyMMddHHmmss form, e.g. 20240102030405.
        param.put("txdate", DateUtil.format(goodsSelect.getOrderTime(), "yyyyMMddHHmmss"));
        param.put("idserial2", student.getIdCard());
        param.put("notifyurl", notifyurl);
        // The pc and app settings only decide whether returnurl is sent. The value sent is always
        // the fixed returnurl built above. A gateway other than WEB or WAP gets no returnurl.
        if (GATEWAYWEP.equals(goodsSelect.getGateway())) {
            if (StrUtil.isNotEmpty(DKPayUtils.pcReturnUrl) && !"-1".equals(DKPayUtils.pcReturnUrl)) {
                param.put("returnurl", returnurl);
            }
        }
        if (GATEWAYAPP.equals(goodsSelect.getGateway())) {
            if (StrUtil.isNotEmpty(DKPayUtils.appReturnUrl) && !"-1".equals(DKPayUtils.appReturnUrl)) {
                param.put("returnurl", returnurl);
            }
        }
        // publictype is added only for WAP requests whose isWx is exactly "1".
        if (GATEWAYAPP.equals(goodsSelect.getGateway())) {
            if ("1".equals(isWx)) {
                param.put("publictype", wxType);
            }
        }
        // Replaces the productdesc put earlier, so the gateway receives this text.
        param.put("productdesc", "选购物品");
        param.put("username", student.getStudentName());
        // The signature and the encrypted body are both made from this same string, so the gateway
        // can check one against the other after decrypting.
        log.info("未加密参数:" + param.toString());
        /**************** 计算签名 ******************/
        String sign = RsaUtil.sign(param.toString(), DKPayUtils.paypre_prikey, "UTF-8");
        System.out.println("签名:" + sign);
        /**************** 报文加密 ******************/
        String secretParam = DesUtil.encrypt(param.toString(), DKPayUtils.paypre_des_key);
        System.out.println("报文加密:" + secretParam);
        /**************** 发送请求 ******************/
        String url = HttpRequest.sendPost(payShowUrl, "sign=" + URLEncoder.encode(sign, "utf-8") + "&jsonData="
                + URLEncoder.encode(secretParam, "UTF-8") + "&partnerid=" + DKPayUtils.partnerid + "&gateway=" + goodsSelect.getGateway(), "UTF-8", 30000, 30000);
        // The gateway's reply body is returned unchanged as the payment page address.
        log.info("生成缴费支付页面请求地址:" + url);
        return url;
    }

    /**
     * 物品选购缴费查询支付情况
     * @param goodsSelect
     * @return
     * @throws Exception
     */
    public static String queryPayResult(GoodsSelect goodsSelect) throws Exception {
        // Only the order id is sent, signed and encrypted the same way as in getPayUrl.
        JSONObject param = new JSONObject();
        param.put("journo", goodsSelect.getOrderId());
        /**************** 计算签名 ******************/
        String sign = RsaUtil.sign(param.toString(), DKPayUtils.paypre_prikey, "UTF-8");
        /**************** 报文加密 ******************/
        String secretParam = DesUtil.encrypt(param.toString(), DKPayUtils.paypre_des_key);
        /**************** 发送请求 ******************/
        String result = HttpRequest.sendPost(payQueryUrl, "sign=" + URLEncoder.encode(sign, "utf-8") + "&jsonData="
                + URLEncoder.encode(secretParam, "UTF-8") + "&partnerid=" + DKPayUtils.partnerid, "UTF-8", 30000, 30000);
        log.info("物品选购查询缴费结果：" + result);
        // The reply is DES-encrypted with the same key, and the decrypted text is what callers
        // receive.
        result = DesUtil.decrypt(result, DKPayUtils.paypre_des_key);
        log.info("物品选购查询缴费结果解密：" + result);
        return result;
    }

    /**
     * 验证签名
     *
     * @param jsondata:待签名数据
     * @param resultSign：签名结果
     * @return
     */
    public static boolean checkSign(String jsondata, String resultSign) throws Exception {
        // True only when resultSign is a valid signature of jsondata under the configured public
        // key.
        boolean result = RsaUtil.verify(jsondata, resultSign, DKPayUtils.paypre_pubkey, "UTF-8");
        return result;
    }

    /**
     * Builds a sample payment-result payload stamped with the current time, then signs and
     * encrypts it and prints both. Nothing is sent.
     */
    public static void main(String[] args) throws Exception {
        JSONObject param = new JSONObject();
        param.put("partnerid", "YOUR_PARTNER_ID");
        param.put("returncode", "SUCCESS");
        param.put("returnmsg", "成功");
        param.put("journo", "bc651cb889e04f8dbc786e2c3bea969d");
        param.put("businessorderno", DateUtil.format(new Date(), "yyyyMMddHHmmss"));
        param.put("txamt", 1);
        param.put("paytime", DateUtil.format(new Date(), "yyyyMMddHHmmss"));
        param.put("paytype", "01");
        log.info("生成缴费支付页面请求地址:");
        log.info("未加密参数:" + param.toString());
        /**************** 计算签名 ******************/
        String sign = RsaUtil.sign(param.toString(), "YOUR_RSA_PRIVATE_KEY", "UTF-8");
        System.out.println("签名:" + sign);
        /**************** 报文加密 ******************/
        String secretParam = DesUtil.encrypt(param.toString(), "YOUR_DES_KEY");
        System.out.println("报文加密:" + secretParam);
    }
}
