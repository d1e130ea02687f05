package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.newstudent.entity.BatchMatter;

/**
 * 批次事项(BatchMatter)表服务接口
 */
public interface IBatchMatterService  extends IService<BatchMatter> {

}
