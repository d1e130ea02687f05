package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.newstudent.vo.InfoAndServiceVO;
import com.drarara.newstudent.vo.ServiceStatisticsVO;
import com.drarara.newstudent.vo.StatisticsQueryVO;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springblade.core.tool.api.R;

/**
 * getShouldDeptIds is static, so it is called on the interface itself, not through an instance.
 */
public interface IServiceStatisticsService extends IService<ServiceStatisticsVO> {

    /**
     * 服务事项概览
     * @param statisticsQueryVO 查询条件
     * @return 响应结果
     */
    R<List<ServiceStatisticsVO>> getOverview(StatisticsQueryVO statisticsQueryVO);

    /**
     * 缴费详情
     * @param page 分页参数
     * @param statisticsQueryVO 查询条件
     * @return 响应结果
     */
    IPage<InfoAndServiceVO> getDetailPage(IPage<InfoAndServiceVO> page,StatisticsQueryVO statisticsQueryVO);

    /**
     * 学院视角
     * @param statisticsQueryVO 查询条件
     * @return 响应结果
     */
    R<List<ServiceStatisticsVO>> getStatisticsOnDept(StatisticsQueryVO statisticsQueryVO);

    /**
     * 专业视角
     * @param statisticsQueryVO 查询条件
     * @return 响应结果
     */
    R<List<ServiceStatisticsVO>> getStatisticsOnMajor(StatisticsQueryVO statisticsQueryVO);

    /**
     * 班级视角
     * @param statisticsQueryVO 查询条件
     * @return 响应结果
     */
    R<List<ServiceStatisticsVO>> getStatisticsOnClass(StatisticsQueryVO statisticsQueryVO, boolean paging);

    /**
     * 缴费详情项目，供导出等使用
     */
    List<Map<String, String>> getItemList();

    /**
     * 缴费详情导出头部
     * @param itemList 项目列表
     * @return 响应结果
     */
    List<List<String>> getExportListHeader(List<Map<String, String>> itemList);

    /**
     * 缴费详情导出数据
     * @param statisticsQueryVO 查询条件
     * @param itemList 项目数据
     * @return 响应结果
     */
    List<List<Object>> getExportListData(StatisticsQueryVO statisticsQueryVO,List<Map<String, String>> itemList);

    /**
     * 获取应展示的部门
     * @param deptIds 页面选中的
     * @param dataDeptIds 权限内的
     * @return 应展示的部门
     */
    static List<Long> getShouldDeptIds(List<Long> deptIds, List<Long> dataDeptIds) {
        // No permission list: return whatever was selected, even if that is empty.
        if (CollectionUtils.isEmpty(dataDeptIds)) {
            return deptIds;
        }
        if (CollectionUtils.isEmpty(deptIds)) {
            // Nothing selected: fall back to every department within permission.
            return dataDeptIds;
        }
        // Keeps the selected departments that are also permitted, in selection order. For example,
        // selected [1,2,3] with permitted [2,3,4] gives [2,3]. Each contains call scans the whole
        // list.
        List<Long> collect = deptIds.stream().filter(dataDeptIds::contains).collect(Collectors.toList());
        if (collect.isEmpty()) {
            // No overlap gives [0] rather than an empty list, so the result is empty only when
            // both inputs are. For example, selected [1] with permitted [2] gives [0].
            return Collections.singletonList(0L);
        }
        return collect;
    }
}
