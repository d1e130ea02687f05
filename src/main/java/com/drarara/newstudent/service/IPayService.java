package com.drarara.newstudent.service;

import com.drarara.basedata.vo.StuNosVO;
import com.drarara.newstudent.vo.PayDetailVO;
import com.drarara.newstudent.vo.PayItemVO;

import java.util.List;

import org.springblade.core.tool.api.R;

/**
 * Unlike the other services here it does not extend BasicService, so it has no generic CRUD.
 * queryPaidInfo and checkPay are overloaded on Long id and String number, so a bare null argument
 * needs a cast.
 */
public interface IPayService {

	/**
	 * 查询配置的缴费费用类型
	 * @return 费用列表
	 */
	List<PayItemVO> queryPayItemList();

	/**
	 * 查询缴费明细
	 * @param studentId 学生ID
	 * @return 明细列表
	 */
	List<PayDetailVO> queryPaidInfo(Long studentId);

	/**
	 * 查询缴费明细
	 * @param stuNo 学生学号
	 * @return 缴费详情
	 */
	List<PayDetailVO> queryPaidInfo(String stuNo);


	/**
	 * 检测缴费完成度
	 * @param studentId 学生ID
	 * @return 结果
	 */
	R checkPay(Long studentId);

	/**
	 * 查询学费是否已缴
	 * @param stuNo 学生学号
	 * @return 缴费详情
	 */
	R<Boolean> checkPay(String stuNo);

	/**
	 * 如果学费已缴，延迟床位保留时间
	 * @param studentId 学生ID
	 * @return
	 */
	R delayDormBedTime(Long studentId);


	/**
	 * 检测是否是绿色通道学生
	 * @param stuNo
	 * @return
	 */
	Boolean checkGreenChannel(String stuNo);

	/**
	 * 按学生ID检测是否是绿色通道学生
	 */
	Boolean checkGreenChannel(Long studentId);


	/**
	 * 打开缴费界面
	 * @param stuNos 学生信息
	 * @param projectCode 打开界面
	 * @return 界面地址
	 */
	R openProjectDetail(StuNosVO stuNos, String projectCode);
}
