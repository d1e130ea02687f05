package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.dto.StudentDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springblade.core.mp.base.BaseEntity;
import org.springblade.resource.entity.Record;

/**
 * 代理客户端数据库访问层
 *
 */
public interface AgentClientMapper extends BaseMapper<BaseEntity> {

    /**
     * 更新学生
     *
     * @param student
     * @return
     */
    int updateStudentStatus(@Param("student") StudentDTO student);


    /**
     * 根据资源ID和受理单ID查询
     *
     * @param ids       资源ID
     * @param linkIds   受理单ID
     * @return
     */
    List<Record> getRecordByIds(@Param("ids")List<Long> ids, @Param("links") List<Long> linkIds);
}
