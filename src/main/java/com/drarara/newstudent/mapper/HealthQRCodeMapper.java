package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.HealthQRCode;
import com.drarara.newstudent.vo.HealthQRCodeVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 健康码二维码管理 Mapper 接口
 *
 *
 */
public interface HealthQRCodeMapper extends BaseMapper<HealthQRCode> {

	/**
	 * 自定义分页
	 *
	 * @param healthQrCode
	 * @return
	 */
	List<HealthQRCodeVO> selectHealthQrCodePage(IPage<HealthQRCodeVO> page, @Param("query") HealthQRCodeVO healthQrCode);

}
