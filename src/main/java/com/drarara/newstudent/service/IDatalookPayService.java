/*
 * Plain interface returning dashboard data for a date range passed as two strings.
 */
package com.drarara.newstudent.service;

import com.drarara.newstudent.vo.DatalookVO;

import org.springblade.core.tool.api.R;

public interface IDatalookPayService {

	R<DatalookVO> datalook(String beginDateStr, String endDateStr);

	R datalookClothing(String beginDateStr, String endDateStr);

}
