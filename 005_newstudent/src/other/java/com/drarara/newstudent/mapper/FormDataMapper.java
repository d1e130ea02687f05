package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.common.entity.FlowStep;
import com.drarara.newstudent.dto.SyncFieldDTO;
import com.drarara.newstudent.entity.FormData;
import com.drarara.newstudent.vo.FormDataVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 表单数据 Mapper 接口
 *
 */
public interface FormDataMapper extends BaseMapper<FormData> {

	/**
	 * Passing IPage first lets the MyBatis-Plus pagination plugin add the limit and count; the
	 * filter is read under query.
	 */
	List<FormDataVO> getDataPage(IPage page, @Param("query") FormDataVO formData);

	List<FormDataVO> getDetailList(@Param("query") FormDataVO formDataVO);

	/**
	 * 获取识别表单内是否包含需要同步数据的字段
	 *
	 * @param formId 表单id
	 * @param studentId 学生id
	 * @return
	 */
	List<SyncFieldDTO> getSyncFieldList(@Param("formId") Long formId, @Param("studentId") Long studentId);

	/**
	 * 获取学生当前字段的value
	 *
	 * @param studentId 学生id
	 * @param syncFieldDTO 同步字段实体
	 * @return
	 */
	String getInfoData(@Param("studentId") Long studentId, @Param("field") SyncFieldDTO syncFieldDTO);

	/**
	 * 更新个人信息表
	 *
	 * @param studentId 学生id
	 * @param syncFieldDTO 同步字段实体
	 * @return
	 */
	int updateInfo(@Param("studentId") Long studentId, @Param("field") SyncFieldDTO syncFieldDTO);

	List<FlowStep> getFlowStepListByFLowId(Long flowId);

	FlowStep getFlowStepById(Long nextId);
}
