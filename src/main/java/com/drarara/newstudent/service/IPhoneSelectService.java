/*
 * Declares the phone number selection contract: paged and list queries, Excel template export and
 * import for numbers and for student selection status, remaining-count and report-date queries,
 * number selection and payment request sending that may throw, cancellation of paid status, and
 * lookup of the selected number by student number.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.PhoneSelect;
import com.drarara.newstudent.excel.template.PhoneSelectStudentTemplate;
import com.drarara.newstudent.excel.template.PhoneSelectTemplate;
import com.drarara.newstudent.vo.PhoneSelectVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

public interface IPhoneSelectService extends BasicService<PhoneSelect> {
	IPage<PhoneSelectVO> selectPhoneSelectPage(IPage<PhoneSelectVO> page, PhoneSelectVO phoneSelect);

	List<PhoneSelectVO> getPhoneSelectList(PhoneSelectVO phoneSelect);

	R deleteByIds(List<Long> ids);

	List<PhoneSelectTemplate> exportTemplate();

	/**
	 * Import takes the parsed template rows plus the acting BladeUser and reports success as a
	 * boolean.
	 */
	boolean importExcel(List<PhoneSelectTemplate> phoneSelectTemplates, BladeUser user);

	Map<String, Object> getReportDate(String status);

	List<PhoneSelectVO> getRemainCount(String schoolYear);

	List<PhoneSelect> getPhoneNumPage(PhoneSelectVO phoneSelect);

	/**
	 * Declared to throw Exception, so callers must handle failures as well as the R result.
	 */
	R selectPhoneNum(PhoneSelectVO phoneSelectVO) throws Exception;

	boolean cancelPaid(PhoneSelectVO phoneSelectVO);

	/**
	 * 释放锁定号码
	 *
	 * @return
	 */
	boolean cancelLock();

	/**
	 * 查询已选号码
	 *
	 * @param studentNo
	 * @return
	 */
	PhoneSelectVO getSelectedPhone(String studentNo);

	/**
	 * 生成订单编号，并发送支付请求
	 *
	 * @param phoneSelectVO
	 * @return
	 */
	String sendPost(PhoneSelectVO phoneSelectVO) throws Exception;

	/**
	 * Uses PhoneSelectStudentTemplate rows, the same type exportTemp returns, not the
	 * PhoneSelectTemplate rows that importExcel takes.
	 */
	boolean updateSelectStatus(List<PhoneSelectStudentTemplate> phoneSelectStudentTemplates, BladeUser bladeUser);

	List<PhoneSelectStudentTemplate> exportTemp();

}
