/*
 * Groups lookup and update calls about students, teachers, tutors, attachment records, open ids,
 * school years and parameter details behind one service over the base entity type.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.vo.TeacherVO;
import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.vo.InfoVO;
import com.drarara.newstudent.vo.TutorVO;

import java.util.List;

import org.springblade.core.mp.base.BaseEntity;
import org.springblade.resource.entity.Record;
import org.springblade.system.entity.Param;

/**
 * 远程调用service
 */
public interface IAgentClientService extends IService<BaseEntity> {

    /**
     * 个人认证后在base修改学生信息
     * @param studentDTO
     * @return
     */
    public boolean updateStudentStatus(StudentDTO studentDTO);

    /**
     * 批量传递附件id查询附件详情
     * @param fileIds
     * @return
     */
    public List<Record> getRecordByIds(List<String> fileIds);

    /**
     * Takes all lookup criteria as a single string rather than a DTO.
     */
    public InfoVO getStudentByParams(String Params);

    /**
     * Takes no argument, so which teacher comes back depends on context outside its parameters.
     */
    public TeacherVO getTeacherInfo();

    public List<TutorVO> getTutorList(InfoDTO info);

    /**
     * Maps a user id to its open id string.
     */
    public String getOpenIdByUserId(Long userId);

    /**
     * Returns a raw List, so elements carry no type checking and callers must cast them.
     */
    public List getSchoolYears();

    /**
     * 调用base查询参数详情
     * @param param
     * @return
     */
    Param getParamDetail(Param param);
}
