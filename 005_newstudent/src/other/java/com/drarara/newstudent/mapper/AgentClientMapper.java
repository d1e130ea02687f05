/*
 * MyBatis mapper whose declared methods hand @Param-named arguments to mapped statements for
 * student status, records, student info, a student's teacher and tutor lists; inherited CRUD works
 * on BaseEntity.
 */
package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.vo.TeacherVO;
import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.vo.InfoVO;
import com.drarara.newstudent.vo.TutorVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springblade.core.mp.base.BaseEntity;
import org.springblade.resource.entity.Record;

public interface AgentClientMapper extends BaseMapper<BaseEntity> {

    /**
     * For an insert, update or delete statement, MyBatis returns the affected-row count, so 0
     * means no row matched.
     */
    int updateStudentStatus(@Param("student") StudentDTO student);

    /**
     * Both lists reach the statement under their own names, ids and links.
     */
    List<Record> getRecordByIds(@Param("ids") List<Long> ids, @Param("links") List<String> links);

    /**
     * The Java parameter studentNo is bound as id, so the statement must refer to it as id.
     */
    InfoVO getStudentByParams(@Param("id") String studentNo);

    /**
     * 获取学生的导师信息
     *
     * @param studentId 学生id
     * @return
     */
    TeacherVO getTeacherInfo(@Param("studentId") Long studentId);

    List<TutorVO> getTutorList(@Param("query") InfoDTO infoDTO);
}
