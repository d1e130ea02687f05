package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.newstudent.entity.MajorTransaction;

/**
 * 专业变更记录表 Mapper 接口
 *
 */
public interface MajorTransactionMapper extends BaseMapper<MajorTransaction> {

}
