package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.vo.InfoAndPayVO;
import com.drarara.newstudent.vo.ScopeDataVO;
import com.drarara.newstudent.vo.StatisticsQueryVO;
import com.drarara.newstudent.vo.StatisticsVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 缴费统计
 *
 */
public interface PayStatisticsMapper extends BaseMapper<StatisticsVO> {
    /**
     * 缴费总览-收费项目 统计
     *
     * @param query 公共查询条件
     * @param payIdentifier 收费类型：缴学费/缴费
     * @return 统计结果
     */
    List<StatisticsVO> getItemPayOverview(@Param("query") StatisticsQueryVO query, @Param("payIdentifier") String payIdentifier, @Param("scope") ScopeDataVO scope);
    /**
     * 缴费总览-总应收和实收 统计
     *
     * @param query 公共查询条件
     * @param payIdentifier 收费类型：缴学费/缴费
     * @return 统计结果
     */
    List<StatisticsVO> getTotalPayOverview(@Param("query") StatisticsQueryVO query, @Param("payIdentifier") String payIdentifier, @Param("scope") ScopeDataVO scope);
    /**
     * 分页查询缴费明细。
     *
     * @param page 分页条件
     * @param query 条件
     * @param payIdentifier 收费类型：缴学费/缴费
     * @return 缴费明细
     */
    List<InfoAndPayVO> getPayDetailPage(IPage<InfoAndPayVO> page ,@Param("query") StatisticsQueryVO query, @Param("payIdentifier") String payIdentifier);

    /**
     * 查询缴费明细。
     *
     * @param query 条件
     * @param payIdentifier 收费类型：缴学费/缴费
     * @return 缴费明细
     */
    List<InfoAndPayVO> getPayDetailList(@Param("query") StatisticsQueryVO query, @Param("payIdentifier") String payIdentifier);
    /**
     * 查询缴费明细。
     *
     * @param query 条件
     * @param payIdentifier 收费类型：缴学费/缴费
     * @return 缴费明细
     */
    List<InfoAndPayVO> exportPayDetail(@Param("query") StatisticsQueryVO query, @Param("payIdentifier") String payIdentifier);
    /**
     * 院系缴费统计
     *
     * @param query 条件
     * @param payIdentifier 收费类型：缴学费/缴费
     * @param deptIds 部门ID列表
     * @return 院系缴费明细
     */
    List<StatisticsVO> getPayStatisticsOnDept(@Param("query") StatisticsQueryVO query, @Param("payIdentifier") String payIdentifier, @Param("deptIds") List<Long> deptIds);
    /**
     * 专业缴费统计
     *
     * @param query 条件
     * @param payIdentifier 收费类型：缴学费/缴费
     * @return 专业缴费明细
     */
    List<StatisticsVO> getPayStatisticsOnMajor(@Param("query") StatisticsQueryVO query, @Param("payIdentifier") String payIdentifier, @Param("scope") ScopeDataVO scope);
    /**
     * 班级缴费统计
     *
     * @param query 条件
     * @param payIdentifier 收费类型：缴学费/缴费
     * @param classIds 班级ID列表
     * @return 班级缴费明细
     */
    List<StatisticsVO> getPayStatisticsOnClass(@Param("query") StatisticsQueryVO query, @Param("payIdentifier") String payIdentifier, @Param("classIds") List<Long> classIds);


}
