package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.common.entity.FlowApply;
import com.drarara.newstudent.entity.GreenChannelData;
import com.drarara.newstudent.vo.GreenChannelDataVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 绿色通道表单数据 Mapper 接口
 */
public interface GreenChannelDataMapper extends BaseMapper<GreenChannelData> {

	/**
	 * 分页
	 *
	 * @param page
	 * @param greenChannelData
	 * @return
	 */
	List<GreenChannelDataVO> selectGreenChannelDataPage(IPage page, @Param("query") GreenChannelDataVO greenChannelData);

	/**
	 * 根据recordId获取流程申请
	 *
	 * @param recordId
	 * @return
	 */
	FlowApply getApplyByRecordId(Long recordId);

	/**
	 * 获取流程被打回的次数
	 *
	 * @param recordId
	 * @return 打回次数
	 */
	int selectRecallCount(String recordId);
}
