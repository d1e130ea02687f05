package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.PhoneParamSet;
import com.drarara.newstudent.vo.PhoneParamSetVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 选号之前记录指令参数设置 Mapper 接口
 *
 */
public interface PhoneParamSetMapper extends BaseMapper<PhoneParamSet> {

	/**
	 * 自定义分页
	 *
	 * @param phoneParamSet
	 * @return
	 */
	List<PhoneParamSetVO> selectPhoneParamSetPage(IPage page, @Param("query")PhoneParamSetVO phoneParamSet);

	/**
	 * 获取指定学年和学期的选号参数设置
	 * @param schoolYear
	 * @param semester
	 * @return
	 */
	PhoneParamSet getInstructionBySchoolYear(String schoolYear, String semester);
}
