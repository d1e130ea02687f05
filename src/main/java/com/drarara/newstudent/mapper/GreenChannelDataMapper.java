/*
 * MyBatis-Plus mapper for GreenChannelData, adding a paged search, flow apply and step lookups,
 * and a recall count by string id.
 */
package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.common.entity.FlowApply;
import com.drarara.common.entity.FlowStep;
import com.drarara.newstudent.entity.GreenChannelData;
import com.drarara.newstudent.vo.GreenChannelDataVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 绿色通道数据 Mapper 接口
 *
 */
public interface GreenChannelDataMapper extends BaseMapper<GreenChannelData> {

	List<GreenChannelDataVO> selectGreenChannelDataPage(IPage page, @Param("query") GreenChannelDataVO greenChannelDataVO);

	FlowApply getApplyByRecordId(Long recordId);

	int selectRecallCount(String id);

	/**
	 * Shares its name and signature with the FormDataMapper method of the same name, but runs this
	 * mapper's own statement.
	 */
	List<FlowStep> getFlowStepListByFLowId(Long flowId);

    FlowStep getFlowStepById(Long nextId);

}
