package com.drarara.newstudent.service;

import com.drarara.newstudent.vo.PayDetailVO;
import com.drarara.newstudent.vo.PayItemVO;

import java.util.List;

import org.springblade.core.tool.api.R;

/**
 * Two overloads each for queryPaidInfo and checkPay, one keyed by student id and one by student
 * number; checkPay by id returns a raw R, by number an R of Boolean.
 */
public interface IPayService {
    /**
     * 获取缴费项目列表
     *
     * @return
     */
    List<PayItemVO> queryPayItemList();

    /**
     * 查询缴费信息
     *
     * @param studentId
     * @return
     */
    List<PayDetailVO> queryPaidInfo(Long studentId);

    /**
     * 查询缴费信息
     *
     * @param studentNo
     * @return
     */
    List<PayDetailVO> queryPaidInfo(String studentNo);

    /**
     * 检查是否缴费(先入学后缴费接口)
     *
     * @param studentId
     * @return
     */
    R checkPay(Long studentId);

    /**
     * 检查是否缴费(先入学后缴费接口)
     *
     * @param studentNo
     * @return
     */
    R<Boolean> checkPay(String studentNo);

    /**
     * 业务延期(新生入学-先入学后缴费-缴费结果校验通过)
     *
     * @param id
     * @return
     */
    R delayDormBedTime(Long id);

    /**
     * 绿色通道默认是否缴费
     *
     * @param studentNo
     * @return
     */
    Boolean checkGreenChannel(String studentNo);
}
