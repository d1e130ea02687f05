/*
 * Declares the NoRegister service with a paged VO query, a detail lookup by id and a grouped
 * count.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.NoRegister;
import com.drarara.newstudent.vo.NoRegisterVO;

import java.util.Map;

import org.springblade.core.mp.basic.BasicService;

/**
 * 服务类
 *
 */
public interface INoRegisterService extends BasicService<NoRegister> {
	IPage<NoRegisterVO> selectNoRegisterPage(IPage<NoRegisterVO> page, NoRegisterVO noRegister);
	NoRegisterVO selectOneNoRegisterDetail(Long id);

	/**
	 * Counts come back as a map from a string key to an inner map of string keys to Long values.
	 */
	Map<String, Map<String,Long>> groupingCount();
}
