/*
 * Declares the ValidfaceHis service with a paged VO query and a miniThirdService call that returns
 * a String.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.ValidfaceHis;
import com.drarara.newstudent.vo.ValidfaceHisVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 服务类
 *
 */
public interface IValidfaceHisService extends BasicService<ValidfaceHis> {
	IPage<ValidfaceHisVO> selectValidfaceHisPage(IPage<ValidfaceHisVO> page, ValidfaceHisVO validfaceHis);
	/**
	 * Takes appid, secret, code and type, all as strings.
	 */
	String miniThirdService(String appid, String secret, String code,String type);
}
