package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.FormDataChild;
import com.drarara.newstudent.vo.FormDataChildVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 表单数据子项 Mapper 接口
 *
 */
public interface FormDataChildMapper extends BaseMapper<FormDataChild> {

	/**
	 * 分页查询
	 *
	 * @param page
	 * @param query
	 * @return
	 */
	List<FormDataChildVO> selectFormDataChildPage(IPage page, @Param("query") FormDataChildVO query);

	/**
	 * 列表查询
	 *
	 * @param query
	 * @return
	 */
	List<FormDataChildVO> selectFormDataChildList(@Param("query") FormDataChildVO query);

	/**
	 * 根据表单id及表单字段获取数据
	 *
	 * @param formId
	 * @param formField
	 * @return 数据
	 */
	List<FormDataChild> getDataByFormId(@Param("formId") Long formId, @Param("formField") String formField);

	/**
	 * 删除子项内容
	 *
	 * @param formId
	 * @param studentId
	 * @return
	 */
	int removeChild(@Param("formId") Long formId, @Param("studentId") Long studentId);
}
