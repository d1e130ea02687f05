/*
 * Fetches a student's fee-payment details from an external pay gateway whose URL, token, AES key
 * and private key come from SysCache, after first pushing any not-yet-accounted green-channel
 * amount to that gateway. queryPayInfo resolves the student's gateway identifier through
 * queryIdSerial. It then makes up to two GET requests that follow one pattern: encrypt a JSON
 * payload, make it URL-safe, sign it with an MD5 check code, then unwrap, pad, decrypt and parse
 * the XML reply. A successful update marks the green-channel record as accounted before the fee
 * query runs, and each returned row with a fee project becomes a PayDetailVO.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.XML;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.newstudent.service.IGreenChannelService;
import com.drarara.newstudent.service.IThirdPartPayService;
import com.drarara.newstudent.util.HttpRequestUtils;
import com.drarara.newstudent.util.ThirdPartPayUtils;
import com.drarara.newstudent.vo.GreenChannelVO;
import com.drarara.newstudent.vo.PayDetailVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.SysCache;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.DigestUtils;

/**
 * 用于返回三方支付最新状态的服务类
 */

    @Service
    public class ThirdPartPayServiceImpl implements IThirdPartPayService {
        /**
         * Used only by queryIdSerial, to fetch the student record that supplies the identifier
         * sent to the gateway.
         */
        @Autowired
        private IStudentClient iStudentClient;
        /**
         * Reads the current year's green-channel record and saves its status once the gateway
         * accepts the update.
         */
        @Autowired
        private IGreenChannelService  greenChannelService;
        @Override
        public R<List<PayDetailVO>> queryPayInfo(Long stuId) {

            // Filled only from a successful fee query; if any step fails, a failure result is
            // returned instead and this list is dropped.
            List<PayDetailVO> list = new ArrayList<>();
            // 获取支付接口地址
            String payUrl = SysCache.getParamByKey("THIRD_PART_PAY_URL");
            // 获取AppToken
            String appToken =SysCache.getParamByKey("THIRD_PART_PAY_TOKEN");
            // 获取AESKey
            String aeskey =SysCache.getParamByKey("THIRD_PART_PAY_KEY");
            // 获取私钥
            String privatekey =  SysCache.getParamByKey("THIRD_PART_PAY_PRIVATEKEY");
            //获得缴费使用的学生标识
            String idSerial = queryIdSerial(stuId);
            //获得当前学年
            String schoolYear = BaseCache.getCurrentSchoolYearFromNewStudent();
            //获取当前时间
            Long timeTicks = ThirdPartPayUtils.getCShapeTicks(new Date());

            //*************************绿色通道处理******************************
            GreenChannelVO green = greenChannelService.queryByStudentId(stuId,schoolYear);
            // Status stays empty when there is no record or its status is null, so such a record
            // counts as not yet accounted below.
            String status = "";
            if(green!=null&&green.getStatus()!=null){
                status = String.valueOf(green.getStatus());
            }
            // Only a record whose status is not 1 is sent. For example, status 1 skips the update,
            // while a null status ("") triggers it.
            if(green!=null &&!status.equals("1")) {
                 //如果绿色通道未核算
                //核算金额
                Integer loanAmt = (new Double(green.getApplyTuition().doubleValue())).intValue() + (new Double(green.getApplyMoney().doubleValue())).intValue();
                // 更新数据的json串
                JSONObject g = new JSONObject();
                // XH carries the identifier from queryIdSerial and ZJE carries the sum above,
                // where each amount is truncated to an int before adding. For example, 4500.8 and
                // 1200.5 give 4500 + 1200 = 5700.
                g.put("XH", idSerial);
                g.put("XM", green.getStudentName());
                g.put("ZJE", loanAmt);
                g.put("DJH", String.valueOf(green.getId()));
                String data = ThirdPartPayUtils.encrypt(g.toString(), aeskey);
                // The ciphertext is turned into URL-safe Base64: '+' becomes '-', '/' becomes '_',
                // and '=' padding is dropped, so it can go into the Data query parameter
                // unescaped.
                data = data.replace('+', '-');
                data = data.replace('/', '_');
                data = data.replaceAll("=", "");
                // 生成校验码MD5(私钥 + 应用TOKEN + 时间戳 + UpdateHjxx + 网关数据)
                String checkString = privatekey + appToken + timeTicks + "UpdateHjxx" + data;
                // The hashed string joins the private key, the token, the same timeTicks placed in
                // the URL, a method name equal to the Method parameter, and the encoded data, in
                // that order.
                String checkCode = DigestUtils.md5DigestAsHex(checkString.getBytes());
                // 拼接返回数据的url链接
                String url = payUrl + "?AppToken=" + appToken + "&TimeTicks=" + timeTicks + "&Method=UpdateHjxx&Data=" + data + "&CheckCode=" + checkCode;
                try {
                    String urlStr = HttpRequestUtils.get(url);
                    // The reply is XML, and the encrypted payload is the content of its string
                    // element.
                    cn.hutool.json.JSONObject json = XML.toJSONObject(urlStr);
                    String resultUrl = json.getJSONObject("string").get("content").toString();
                    String base64Str = resultUrl;
                    base64Str = base64Str.replace('-', '+');
                    base64Str = base64Str.replace('_', '/');
                    // Reverses the URL-safe encoding and restores padding to a multiple of four. A
                    // length of 10 gives mod4 = 2 and appends "==", a length of 11 appends "=",
                    // and a remainder of 0 adds nothing.
                    int mod4 = base64Str.length() % 4;
                    if (mod4 > 0) {
                        base64Str += "====".substring(mod4);
                    }
                    String result = ThirdPartPayUtils.decrypt(base64Str, aeskey);
                    JSONObject jsonObject = JSON.parseObject(result);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    // A rejected update is only printed: the record keeps its status, so it is
                    // sent again on the next call, and the fee query below still runs.
                    if (!code.equals("1")) {
                        //更新失败
                        System.out.println("----------------------" + msg);
                    }else {
                        //更新成功后修改绿色通道核算状态
                        green.setStatus(1); //费用已核算
                        // The status is saved only after the gateway reports code 1.
                        greenChannelService.updateById(green);
                    }
                }catch(Exception e){
                    System.out.println(e.toString());
                    // Any failure in this request, from transport to parsing, ends the call before
                    // the fee query is made.
                    return R.fail("接口调用错误！");
                }
            }

            //*******************************************************************
            //**********************获取报名缴费结果**************************
            JSONObject j = new JSONObject();
            // 获取平台学号
            j.put("XH", idSerial);
            j.put("SFQJ", "");
            j.put("CXLX", "1");
            String data = ThirdPartPayUtils.encrypt(j.toString(), aeskey);
            data = data.replace('+', '-');
            data = data.replace('/', '_');
            data = data.replaceAll("=", "");
            // 生成校验码MD5(私钥 + 应用TOKEN + 时间戳 + GetSfxx + 网关数据)
            String checkString = privatekey + appToken + timeTicks + "GetSfxx" + data;
            String checkCode = DigestUtils.md5DigestAsHex(checkString.getBytes());
            // 拼接返回数据的url链接
            String url = payUrl + "?AppToken=" + appToken + "&TimeTicks=" + timeTicks + "&Method=GetSfxx&Data=" + data + "&CheckCode=" + checkCode;
            try {
                String urlStr = HttpRequestUtils.get(url);
                cn.hutool.json.JSONObject json = XML.toJSONObject(urlStr);
                String resultUrl = json.getJSONObject("string").get("content").toString();
                String base64Str = resultUrl;
                base64Str = base64Str.replace('-', '+');
                base64Str = base64Str.replace('_', '/');
                int mod4 = base64Str.length() % 4;
                if (mod4 > 0) {
                    base64Str += "====".substring(mod4);
                }
                String result = ThirdPartPayUtils.decrypt(base64Str, aeskey);
                JSONObject jsonObject = JSON.parseObject(result);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                // Unlike the update, a code other than 1 here fails the whole call and passes on
                // the gateway's msg.
                if(!("1").equals(code)){
                    return R.fail(msg);
                }
                JSONArray dataJson = jsonObject.getJSONArray("data");
                for (int i = 0; i < dataJson.size(); i++) {
                    PayDetailVO vo = new PayDetailVO();
                    String project = dataJson.getJSONObject(i).getString("收费项目");
                    // Rows with a blank project are skipped.
                    if(StrUtil.isNotBlank(project)){
                        vo.setPaymentProject(project);
                        vo.setItemCode(String.valueOf(dataJson.getJSONObject(i).get("项目代码")));
                        String payable = String.valueOf(dataJson.getJSONObject(i).get("应交金额"));
                        // Thousands separators are removed before parsing, so "1,250.00" becomes
                        // 1250.0. A value that still fails to parse falls into the catch below,
                        // which discards the rows already collected.
                        payable = payable.replaceAll(",","");//应交金额
                        vo.setPayable(Double.valueOf(payable));
                        String paid = String.valueOf(dataJson.getJSONObject(i).get("实交金额"));
                        paid = paid.replaceAll(",","");
                        vo.setPaid(Double.valueOf(paid));
                        String arrearage = String.valueOf(dataJson.getJSONObject(i).get("欠交金额"));
                        arrearage = arrearage.replaceAll(",","");
                        vo.setArrearage(Double.valueOf(arrearage));
                        list.add(vo);
                    }
                }
            }catch(Exception e){
                System.out.println(e.toString());
                return R.fail("接口调用错误！");
            }
            return R.data(list);
        }

    /**
     * The payIdentifier parameter picks which student field identifies the student at the gateway:
     * student_no, candidate_no, id_card or notice_no. If the lookup fails or the parameter matches
     * none of these, the empty string is returned.
     */
    private String queryIdSerial(Long userId) {
            String idSerial = "";
            String key = SysCache.getParamByKey("payIdentifier");
            R stuR = iStudentClient.getStudentById(String.valueOf(userId));
            if(stuR.isSuccess()){
                StudentDTO stu = (StudentDTO) stuR.getData();
                if("student_no".equals(key)){
                    idSerial = stu.getStudentNo();
                }else if("candidate_no".equals(key)){
                    idSerial = stu.getCandidateNo();
                }else if("id_card".equals(key)){
                    idSerial = stu.getIdCard();
                }else if("notice_no".equals(key)){
                    idSerial = stu.getNoticeNo();
                }
            }
            return idSerial;
        }
    }
