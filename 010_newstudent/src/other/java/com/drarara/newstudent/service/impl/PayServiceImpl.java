/*
 * Decides whether a student has finished paying fees, using rows fetched from a generic model
 * service by model name ("payItem", "payDetail"). queryPaidInfo reads the current school year from
 * the calendar client and picks the student's identifier according to the system parameter
 * payIdentifier. It then maps each payDetail row into a PayDetailVO, parsing amounts only when
 * they are numeric text. checkPay succeeds at once when the student's green-channel record for
 * that year has approval status "1". Otherwise it passes the detail list to checkStuPay, which
 * dispatches on the payType parameter to one of three rules: totals, a minimum paid sum, or named
 * items.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.ICommonModelClient;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.newstudent.service.IGreenChannelService;
import com.drarara.newstudent.service.IPayService;
import com.drarara.newstudent.vo.GreenChannelVO;
import com.drarara.newstudent.vo.PayDetailVO;
import com.drarara.newstudent.vo.PayItemVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springblade.core.tool.api.R;
import org.springblade.system.cache.SysCache;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PayServiceImpl implements IPayService {
    /**
     * Generic model query client: each call passes a model name and a string parameter map, and
     * the result data is cast to a list of row maps keyed by upper-case column names.
     */
    @Autowired
    private ICommonModelClient commonModelClient;

    @Autowired
    private IStudentClient iStudentClient;

    /**
     * Used by queryPaidInfo to read the current term; checkPay makes the same call through the
     * schoolCalendarClient field below.
     */
    @Autowired
    private ISchoolCalendarClient iSchoolCalendarClient;

    /**
     * Supplies the student's green-channel record for a school year; an approved record lets
     * checkPay pass without looking at payments.
     */
    @Autowired
    private IGreenChannelService iGreenChannelService;

    @Autowired
    private ISchoolCalendarClient schoolCalendarClient;

    /**
     * Lists every payItem row using an empty parameter map. A missing ITEM_CODE or ITEM_NAME
     * column leaves that property unset rather than skipping the row, so there is one VO per row.
     */
    @Override
    public List<PayItemVO> queryPayItemList() {
        Map<String,String> paramsMap = new HashMap<>();
        List<Map<String,Object>> list = (List<Map<String,Object>>)this.commonModelClient.getModelJson("payItem",paramsMap).getData();
        List<PayItemVO> voList = new ArrayList<>();
        list.stream().forEach(map->{
            PayItemVO vo = new PayItemVO();
            if(map.get("ITEM_CODE") != null) {
                vo.setItemCode(map.get("ITEM_CODE").toString());;
            }
            if(map.get("ITEM_NAME") != null) {
                vo.setItemName(map.get("ITEM_NAME").toString());
            }
            voList.add(vo);
        });
        return voList;
    }

    /**
     * Fails when the current school year cannot be read or is blank. When payIdentifier is blank,
     * it returns success with an empty list and makes no query. Otherwise the key selects the
     * student number, ID card or candidate number. An unrecognised key or a failed student lookup
     * leaves the identifier blank, and the call fails.
     */
    @Override
    public R queryPaidInfo(Long stuId) {
        String key = SysCache.getParamByKey("payIdentifier");
        List<PayDetailVO> voList = new ArrayList<>();
        String schoolYear = "";
        R ret = iSchoolCalendarClient.getNowSchoolTerm();
        if (ret.isSuccess()) {
            SchoolCalendar schoolCalendar = (SchoolCalendar)ret.getData();
            schoolYear = schoolCalendar.getSchoolYear();
        }
        if(StrUtil.isBlank(schoolYear)){
            return R.fail("当前学年未设置");
        }
        if(StrUtil.isNotBlank(key)){
            R stuR = iStudentClient.getStudentById(String.valueOf(stuId));
            String identifier = "";
            if(stuR.isSuccess()) {
                StudentDTO stu = (StudentDTO)stuR.getData();
                if ("student_no".equals(key)) {
                    identifier = stu.getStudentNo();
                } else if ("id_card".equals(key)) {
                    identifier = stu.getIdCard(); ;
                } else if ("candidate_no".equals(key)) {
                    identifier = stu.getCandidateNo(); ;
                }
            }
            if(StrUtil.isBlank(identifier)){
                return R.fail("未查到学生缴费标识号");
            }
            Map<String,String> paramsMap = new HashMap<>();
            paramsMap.put("payIdentifier",identifier);
            paramsMap.put("schoolYear",schoolYear);
            // Details are filtered by both the identifier and the current school year, so rows
            // from other years are not returned.
            List<Map<String,Object>> list = (List<Map<String,Object>>)this.commonModelClient.getModelJson("payDetail",paramsMap).getData();
            list.stream().forEach(map->{
                PayDetailVO vo = new PayDetailVO();
                // Amounts are set only when the text passes NumberUtil.isNumber. For example,
                // PAYABLE "1200.50" becomes 1200.5, while "" or "n/a" leaves payable null, which
                // checkItemPay reads as 0 through nz.
                if(map.get("PAYABLE") != null && StrUtil.isNotBlank(map.get("PAYABLE").toString())
                        && NumberUtil.isNumber(map.get("PAYABLE").toString())){
                    vo.setPayable(Double.valueOf(map.get("PAYABLE").toString()));
                }
                if(map.get("PAID") != null && StrUtil.isNotBlank(map.get("PAID").toString())
                        && NumberUtil.isNumber(map.get("PAID").toString())){
                    vo.setPaid(Double.valueOf(map.get("PAID").toString()));
                }
                if(map.get("ARREARAGE") != null && StrUtil.isNotBlank(map.get("ARREARAGE").toString())
                        && NumberUtil.isNumber(map.get("ARREARAGE").toString())){
                    vo.setArrearage(Double.valueOf(map.get("ARREARAGE").toString()));
                }
                if(map.get("ITEM_NAME") != null && StrUtil.isNotBlank(map.get("ITEM_NAME").toString())){
                    vo.setPaymentProject(map.get("ITEM_NAME").toString());
                }
                if(map.get("ITEM_CODE") != null && StrUtil.isNotBlank(map.get("ITEM_CODE").toString())){
                    vo.setItemCode(map.get("ITEM_CODE").toString());
                }
                voList.add(vo);
            });
        }
        return R.data(voList);
    }

    /**
     * The green-channel approval is checked before any payment data, so an approved student passes
     * even with no payment rows. A calendar response code other than 200 fails. A failed
     * queryPaidInfo result is returned unchanged, and an empty detail list fails, which includes
     * the case of a blank payIdentifier.
     */
    @Override
    public R checkPay(Long stuId) {
        R<SchoolCalendar> rSchoolCalendar = schoolCalendarClient.getNowSchoolTerm();
        if (rSchoolCalendar.getCode() != 200) {
            return R.fail("未设置当前学年");
        }
        String schoolYear = rSchoolCalendar.getData().getSchoolYear();
        GreenChannelVO gc = iGreenChannelService.queryByStudentId(stuId, schoolYear);
        if (gc != null && "1".equals(gc.getApprovalStatus())){
            return R.success("已办理绿色通道");
        }
        R r = this.queryPaidInfo(stuId);
        if(r.isSuccess()) {
            List<PayDetailVO> voList = (List<PayDetailVO>) r.getData();
            if (voList.size() > 0) {
                return checkStuPay(voList);
            } else {
                return R.fail("未查询到收费信息");
            }
        }else{
            return r;
        }
    }

    /**
     * payType "1" compares totals, "2" compares a configured minimum paid amount, and "3" checks
     * selected item codes. Any other value, or a blank parameter, fails with its own message.
     */
    private R checkStuPay(List<PayDetailVO> voList){
        String code = SysCache.getParamByKey("payType");
        if(StrUtil.isNotBlank(code)){
            if(code.equals("1")){
                return checkAllPay(voList);
            }else if(code.equals("2")){
                return checkPartPay(voList);
            }else if(code.equals("3")){
                return checkItemPay(voList);
            }else{
                return R.fail("缴费类型获取出错");
            }
        }
        return R.fail("缴费判断类型获取出错");
    }

    /**
     * 不考虑具体项目
     */
    private R checkAllPay(List<PayDetailVO> voList){
        // Sums payable and paid over all rows but keeps only the largest arrearage. For example,
        // rows (payable 500, paid 500, arrearage 0) and (300, 200, 100) give 800 against 700 with
        // arrearage 100, so the check fails. A shortfall or any positive arrearage fails.
        Double payable = Double.valueOf(0D);
        Double paid = Double.valueOf(0D);
        Double arrearage = Double.valueOf(0D);
        for(PayDetailVO vo:voList){
            payable += vo.getPayable();
            paid += vo.getPaid();
            arrearage = Math.max(arrearage, nz(vo.getArrearage()));
        }
        if(paid < payable || arrearage>0) {
            return R.fail("未完成缴费");
        }else{
            return R.success("已缴费");
        }
    }

    /**
     * 部分缴费金额
     */
    private R checkPartPay(List<PayDetailVO> voList){
        // Only the paid sum is compared against the numeric payTypeValue parameter; payable and
        // arrearage are ignored. For example, with a threshold of 1000, payments of 600 and 500
        // sum to 1100 and pass, while a total of 999.99 fails.
        String code = SysCache.getParamByKey("payTypeValue");
        if(StrUtil.isNotBlank(code)){
            if(NumberUtil.isNumber(code)) {
                Double paid = Double.valueOf(0D);
                for (PayDetailVO vo : voList) {
                    paid += vo.getPaid();
                }
                if(paid < Double.valueOf(code)){
                    return R.fail("未完成缴费");
                }else{
                    return R.success("已缴费");
                }
            }else{
                return R.fail("部分缴费金额应为数字");
            }
        }
        return R.fail("部分缴费金额未设置");
    }

    /**
     * 指定的缴费项目
     */
    private R checkItemPay(List<PayDetailVO> voList){
        // payJudgeItem is a comma-separated list of item codes, and each code is looked up as a
        // payItem row. For each detail row whose item code matches, paid below payable or a
        // positive arrearage marks the payment incomplete and appends that row's project name to
        // the message. A code with no matching detail row does not fail the payment check.
        String code = SysCache.getParamByKey("payJudgeItem");
        if(StrUtil.isNotBlank(code)){
            String[] itemList = code.split(",");
            Boolean checkItem = true;
            Boolean checkPay = true;
            String msg = "";
            for(int i=0; i<itemList.length;i++){
                Map<String,String> itemMap = new HashMap<>();
                itemMap.put("itemCode",itemList[i]);
                List<Map<String,Object>> list = (List<Map<String,Object>>)this.commonModelClient.getModelJson("payItem",itemMap).getData();
                if(list == null || list.size() == 0){
                    checkItem = false;
                }
                for(PayDetailVO vo:voList){
                    if(itemList[i].equals(vo.getItemCode())){
                        if(nz(vo.getPaid())<nz(vo.getPayable()) || nz(vo.getArrearage())>0){
                            checkPay = false;
                            msg = msg + vo.getPaymentProject() + "未完成缴费;";
                        }
                    }
                }
            }
            // A code missing from payItem reports a setup error, and this takes precedence over
            // any unpaid items found in the same pass.
            if(!checkItem){
                return R.fail("缴费项目设置错误");
            }else if(!checkPay){
                return R.fail(msg);
            }else{
                return R.success("已缴费");
            }
        }
        return R.fail("缴费项目未设置");
    }

    /**
     * Treats a null amount as zero. For example, a row with payable null and paid null compares 0
     * < 0, so it counts as paid.
     */
    private static double nz(Double d) {
        return d == null ? 0D : d;
    }
}
