/*
 * Declares paged collection queries, a student's family records, per-student form data as a map,
 * saving of dynamic collected fields from a map, and field configuration from an AuthFieldVO.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentFamily;
import com.drarara.basedata.vo.AuthFieldVO;
import com.drarara.newstudent.entity.StudentCollect;
import com.drarara.newstudent.vo.StudentCollectVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;

public interface IStudentCollectService extends BasicService<StudentCollect> {
    IPage<StudentCollectVO> selectStudentCollectPage(IPage<StudentCollectVO> page, StudentCollectVO studentCollect);

    List<StudentFamily> queryFamilyInfo(Long studentId);

    Map<String, Object> getFormInfoByStudentId(Long studentId);

    /**
     * Input is an untyped map, so its key names must match what implementations read.
     */
    boolean saveOrUpdateCollect(Map<String, Object> dynamicCollectInfo);

    boolean collectConfig(AuthFieldVO authField);
}
