/*
 * Works out whether a new student has paid their fees, and moves a student's dorm choice time
 * forward. A payment identifier is resolved to a student ID through direct SQL; that ID goes
 * either to a third-party pay service or, after a current-term check and an optional green-channel
 * shortcut, to a fee-detail query for the current school year. The fee details then pass through
 * one of several rules picked by the payType system parameter. Each branch is driven by SysCache
 * parameters (payIdentifier, PAY_DETAIL_SOURCE, CHECK_PAY_TYPE, payGreenChannel, payType and
 * related values), so the same student can get different results under different configurations.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.ICommonModelClient;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.vo.StuNosVO;
import com.drarara.newstudent.fegin.CheckPayCustomClient;
import com.drarara.newstudent.fegin.SceneCustomClient;
import com.drarara.newstudent.service.IGreenChannelService;
import com.drarara.newstudent.service.IPayService;
import com.drarara.newstudent.service.IThirdPartPayService;
import com.drarara.newstudent.vo.GreenChannelVO;
import com.drarara.newstudent.vo.PayDetailVO;
import com.drarara.newstudent.vo.PayItemVO;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.SysCache;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.stereotype.Service;

@Slf4j
@Service
@AllArgsConstructor
public class PayServiceImpl implements IPayService {

    private final ICommonModelClient commonModelClient;
    private final IGreenChannelService iGreenChannelService;
    private final ISchoolCalendarClient schoolCalendarClient;
    private final IThirdPartPayService thirdPartPayService;
    private final SceneCustomClient sceneCustomClient;
    private final CheckPayCustomClient checkPayCustomClient;
    /**
     * Used for the direct SQL in identifier2StuId and delayDormBedTime; the other lookups go
     * through the Feign clients.
     */
    private final JdbcTemplate jdbcTemplate;

    /**
     * 查询缴费项目列表
     *
     * @return List<PayItemVO>
     */
    @Override
    public List<PayItemVO> queryPayItemList() {
        Map<String, String> paramsMap = new HashMap<>();
        // The "payItem" model returns rows as maps keyed by upper-case column names; a row without
        // ITEM_CODE or ITEM_NAME still yields a VO, with that field left null.
        List<Map<String, Object>> list = (List) commonModelClient.getModelJson("payItem", paramsMap).getData();
        List<PayItemVO> voList = new ArrayList<>();
        list.forEach(map -> {
            PayItemVO vo = new PayItemVO();
            if (map.get("ITEM_CODE") != null) {
                vo.setItemCode(map.get("ITEM_CODE").toString());
            }
            if (map.get("ITEM_NAME") != null) {
                vo.setItemName(map.get("ITEM_NAME").toString());
            }
            voList.add(vo);
        });
        return voList;
    }


    /**
     * 查询缴费信息
     *
     * @param stuId
     * @return List<PayDetailVO>
     */
    @Override
    public List<PayDetailVO> queryPaidInfo(Long stuId) {
        // payIdentifier chooses which student number serves as the payment identifier, for example
        // "student_no" makes the student's number the key. An unknown key, a blank key or an
        // uncached student leaves identifier as "", and the three-argument overload then throws
        // "未查到学生缴费标识号".
        String key = SysCache.getParamByKey("payIdentifier");
        log.info(StrUtil.format(" ---- payIdentifier(缴费标识号)：{}", key));
        String identifier = "";
        if (StrUtil.isNotBlank(key)) {
            StuNosVO studentNos = BaseCache.getStudentNosById(stuId);
            if (studentNos != null) {
                if ("student_no".equals(key)) {
                    identifier = studentNos.getStudentNo();
                } else if ("id_card".equals(key)) {
                    identifier = studentNos.getIdCard();
                } else if ("candidate_no".equals(key)) {
                    identifier = studentNos.getCandidateNo();
                } else if ("student_id".equals(key)) {
                    identifier = stuId.toString();
                }
            }
        }
        return queryPaidInfo(identifier);
    }

    /**
     * 查询缴费信息
     *
     * @param identifier
     * @return List<PayDetailVO>
     */
    @Override
    public List<PayDetailVO> queryPaidInfo(String identifier) {
        String schoolYear = "";
        // The school year comes from the cached current term; if no term is cached or its year is
        // blank, the lookup stops with a ServiceException.
        SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
        if (nowSchoolTerm != null) {
            schoolYear = nowSchoolTerm.getSchoolYear();
        }
        if (StrUtil.isBlank(schoolYear)) {
            throw new ServiceException("当前学年未设置");
        }
        return queryPaidInfo(identifier, schoolYear);
    }

    /**
     * 查询缴费信息
     *
     * @param identifier
     * @param schoolYear
     * @return List<PayDetailVO>
     */
    public List<PayDetailVO> queryPaidInfo(String identifier, String schoolYear) {
        if (StrUtil.isBlank(identifier)) {
            throw new ServiceException("未查到学生缴费标识号");
        }
        List<PayDetailVO> resultList = new ArrayList<>();
        //查询缴费明细数据
        log.info(StrUtil.format(" ---- 指定学生 缴费标识号：{}", identifier));
        log.info(StrUtil.format(" ---- 指定学年：{}", schoolYear));
        String source = SysCache.getParamByKey("PAY_DETAIL_SOURCE");
        log.info(StrUtil.format(" ---- PAY_DETAIL_SOURCE(缴费明细数据来源)：{}", source));
        List<Map<String, Object>> list;
        // PAY_DETAIL_SOURCE "1" selects the custom "payDetail" SQL model; any other value,
        // including an unset one, uses the scene client. A null or failed scene response yields an
        // empty list rather than an exception.
        if (!"1".equals(source)) {//场景化接口查询缴费明细
            R<List<Map<String, Object>>> res = sceneCustomClient.getPayDetail(identifier, schoolYear);
            if (ObjectUtil.isNull(res) || !res.isSuccess()) {
                //缴费信息为空时返回缴费结果
                return new ArrayList<>(0);
            }
            list = res.getData();
        } else {//自定义sql查询缴费明细
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("payIdentifier", identifier);
            paramsMap.put("schoolYear", schoolYear);
            list = (List) commonModelClient.getModelJson("payDetail", paramsMap).getData();
        }

        list.forEach(map -> {
            PayDetailVO vo = new PayDetailVO();
            // An amount is set only when the value is non-blank and numeric: PAYABLE "5000"
            // becomes 5000.0, while "" or "n/a" leaves payable null, and the checks below then
            // treat a null as 0.
            if (map.get("PAYABLE") != null && StrUtil.isNotBlank(map.get("PAYABLE").toString())
                    && NumberUtil.isNumber(map.get("PAYABLE").toString())) {
                vo.setPayable(Double.valueOf(map.get("PAYABLE").toString()));
            }
            if (map.get("PAID") != null && StrUtil.isNotBlank(map.get("PAID").toString())
                    && NumberUtil.isNumber(map.get("PAID").toString())) {
                vo.setPaid(Double.valueOf(map.get("PAID").toString()));
            }
            if (map.get("ARREARAGE") != null && StrUtil.isNotBlank(map.get("ARREARAGE").toString())
                    && NumberUtil.isNumber(map.get("ARREARAGE").toString())) {
                vo.setArrearage(Double.valueOf(map.get("ARREARAGE").toString()));
            }
            if (map.get("ITEM_NAME") != null && StrUtil.isNotBlank(map.get("ITEM_NAME").toString())) {
                vo.setPaymentProject(map.get("ITEM_NAME").toString());
            }
            if (map.get("ITEM_CODE") != null && StrUtil.isNotBlank(map.get("ITEM_CODE").toString())) {
                vo.setItemCode(map.get("ITEM_CODE").toString());
            }
            resultList.add(vo);
        });
        return resultList;
    }

    /**
     * 调用判断缴费状态接口
     * 返回是否已缴费的信息
     *
     * @param identifier
     * @return R<Boolean>
     */
    @Override
    public R<Boolean> checkPay(String identifier) {
        // Turns the ID-based R into a Boolean R: success becomes true and the message is kept, so
        // callers still see why a check failed.
        Long studentId = identifier2StuId(identifier);
        if (Objects.isNull(studentId)) {
            return R.data(false, "未查询到学生信息");
        }
        R<?> checkPayR = checkPay(studentId);
        return R.data(checkPayR.isSuccess(), checkPayR.getMsg());
    }

    /**
     * 判断是否绿色通道
     *
     * @param identifier
     * @return Boolean
     */
    @Override
    public Boolean checkGreenChannel(String identifier) {
        // An identifier that matches no student counts as having no green channel instead of
        // raising an error.
        Long studentId = identifier2StuId(identifier);
        if (Objects.isNull(studentId)) {
            return false;
        }
        return checkGreenChannel(studentId);
    }

    /**
     * 调用判断缴费状态接口
     * 返回是否已缴费的信息
     *
     * @param stuId
     * @return R
     */
    @Override
    public R checkPay(Long stuId) {
        //由现用第三方平台提供缴费信息
        String type = SysCache.getParamByKey("CHECK_PAY_TYPE");
        log.info(StrUtil.format(" ---- CHECK_PAY_TYPE(缴费判断是否定制)：{}", type));
        // CHECK_PAY_TYPE "2" skips both the current-term check and the green-channel shortcut, and
        // passes the third-party results straight to checkStuPay.
        if ("2".equals(type)) {//使用第三方平台缴费情况
            List<PayDetailVO> voList = (List) thirdPartPayService.queryPayInfo(stuId).getData();
            return checkStuPay(voList);
        }

        //系统自配置 获取缴费信息
        R<SchoolCalendar> rSchoolCalendar = schoolCalendarClient.getNowSchoolTerm();
        // Any response code other than 200 from the calendar client stops the check before fee
        // details are queried.
        if (rSchoolCalendar.getCode() != 200) {
            return R.fail("未设置当前学年");
        }

        String payGreenChannel = SysCache.getParamByKey("payGreenChannel");
        log.info(StrUtil.format(" ---- payGreenChannel(缴费是否判断绿色通道)：{}", payGreenChannel));
        // 判断是否绿色通道，如是则跳过
        if ("1".equals(payGreenChannel)) {
            //判断是否绿色通道
            Boolean isPass = checkGreenChannel(stuId);
            // With payGreenChannel set to "1", an approved green channel counts as paid even if
            // fees are outstanding.
            if (isPass) {
                return R.success("已办理绿色通道");
            }
        }
        // Goes through the identifier and school-year overloads, so a blank identifier or school
        // year throws a ServiceException here instead of returning a failed R.
        List<PayDetailVO> payDetailVOList = queryPaidInfo(stuId);
        if (CollUtil.isNotEmpty(payDetailVOList)) {
            return checkStuPay(payDetailVOList);
        }
        return R.fail("未查询到收费信息");
    }

    /**
     * 判断缴费情况
     *
     * @param voList
     */
    private R checkStuPay(List<PayDetailVO> voList) {
        // A null or empty list fails. Otherwise payType picks the rule: "1" compares totals, "2"
        // checks a minimum paid amount, "3" checks configured items and "99" hands off to the
        // custom client.
        if (voList == null || voList.size() <= 0) {
            return R.fail("未查询到缴费信息");
        }
        String code = SysCache.getParamByKey("payType");
        log.info(StrUtil.format(" ---- payType(缴费判断类型)：{}", code));
        // 判断缴费类型
        if (StrUtil.isNotBlank(code)) {
            if ("1".equals(code)) {//全缴
                return checkAllPay(voList);
            } else if ("2".equals(code)) {//部分缴费
                return checkPartPay(voList);
            } else if ("3".equals(code)) {//按缴费项目
                return checkItemPay(voList);
            } else if ("99".equals(code)) {//高校定制
                return checkPayCustomClient.checkPay(voList);
            } else {
                return R.fail("缴费类型获取出错");
            }
        } else {
            return R.fail("缴费判断类型获取出错");
        }
    }

    /**
     * 判断缴费-全缴
     *
     * @param voList
     */
    private R checkAllPay(List<PayDetailVO> voList) {
        // Null amounts count as 0. Example: payable 3000 + 2000 and paid 3000 + 1500 gives paid
        // 4500 < payable 5000, which fails. With CHECK_ARREARAGE_OPEN = "1", only the arrearage
        // total is tested, so a zero total arrearage passes even when paid is below payable.
        Double payable = 0d;//应缴
        Double paid = 0d;//实缴
        Double arrearage = 0d;//欠缴
        for (PayDetailVO vo : voList) {
            payable = payable + ObjectUtil.defaultIfNull(vo.getPayable(), 0d);
            paid = paid + ObjectUtil.defaultIfNull(vo.getPaid(), 0d);
            arrearage = arrearage + ObjectUtil.defaultIfNull(vo.getArrearage(), 0d);
        }
        String type = SysCache.getParamByKey("CHECK_ARREARAGE_OPEN");
        if ("1".equals(type)) {
            log.info(" ---- 缴费判断依据：判断欠费");
            //判断欠缴
            if (arrearage > 0) {
                return R.fail("未完成缴费");
            }
        } else {
            log.info(" ---- 缴费判断依据：判断实缴 < 应缴");
            //判断实缴
            if (paid < payable) {
                return R.fail("未完成缴费");
            }
        }
        return R.success("已缴费");
    }

    /**
     * 判断缴费-部分缴费
     *
     * @param voList
     */
    private R checkPartPay(List<PayDetailVO> voList) {
        // payTypeValue is the minimum total paid amount: with a value of 1000 and payments of 300
        // and 500, the total 800 is below it and the check fails; a total of exactly 1000 passes.
        String code = SysCache.getParamByKey("payTypeValue");
        if (StrUtil.isNotBlank(code)) {
            if (NumberUtil.isNumber(code)) {
                //计算实缴金额
                Double paid = 0d;
                for (PayDetailVO vo : voList) {
                    paid = paid + ObjectUtil.defaultIfNull(vo.getPaid(), 0d);
                }
                log.info(StrUtil.format(" ---- payTypeValue(部分缴费判断金额)：{}，已缴金额：{}", code, paid));
                if (paid < Double.parseDouble(code)) {
                    return R.fail("未完成缴费");
                }
                return R.success("已缴费");
            } else {
                return R.fail("部分缴费金额应为数字");
            }
        } else {
            return R.fail("部分缴费金额未设置");
        }
    }

    /**
     * 判断缴费-缴费项目
     *
     * @param voList
     */
    private R checkItemPay(List<PayDetailVO> voList) {
        String code = SysCache.getParamByKey("payJudgeItem");
        log.info(StrUtil.format(" ---- payJudgeItem(缴费判断类型缴费项目)：{}", code));
        if (StrUtil.isNotBlank(code)) {
            // payJudgeItem holds comma-separated item codes such as "A01,A02", and each part is
            // compared exactly as written.
            String[] itemList = code.split(",");
            Boolean checkItem = true;
            Boolean checkPay = true;
            String msg = "";
            for (int i = 0; i < itemList.length; i++) {
                Map<String, String> itemMap = new HashMap<>();
                itemMap.put("itemCode", itemList[i]);
                // One remote lookup per configured code confirms that the code exists; a code with
                // no match sets checkItem false.
                List<Map<String, Object>> list = (List) commonModelClient.getModelJson("payItem", itemMap).getData();
                if (list == null || list.size() == 0) {
                    checkItem = false;
                }
                for (PayDetailVO vo : voList) {
                    // Only detail rows whose item code matches are judged, so a configured item
                    // missing from the details does not fail; each short item adds its name to the
                    // message.
                    if (itemList[i].equals(vo.getItemCode())
                            && ObjectUtil.defaultIfNull(vo.getPaid(), 0d) < ObjectUtil.defaultIfNull(vo.getPayable(), 0d)) {
                        log.info(StrUtil.format(" ---- 缴费项目：{}，实缴：{}，应缴：{}", vo.getItemCode(), vo.getPaid(), vo.getPayable()));
                        checkPay = false;
                        msg = msg + vo.getPaymentProject() + "未完成缴费;";
                    }
                }
            }
            // A configuration error takes priority over unpaid items, so a mistyped code gives
            // "缴费项目设置错误" even when other items are unpaid.
            if (!checkItem) {
                return R.fail("缴费项目设置错误");
            }
            if (!checkPay) {
                return R.fail(msg);
            }
            return R.success("已缴费");
        } else {
            return R.fail("缴费项目未设置");
        }
    }

    /**
     * 延迟住宿记录创建时间
     */
    @Override
    public R delayDormBedTime(Long stuId) {
        // SYSDATE takes the database's current time, and every history row of the student gets it;
        // res is the number of rows changed and is returned as the message text.
        String sql = "UPDATE DORM_CHOOSE_HISTORY SET CREATE_TIME=SYSDATE WHERE STUDENT_ID=?";
        int res = jdbcTemplate.update(sql, new PreparedStatementSetter() {
            @Override
            public void setValues(PreparedStatement pstmt) throws SQLException {
                pstmt.setObject(1, stuId);
            }
        });
        log.info("stuId=" + stuId + ", res=" + res);
        return R.success(res + "");
    }

    /**
     * 缴费标识号 获取studentId
     *
     * @param identifier 缴费标识号
     * @return Long
     */
    private Long identifier2StuId(String identifier) {
        // The enrolment table is left-joined so that candidate_no can be matched; the filter that
        // payIdentifier selects is added after the soft-delete condition.
        String sql = "SELECT BS.ID FROM BASE_STUDENT BS "
                + "LEFT JOIN BASE_STUDENT_ENROL BSE "
                + "ON BS.ID = BSE.ID AND BSE.IS_DELETED = 0 "
                + "WHERE BS.IS_DELETED = 0 ";
        String key = SysCache.getParamByKey("payIdentifier");
        if (StrUtil.isBlank(key)) {
            throw new ServiceException("未配置学生标识号");
        }
        String searchSql;
        switch (key) {
            case "student_no":
                searchSql = "AND BS.STUDENT_NO = ? ";
                break;
            case "id_card":
                searchSql = "AND BS.ID_CARD = ? ";
                break;
            case "candidate_no":
                searchSql = "AND BSE.CANDIDATE_NO = ? ";
                break;
            case "student_id":
                searchSql = "AND BS.ID = ? ";
                break;
            default:
                // An unknown payIdentifier adds an always-false condition with no placeholder, so
                // the query returns nothing and the method returns null.
                searchSql = "AND 1 = 0";
                break;
        }
        sql = sql.concat(searchSql);
        // The identifier is bound only when the chosen filter has a placeholder, which keeps the
        // argument count equal to the number of ? marks.
        Object[] args = searchSql.contains("?") ? new Object[]{identifier} : new Object[0];
        List<Long> studentIdList = this.jdbcTemplate.queryForList(sql, args, Long.class);
        if (CollUtil.isEmpty(studentIdList)) {
            return null;
        }
        // If several students match, the first row the database returns is used.
        return studentIdList.get(0);
    }


    /**
     * 判断是否绿色通道
     *
     * @param studentId 学生ID
     * @return Boolean
     */
    public Boolean checkGreenChannel(Long studentId) {
        //查询当前学年
        SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
        // Without a cached current term no school year is known, so the student is treated as
        // having no green channel.
        if (nowSchoolTerm == null) {
            return false;
        }
        //查询学生绿色通道情况
        GreenChannelVO gc = iGreenChannelService.queryByStudentId(studentId, nowSchoolTerm.getSchoolYear());
        // Only an approval status of "1" counts; a missing record or any other status gives false.
        return (gc != null && "1".equals(gc.getApprovalStatus()));
    }


}
