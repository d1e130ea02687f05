package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.InfoTemp;
import com.drarara.newstudent.vo.InfoTempVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 新生待审核库 Mapper 接口
 *
 */
public interface InfoTempMapper extends BaseMapper<InfoTemp> {

	/**
	 * 自定义分页
	 *
	 * @param infoTemp
	 * @return
	 */
	List<InfoTempVO> selectInfoTempPage(IPage page, @Param("query")InfoTempVO infoTemp);
}
