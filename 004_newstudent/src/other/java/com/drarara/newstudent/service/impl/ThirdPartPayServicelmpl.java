/*
 * Fetches a student's fee items from an external payment service whose URL, token and two keys
 * come from system parameters, after first pushing that student's GreenChannelVO record for the
 * current school year when one exists and its status is not "1". Both requests follow the same
 * scheme. JSON is encrypted with ThirdPartPayUtils.encrypt, made URL-safe, signed with an MD5
 * checksum and sent as an HTTP GET. The XML reply's string/content value is reversed the same way.
 * The two requests share one tick timestamp and one student identifier. A successful update sets
 * the record's status to 1, so later queries skip that step.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.XML;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.ISchoolCalendarClient;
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

import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.SysCache;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.DigestUtils;

@Service
public class ThirdPartPayServicelmpl implements IThirdPartPayService {
    @Autowired
    private IStudentClient iStudentClient;

    @Autowired
    private IGreenChannelService greenChannelService;

    @Autowired
    private ISchoolCalendarClient schoolCalendarClient;

    /**
     * Returns fail if the calendar call is not code 200, if either request throws, or if the fee
     * query answers with a code other than "1". A non-"1" answer to the green-channel update is
     * only printed, and the fee query still runs.
     */
    @Override
    public R<List<PayDetailVO>> queryPayInfo(Long stuId) {
        List<PayDetailVO> list = new ArrayList<>();
        String payUrl =  SysCache.getParamByKey("THIRD_PART_PAY_URL");//第三方缴费地址
        String appToken =  SysCache.getParamByKey("THIRD_PART_PAY_TOKEN");//第三方缴费token
        String aeskey =  SysCache.getParamByKey("THIRD_PART_PAY_KEY");//第三方缴费AES密钥
        String privatekey =  SysCache.getParamByKey("THIRD_PART_PAY_PRIVATEKEY");//第三方缴费密钥

        // Returns an empty string when the student lookup fails or the payIdentifier parameter is
        // unrecognised, and the requests are still sent with it.
        String idSerial = queryIdSerial(stuId);
        //获取当前学年
        R<SchoolCalendar> r = schoolCalendarClient.getNowSchoolTerm();
        if (r.getCode() != 200) {
            return R.fail("未设置当前学年");
        }
        String schoolYear = r.getData().getSchoolYear();

        // Computed once so both signed requests carry the same TimeTicks value.
        Long timeTicks = ThirdPartPayUtils.getCShapeTicks(new Date());
       //判断是否需要执行绿色通道缴费
        GreenChannelVO green = greenChannelService.queryByStudentId(stuId,schoolYear);
        String status="";
        if(green!=null && green.getStatus()!=null){
            status = String.valueOf(green.getStatus());
        }
        // A null status becomes "" and therefore also triggers the update; only a stored status of
        // 1 skips it.
        if(green!=null && !status.equals("1")){
            //判断是是否需要调用绿色通道接口，如果需要直接缴费
            Integer loanAmt =new Double(green.getApplyTuition().doubleValue()).intValue()+new Double(green.getApplyMoney().doubleValue()).intValue();

            JSONObject g = new JSONObject();
            g.put("XH", idSerial); //学号
            g.put("XM", green.getStudentName()); //姓名
            g.put("ZJE", loanAmt); //总金额
            g.put("DJH", String.valueOf(green.getId())); //单据号
            String data = ThirdPartPayUtils.encrypt(g.toString(), aeskey);
            // These replacements make the Base64 text URL-safe ('+' to '-', '/' to '_', padding
            // dropped), so it can sit in the query string unescaped.
            data = data.replace('+', '-');
            data = data.replace('/', '_');
            data = data.replaceAll("=", "");
            // The checksum covers private key, token, ticks, method name and encoded data in this
            // order, and the method name must match the Method parameter in the URL.
            String checkString = privatekey + appToken + timeTicks + "UpdateHjxx" + data;
            String checkCode = DigestUtils.md5DigestAsHex(checkString.getBytes());
            String url = payUrl + "?AppToken=" + appToken + "&TimeTicks=" + timeTicks + "&Method=UpdateHjxx&Data=" + data + "&CheckCode=" + checkCode;
            try {
                String urlStr = HttpRequestUtils.get(url);
                cn.hutool.json.JSONObject json =  XML.toJSONObject(urlStr);
                String resultUrl = json.getJSONObject("string").get("content").toString();
                // Reverses the URL-safe mapping before decryption.
                String base64Str = resultUrl.replace('-', '+');
                base64Str = base64Str.replace('_', '/');
                // Restores padding to a multiple of four. For example, a length of 22 gives mod4 =
                // 2, "====".substring(2) is "==", and the length becomes 24.
                int mod4 = base64Str.length() % 4;
                if (mod4 > 0) {
                    base64Str = base64Str + "====".substring(mod4);
                }
                String result = ThirdPartPayUtils.decrypt(base64Str, aeskey);
                JSONObject jsonObject = JSON.parseObject(result);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
               if(!code.equals("1")){
                    System.out.println("----------------------"+msg);
                }else {
                    // The status is written back only when the service answers code "1".
                    green.setStatus(1);
                    greenChannelService.updateById(green);
               }
            }catch (Exception e){
                System.out.println(e.toString());
                return R.fail("接口调用错误！");
            }
        }

        JSONObject j = new JSONObject();
        j.put("XH", idSerial); //学号
        j.put("SFQJ", "");  //是否欠交
        j.put("CXLX","1");
        String data = ThirdPartPayUtils.encrypt(j.toString(), aeskey);
        data = data.replace('+', '-');
        data = data.replace('/', '_');
        data = data.replaceAll("=", "");
        String checkString = privatekey + appToken + timeTicks + "GetSfxx" + data;
        String checkCode = DigestUtils.md5DigestAsHex(checkString.getBytes());
        String url = payUrl + "?AppToken=" + appToken + "&TimeTicks=" + timeTicks + "&Method=GetSfxx&Data=" + data + "&CheckCode=" + checkCode;
        try {
            String urlStr = HttpRequestUtils.get(url);
            cn.hutool.json.JSONObject json =  XML.toJSONObject(urlStr);
            String resultUrl = json.getJSONObject("string").get("content").toString();
            String base64Str = resultUrl.replace('-', '+');
            base64Str = base64Str.replace('_', '/');
            int mod4 = base64Str.length() % 4;
            if (mod4 > 0) {
                base64Str = base64Str + "====".substring(mod4);
            }
            String result = ThirdPartPayUtils.decrypt(base64Str, aeskey);
            JSONObject jsonObject = JSON.parseObject(result);
            String code = jsonObject.getString("code");
            String msg = jsonObject.getString("msg");
            if(!code.equals("1")){
                return R.fail(msg);
            }
            // Each row becomes one PayDetailVO.
            JSONArray dataJson = jsonObject.getJSONArray("data");
            for(int i=0;i<dataJson.size();i++){
                PayDetailVO vo = new PayDetailVO();
                // String.valueOf turns a missing value into "null", which is not blank, so only
                // rows with an empty or whitespace project name are skipped.
                String project = String.valueOf(dataJson.getJSONObject(i).get("收费项目"));
                if(StrUtil.isNotBlank(project)){
                    vo.setPaymentProject(String.valueOf(dataJson.getJSONObject(i).get("收费项目")));
                    vo.setItemCode(String.valueOf(dataJson.getJSONObject(i).get("项目代码")));
                    String payable = String.valueOf(dataJson.getJSONObject(i).get("应交金额"));
                    // Strips thousands separators, so "1,200.00" parses as 1200.0. A non-numeric
                    // value makes Double.valueOf throw, which is caught below and fails the whole
                    // call.
                    payable = payable.replaceAll(",","");
                    vo.setPayable(Double.valueOf(payable));
                    String paid= String.valueOf(dataJson.getJSONObject(i).get("实交金额"));
                    paid = paid.replaceAll(",","");
                    vo.setPaid(Double.valueOf(paid));
                    String arrearage= String.valueOf(dataJson.getJSONObject(i).get("欠交金额"));
                    arrearage = arrearage.replaceAll(",","");
                    vo.setArrearage(Double.valueOf(arrearage));
                    list.add(vo);
                }
            }
        }catch (Exception e){
            System.out.println(e.toString());
            return R.fail("接口调用错误！");
        }
        return R.data(list);
    }
    /**
     * Chooses which student field identifies the payer according to the payIdentifier system
     * parameter: student number, candidate number or ID card.
     */
    private String queryIdSerial(Long userId) {
        String idSerial = "";
        String key = SysCache.getParamByKey("payIdentifier");
        R stuR = iStudentClient.getStudentById(String.valueOf(userId));
        if (stuR.isSuccess()){
            StudentDTO stu = (StudentDTO)stuR.getData();
            if ("student_no".equals(key)){
                idSerial = stu.getStudentNo();
            }else if("candidate_no".equals(key)){
                idSerial = stu.getCandidateNo();
            }else if("id_card".equals(key)){
                idSerial = stu.getIdCard();
            }
        }
        return idSerial;
    }
}
