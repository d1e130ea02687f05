/*
 * Declares the Schoolmate service with a paged VO query, a lookup by student id, a page filtered
 * by department id and a state change. The lookup and the state change return the framework's R
 * wrapper.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.Schoolmate;
import com.drarara.newstudent.vo.SchoolmateVO;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 校友校友服务类
 *
 */
public interface ISchoolmateService extends BasicService<Schoolmate> {
    IPage<SchoolmateVO> selectSchoolmatePage(IPage<SchoolmateVO> page, SchoolmateVO schoolmate);
    R querySchoolmate(Long studentId);
    IPage<SchoolmateVO> querySchoolmateList(IPage<SchoolmateVO> page,Long deptId);
    R changeSchoolmateState(String state,Long studentId);
}
