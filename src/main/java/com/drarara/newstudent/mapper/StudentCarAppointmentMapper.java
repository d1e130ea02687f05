/*
 * Declares the MyBatis-Plus mapper queries for student car appointments: statistics gathered by
 * trip ids and a paged list of application views.
 */
package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.dto.StudentCarAppointmentQueryDto;
import com.drarara.newstudent.entity.StudentCarAppointment;
import com.drarara.newstudent.vo.CarAppointmentStatisticsVo;
import com.drarara.newstudent.vo.StudentCarApplyVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * In the list query the filter object is bound under the name query, so statements reach its
 * fields through that prefix, and the IPage argument supplies the paging bounds.
 */
public interface StudentCarAppointmentMapper extends BaseMapper<StudentCarAppointment> {
    /**
     * 数据汇总查询
     * @param ids 车次id
     * @return
     */
    List<CarAppointmentStatisticsVo> queryCarAppointmentStatistics(List<String> ids);

    /**
     * 新生入校车次列表查询
     * @param studentCarAppointmentQueryDto
     * @param page
     * @return
     */
    List<StudentCarApplyVo> queryAppointmentPage(@Param("query") StudentCarAppointmentQueryDto studentCarAppointmentQueryDto, IPage<StudentCarApplyVo> page);
}
