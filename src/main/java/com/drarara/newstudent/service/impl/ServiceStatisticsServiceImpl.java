/*
 * Builds the new-student service statistics and the per-student detail export, with every query
 * limited by the data scope of the logged-in user. Each public query first calls getDataScope,
 * which fills either the department ids (for department managers) or the class ids (for other
 * users). The department list is then usually merged with the departments picked in the search,
 * and the result goes to the mapper. getDetailList serves both the paged detail view and the
 * unpaged export. The export header and row builders walk the same service item list in the same
 * order, so each status cell lines up under its item column.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.ReflectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.newstudent.mapper.ServiceStatisticsMapper;
import com.drarara.newstudent.service.IServiceStatisticsService;
import com.drarara.newstudent.vo.InfoAndServiceVO;
import com.drarara.newstudent.vo.InfoStatisticsVO;
import com.drarara.newstudent.vo.ScopeDataVO;
import com.drarara.newstudent.vo.ServiceStatisticsVO;
import com.drarara.newstudent.vo.StatisticsQueryVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.datascope.handler.BladeScopeModelHandler;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Service;

@Service
public class ServiceStatisticsServiceImpl extends ServiceImpl<ServiceStatisticsMapper, ServiceStatisticsVO> implements IServiceStatisticsService {
    private static final Logger log = LoggerFactory.getLogger(ServiceStatisticsServiceImpl.class);
    /**
     * Gives the department ids a manager may see and the class ids a teacher may see; set once,
     * through the constructor.
     */
    private final BladeScopeModelHandler scopeModelHandler;

    /**
     * 获取数据权限内的院系id和班级id
     *
     * @return ScopeDataVO
     */
    private ScopeDataVO getDataScope() {
        BladeUser user = AuthUtil.getUser();
        // Hutool's Assert throws IllegalArgumentException with this message when there is no
        // current user.
        Assert.notNull(user, "用户身份获取失败");
        List<Long> deptIds = null;
        List<Long> classIds = null;
        // This is a substring match on the role name, so a role string that only contains
        // "dept_manager" also counts; exactly one of the two lists is looked up and the other
        // stays null.
        if (user.getRoleName().contains("dept_manager")) {
            deptIds = scopeModelHandler.getManagerDeptIds(user.getUserId());
        } else {
            classIds = scopeModelHandler.getTeacherClassIds(user.getUserId(), user.getRoleId());
        }

        ScopeDataVO scope = new ScopeDataVO();
        scope.setDeptIds(deptIds);
        scope.setClassIds(classIds);

        return scope;
    }

    /**
     * 获取总览信息
     *
     * @param query 查询条件
     * @return R
     */
    @Override
    public R<List<ServiceStatisticsVO>> getOverview(StatisticsQueryVO query) {
        // 获取权限内得部门id集合和班级id集合
        ScopeDataVO scope = getDataScope();
        // 通过查询条件和数据权限得到最终院系查询id集合
        List<Long> deptIds = IServiceStatisticsService.getShouldDeptIds(query.getSearchDeptIds(), scope.getDeptIds());
        // Puts the merged department list back into the scope, so the mapper gets it together with
        // the unchanged class ids.
        scope.setDeptIds(deptIds);

        List<ServiceStatisticsVO> resultItem = baseMapper.getOverview(query, scope);

        return R.data(resultItem);
    }

    /**
     * 按院系进行统计
     *
     * @return R
     */
    @Override
    public R<List<ServiceStatisticsVO>> getStatisticsOnDept(StatisticsQueryVO query) {
        // 获取权限内得部门id集合和班级id集合
        ScopeDataVO scope = getDataScope();
        // 通过查询条件和数据权限得到最终院系查询id集合
        List<Long> deptIds = IServiceStatisticsService.getShouldDeptIds(query.getSearchDeptIds(), scope.getDeptIds());

        // Only the merged department ids reach this query; the class ids in the scope are not
        // passed.
        List<ServiceStatisticsVO> result = baseMapper.getStatisticsOnDept(query, deptIds);

        return R.data(result);
    }

    /**
     * 按专业进行统计
     *
     * @param query 查询条件
     * @return R
     */
    @Override
    public R<List<ServiceStatisticsVO>> getStatisticsOnMajor(StatisticsQueryVO query) {

        // The scope goes to the mapper as it is, without merging it with the query's
        // searchDeptIds.
        List<ServiceStatisticsVO> result = baseMapper.getStatisticsOnMajor(query, getDataScope());

        return R.data(result);
    }

    /**
     * 按班级进行统计
     *
     * @param query   param
     * @param isTuTor 是否是辅导员
     * @return R
     */
    @Override
    public R<List<ServiceStatisticsVO>> getStatisticsOnClass(StatisticsQueryVO query, boolean isTuTor) {
        // 获取权限内得部门id集合和班级id集合
        ScopeDataVO scope = getDataScope();
        // A tutor with no classes in scope gets an empty list at once, and the class query is
        // skipped.
        if (isTuTor && (CollUtil.isEmpty(scope.getClassIds()))) {
            return R.data(new ArrayList<>());
        }

        List<ServiceStatisticsVO> result = baseMapper.getStatisticsOnClass(query, scope.getClassIds());

        return R.data(result);
    }

    /**
     * 查询服务事项列表
     *
     * @return list
     */
    @Override
    public List<Map<String, String>> getItemList() {
        // Each map is read through its "ITEM_NAME" and "ITEM_CODE" keys by the export header and
        // row builders.
        return baseMapper.getServiceItemList();
    }

    /**
     * 服务事项套餐人员明细查询
     *
     * @return IPage
     */
    @Override
    public IPage<InfoAndServiceVO> getDetailPage(IPage<InfoAndServiceVO> page, StatisticsQueryVO statistics) {
        // A non-null page selects the paged branch of getDetailList; the same page object comes
        // back with its records replaced.
        List<InfoAndServiceVO> result = getDetailList(statistics, page);

        return page.setRecords(result);
    }

    /**
     * A null page means an unpaged query for export. The keyword fields are rewritten on the
     * caller's query object itself.
     */
    private List<InfoAndServiceVO> getDetailList(StatisticsQueryVO statistics, IPage<InfoAndServiceVO> page) {
        // 添加模糊查询
        if (StrUtil.isNotBlank(statistics.getQueryKey())) {
            // Wraps the key for a SQL LIKE match, e.g. "abc" becomes "%abc%"; a blank key is left
            // unchanged.
            statistics.setQueryKey("%" + statistics.getQueryKey() + "%");
        }
        // 添加辅导员信息模糊查询
        if (StrUtil.isNotBlank(statistics.getTutorInfo())) {
            statistics.setTutorInfo("%" + statistics.getTutorInfo() + "%");
        }

        // Filtering by a service item is only allowed together with a status to match; otherwise a
        // ServiceException is thrown.
        if (StrUtil.isNotBlank(statistics.getItemCode()) && StrUtil.isBlank(statistics.getItemStatus())) {
            throw new ServiceException("服务状态不能为空");
        }

        // 获取权限内得部门id集合和班级id集合
        ScopeDataVO scope = getDataScope();
        // 通过查询条件和数据权限得到最终院系查询id集合
        List<Long> deptIds = IServiceStatisticsService.getShouldDeptIds(statistics.getSearchDeptIds(), scope.getDeptIds());

        List<InfoAndServiceVO> result;
        // 这里的page为null时判断为导出不分页
        if (page == null) {
            result = baseMapper.getDetailList(statistics, deptIds, scope.getClassIds());
        } else {
            result = baseMapper.getDetailPage(page, statistics, deptIds, scope.getClassIds());
        }

        result.forEach(item -> {
            // 将生源地代码转换成生源地名称
            if (StrUtil.isNotBlank(item.getOriginPlace())) {
                // Turns the origin code into a province/city/county name through the shared cache;
                // rows with a blank code keep no name.
                item.setOriginPlaceName(BaseCache.getProvinceCityCountyName(item.getOriginPlace()));
            }
        });

        return result;
    }


    /**
     * 获取导出表头
     *
     * @param itemList list
     * @return r
     */
    @Override
    public List<List<String>> getExportListHeader(List<Map<String, String>> itemList) {
        // Each header is a list with one element, i.e. one column. With two service items, for
        // example, there are 3 + 2 + 11 = 16 columns.
        List<List<String>> headerList = new ArrayList<>();
        String[] leadHeaders = {"姓名", "学号", "性别"};
        String[] tailHeaders = {"班级", "专业", "学院", "批次", "民族", "生源地", "政治面貌", "培养层次", "学生类别", "健康状况", "年龄"};

        for (String s : leadHeaders) {
            List<String> strList = new ArrayList<>();
            strList.add(s);
            headerList.add(strList);
        }

        // One column per service item sits between the fixed lead and tail columns, in itemList
        // order.
        if (CollUtil.isNotEmpty(itemList)) {
            itemList.forEach(item -> {
                List<String> s = new ArrayList<>();
                s.add(item.get("ITEM_NAME"));
                headerList.add(s);
            });
        }

        for (String s : tailHeaders) {
            List<String> strList = new ArrayList<>();
            strList.add(s);
            headerList.add(strList);
        }

        return headerList;
    }

    /**
     * 获取导出表数据
     *
     * @param query     查询条件
     * @param itemList  服务事项列表
     * @return list
     */
    @Override
    public List<List<Object>> getExportListData(StatisticsQueryVO query, List<Map<String, String>> itemList) {
        List<List<Object>> dataList = new ArrayList<>();
        // Passing a null page takes the unpaged branch, so the export holds every matching
        // student.
        List<InfoAndServiceVO> result = getDetailList(query, null);

        // An empty result gives an export with only its header.
        if (CollUtil.isEmpty(result)) {
            return dataList;
        }

        result.forEach(item -> {
            dataList.add(getExportData(item, itemList));
        });

        return dataList;
    }

    /**
     * Builds one row in the same column order as getExportListHeader: 3 lead fields, one status
     * per item in itemList order, then the 11 tail fields.
     */
    private List<Object> getExportData(InfoStatisticsVO item, List<Map<String, String>> itemList) {
        List<Object> list = new ArrayList<>();
        list.add(item.getStudentName());
        list.add(item.getStudentNo());
        // Code values are turned into display text through the dictionary cache, each with its own
        // dictionary key.
        list.add(BaseCache.getDictSysAndBiz("sex", item.getSex()));

        itemList.forEach(i -> {
            // Reads each item's status from the row by reflection and translates it with the
            // service status dictionary.
            String status = getItemStatus(item, i.get("ITEM_CODE"));
            list.add(BaseCache.getDictSysAndBiz("newstudent_service_status", status));
        });

        list.add(item.getClassName());
        list.add(item.getMajorName());
        list.add(item.getDeptName());
        list.add(item.getBatchName());
        list.add(BaseCache.getDictSysAndBiz("nation", item.getNation()));
        list.add(item.getOriginPlaceName());
        list.add(BaseCache.getDictSysAndBiz("politics_code", item.getPoliticsCode()));
        list.add(BaseCache.getDictSysAndBiz("training_level", item.getTrainingLevel()));
        list.add(BaseCache.getDictSysAndBiz("student_type", item.getStudentType()));
        list.add(BaseCache.getDictSysAndBiz("health_condition", item.getHealthStatus()));
        list.add(item.getAge());

        return list;
    }

    private String getItemStatus(InfoStatisticsVO item, String itemCode) {
        // The field name is "has" followed by the item code, e.g. code ABC reads field hasABC.
        String fieldName = StrUtil.format("has{}", itemCode);

        // The row must have a field with that name holding a non-null value, since toString is
        // called on the result.
        return ReflectUtil.getFieldValue(item, fieldName).toString();
    }

    /**
     * 构造函数
     */
    public ServiceStatisticsServiceImpl(BladeScopeModelHandler scopeModelHandler) {
        // Spring injects the handler here, because it is the only constructor.
        this.scopeModelHandler = scopeModelHandler;
    }
}
