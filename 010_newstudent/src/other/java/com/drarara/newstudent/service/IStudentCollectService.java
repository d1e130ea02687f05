/*
 * Declares the StudentCollect service with a paged VO query, the collected form for one student,
 * and save-or-update from a StudentCollectDTO that returns a boolean.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.dto.StudentCollectDTO;
import com.drarara.newstudent.entity.StudentCollect;
import com.drarara.newstudent.vo.StudentCollectVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 服务类
 *
 */
public interface IStudentCollectService extends BasicService<StudentCollect> {
    IPage<StudentCollectVO> selectStudentCollectPage(IPage<StudentCollectVO> page, StudentCollectVO studentCollect);

    /**
     * 获取采集数据
     * @param studentId
     * @return
     */
    StudentCollectVO getFormInfoByStudentId(Long studentId);
    /**
     * Takes a StudentCollectDTO, while the paged query and the per-student lookup return
     * StudentCollectVO views.
     */
    boolean saveOrUpdateCollect(StudentCollectDTO collect);
}
