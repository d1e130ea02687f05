package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.DivisionRuleDetail;
import com.drarara.newstudent.vo.DivisionRuleDetailVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 编班方案详情 Mapper 接口
 *
 *
 */
public interface DivisionRuleDetailMapper extends BaseMapper<DivisionRuleDetail> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param divisionRuleDetail
	 * @return
	 */
	List<DivisionRuleDetailVO> selectDivisionRuleDetailPage(IPage page, @Param("query") DivisionRuleDetailVO divisionRuleDetail);
}
