package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.InfoSyncRule;
import com.drarara.newstudent.vo.InfoSyncRuleVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 信息同步表格与表单映射规则 Mapper 接口
 *
 */
public interface InfoSyncRuleMapper extends BaseMapper<InfoSyncRule> {

	/**
	 * 分页
	 *
	 * @param page
	 * @param query
	 * @return
	 */
	List<InfoSyncRuleVO> selectInfoSyncRulePage(IPage page, @Param("query") InfoSyncRuleVO query);
}
