/*
 * BasicService contract for NewstudentDirection, a student's major direction. It covers paging,
 * the directions offered by a major, the direction a student holds, and Excel import of
 * DirectionTemplate rows for the acting user.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.NewstudentDirection;
import com.drarara.newstudent.excel.template.DirectionTemplate;
import com.drarara.newstudent.vo.MajorDirectionVO;
import com.drarara.newstudent.vo.NewstudentDirectionVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;

/**
 * <p>
 * 服务类
 * </p>
 *
 */
public interface INewstudentDirectionService extends BasicService<NewstudentDirection> {

	IPage<NewstudentDirectionVO> selectPage(IPage<NewstudentDirectionVO> page, NewstudentDirectionVO newstudentDirection);

	/**
	 * Has the same signature as queryMajorDirection; check the implementations before choosing one
	 * over the other.
	 */
	List<MajorDirectionVO> getMajordirectionList(Long majorId);

	NewstudentDirectionVO queryOwnDirection(Long studentId);

	List<MajorDirectionVO> queryMajorDirection(Long majorId);

    boolean importExcel(List<DirectionTemplate> list, BladeUser bladeUser);
}
