package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.HealthQRCode;
import com.drarara.newstudent.vo.HealthQRCodeVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 服务类
 *
 */
public interface IHealthQRCodeService extends BasicService<HealthQRCode> {

    /**
     * 自定义分页
     * @param page
     * @param healthQrCode
     * @return
     */
    IPage<HealthQRCodeVO> selectHealthQrCodePage(IPage<HealthQRCodeVO> page, HealthQRCodeVO healthQrCode);

    /**
     * 提交健康码
     * @param healthQrCode
     * @return
     */
    Boolean submit(HealthQRCode healthQrCode);
}
