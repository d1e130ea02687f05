/*
 * Builds and reads messages for an HTTP payment service. AES-CBC with zero padding turns JSON into
 * URL-safe Base64, a .NET-style tick count stamps each request, and an MD5 check code signs it.
 * The main method runs the whole exchange: encrypt, sign, send, unwrap the XML reply, restore
 * standard Base64, decrypt, then map each item to a PayDetailVO. encrypt and decrypt need the same
 * key, whose first 16 characters are also the IV.
 */
package com.drarara.newstudent.util;

import cn.hutool.json.XML;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drarara.newstudent.vo.PayDetailVO;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.DigestUtils;

import java.util.Base64;

public class ThirdPartPayUtils {
    /**
     * Tick count of the Unix epoch on the .NET clock, where one tick is 100 nanoseconds, which
     * gives 10,000 ticks per millisecond.
     */
    private static  final long TICKS_AT_EPOCH = 621355968000000000L;
    private static  final long TICKS_PER_MILLISECOND = 10000;

    //getCShapeTicks根据Date获取C#格式的日期节拍数ticks
    public static long getCShapeTicks(Date jDate) {
        // Stays -1 if anything throws, such as a null date, because the catch below swallows the
        // exception.
        long result = -1;
        try {
            Calendar cal = Calendar.getInstance(timeZone);
            cal.setTime(jDate);

            // Adds the zone's raw offset, which ignores daylight saving. At UTC+8, epoch
            // millisecond 0 becomes 28,800,000 ms; times 10,000 that is 288,000,000,000, and with
            // the constant it gives 621356256000000000.
            result = ((cal.getTimeInMillis() + cal.getTimeZone().getRawOffset()) * TICKS_PER_MILLISECOND) + TICKS_AT_EPOCH;

        } catch (Exception ex) {
        }
        return result;
    }

    //获取时钟时区
    private  static TimeZone timeZone = TimeZone.getDefault();

    /**
     * AES 加密算法的实现
     * 以AES CBC 的方式,对数据进行加密,采用 NoPadding 的方式填充
     * @param data 待加密的信息
     * @param key 密钥，即AESKEY
     */
    private static final String AES_CBC = "AES/CBC/NoPadding";
    public static  String encrypt(String data, String key) {
        try {
            int len = StringUtils.length(key);
            // Counts characters, not bytes, and key.getBytes() below uses the default charset.
            // This exception is caught below and rethrown as the general encryption error.
            if (len != 16 && len != 32) {
                throw new RuntimeException("AES秘钥长度需是16 或 32位长度");
            }
            String iv = key.substring(0, 16);
            Cipher cipher = Cipher.getInstance(AES_CBC);
            int blockSize = cipher.getBlockSize();
            byte[] dataBytes = data.getBytes(StandardCharsets.UTF_8);
            //Zero Padding 技术
            int plaintextLength = dataBytes.length;
            // Pads with zero bytes to a whole block: 20 bytes with 16-byte blocks give 20 + 12 =
            // 32. A length that is already a multiple of 16 stays as it is.
            if (plaintextLength % blockSize != 0) {
                plaintextLength += (blockSize - (plaintextLength % blockSize));
            }
            byte[] plaintext = new byte[plaintextLength];
            System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
            byte[] encryptByteArr = cipher.doFinal(plaintext);
            return Base64Util.urlEncode(encryptByteArr);
        } catch (Exception e) {
            // Any failure, including a bad key length, reaches the caller only as this message.
            throw new RuntimeException("AES加密异常");

        }
    }

    /**
     * AES 解密算法的实现
     *
     * @param data 待解密的信息
     * @param key 密钥，即AESKEY
     */
    public static  String decrypt(String data, String key) {
        try {
            int len = StringUtils.length(key);
            if (len != 16 && len != 32) {
                throw new RuntimeException("AES秘钥长度需是16 或 32位长度");
            }
            String iv = key.substring(0, 16);
            // The MIME decoder expects '+' and '/', so URL-safe text must be converted and padded
            // first, as main does.
            byte[] encryptedByteArr = Base64.getMimeDecoder().decode(data);
            Cipher cipher = Cipher.getInstance(AES_CBC);
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
            byte[] decryptByteArr = cipher.doFinal(encryptedByteArr);
            // Zero bytes from encrypt's padding decode to NUL characters, and the trim below
            // strips them along with any whitespace at either end.
            String decryptTxt = new String(decryptByteArr, StandardCharsets.UTF_8);
            //去除字符串两端的null
            decryptTxt = StringUtils.trim(decryptTxt);
            return decryptTxt;
        } catch (Exception e) {
            throw new RuntimeException("AES解密异常");
        }
    }


    public static void main(String[] args) {
        List<PayDetailVO> list = new ArrayList<>();

        //测试地址
        String payUrl = "http://pay.example:81/XchtWcfService/XchtWcfService.SFXX.svc/SFXX/";
        String appToken = "YOUR_APP_TOKEN";
        String aeskey = "AES_KEY_PLACEHOLDER_0123456789AB";
        String privatekey = "YOUR_PRIVATE_KEY";
        String idSerial = "student001";

        //构造map参数
        JSONObject j = new JSONObject();
        j.put("XH", idSerial);
        j.put("XM", "");
        j.put("ZJE", "1");
        //第一层参数的转string
        String data = ThirdPartPayUtils.encrypt(j.toString(), aeskey);
        //最后服务器接受时的转换回原
        data = data.replace('+', '-');
        data = data.replace('/', '_');
        data = data.replaceAll("=", "");

        //校验码计算
        Long timeTicks = ThirdPartPayUtils.getCShapeTicks(new Date());
        // Concatenated in the order private key, app token, ticks, method name, data, then hashed
        // below to lowercase hex MD5; the same ticks go into TimeTicks.
        String checkString = privatekey + appToken + timeTicks + "UpdateHjxx" + data;

        String checkCode = DigestUtils.md5DigestAsHex(checkString.getBytes());
        String url = payUrl + "?AppToken=" + appToken + "&TimeTicks=" + timeTicks + "&Method=UpdateHjxx&Data=" + data + "&CheckCode=" + checkCode;

        System.out.println("url-----------------------------------------------" + url);
        try {
            String urlStr = HttpRequestUtils.get(url);
            System.out.println("返回值-----------------------------------------------" + urlStr);
            //xml转json
            cn.hutool.json.JSONObject json = XML.toJSONObject(urlStr);
            System.out.println("转json-----------------------------------------------" + json);
            //获取节点类容
            String resultUrl =   json.getJSONObject("string").get("content").toString();
            System.out.println("取值-----------------------------------------------" + resultUrl);
            //解析的结果进行转换
            String base64Str = resultUrl.replace('-', '+');
            base64Str = base64Str.replace('_', '/');
            // Restores '=' padding: a length of 22 gives mod4 2 and adds "==", and 23 adds "=".
            int mod4 = base64Str.length() % 4;
            if (mod4 > 0) {
                base64Str = base64Str + "====".substring(mod4);
            }
            //解密
            String result = ThirdPartPayUtils.decrypt(base64Str,aeskey);
            System.out.println("结果-----------------------------------------------" + result);
            //获取code
            JSONObject jsonObject = JSON.parseObject(result);
            String code = jsonObject.getString("code");
            jsonObject.getString("msg");
            // Only "1" counts as success; any other code is printed and parsing goes on. A missing
            // code throws NullPointerException, which reaches the outer catch.
            if (!code.equals("1")){
                System.out.println("code-----------------------------------------------" + code);
            }

            JSONArray dataJson = jsonObject.getJSONArray("data");
            for (int i = 0; i < dataJson.size(); i++) {
                PayDetailVO vo = new PayDetailVO();

                vo.setPaymentProject(String.valueOf(dataJson.getJSONObject(i).get("收费项目")));

                vo.setItemCode(String.valueOf(dataJson.getJSONObject(i).get("项目代码")));

                String payable = String.valueOf(dataJson.getJSONObject(i).get("应交金额"));
                // Commas are stripped so that grouped amounts parse: "1,234.50" becomes 1234.5. A
                // missing key gives "null", whose NumberFormatException ends in the outer catch.
                payable = payable.replaceAll(",", "");
                vo.setPayable(Double.valueOf(payable));

                String paid = String.valueOf(dataJson.getJSONObject(i).get("应交金额"));
               paid = paid.replaceAll(",", "");
               vo.setPaid(Double.valueOf(paid));

                String arrearage = String.valueOf(dataJson.getJSONObject(i).get("应交金额"));
                arrearage = arrearage.replaceAll(",", "");
                vo.setArrearage(Double.valueOf(arrearage));
                list.add(vo);
            }
            System.out.println(list.toString());

        } catch (Exception e) {
            // A failure anywhere from the HTTP call to parsing ends here, and only its toString is
            // printed.
            System.out.println(e.toString());
        }
    }
}
