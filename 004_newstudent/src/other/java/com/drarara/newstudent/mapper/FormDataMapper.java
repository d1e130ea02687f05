package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.FormData;
import com.drarara.newstudent.vo.FormDataVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 新生申报表单数据 Mapper 接口
 *
 */
public interface FormDataMapper extends BaseMapper<FormData> {

	/**
	 * 自定义分页
	 *
	 * @param formData
	 * @return
	 */
	List<FormDataVO> getDataPage(IPage page, @Param("query") FormDataVO formData);

	/**
	 * 获取表单明细数据
	 * @param formData
	 * @return
	 */
	List<FormDataVO> getDetailList(@Param("query") FormDataVO formData);
}
