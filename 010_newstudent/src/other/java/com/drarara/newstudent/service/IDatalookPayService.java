/*
 * Declares one call that returns a DatalookVO wrapped in R for a token.
 */
package com.drarara.newstudent.service;

import com.drarara.newstudent.vo.DatalookVO;

import org.springblade.core.tool.api.R;

public interface IDatalookPayService {

	R<DatalookVO> datalook(String token);
}
