package com.drarara.newstudent.service;

import com.drarara.newstudent.vo.PayItemVO;

import java.util.List;

import org.springblade.core.tool.api.R;

/**
 * 收费系统 接口类
 *
 */
public interface IPayService {

	/**
	 * 获取收费项目列表
	 *
	 * @return
	 */
	List<PayItemVO> queryPayItemList();

	/**
	 * 获取已缴费用信息
	 * @param studentId
	 * @return
	 */
	 R queryPaidInfo(Long studentId);


	 /**
	  * 校验缴费
	  * @param studentId
	  * @return
	  */
	 R checkPay(Long studentId);



}
