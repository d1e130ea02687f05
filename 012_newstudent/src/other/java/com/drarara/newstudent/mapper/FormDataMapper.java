package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.dto.SyncFieldDTO;
import com.drarara.newstudent.entity.FormData;
import com.drarara.newstudent.vo.FormDataVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 加载表单数据 Mapper 接口
 *
 */
public interface FormDataMapper extends BaseMapper<FormData> {

	/**
	 * 分页查询
	 *
	 * @param page
	 * @param query
	 * @return
	 */
	List<FormDataVO> getDataPage(IPage page, @Param("query") FormDataVO query);

	/**
	 * 表单主和子数据查询
	 *
	 * @param query
	 * @return
	 */
	List<FormDataVO> getDetailList(@Param("query") FormDataVO query);

	/**
	 * 获取待同步字段列表
	 *
	 * @param formId
	 * @param studentId
	 * @return
	 */
	List<SyncFieldDTO> getSyncFieldList(@Param("formId") Long formId, @Param("studentId") Long studentId);

	/**
	 * 根据学生id获取不同信息
	 *
	 * @param studentId
	 * @param field
	 * @return
	 */
	String getInfoData(@Param("studentId") Long studentId, @Param("field") SyncFieldDTO field);

	/**
	 * 根据学生id更新学生信息表的字段
	 *
	 * @param studentId
	 * @param field
	 * @return
	 */
	int updateInfo(@Param("studentId") Long studentId, @Param("field") SyncFieldDTO field);

}
