package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.newstudent.entity.StudentCollectDetail;

/**
 * 快速报到组件信息采集详情表 Mapper 接口
 *
 */
public interface StudentCollectDetailMapper extends BaseMapper<StudentCollectDetail> {

}
