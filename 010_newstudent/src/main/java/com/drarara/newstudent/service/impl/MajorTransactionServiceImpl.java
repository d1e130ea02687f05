package com.drarara.newstudent.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.newstudent.entity.MajorTransaction;
import com.drarara.newstudent.mapper.MajorTransactionMapper;
import com.drarara.newstudent.service.IMajorTransactionService;

import org.springframework.stereotype.Service;

/**
 * 事务处理主表(MajorTransaction)表服务实现类
 *
 */
@Service
public class MajorTransactionServiceImpl extends ServiceImpl<MajorTransactionMapper, MajorTransaction> implements IMajorTransactionService {


}
