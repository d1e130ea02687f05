package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.MajorDirection;
import com.drarara.newstudent.vo.MajorDirectionVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 专业大类-方向 Mapper 接口
 *
 */
public interface MajorDirectionMapper extends BaseMapper<MajorDirection> {

	/**
	 * 自定义分页
	 *
	 * @param majorDirection
	 * @return
	 */
	List<MajorDirectionVO> selectDirectionPage(IPage<MajorDirectionVO> page, @Param("query")MajorDirectionVO majorDirection);
}
