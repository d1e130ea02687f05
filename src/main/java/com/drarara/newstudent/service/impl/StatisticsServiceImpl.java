/*
 * Works out the current user's data scope and uses it to run new-student statistics through the
 * mapper: report rates, detail pages, breakdowns by dept, major, class, nation and origin place,
 * and matter statistics. getDataScope builds a ScopeDataVO from the user's role names, and most
 * methods then pass it to a StatisticsMapper query. When a contrast dimension and contrast data
 * are both given, each top-level row gets a second query in contrastData, filtered by that row.
 * Those follow-up queries write to the caller's query and contrast objects, so both come back
 * changed.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.newstudent.enums.EnumStatisticsContrastDimension;
import com.drarara.newstudent.mapper.StatisticsMapper;
import com.drarara.newstudent.service.IServiceStatisticsService;
import com.drarara.newstudent.service.IStatisticsService;
import com.drarara.newstudent.vo.InfoAndMatterVO;
import com.drarara.newstudent.vo.InfoStatisticsVO;
import com.drarara.newstudent.vo.NewsStatisticsContrastDataVO;
import com.drarara.newstudent.vo.NewsStatisticsQueryVO;
import com.drarara.newstudent.vo.NewsStatisticsVO;
import com.drarara.newstudent.vo.ScopeDataVO;
import com.drarara.newstudent.vo.StatisticsVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.datascope.handler.BladeScopeModelHandler;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springframework.stereotype.Service;

/**
 * 统计相关服务实现类
 */
@Slf4j
@Service
@AllArgsConstructor
public class StatisticsServiceImpl extends ServiceImpl<StatisticsMapper, StatisticsVO> implements IStatisticsService {

    /**
     * Supplied by the Lombok all-args constructor; it gives the dept ids a manager manages and the
     * class ids a teacher teaches, which getDataScope puts into the scope.
     */
    private final BladeScopeModelHandler scopeModelHandler;

    /**
     * 获取当前用户的数据权限（管理的院系、班级）
     */
    private ScopeDataVO getDataScope() {
        // Fields a role does not cover keep the ScopeDataVO defaults.
        ScopeDataVO scope = new ScopeDataVO();

        BladeUser user = AuthUtil.getUser();
        // Hutool's Assert.notNull throws IllegalArgumentException with this message when no user
        // is logged in.
        Assert.notNull(user, "用户身份获取失败");

        // The role name is matched by substring, so a role string holding both "dept_manager" and
        // "tutor" fills both dept ids and class ids.
        if (user.getRoleName().contains("dept_manager")) {
            List<Long> deptIds = scopeModelHandler.getManagerDeptIds(user.getUserId());
            scope.setDeptIds(deptIds);
        }

        if (user.getRoleName().contains("tutor")
                || user.getRoleName().contains("headmaster")) {
            // Class ids depend on both user id and role id, so the same user can get different
            // classes under different roles.
            List<Long> classIds = scopeModelHandler.getTeacherClassIds(user.getUserId(), user.getRoleId());
            scope.setClassIds(classIds);
        }

        return scope;
    }

    @Override
    public NewsStatisticsVO getRateOverview(NewsStatisticsQueryVO query) {
        ScopeDataVO scope = getDataScope();
        // The dept filter sent to the mapper is whatever getShouldDeptIds returns for the searched
        // depts and the managed depts; it replaces the role's dept ids on the scope.
        List<Long> deptIds = IServiceStatisticsService.getShouldDeptIds(query.getSearchDeptIds(),scope.getDeptIds());
        scope.setDeptIds(deptIds);
        return baseMapper.getRateOverview(query, scope);
    }

    @Override
    public IPage<InfoStatisticsVO> getDetailPage(IPage<InfoStatisticsVO> page, NewsStatisticsQueryVO query) {
        // Passing the page makes getDetailList run the paged query; the rows are then set as the
        // page's records.
        List<InfoStatisticsVO> result = getDetailList(query, page);
        return page.setRecords(result);
    }

    private List<InfoStatisticsVO> getDetailList(NewsStatisticsQueryVO query, IPage<InfoStatisticsVO> page) {
        // 模糊查询
        if (StrUtil.isNotBlank(query.getQueryKey())) {
            // The key becomes a LIKE pattern in place on the caller's query, for example "Li"
            // becomes "%Li%".
            query.setQueryKey("%" + query.getQueryKey() + "%");
        }
        if (StrUtil.isNotBlank(query.getTutorInfo())) {
            query.setTutorInfo("%" + query.getTutorInfo() + "%");
        }
        List<InfoStatisticsVO> result;
        // A null page means a full unpaged list; getExportListData uses this path. Only the
        // searched dept ids are passed here, not the user's data scope.
        if (page == null) {
            result = baseMapper.getDetailList(query, query.getSearchDeptIds());
        } else {
            result = baseMapper.getDetailPage(page, query, query.getSearchDeptIds());
        }

        // 设置生源地名称
        result.forEach(item -> {
            // Rows with a blank origin place code keep no origin place name, which shows as an
            // empty column in exports.
            if (StrUtil.isNotBlank(item.getOriginPlace())) {
                item.setOriginPlaceName(BaseCache.getProvinceCityCountyName(item.getOriginPlace()));
            }
        });

        return result;
    }

    @Override
    public List<NewsStatisticsVO> getStatisticsOnDept(NewsStatisticsQueryVO query, NewsStatisticsContrastDataVO contrast) {
        ScopeDataVO scope = getDataScope();
        List<Long> deptIds = IServiceStatisticsService.getShouldDeptIds(query.getSearchDeptIds(),scope.getDeptIds());
        scope.setDeptIds(deptIds);
        List<NewsStatisticsVO> list = baseMapper.getStatisticsOnDept(query, scope, contrast);
        // 未选择对比维度或不选对比数据跳过统计
        if (CollUtil.isEmpty(contrast.getContrastData()) || StrUtil.isBlank(contrast.getContrastDimension())) {
            // The contrast breakdown needs both a dimension and at least one value; if either is
            // missing, only the plain dept rows are returned.
            return list;
        }
        // Contrasting dept statistics by dept is refused: the rows are returned without item
        // statistics and the request is only logged.
        if (EnumStatisticsContrastDimension.DEPT.getType().equals(contrast.getContrastDimension())) {
            log.info("无效数据：学院统计学院维度数据对比");
            return list;
        }
        EnumStatisticsContrastDimension dimension = EnumStatisticsContrastDimension.of(contrast.getContrastDimension());
        list.forEach(item -> {
            // The shared query is narrowed to this row's dept before each follow-up query, so
            // after the loop it still holds the last row's dept id.
            query.setDeptId(item.getId());
            List<NewsStatisticsVO> itemStatistics = contrastData(query, scope, contrast, dimension);
            item.setItemStatistics(itemStatistics);
        });
        return list;
    }

    @Override
    public List<NewsStatisticsVO> getStatisticsOnMajor(NewsStatisticsQueryVO query, NewsStatisticsContrastDataVO contrast) {
        ScopeDataVO scope = getDataScope();
        // The role scope is passed unchanged here; searched dept ids are not merged into it,
        // unlike the dept, nation and place methods.
        List<NewsStatisticsVO> list = baseMapper.getStatisticsOnMajor(query,scope);
        if (CollUtil.isEmpty(contrast.getContrastData()) || StrUtil.isBlank(contrast.getContrastDimension())) {
            return list;
        }
        if (EnumStatisticsContrastDimension.DEPT.getType().equals(contrast.getContrastDimension())) {
            log.info("无效数据：专业统计学院维度数据对比");
            return list;
        }
        EnumStatisticsContrastDimension dimension = EnumStatisticsContrastDimension.of(contrast.getContrastDimension());
        list.forEach(item -> {
            // Each major row is contrasted by setting its id as the major filter on the shared
            // query.
            query.setMajorId(item.getId());
            List<NewsStatisticsVO> itemStatistics = contrastData(query, scope, contrast, dimension);
            item.setItemStatistics(itemStatistics);
        });
        return list;
    }

    @Override
    public List<NewsStatisticsVO> getStatisticsOnClass(NewsStatisticsQueryVO query, boolean isTutor, NewsStatisticsContrastDataVO contrast) {
        ScopeDataVO scope = getDataScope();
        // 导员的管辖班级为空，没有数据权限，直接返回
        if (isTutor && CollUtil.isEmpty(scope.getClassIds())) {
            return new ArrayList<>();
        }
        // For non-tutor callers an empty or unset class list goes straight to the mapper.
        List<NewsStatisticsVO> list = baseMapper.getStatisticsOnClass(query,scope);
        if (CollUtil.isEmpty(contrast.getContrastData()) || StrUtil.isBlank(contrast.getContrastDimension())) {
            return list;
        }
        if (EnumStatisticsContrastDimension.DEPT.getType().equals(contrast.getContrastDimension())) {
            log.info("无效数据：班级统计学院维度数据对比");
            return list;
        }
        EnumStatisticsContrastDimension dimension = EnumStatisticsContrastDimension.of(contrast.getContrastDimension());
        list.forEach(item -> {
            // The row id is used as the class filter for that class's contrast query.
            query.setClassId(item.getId());
            List<NewsStatisticsVO> itemStatistics = contrastData(query, scope, contrast, dimension);
            item.setItemStatistics(itemStatistics);
        });
        return list;
    }

    // 统计是否选择了对比维度，选择了返回true，否则false
    private boolean checkContrast(NewsStatisticsContrastDataVO contrast, EnumStatisticsContrastDimension e) {
        boolean isContrast = false;
        //如果对比数据不为空，对比维度不为空，对比维度也不为给定维度则选择了对比维度
        if (CollUtil.isNotEmpty(contrast.getContrastData()) && StrUtil.isNotBlank(contrast.getContrastDimension()) && !e.getType().equals(contrast.getContrastDimension())){
            isContrast = true;
        }
        return isContrast;
    }

    @Override
    public List<NewsStatisticsVO> getStatisticsOnNation(NewsStatisticsQueryVO query, NewsStatisticsContrastDataVO contrast) {
        ScopeDataVO scope = getDataScope();
        List<Long> deptIds = IServiceStatisticsService.getShouldDeptIds(query.getSearchDeptIds(),scope.getDeptIds());
        scope.setDeptIds(deptIds);

        // Unlike the major and class methods, the contrast object is passed to the top-level
        // nation query as well.
        List<NewsStatisticsVO> result = baseMapper.getStatisticsOnNation(query, scope, contrast);
        // 未选择对比维度或不选对比数据跳过统计
        if (CollUtil.isEmpty(contrast.getContrastData()) || StrUtil.isBlank(contrast.getContrastDimension())) {
            return result;
        }
        // Nation rows cannot be contrasted by nation, so that request returns the plain rows.
        if (EnumStatisticsContrastDimension.NATION.getType().equals(contrast.getContrastDimension())) {
            log.info("无效数据：民族统计民族维度数据对比");
            return result;
        }
        EnumStatisticsContrastDimension dimension = EnumStatisticsContrastDimension.of(contrast.getContrastDimension());
        result.forEach(item -> {
            // Nation rows carry their code in itemCode rather than id, and that code becomes the
            // nation filter.
            query.setNation(item.getItemCode());
            List<NewsStatisticsVO> itemStatistics = contrastData(query, scope, contrast, dimension);
            item.setItemStatistics(itemStatistics);
        });
        return result;
    }

    @Override
    public List<NewsStatisticsVO> getStatisticsOnPlace(NewsStatisticsQueryVO query, NewsStatisticsContrastDataVO contrast) {
        ScopeDataVO scope = getDataScope();
        List<Long> deptIds = IServiceStatisticsService.getShouldDeptIds(query.getSearchDeptIds(),scope.getDeptIds());
        scope.setDeptIds(deptIds);

        List<NewsStatisticsVO> result = baseMapper.getStatisticsOnPlace(query, scope, contrast);
        // 未选择对比维度或不选对比数据跳过统计
        if (CollUtil.isEmpty(contrast.getContrastData()) || StrUtil.isBlank(contrast.getContrastDimension())) {
            return result;
        }
        if (EnumStatisticsContrastDimension.ORIGIN_PLACE.getType().equals(contrast.getContrastDimension())) {
            log.info("无效数据：生源地统计生源地维度数据对比");
            return result;
        }
        EnumStatisticsContrastDimension dimension = EnumStatisticsContrastDimension.of(contrast.getContrastDimension());
        result.forEach(item -> {
            // The origin place code of each row narrows the shared query before its contrast query
            // runs.
            query.setOriginPlace(item.getItemCode());
            List<NewsStatisticsVO> itemStatistics = contrastData(query, scope, contrast, dimension);
            item.setItemStatistics(itemStatistics);
        });
        return result;
    }

    // 根据维度调接口
    private List<NewsStatisticsVO> contrastData(NewsStatisticsQueryVO query, ScopeDataVO scope, NewsStatisticsContrastDataVO contrast, EnumStatisticsContrastDimension dimension) {
        // 新增维度需在此增加case,并在StatisticsMapper编写对应的getStatisticsOnXxx方法
        List<NewsStatisticsVO> resultItem = new ArrayList<>();
        // The chosen values are copied into the list field for that dimension on the shared
        // contrast object, then the matching mapper query runs. Any other dimension returns the
        // empty list. DEPT is reached only from nation and place statistics, because the dept,
        // major and class methods return before here for DEPT.
        switch (dimension) {
            case DEPT:
                contrast.setDeptList(contrast.getContrastData());
                resultItem = baseMapper.getStatisticsOnDept(query, scope, contrast);
                break;
            case SEX:
                contrast.setSexList(contrast.getContrastData());
                resultItem = baseMapper.getStatisticsOnSex(query, scope, contrast);
                break;
            case NATION:
                contrast.setNationList(contrast.getContrastData());
                resultItem = baseMapper.getStatisticsOnNation(query, scope, contrast);
                break;
            case ORIGIN_PLACE:
                contrast.setOriginPlaceList(contrast.getContrastData());
                resultItem = baseMapper.getStatisticsOnPlace(query, scope, contrast);
                break;
            case POLITICS_CODE:
                contrast.setPoliticsCodeList(contrast.getContrastData());
                resultItem = baseMapper.getStatisticsOnPoliticsCode(query, scope, contrast);
                break;
            case TRAINING_LEVEL:
                contrast.setTrainingLevelList(contrast.getContrastData());
                resultItem = baseMapper.getStatisticsOnTrainingLevel(query, scope, contrast);
                break;
            case STUDENT_TYPE:
                contrast.setStudentTypeList(contrast.getContrastData());
                resultItem = baseMapper.getStatisticsOnStudentType(query, scope, contrast);
                break;
            case CANDIDATE_TYPE:
                contrast.setCandidateTypeList(contrast.getContrastData());
                resultItem = baseMapper.getStatisticsOnCandidateType(query, scope, contrast);
                break;
            case CAMPUS:
                contrast.setCampusList(contrast.getContrastData());
                resultItem = baseMapper.getStatisticsOnCampus(query, scope, contrast);
                break;
            default:
                break;
        }
        return resultItem;
    }

    @Deprecated
    @Override
    public List<List<String>> getExportListHeader() {
        // Each of the 15 headers sits in its own single-element list, giving one header list per
        // column.
        List<List<String>> headerList = new ArrayList<>();
        // Column order must match the order of values added to each row in getExportListData.
        String[] str = {"姓名", "学号", "性别", "报到状态", "班级", "专业", "学院", "批次",
                "民族", "生源地", "政治面貌", "培养层次", "学生类别", "健康状况", "年龄"};
        for (String s : str) {
            List<String> strList = new ArrayList<>();
            strList.add(s);
            headerList.add(strList);
        }
        return headerList;
    }

    @Deprecated
    @Override
    public List<List<Object>> getExportListData(NewsStatisticsQueryVO query) {
        List<List<Object>> dataList = new ArrayList<>();
        // A null page selects the unpaged detail list, so every matching row is exported. Key and
        // tutor info are wrapped as LIKE patterns first.
        List<InfoStatisticsVO> result = this.getDetailList(query, null);
        if (CollUtil.isEmpty(result)) {
            return dataList;
        }
        result.stream().forEach(item -> {
            List<Object> list = new ArrayList<>();
            list.add(item.getStudentName());
            list.add(item.getStudentNo());
            // Code fields such as sex, register status, nation, politics, training level, student
            // type and health are turned into dictionary labels through BaseCache with the named
            // dict key; name fields and age are written as they are.
            list.add(BaseCache.getDictSysAndBiz("sex", item.getSex()));
            list.add(BaseCache.getDictSysAndBiz("register_status", item.getStatus()));
            list.add(item.getClassName());
            list.add(item.getMajorName());
            list.add(item.getDeptName());
            list.add(item.getBatchName());
            list.add(BaseCache.getDictSysAndBiz("nation", item.getNation()));
            // The origin place name was filled in by getDetailList and stays empty when the row
            // had no origin code.
            list.add(item.getOriginPlaceName());
            list.add(BaseCache.getDictSysAndBiz("politics_code", item.getPoliticsCode()));
            list.add(BaseCache.getDictSysAndBiz("training_level", item.getTrainingLevel()));
            list.add(BaseCache.getDictSysAndBiz("student_type", item.getStudentType()));
            list.add(BaseCache.getDictSysAndBiz("health_condition", item.getHealthStatus()));
            list.add(item.getAge());
            dataList.add(list);
        });
        return dataList;
    }

    /**
     * 事宜统计概览
     */
    @Override
    public List<NewsStatisticsVO> getMatterOverview(NewsStatisticsQueryVO query) {
        ScopeDataVO scope = getDataScope();
        // Matter figures use the same dept filter built from the searched and managed dept ids as
        // the rate overview.
        List<Long> deptIds = IServiceStatisticsService.getShouldDeptIds(query.getSearchDeptIds(),scope.getDeptIds());
        scope.setDeptIds(deptIds);
        return baseMapper.getMatterOverview(query, scope);
    }

    @Override
    public IPage<InfoAndMatterVO> getMatterDetailPage(IPage<InfoAndMatterVO> page, NewsStatisticsQueryVO query) {
        // The paged mapper query runs, then its rows become the page's records.
        List<InfoAndMatterVO> result = getMatterDetailList(query, page);
        return page.setRecords(result);
    }

    private List<InfoAndMatterVO> getMatterDetailList(NewsStatisticsQueryVO query, IPage<InfoAndMatterVO> page) {
        // 模糊查询
        if (StrUtil.isNotBlank(query.getQueryKey())) {
            // Fuzzy fields are wrapped with % in place, as for the student detail list.
            query.setQueryKey("%" + query.getQueryKey() + "%");
        }
        if (StrUtil.isNotBlank(query.getTutorInfo())) {
            query.setTutorInfo("%" + query.getTutorInfo() + "%");
        }
        List<InfoAndMatterVO> result;
        // A null page gives the whole list, a page gives only its slice; both filter only by the
        // searched dept ids.
        if (page == null) {
            result = baseMapper.getMatterDetailList(query, query.getSearchDeptIds());
        } else {
            result = baseMapper.getMatterDetailPage(page, query, query.getSearchDeptIds());
        }
        // 设置生源地名称
        result.forEach(item -> {
            if (StrUtil.isNotBlank(item.getOriginPlace())) {
                item.setOriginPlaceName(BaseCache.getProvinceCityCountyName(item.getOriginPlace()));
            }
        });
        return result;
    }

    /**
     * 按学院分组
     */
    @Override
    public Map<String, List<NewsStatisticsVO>> getMatterStatisticsOnDept(NewsStatisticsQueryVO query) {
        ScopeDataVO scope = getDataScope();
        List<Long> deptIds = IServiceStatisticsService.getShouldDeptIds(query.getSearchDeptIds(),scope.getDeptIds());
        scope.setDeptIds(deptIds);

        List<NewsStatisticsVO> list = baseMapper.getMatterStatisticsOnDept(query, scope);
        // Rows are grouped by dept name, so two depts with the same name share one key. groupingBy
        // throws NullPointerException on a null dept name, and no key order is guaranteed.
        Map<String, List<NewsStatisticsVO>> result = list.stream().collect(Collectors.groupingBy(NewsStatisticsVO::getDeptName));
        return result;
    }

    /**
     * 按班级分组
     */
    @Override
    public Map<String, List<NewsStatisticsVO>> getMatterStatisticsOnClass(NewsStatisticsQueryVO query) {
        ScopeDataVO scope = getDataScope();
        // A tutor or headmaster (the class list is set) without managed classes gets an empty map
        // here, and the mapper is never called.
        if (scope.getClassIds() != null && scope.getClassIds().isEmpty()) {
            return new HashMap<>();
        }
        // A null class list still reaches the mapper, for users who are neither tutor nor
        // headmaster.
        List<NewsStatisticsVO> list = baseMapper.getMatterStatisticsOnClass(query, scope);
        // Grouping is by class name, so rows from same-named classes merge into one list.
        Map<String, List<NewsStatisticsVO>> result = list.stream().collect(Collectors.groupingBy(NewsStatisticsVO::getClassName));
        return result;
    }

}
