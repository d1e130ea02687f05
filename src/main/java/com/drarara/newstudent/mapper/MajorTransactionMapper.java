/*
 * Adds one paged query returning MajorTransactionVO rows to the inherited MajorTransaction CRUD.
 */
package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.MajorTransaction;
import com.drarara.newstudent.vo.MajorTransactionVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface MajorTransactionMapper extends BaseMapper<MajorTransaction> {
	/**
	 * The statement reads filters as query, and the plugin writes the total count into page.
	 */
	List<MajorTransactionVO> selectMajorTransactionPage(IPage<MajorTransactionVO> page, @Param("query") MajorTransactionVO query);
}
