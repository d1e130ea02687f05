/*
 * Builds the statistics and export data for new-student services, each limited to the data scope
 * of the logged-in user. Most statistics methods first resolve that scope through getDataScope.
 * Several also put the comma-joined codes of every configured service onto the query, then pass
 * both to the mapper and turn the raw counts into formatted strings or response wrappers. The
 * detail list is shared by the paged view and the export. getExportListHeader and getExportData
 * must emit columns in the same order, because rows are matched to headers by position.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.ReflectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.common.entity.ServiceMng;
import com.drarara.newstudent.entity.Batch;
import com.drarara.newstudent.entity.ServiceRegist;
import com.drarara.newstudent.mapper.NewServiceStatisticsMapper;
import com.drarara.newstudent.service.INewServiceStatisticsService;
import com.drarara.newstudent.service.IServiceRegistService;
import com.drarara.newstudent.vo.InfoAndServiceVO;
import com.drarara.newstudent.vo.InfoStatisticsVO;
import com.drarara.newstudent.vo.NewServiceMustVO;
import com.drarara.newstudent.vo.NewServiceStatisticsVO;
import com.drarara.newstudent.vo.NewStatisticsQueryVO;
import com.drarara.newstudent.vo.ScopeDataVO;
import com.drarara.newstudent.vo.ServiceStatisticsVO;
import com.drarara.newstudent.vo.StatisticsQueryVO;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.datascope.handler.BladeScopeModelHandler;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 新生服务统计 服务实现类
 */
@Slf4j
@Service
@AllArgsConstructor
public class NewServiceStatisticsServiceImpl extends ServiceImpl<NewServiceStatisticsMapper, NewServiceStatisticsVO> implements INewServiceStatisticsService {
    /**
     * Reads the per-student service registration records; getServiceStatusMap treats the existence
     * of a record as completion.
     */
    @Autowired
    private IServiceRegistService iServiceRegistService;

    /**
     * Supplies the department ids managed by a user or the class ids taught by a user, which
     * become the query scope.
     */
    private final BladeScopeModelHandler scopeModelHandler;

    /**
     * Multiplies by 100 and keeps at most two decimals, e.g. 1/3 becomes "33.33%" and 0.25 becomes
     * "25%".
     */
    private static final DecimalFormat RATE_FORMAT = new DecimalFormat("##.##%");
    /**
     * Has no fractional part, so a float count such as 120.0 is written as "120".
     */
    private static final DecimalFormat NUM_FORMAT = new DecimalFormat("###,#####");


    /**
     * 获取当前登陆用户的数据权限范围
     */
    private ScopeDataVO getDataScope(){
        // An unauthenticated call fails here with an assertion error before any query runs.
        BladeUser user = AuthUtil.getUser();
        Assert.notNull(user, "用户身份获取失败");
        List<Long> deptIds = null;
        List<Long> classIds = null;
        // A user whose role name contains "dept_manager" is scoped by department; every other user
        // is scoped by class. The other list stays null, so the mapper receives exactly one of the
        // two.
        if (user.getRoleName().contains("dept_manager")) {
            deptIds = scopeModelHandler.getManagerDeptIds(user.getUserId());
        }else {
            classIds = scopeModelHandler.getTeacherClassIds(user.getUserId(), user.getRoleId());
        }
        ScopeDataVO scope = new ScopeDataVO();
        scope.setDeptIds(deptIds);
        scope.setClassIds(classIds);
        return scope;
    }

    /**
     * 获取人数统计
     */
    @Override
    public Map<String,String> getOverview(NewStatisticsQueryVO query) {
        ScopeDataVO scope = getDataScope();
        //获取所有新生服务
        String codeListStr = getServiceMngList().stream().map(ServiceMng::getServiceCode).collect(Collectors.joining(","));
        if(StrUtil.isNotBlank(codeListStr)){
            query.setServiceCode(codeListStr);
        }
        //1-总人数 2-未办理 3-已办理
        List<Float> numList = baseMapper.getOverview(query,scope);
        if(CollUtil.isEmpty(numList)){
            return new HashMap<>(0);
        }
        // Seven entries are put below, so the initial capacity of 3 is only a sizing hint.
        Map<String,String> resultMap = new HashMap<>(3);
        Float allStu = numList.get(0);
        Float noHandleNum = numList.get(1);
        Float finishNum = numList.get(2);
        Float processNum = 0F;
        String noHandleRate;
        String finishRate;
        String processRate;
        // With no students every rate is "0%", and processNum stays 0. Float division by zero
        // would give NaN or Infinity instead of throwing, so this branch is what keeps the rates
        // readable.
        if (allStu == 0F){
            noHandleRate = "0%";
            finishRate = "0%";
            processRate = "0%";
        }else {
            // Students in progress are those neither untouched nor finished, e.g. 200 total, 50
            // not handled and 120 finished gives 30 in progress and a processRate of "15%".
            processNum = allStu - noHandleNum - finishNum;
            noHandleRate = RATE_FORMAT.format(noHandleNum / allStu);
            finishRate = RATE_FORMAT.format(finishNum / allStu);
            processRate = RATE_FORMAT.format(processNum / allStu);
        }

        resultMap.put("allStudent", NUM_FORMAT.format(allStu));
        resultMap.put("noHandleNum", NUM_FORMAT.format(noHandleNum));
        resultMap.put("finishNum", NUM_FORMAT.format(finishNum));
        resultMap.put("processNum", NUM_FORMAT.format(processNum));
        resultMap.put("noHandleRate", noHandleRate);
        // The finished rate is exposed under the key "completeRate", not "finishRate".
        resultMap.put("completeRate", finishRate);
        resultMap.put("processRate", processRate);
        return resultMap;
    }

    /**
     * 统计性别数据
     */
    @Override
    public Map<String,String> getStudentView(NewStatisticsQueryVO query) {
        ScopeDataVO scope = getDataScope();
        //1-总人数 2-男生人数 3-女生人数
        List<Float> numList = baseMapper.getStudentView(query,scope);
        if(CollUtil.isEmpty(numList)){
            return new HashMap<>(0);
        }
        Map<String,String> resultMap = new HashMap<>(3);
        Float allStu = numList.get(0);
        Float maleNum = numList.get(1);
        Float femaleNum = numList.get(2);

        String maleRate;
        String femaleRate;
        // An empty population yields "0%" for both rates instead of dividing by zero.
        if (allStu == 0F){
            maleRate = "0%";
            femaleRate = "0%";
        }else {
            maleRate = RATE_FORMAT.format(maleNum / allStu);
            femaleRate = RATE_FORMAT.format(femaleNum / allStu);
        }
        resultMap.put("allStudent", NUM_FORMAT.format(allStu));
        resultMap.put("maleNum", NUM_FORMAT.format(maleNum));
        resultMap.put("femaleNum", NUM_FORMAT.format(femaleNum));
        resultMap.put("maleRate", maleRate);
        resultMap.put("femaleRate", femaleRate);
        return resultMap;
    }

    /**
     * 统计系别办理情况
     */
    @Override
    public R<List<NewServiceStatisticsVO>> getStatisticsOnDept(NewStatisticsQueryVO query) {
        ScopeDataVO scope = getDataScope();
        //获取所有新生服务
        String codeListStr = getServiceMngList().stream().map(ServiceMng::getServiceCode).collect(Collectors.joining(","));
        if(StrUtil.isNotBlank(codeListStr)){
            query.setServiceCode(codeListStr);
        }
        // The mapper returns rows already aggregated per department, and they are passed through
        // unchanged.
        List<NewServiceStatisticsVO> result = baseMapper.getStatisticsOnDept(query,scope);
        return R.data(result);
    }

    /**
     * 统计专业办理情况
     */
    @Override
    public R<List<NewServiceStatisticsVO>> getStatisticsOnMajor(NewStatisticsQueryVO query) {
        ScopeDataVO scope = getDataScope();
        //获取所有新生服务
        String codeListStr = getServiceMngList().stream().map(ServiceMng::getServiceCode).collect(Collectors.joining(","));
        if(StrUtil.isNotBlank(codeListStr)){
            query.setServiceCode(codeListStr);
        }
        // Same flow as the department statistics, grouped by major instead.
        List<NewServiceStatisticsVO> result = baseMapper.getStatisticsOnMajor(query,scope);
        return R.data(result);
    }

    /**
     * 统计批次办理情况
     */
    @Override
    public R<Map<String,Object>> getStatisticsOnBatch(NewStatisticsQueryVO query) {
        Map<String,Object> result = new HashMap<>();
        ScopeDataVO scope = getDataScope();
        //获取所有新生服务
        String codeListStr = getServiceMngList().stream().map(ServiceMng::getServiceCode).collect(Collectors.joining(","));
        if(StrUtil.isNotBlank(codeListStr)){
            query.setServiceCode(codeListStr);
        }
        // The batch names below come from the same mapper query, so index i of every list returned
        // belongs to the same batch.
        List<Batch> batchList = baseMapper.getBatchList(query,scope);
        List<String> batchListStr = baseMapper.getBatchList(query,scope).stream().map(Batch::getBatchName).collect(Collectors.toList());
        List<String> finishList = new ArrayList<>();
        List<String> noHandleList = new ArrayList<>();
        List<String> processList = new ArrayList<>();
        for (Batch batch : batchList) {
            // Mutates the caller's query object, so after the loop it holds the last batch's id.
            query.setBatchId(batch.getId());
            List<Map<String, String>> finish = baseMapper.getStatisticsOnBatchFinish(query,scope);
            List<Map<String, String>> noHandle = baseMapper.getStatisticsOnBatchNoHandle(query,scope);
            List<Map<String, String>> process = baseMapper.getStatisticsOnBatchProcess(query,scope);
            if(CollUtil.isEmpty(finish)){
                finishList.add("0");
            }else {
                // Only the "VALUE" column of the first row is used; a batch with no row is
                // reported as "0".
                finishList.add(finish.get(0).get("VALUE"));
            }

            if(CollUtil.isEmpty(noHandle)){
                noHandleList.add("0");
            }else {
                noHandleList.add(noHandle.get(0).get("VALUE"));
            }

            if(CollUtil.isEmpty(process)){
                processList.add("0");
            }else {
                processList.add(process.get(0).get("VALUE"));
            }
        }
        // The chart keys map data1 to finished, data2 to in progress and data3 to not handled,
        // which differs from the order the lists were built in.
        result.put("matter",batchListStr);
        result.put("data1",finishList);
        result.put("data3",noHandleList);
        result.put("data2",processList);
        return R.data(result);
    }


    @Override
    public List<ServiceMng> getServiceMngList() {
        return getBaseMapper().selectServiceMngList();
    }

    @Override
    public IPage<NewServiceMustVO> selectNewServiceMustPage(IPage<NewServiceMustVO> page, NewServiceMustVO newServiceMustVO) {
        // Without a batch the page is returned empty and no query runs.
        if(Objects.isNull(newServiceMustVO.getBatchId())){
            return page.setRecords(new ArrayList<>(0));
        }
        if(StrUtil.isNotBlank(newServiceMustVO.getQueryKey())){
            // Wraps the key for a SQL LIKE match, e.g. "Li" becomes "%Li%"; this mutates the
            // passed object.
            newServiceMustVO.setQueryKey("%"+newServiceMustVO.getQueryKey()+"%");
        }
        //获取所有新生服务
        String codeListStr = getServiceMngList().stream().map(ServiceMng::getServiceCode).collect(Collectors.joining(","));
        if(StrUtil.isNotBlank(codeListStr)){
            newServiceMustVO.setServiceCode(codeListStr);
        }

        List<NewServiceMustVO> result = baseMapper.selectNewServiceMustPage(page,newServiceMustVO);

        result.stream().forEach(item -> {
            // Runs one service-list query plus one registration lookup per service for every row
            // on the page, so cost grows with page size times service count.
            item.setServiceStatusMap(getServiceStatusMap(item.getStudentId()));
            if(StrUtil.isNotBlank(item.getOriginPlace())){
                // Origin and family address hold region codes that are replaced in place by their
                // province/city/county names.
                item.setOriginPlace(BaseCache.getProvinceCityCountyName(item.getOriginPlace()));
            }
            if(StrUtil.isNotBlank(item.getFamilyAddress())){
                item.setFamilyAddress(BaseCache.getProvinceCityCountyName(item.getFamilyAddress()));
            }
        });
        return page.setRecords(result);
    }



    /**
     * 获取各个服务项的完成情况map
     */
    private Map<String, String> getServiceStatusMap(Long studentId){
        // Every configured service gets an entry, whether or not the student has registered for
        // it.
        List<ServiceMng> list = baseMapper.selectServiceMngList();
        Map<String, String> serviceStatusMap = new HashMap<>();
        list.forEach(e->{
            // getOne with a wrapper expects at most one registration per student and service code.
            ServiceRegist serviceRegist = iServiceRegistService.getOne(Wrappers.<ServiceRegist>lambdaQuery()
                    .eq(ServiceRegist::getStudentId, studentId)
                    .eq(ServiceRegist::getServiceCode, e.getServiceCode()));
            // Any existing registration marks the service "已完成"; otherwise it is "未完成".
            serviceStatusMap.put(e.getServiceCode(),ObjectUtil.isNull(serviceRegist) ? "未完成" : "已完成");

        });
        return serviceStatusMap;
    }


    /**
     * 获取各个服务项办理统计
     */
    @Override
    public Map<ServiceMng, List<Map<String, String>>> getStatisticsCount(NewStatisticsQueryVO query) {

        ScopeDataVO scope = getDataScope();
        //获取所有新生服务项
        List<ServiceMng> list = baseMapper.selectServiceMngList();
        Map<ServiceMng, List<Map<String, String>>> resultMap = new HashMap<>();
        list.forEach(e->{
            // Only services whose type is 1 are counted; other types are left out of the result
            // map.
            if(1 == e.getServiceType()){
                // Overwrites the query's serviceCode for each service in turn, so the shared query
                // ends with the last type-1 code.
                query.setServiceCode(e.getServiceCode());
                List<Map<String, String>> listMap = baseMapper.getStaticsCount(query,scope);
                resultMap.put(e,listMap);
            }
        });
        return  resultMap;
    }

    @Override
    public R<List<ServiceStatisticsVO>> getStatisticsOnMajor(StatisticsQueryVO query) {
        // Unlike the other statistics methods, this one passes only the query to the mapper and
        // applies no user data scope.
        List<ServiceStatisticsVO> result = baseMapper.getServiceStatisticsOnMajor(query);
        return R.data(result);
    }

    @Override
    public R<List<ServiceStatisticsVO>> getStatisticsOnClass(StatisticsQueryVO query, boolean isTuTor) {

        ScopeDataVO scope = getDataScope();

        // A tutor with no classes gets an empty list rather than an unfiltered query. Department
        // managers reach the mapper with null class ids.
        if(isTuTor && CollUtil.isEmpty(scope.getClassIds())){
            return R.data(new ArrayList<>());
        }


        List<ServiceStatisticsVO> result = baseMapper.getStatisticsOnClass(query,scope.getClassIds());
        return R.data(result);
    }

    @Override
    public List<Map<String, String>> getItemList() {
        return baseMapper.getServiceItemList();
    }

    @Override
    public IPage<InfoAndServiceVO> getDetailPage(IPage<InfoAndServiceVO> page, StatisticsQueryVO statistics) {
        // Passing the page makes getDetailList run the paged mapper query.
        List<InfoAndServiceVO> result = getDetailList(statistics,page);
        return page.setRecords(result);
    }

    private List<InfoAndServiceVO> getDetailList(StatisticsQueryVO statistics, IPage<InfoAndServiceVO> page){
        if(StrUtil.isNotBlank(statistics.getQueryKey())){
            statistics.setQueryKey("%"+statistics.getQueryKey()+"%");
        }
        // Filtering by a service item requires the status to filter on; one without the other is
        // rejected with a ServiceException.
        if(StrUtil.isNotBlank(statistics.getItemCode()) && StrUtil.isBlank(statistics.getItemStatus())){
            throw new ServiceException("服务状态不能为空");
        }
        List<InfoAndServiceVO> result = null;
        // A null page is the export path, which loads every matching row without paging.
        if(page == null){
            result = baseMapper.getDetailList(statistics);
        }else {
            result = baseMapper.getDetailPage(page,statistics);
        }

        result.stream().forEach(item->{
            if(StrUtil.isNotBlank(item.getOriginPlace())){
                // The origin code is kept and its region name is stored separately in
                // originPlaceName, which the export uses.
                item.setOriginPlaceName(BaseCache.getProvinceCityCountyName(item.getOriginPlace()));
            }
        });
        return result;
    }

    @Override
    public List<List<String>> getExportListHeader(StatisticsQueryVO query, List<Map<String, String>> itemList) {
        // Each header is a one-element list, i.e. a single header row per column.
        List<List<String>> headerList = new ArrayList<>();

        String[] str = {"姓名","学号","性别"};
        String[] str2 = {"班级","专业","学院","批次","民族","生源地","政治面貌","培养层次","学生类别","健康状况","年龄"};

        for (String s : str) {
            List<String> strList = new ArrayList<>();
            strList.add(s);
            headerList.add(strList);
        }

        // Service item columns go between the fixed identity columns and the descriptive columns,
        // in itemList order; getExportData must add values in the same order.
        if(CollUtil.isNotEmpty(itemList)){
            itemList.stream().forEach(item->{
                List<String> s = new ArrayList<>();
                s.add(item.get("ITEM_NAME"));
                headerList.add(s);
            });
        }

        // These eleven columns must line up one-to-one with the values added after the item
        // statuses in getExportData.
        for (String s : str2) {
            List<String> strList = new ArrayList<>();
            strList.add(s);
            headerList.add(strList);
        }
        return headerList;
    }

    @Override
    public List<List<Object>> getExportListData(StatisticsQueryVO query, List<Map<String, String>> itemList) {
        List<List<Object>> dataList = new ArrayList<>();
        // Reuses the detail query without paging, so the export covers all rows matching the
        // filter.
        List<InfoAndServiceVO> result = getDetailList(query,null);
        if(CollUtil.isEmpty(result)){
            return dataList;
        }
        result.stream().forEach(item->{
            dataList.add(getExportData(item,itemList));
        });
        return dataList;
    }

    /**
     * Produces one row matching the export header: 3 identity values, one status per item, then 11
     * descriptive values. Coded fields are converted to labels through the dictionary cache.
     */
    private List<Object> getExportData(InfoStatisticsVO item, List<Map<String, String>> itemList){
        List<Object> list = new ArrayList<>();
        list.add(item.getStudentName());
        list.add(item.getStudentNo());
        list.add(BaseCache.getDictSysAndBiz("sex",item.getSex()));
        itemList.stream().forEach(i->{
            // The raw status is read per item code and then shown via the
            // "newstudent_service_status" dictionary.
            String status =  getItemStatus(item,i.get("ITEM_CODE"));
            list.add(BaseCache.getDictSysAndBiz("newstudent_service_status",status));
        });
        list.add(item.getClassName());
        list.add(item.getMajorName());
        list.add(item.getDeptName());

        list.add(item.getBatchName());
        list.add(BaseCache.getDictSysAndBiz("nation",item.getNation()));
        list.add(item.getOriginPlaceName());
        list.add(BaseCache.getDictSysAndBiz("politics_code",item.getPoliticsCode()));
        list.add(BaseCache.getDictSysAndBiz("training_level",item.getTrainingLevel()));
        list.add(BaseCache.getDictSysAndBiz("student_type",item.getStudentType()));
        list.add(BaseCache.getDictSysAndBiz("health_condition",item.getHealthStatus()));

        list.add(item.getAge());
        return list;
    }

    /**
     * 通过反射读取服务项对应的 has{itemCode} 字段值
     */
    private String getItemStatus(InfoStatisticsVO item,String itemCode){
        // The item code becomes part of a field name, e.g. code "ABC" reads field "hasABC", so
        // every item code needs a matching field on the statistics object.
        String fieldName = StrUtil.format("has{}",itemCode);
        return ReflectUtil.getFieldValue(item, fieldName).toString();
    }
}
