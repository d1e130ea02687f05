/*
 * Manages the pool of phone numbers that new students pick from, by school year and operator. Each
 * PhoneSelect row moves through selectStatus "2" (available), "3" (held for one student), "4"
 * (payment in progress) and "1" (selected). Admin methods page and list rows, delete rows, export
 * and import Excel templates, and bulk-mark rows as selected. Student methods take the current
 * user from SecureUtil: getPhoneNumPage holds a random batch, selectPhoneNum checks the operator
 * quota from IPhoneParamSetService and moves one number to "4", sendPost builds the signed payment
 * request, and cancelPaid and cancelLock step a number back.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.newstudent.entity.PhoneParamSet;
import com.drarara.newstudent.entity.PhoneSelect;
import com.drarara.newstudent.excel.template.PhoneSelectStudentTemplate;
import com.drarara.newstudent.excel.template.PhoneSelectTemplate;
import com.drarara.newstudent.mapper.PhoneSelectMapper;
import com.drarara.newstudent.service.IPhoneParamSetService;
import com.drarara.newstudent.service.IPhoneSelectService;
import com.drarara.newstudent.util.DesUtil;
import com.drarara.newstudent.util.RsaUtil;
import com.drarara.newstudent.vo.PhoneParamSetVO;
import com.drarara.newstudent.vo.PhoneSelectVO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.DictBiz;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 手机号选择 服务实现类
 */
@Service
@AllArgsConstructor
public class PhoneSelectServiceImpl extends BasicServiceImpl<PhoneSelectMapper, PhoneSelect> implements IPhoneSelectService {
    /**
     * Holds the per-year, per-operator ratio settings. selectPhoneNum reads them to work out the
     * quota and switches an operator's setting off once its last slot is taken; it is injected
     * through the Lombok all-args constructor.
     */
    private IPhoneParamSetService paramSetService;


    @Override
    public IPage<PhoneSelectVO> selectPhoneSelectPage(IPage<PhoneSelectVO> page, PhoneSelectVO phoneSelect) {
        // Wraps the filters in % so the mapper can match on a substring: "138" becomes "%138%".
        // The passed VO is changed in place, so the caller sees the wrapped values afterwards.
        if(StrUtil.isNotBlank(phoneSelect.getQueryKey())){
            phoneSelect.setQueryKey("%" + phoneSelect.getQueryKey() + "%");
        }
        if(StrUtil.isNotBlank(phoneSelect.getPhoneNum())){
            phoneSelect.setPhoneNum("%" + phoneSelect.getPhoneNum() + "%");
        }
        // The mapper's rows are set on the same page object that was passed in, and that object is
        // returned.
        return page.setRecords(baseMapper.selectPhoneSelectPage(page, phoneSelect));
    }

    @Override
    public List<PhoneSelectVO> getPhoneSelectList(PhoneSelectVO phoneSelectVO) {
        // Uses the same substring wrapping as the paged query, so both calls filter identically.
        if(StrUtil.isNotBlank(phoneSelectVO.getQueryKey())){
            phoneSelectVO.setQueryKey("%" + phoneSelectVO.getQueryKey() + "%");
        }
        if(StrUtil.isNotBlank(phoneSelectVO.getPhoneNum())){
            phoneSelectVO.setPhoneNum("%" + phoneSelectVO.getPhoneNum() + "%");
        }
        // Passing a null page runs the paged query without paging and returns every matching row.
        return baseMapper.selectPhoneSelectPage(null, phoneSelectVO);
    }

    @Override
    public R deleteByIds(List<Long> ids) {
        // Each id is deleted on its own, so a refused id doesn't stop the rest; the message always
        // carries the fixed reason text, even when cntFail is 0.
        int cntSuccess = 0;
        int cntFail = 0;
        for (Long id : ids) {
            boolean res = deleteById(id);
            if (res) {
                cntSuccess ++;
            }else {
                cntFail ++;
            }
        }
        return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "手机号已被选定或锁定或缴费中，不可删除"));
    }

    @Transactional
    boolean deleteById(Long id) {
        PhoneSelect entity = this.getById(id);
        // A missing row, such as an unknown or already removed id, counts as a failure, and so
        // does a number already selected ("1").
        if (entity == null || entity.getSelectStatus().equals("1")) {
            return false;
        }
        // Rows that are held ("3") or in payment ("4") are also kept, so only rows in any other
        // status, such as available "2", reach removeById.
        if (entity.getSelectStatus().equals("3") || entity.getSelectStatus().equals("4")) {
            return false;
        }else {
            return this.removeById(id);
        }
    }

    @Override
    public List<PhoneSelectTemplate> exportTemplate() {
        List<PhoneSelectTemplate> resultList = new ArrayList<>();
        // Builds reference rows for the template, with school years in reversed dictionary order
        // beside the operator labels. The row count is the longer list's length and the shorter
        // column is left empty: 3 years and 2 operators give 3 rows, and the third row has only a
        // year.
        List<String> schoolYearList = DictCache.getValueList("school_year");
        Collections.reverse(schoolYearList);
        List<String> operatorList = DictBizCache.getValueList("network_operators");
        int size = schoolYearList.size() > operatorList.size() ? schoolYearList.size() : operatorList.size();
        for (int i = 0; i < size; i++){
            PhoneSelectTemplate template = new PhoneSelectTemplate();
            if (i < operatorList.size()){
                template.setOperator(operatorList.get(i));
            }
            if (i < schoolYearList.size()){
                template.setSchoolYear(schoolYearList.get(i));
            }
            resultList.add(template);
        }
        return resultList;
    }

    @Override
    public boolean importExcel(List<PhoneSelectTemplate> templateList, BladeUser user) {
        // The template carries dictionary labels while the entity stores keys, so both maps go
        // from value to key; a label not in the dictionary becomes null.
        Map<String, String> schoolYear = DictCache.getValueKeyMap("school_year");
        Map<String, String> operator = DictBizCache.getValueKeyMap("network_operators");
        List<PhoneSelect> list = templateList.stream().map(m -> {
            PhoneSelect phoneSelect = new PhoneSelect();
            phoneSelect.setOperator(operator.get(m.getOperator()));
            phoneSelect.setSchoolYear(schoolYear.get(m.getSchoolYear()));
            phoneSelect.setPhoneNum(m.getPhoneNum());
            // Every imported number starts as available, with the importing user as creator and
            // tenant.
            phoneSelect.setSelectStatus("2");
            phoneSelect.setIsDeleted(0);
            phoneSelect.setCreateUser(user.getUserId());
            phoneSelect.setCreateTime(DateUtil.now());
            phoneSelect.setTenantId(user.getTenantId());
            return phoneSelect;
        }).collect(Collectors.toList());
        return this.saveBatch(list);
    }

    @Override
    public Map<String, Object> getReportDate(String schoolYear) {
        Map<String,Object> resultMap = new HashMap<>();
        String param = "new_student_start_date";
        String newstuStartDate = SysCache.getParamByKey(param);
        // The parameter holds comma-separated dates, returned as an array: "start,end" becomes two
        // entries.
        resultMap.put("newstuStartDate",newstuStartDate.split(","));
        int personCount = baseMapper.getPersonCount(schoolYear);
        resultMap.put("personCount",personCount);
        return resultMap;
    }

    @Override
    public List<PhoneSelectVO> getRemainCount(String schoolYear) {
        // Turns each operator dictionary entry into a map of its key and sort value, which the
        // mapper uses to order the per-operator counts.
        List<DictBiz> operatorList = DictBizCache.getList("network_operators");
        List<Map<String,String>> operatorSort = new ArrayList<>();
        operatorList.forEach(dictBiz ->{
            Map<String,String> sortMap = new HashMap<>();
            sortMap.put("operatorS",dictBiz.getDictKey());
            sortMap.put("sortR",dictBiz.getSort().toString());
            operatorSort.add(sortMap);
        });
        String param = "new_student_start_date";
        // The first date is the start; with only one date, it also serves as the end of the range.
        String[] newstuStartDate = SysCache.getParamByKey(param).split(",");
        String startDate = newstuStartDate[0];
        String endDate;
        if(newstuStartDate.length>1){
            endDate = newstuStartDate[1];
        }else{
            endDate = newstuStartDate[0];
        }
        return baseMapper.getRemainCount(schoolYear,startDate,endDate,operatorSort);
    }

    @Override
    @Transactional
    public List<PhoneSelect> getPhoneNumPage(PhoneSelectVO phoneSelectVO) {
        Long userId = SecureUtil.getUserId();
        List<PhoneSelect> resultList = new ArrayList<>();
        // Forces the query to return only available numbers, whatever status the caller sent.
        phoneSelectVO.setSelectStatus("2");//可选
        List<PhoneSelect> phoneList = baseMapper.getPhoneNumPage(phoneSelectVO);
        // Shuffling and then keeping at most the first ten gives each student a random batch; with
        // 25 candidates, 10 are returned.
        Collections.shuffle(phoneList);
        if(phoneList.size() > 10){
            resultList = phoneList.subList(0,10);
        }else {
            resultList = phoneList;
        }
        //将缓存的手机号变为可选
        this.update(Wrappers.<PhoneSelect>lambdaUpdate()
                .eq(PhoneSelect::getStudentId,userId)
                .eq(PhoneSelect::getSelectStatus,"3")
                .set(PhoneSelect::getSelectStatus,"2")
                .set(PhoneSelect::getStudentId,null)
                .set(BasicEntity::getUpdateTime, DateUtil.now())
                .set(BasicEntity::getUpdateUser,userId));
        // The update above first frees any numbers this student held from an earlier batch. Each
        // number in the new batch is then held only if it is still "2", so a row taken in the
        // meantime keeps its current owner. The returned list is not filtered by whether that
        // update matched.
        if(resultList.size() > 0){
            resultList.forEach(entity -> {
                this.update(Wrappers.<PhoneSelect>lambdaUpdate().eq(BasicEntity::getId,entity.getId())
                        .eq(PhoneSelect::getSelectStatus,"2")
                        .set(PhoneSelect::getSelectStatus,"3")
                        .set(PhoneSelect::getStudentId,userId)
                        .set(BasicEntity::getUpdateTime,DateUtil.now())
                        .set(BasicEntity::getUpdateUser,userId));
            });
        }
        return resultList;
    }
    @Override
    @Transactional
    public R selectPhoneNum(PhoneSelectVO phoneSelectVO) throws Exception {
        Long userId = SecureUtil.getUserId();
        // A student who already has a selected number is refused before any quota check.
        PhoneSelect selected = this.getOne(Wrappers.<PhoneSelect>lambdaQuery().eq(PhoneSelect::getStudentId,userId)
                .eq(PhoneSelect::getSelectStatus,"1"));
        if(selected != null){
            return R.fail("该生已选择过手机号");
        }
        // A student who already has a number in payment is refused as well.
        PhoneSelect paiding = this.getOne(Wrappers.<PhoneSelect>lambdaQuery().eq(PhoneSelect::getStudentId,userId)
                .eq(PhoneSelect::getSelectStatus,"4"));
        if(paiding != null){
            return R.fail("存在正在缴费中的记录");
        }
        //查询新生人数
        int personCount = baseMapper.getPersonCount(phoneSelectVO.getSchoolYear());
        // Stays 0 when no ratio setting exists for this year and operator, which the check below
        // treats as no quota.
        int enableCount = 0;//预设比例下该运营商手机号数量
        int hasSelectCount = 0;
        //查询该年份预设表录入情况
        PhoneParamSetVO paramSetVO = new PhoneParamSetVO();
        paramSetVO.setSchoolYear(phoneSelectVO.getSchoolYear());
        paramSetVO.setPersonCount(personCount);
        List<PhoneParamSetVO> paramSetVOList = paramSetService.getPhoneParamSetList(paramSetVO);
        if(paramSetVOList.size() > 0){
            paramSetVOList = paramSetVOList.stream().filter(obj -> obj.getOperator().equals(phoneSelectVO.getOperator())).collect(Collectors.toList());
            if(paramSetVOList.size()>0){
                // The quota is the preset ratio times the number of new students, truncated: a
                // ratio of 0.3 with 1000 students gives 300, and 0.25 with 10 gives 2.
                enableCount = paramSetVOList.get(0).getProsetScale().multiply(BigDecimal.valueOf(personCount)).intValue();
                hasSelectCount = paramSetVOList.get(0).getHasSelectCount();
            }
        }
        // Refuses when there is no quota or it is used up. Otherwise the update below moves the
        // chosen number to "4" only if it is available or held by this same student, then frees
        // the student's other held numbers.
        if(enableCount == 0 || hasSelectCount >= enableCount){
            return R.fail("预设比例下该运营商已无可选手机号!");
        }else {
            //将该手机号设置为缴费中并填写学生id
            boolean isPaiding = this.update(Wrappers.<PhoneSelect>lambdaUpdate().eq(BasicEntity::getId,phoneSelectVO.getId())
                    .and(w -> w.eq(PhoneSelect::getSelectStatus,"2")
                            .or(o -> o.eq(PhoneSelect::getSelectStatus,"3").eq(PhoneSelect::getStudentId,userId)))
                    .set(PhoneSelect::getSelectStatus,"4")
                    .set(PhoneSelect::getStudentId,userId)
                    .set(BasicEntity::getUpdateTime,DateUtil.now())
                    .set(BasicEntity::getUpdateUser,userId));
            //释放该学生之前锁定的手机号
            this.update(Wrappers.<PhoneSelect>lambdaUpdate().eq(PhoneSelect::getStudentId,userId)
                    .eq(PhoneSelect::getSelectStatus,"3")
                    .set(PhoneSelect::getSelectStatus,"2")
                    .set(PhoneSelect::getStudentId,null)
                    .set(BasicEntity::getUpdateTime,DateUtil.now()));
            //该运营商已选完时将该运营商的预设参数设置为不可用
            if(enableCount == hasSelectCount + 1){
                // Runs when this pick takes the last slot: with a quota of 300 and 299 already
                // selected, the operator's setting for the year is switched off.
                paramSetService.update(Wrappers.<PhoneParamSet>lambdaUpdate().eq(PhoneParamSet::getParamName,phoneSelectVO.getOperator())
                        .eq(PhoneParamSet::getSchoolYear,phoneSelectVO.getSchoolYear())
                        .eq(PhoneParamSet::getParamType,"operator")
                        .set(PhoneParamSet::getIsEnable,"0")
                        .set(BasicEntity::getUpdateTime,DateUtil.now())
                        .set(BasicEntity::getUpdateUser,userId));
            }
            // isPaiding is false when the number was neither available nor held by this student.
            // On success, the student's selected or paying record is returned.
            if(isPaiding){
                return R.data(baseMapper.getSelectedPhone(phoneSelectVO.getSchoolYear(),userId,"1,4"));
            }else {
                return R.fail("选号失败,请重新选择!");
            }
        }
    }

    @Override
    public String sendPost(PhoneSelectVO phoneSelectVO) throws Exception {
        // The endpoint, method name and keys come from system parameters, and the operator
        // dictionary maps each operator key to its project code.
        String url = SysCache.getParamByKey("PHONE_SELECT_PAY_URL");
        String method = SysCache.getParamByKey("PHONE_SELECT_METHOD");
        String privateKey = SysCache.getParamByKey("PHONE_SELECT_PRIVATE_KEY");
        String desKey = SysCache.getParamByKey("PHONE_SELECT_DES_KEY");
        Map<String, String> operatorProjectCode = DictBizCache.getKeyValueMap("operator_project_code");
        // 产品接口数据约定
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("idserial", phoneSelectVO.getStudentNo());//学号
        jsonObject.put("schoolYear",phoneSelectVO.getSchoolYear());//年份
        jsonObject.put("phoneNum",phoneSelectVO.getPhoneNum());//开卡号码
        jsonObject.put("operator",phoneSelectVO.getOperator());//运营商
        jsonObject.put("gateway", "APP");//网关
        jsonObject.put("returnUrl",phoneSelectVO.getReturnUrl());//前端提供
        jsonObject.put("serverCode","datalook_common_detail");//服务编码
        jsonObject.put("projectCode",operatorProjectCode.get(phoneSelectVO.getOperator()));//项目号
        // 请求参数
        String sign = RsaUtil.sign(jsonObject.toString(), privateKey, "UTF-8");
        String partnerid = "YOUR_PARTNER_ID";
        String schoolCode = "YOUR_SCHOOL_CODE";
        String bizcontent = DesUtil.encrypt(jsonObject.toString(), desKey);
        // The timestamp is in epoch milliseconds.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String requestParam = "method=" + method
                + "&timestamp=" + timestamp
                + "&bizcontent=" + URLEncoder.encode(bizcontent,"UTF-8")
                + "&sign=" + URLEncoder.encode(sign,"UTF-8")
                + "&partnerid=" + partnerid
                + "&schoolCode=" + schoolCode;
        PrintWriter out = null;
        BufferedReader in = null;
        String result = "";
        try{
            // Any failure while connecting or sending is printed and rethrown, so the caller sees
            // it.
            URL realUrl = new URL(url);
            //打开与url之间的连接
            HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
            //设置通用的请求属性
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            //发送POST请求必须设置为true
            conn.setDoOutput(true);
            conn.setDoInput(true);
            //指示应该为此 HttpURLConnection 实例禁用 HTTP 重定向
            conn.setInstanceFollowRedirects(false);
            //获取对象conn输出流的对应PrintWriter对象
            out = new PrintWriter(conn.getOutputStream());
            //out用来发送POST请求
            out.print(requestParam);
            //将此输出流中的数据全部刷新
            out.flush();
            //基于打开的连接获取输入流
            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            // The result is the redirect target, or null if the response has no Location header.
            // The body is never read.
            result = conn.getHeaderField("Location");//获取指定响应头字段的值
        }catch (Exception e){
            e.printStackTrace();
            throw e;
        }finally {
            // Both streams are closed even after a failure; errors while closing are only printed.
            try{
                if (out!=null){
                    out.close();
                }
                if (in!=null){
                    in.close();
                }
            }catch (IOException ex){
                ex.printStackTrace();
            }
        }
        return result;
    }

    @Override
    @Transactional
    public boolean cancelPaid(PhoneSelectVO phoneSelectVO) {
        // Only a number still in payment goes back to held, and it keeps its studentId, so the
        // same student can retry. The method returns true whether or not a row matched.
        this.update(Wrappers.<PhoneSelect>lambdaUpdate()
                .eq(BasicEntity::getId,phoneSelectVO.getId())
                .eq(PhoneSelect::getSelectStatus,"4")
                .set(PhoneSelect::getSelectStatus,"3")
                .set(BasicEntity::getUpdateTime,DateUtil.now()));
        return true;
    }

    @Override
    @Transactional
    public boolean cancelLock() {
        Long userId = SecureUtil.getUserId();
        // Frees every number this student holds, the same release that getPhoneNumPage does first.
        // It returns true even when nothing was held.
        this.update(Wrappers.<PhoneSelect>lambdaUpdate()
                .eq(PhoneSelect::getStudentId,userId)
                .eq(PhoneSelect::getSelectStatus,"3")
                .set(PhoneSelect::getSelectStatus,"2")
                .set(PhoneSelect::getStudentId,null)
                .set(BasicEntity::getUpdateTime,DateUtil.now())
                .set(BasicEntity::getUpdateUser,userId));
        return true;
    }

    @Override
    public PhoneSelectVO getSelectedPhone(String schoolYear) {
        Long userId = SecureUtil.getUserId();
        // Both statuses are passed to the mapper as one comma-separated string.
        String selectStatus = "1,4";
        return baseMapper.getSelectedPhone(schoolYear, userId, selectStatus);
    }
    /**
     * Sends requestParam as the POST body and returns the whole response body.
     */
    public String sendPostApi(String url, String requestParam)throws Exception{
        PrintWriter out = null;
        BufferedReader in = null;
        String result = "";
        try {
//            创建一个URL对象
            URL realUrl = new URL(url);
//            通过URL对象打开URL连接，返回一个Connection对象
            URLConnection conn = realUrl.openConnection();
//            为URL连接设置通用请求属性Accept
            conn.setRequestProperty("accept", "*/*");
//            为URL请求设置一般属性connection
            conn.setRequestProperty("connection", "Keep-Alive");
//            为URL连接设置特殊属性User-Agent
            conn.setRequestProperty("user-agent","Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
//            发送POST请求必须设置如下两行
            conn.setDoOutput(true);
            conn.setDoInput(true);
//            通过openConnection对象返回的连接getOutputStream()方法，返回连接的输出流out
            out = new PrintWriter(conn.getOutputStream());
//            打印输出数据
            out.print(requestParam);
//            强制让缓存的数据马上写入到输出流
            out.flush();
//            BufferedReader语句打开一个字符输入流去接收URL连接的输出结果
            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
//            通过输入流循环读取数据，读取到的数据都被存放在result的变量中，读到底后返回
            while ((line=in.readLine())!=null){
                // Lines are joined without their line breaks.
                result += line;
            }
        }catch (Exception e){
            e.printStackTrace();
            throw e;
        }finally {
            try {
                if (out!=null){
                    out.close();
                }
                if (in!=null){
                    in.close();
                }
            }catch (IOException ex){
                ex.printStackTrace();
            }
        }
        return result;
    }

    @Override
    @Transactional
    public boolean updateSelectStatus(List<PhoneSelectStudentTemplate> list, BladeUser user) {
        // Each id is set to selected whatever its current status. The returned flag reflects only
        // the last update, and an empty list returns false.
        List<Long> ids = list.stream().map(PhoneSelectStudentTemplate::getId).collect(Collectors.toList());
        boolean isSuccess = false;
        for (Long id : ids){
            isSuccess = this.update(Wrappers.<PhoneSelect>lambdaUpdate().eq(BasicEntity::getId,id)
                    .set(PhoneSelect::getSelectStatus, "1")
                    .set(BasicEntity::getUpdateTime,DateUtil.now())
                    .set(BasicEntity::getUpdateUser,user.getUserId()));
        }
        return isSuccess;
    }

    @Override
    public List<PhoneSelectStudentTemplate> exportTemp() {
        // Returns a new, empty list, so the student template is exported with no data rows.
        List<PhoneSelectStudentTemplate> list = new ArrayList<>();
        return list;
    }
}
