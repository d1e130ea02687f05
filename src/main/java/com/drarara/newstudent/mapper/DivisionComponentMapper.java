package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.DivisionComponent;
import com.drarara.newstudent.vo.DivisionComponentVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 编班组件配置 Mapper 接口
 *
 *
 */
public interface DivisionComponentMapper extends BaseMapper<DivisionComponent> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param divisionComponent
	 * @return
	 */
	List<DivisionComponentVO> selectDivisionComponentPage(IPage page, @Param("query") DivisionComponentVO divisionComponent);
    /**
     * 加载数据源组件
     * @return 数据源组件列表
     */
    List<String> selectComponentType();
}
