package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.AifaceThree;
import com.drarara.newstudent.vo.AifaceThreeVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * AI三眼设备 Mapper 接口
 *
 *
 */
public interface AifaceThreeMapper extends BaseMapper<AifaceThree> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param aifaceThree
	 * @return
	 */
	List<AifaceThreeVO> selectAifacethreePage(IPage page, @Param("query") AifaceThreeVO aifaceThree);

}
