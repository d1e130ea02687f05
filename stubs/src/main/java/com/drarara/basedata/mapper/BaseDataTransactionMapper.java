/*
 * Stand-in mapper of drarara-basedata: reads and writes the stand-in table BASE_DATA_TRANSACTION.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.entity.DataTransaction;

public interface BaseDataTransactionMapper extends BaseMapper<DataTransaction> {
}
