/*
 * Serves class photo printing queries. A paged search turns its text filters into LIKE patterns,
 * and two per-class queries return rows as column-name maps straight from the mapper.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.newstudent.entity.ClassStuphoPrint;
import com.drarara.newstudent.mapper.ClassStuphoPrintMapper;
import com.drarara.newstudent.service.IClassStuphoPrintService;
import com.drarara.newstudent.vo.ClassStuphoPrintVO;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 班级批量打印相片
 * 服务实现类
 *
 */
@Service
public class ClassStuphoPrintServiceImpl extends ServiceImpl<ClassStuphoPrintMapper, ClassStuphoPrint> implements IClassStuphoPrintService {

	@Override
	public IPage<ClassStuphoPrintVO> selectClassStuphoPrintPage(IPage<ClassStuphoPrintVO> page, ClassStuphoPrintVO classStuphoPrint) {

		// Each non-blank filter is wrapped in % in place on the caller's VO, so "Math" becomes
		// "%Math%". Passing the same object again wraps it twice, and blank or null filters are
		// left as they are.
		if(StrUtil.isNotBlank(classStuphoPrint.getQueryKey())) {
			classStuphoPrint.setQueryKey("%" + classStuphoPrint.getQueryKey() + "%");
		}
		if(StrUtil.isNotBlank(classStuphoPrint.getClassName())) {
			classStuphoPrint.setClassName("%"+classStuphoPrint.getClassName()+"%");
		}
		if(StrUtil.isNotBlank(classStuphoPrint.getMajorName())) {
			classStuphoPrint.setMajorName("%"+classStuphoPrint.getMajorName()+"%");
		}
		if(StrUtil.isNotBlank(classStuphoPrint.getDeptName())) {
			classStuphoPrint.setDeptName("%"+classStuphoPrint.getDeptName()+"%");
		}

		return page.setRecords(baseMapper.selectClassStuphoPrintPage(page, classStuphoPrint));
	}

	@Override
	public List<Map<String, Object>> selectInfoByClassesId(String classesId) {
		// Both per-class queries return the mapper's list unchanged and differ only in the mapper
		// statement they run for the given class id.
		List<Map<String, Object>> list = baseMapper.selectInfoByClassesId(classesId);
		return list;
	}

	@Override
	public List<Map<String, Object>> rowGroupData(String classesId) {
		List<Map<String, Object>> list = baseMapper.rowGroupData(classesId);
		return list;
	}
}
