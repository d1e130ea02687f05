/*
 * Declares a paged MyBatis search over ValidfaceHis records, on top of BaseMapper's CRUD.
 */
package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.ValidfaceHis;
import com.drarara.newstudent.vo.ValidfaceHisVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ValidfaceHisMapper extends BaseMapper<ValidfaceHis> {

	/**
	 * Fields of the ValidfaceHisVO filter are reached in the statement through the name query.
	 */
	List<ValidfaceHisVO> selectValidfaceHisPage(IPage page,@Param("query") ValidfaceHisVO validfaceHis);
}
