package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.DivisionRule;
import com.drarara.newstudent.vo.DivisionRuleVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 编班信息表 Mapper 接口
 *
 *
 */
public interface DivisionRuleMapper extends BaseMapper<DivisionRule> {
	/**
	 * 学生编班自定义分页
	 *
	 * @param page
	 * @param divisionRule
	 * @return
	 */
	List<DivisionRuleVO> selectGenClassPage(IPage<DivisionRuleVO> page, @Param("query") DivisionRuleVO divisionRule);

	/**
	 * 学生学号生成自定义分页
	 * @param page
	 * @param divisionRule
	 * @return
	 */
	List<DivisionRuleVO> selectStuNoPage(IPage<DivisionRuleVO> page, @Param("query") DivisionRuleVO divisionRule);

}
