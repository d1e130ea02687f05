package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.MajorDirection;
import com.drarara.newstudent.vo.MajorDirectionVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 专业方向服务类
 *
 */
public interface IMajorDirectionService extends BasicService<MajorDirection> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param majorDirection
	 * @return
	 */
	IPage<MajorDirectionVO> selectPage(IPage<MajorDirectionVO> page, MajorDirectionVO majorDirection);

}
