/*
 * Serves the new-student major direction records: a paged listing, per-student and per-major
 * direction lookups that go straight to the mapper, and an Excel import that upserts one record
 * per student, with the student id as its primary key.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.NewstudentDirection;
import com.drarara.newstudent.excel.template.DirectionTemplate;
import com.drarara.newstudent.mapper.NewstudentDirectionMapper;
import com.drarara.newstudent.service.INewstudentDirectionService;
import com.drarara.newstudent.vo.MajorDirectionVO;
import com.drarara.newstudent.vo.NewstudentDirectionVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 新生专业方向 服务实现类
 */
@Service
public class NewstudentDirectionServiceImpl extends BasicServiceImpl<NewstudentDirectionMapper, NewstudentDirection> implements INewstudentDirectionService {

	@Override
	public IPage<NewstudentDirectionVO> selectPage(IPage<NewstudentDirectionVO> page, NewstudentDirectionVO newstudentDirection) {
		// The argument must not be null. A non-blank key is wrapped in % wildcards in place, so
		// the caller's object is changed; for example, "math" becomes "%math%".
		if (StrUtil.isNotBlank(newstudentDirection.getQueryKey())) {
			newstudentDirection.setQueryKey(StrUtil.format("%{}%", newstudentDirection.getQueryKey()));
		}
		return page.setRecords(baseMapper.selectDirectionPage(page, newstudentDirection));
	}

	@Override
	public List<MajorDirectionVO> getMajordirectionList(Long studentId) {
		return baseMapper.getMajordirectionList(studentId);
	}

	@Override
	public NewstudentDirectionVO queryOwnDirection(Long studentId) {
		return baseMapper.queryOwnDirection(studentId);
	}

	@Override
	public List<MajorDirectionVO> queryMajorDirection(Long majorId) {
		return baseMapper.queryMajorDirection(majorId);
	}

	/**
	 * 导入最终专业方向：一个学生一条记录，主键即学生id
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean importExcel(List<DirectionTemplate> list, BladeUser bladeUser) {
		for (DirectionTemplate template : list) {
			// Because id and studentId hold the same value, a lookup by student id finds an
			// existing row. A new row copies the student id into both fields, and an existing row
			// only has finalDirection overwritten, so a student repeated in the list ends with the
			// direction from its last row.
			NewstudentDirection dir = getById(template.getStudentId());
			if (dir == null) {
				dir = new NewstudentDirection();
				dir.setId(template.getStudentId());
				dir.setStudentId(template.getStudentId());
				dir.setFinalDirection(template.getDirectionId());
				save(dir);
			} else {
				dir.setFinalDirection(template.getDirectionId());
				updateById(dir);
			}
		}
		return true;
	}

}
