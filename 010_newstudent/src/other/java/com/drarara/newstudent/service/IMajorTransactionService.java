package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.newstudent.entity.MajorTransaction;

/**
 * 服务类
*/

public interface IMajorTransactionService extends IService<MajorTransaction> {

}
