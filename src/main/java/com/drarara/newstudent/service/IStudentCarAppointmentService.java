/*
 * Declares the car appointment service, whose two queries match the mapper's statistics and list
 * methods argument for argument.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.dto.StudentCarAppointmentQueryDto;
import com.drarara.newstudent.entity.StudentCarAppointment;
import com.drarara.newstudent.vo.CarAppointmentStatisticsVo;
import com.drarara.newstudent.vo.StudentCarApplyVo;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * queryPage takes the query before the page, the same order the mapper uses, and returns a plain
 * list while the page object carries the bounds.
 */
public interface IStudentCarAppointmentService extends BasicService<StudentCarAppointment> {

    /**
     * 数据汇总
     * @param ids 车次id
     * @return
     */
    List<CarAppointmentStatisticsVo> queryCarAppointmentStatistics(List<String> ids);

    /**
     * 新生入校车次列表查询
     * @param carAppointmentQueryDto
     * @param page
     * @return
     */
    List<StudentCarApplyVo> queryPage(StudentCarAppointmentQueryDto carAppointmentQueryDto, IPage<StudentCarApplyVo> page);
}
