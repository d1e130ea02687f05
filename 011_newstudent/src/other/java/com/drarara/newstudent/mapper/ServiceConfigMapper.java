package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.ServiceConfig;
import com.drarara.newstudent.vo.InfoVO;
import com.drarara.newstudent.vo.ServiceConfigVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 常用入学服务配置表(ServiceConfig)表数据库访问层
 *
 */
public interface ServiceConfigMapper extends BaseMapper<ServiceConfig> {
    /**
     * 分页查询常用入学数据
     *
     * @param page 分页条件
     * @param query 查询条件
     * @return List<ServiceConfig>
     */
    List<ServiceConfig> selectServiceConfigPage(IPage page, @Param("query") ServiceConfigVO query);

    /**
     * 根据学生id获取学生信息
     *
     * @param studentId
     * @return Object
     */
    InfoVO newStudentInfoVOById(@Param("studentId") Long studentId);

    /**
     * 移动端查询服务
     *
     * @param query 查询条件
     * @return List<ServiceConfig>
     */
    List<ServiceConfig> listEnable(@Param("query") ServiceConfig query,@Param("isOpenEnrol") String isOpenEnrol);

    /**
     * 查询已配置服务
     *
     * @return List<ServiceConfig>
     */
    List<ServiceConfig> listEnableService();
}
