/*
 * Reads and writes form submission data: paged and full FormDataVO lists, the fields of a form
 * that sync into a student's record, and reading or writing one such field. It also looks up flow
 * steps and counts passed submissions for a service code and user.
 */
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
 * <p>
 * Mapper 接口
 * </p>
 *
 */
public interface FormDataMapper extends BaseMapper <FormData> {

		List<FormDataVO> getDataPage(IPage page, @Param("query") FormDataVO query);

		List<FormDataVO> getDetailList(@Param("query") FormDataVO query);

		/**
		 * The SyncFieldDTO rows returned here match the field argument of getInfoData and
		 * updateInfo, so one list can drive a read and then a write per field.
		 */
		List<SyncFieldDTO> getSyncFieldList(@Param("formId")Long formId,@Param("studentId")Long studentId);

		String getInfoData(@Param("studentId")Long studentId,@Param("field") SyncFieldDTO syncField);

		/**
		 * Returns the affected row count.
		 */
		int updateInfo(@Param("studentId")Long studentId,@Param("field") SyncFieldDTO syncField);

		/**
		 * Both flow-step lookups take one unannotated Long, which MyBatis binds directly.
		 */
		List<FlowStep> getFlowStepListByFLowId(Long flowId);

		FlowStep getFlowStepById(Long flownodeId);

		int getPassFormData(@Param("serviceCode")String serviceCode, @Param("userId")Long userId);
}
