/*
 * Declares a single lookup returning a student's payment details wrapped in R.
 */
package com.drarara.newstudent.service;

import com.drarara.newstudent.vo.PayDetailVO;

import java.util.List;

import org.springblade.core.tool.api.R;

public interface IThirdPartPayService {
    /**
     * 获取缴费信息
     * @param studentId
     * @return
     */
    R<List<PayDetailVO>> queryPayInfo(Long studentId);
}
