/*
 * MyBatis-Plus service contract for ClassStuphoPrint: a paged VO query plus two lookups that
 * return untyped Map rows, one by a class id string and one by a where string.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.newstudent.entity.ClassStuphoPrint;
import com.drarara.newstudent.vo.ClassStuphoPrintVO;

import java.util.List;
import java.util.Map;

public interface IClassStuphoPrintService extends IService<ClassStuphoPrint> {
    IPage<ClassStuphoPrintVO> selectClassStuphoPrintPage(IPage<ClassStuphoPrintVO> page, ClassStuphoPrintVO classStuphoPrint);

	List<Map<String, Object>> selectInfoByClassesId(String classesId);

	List<Map<String, Object>> rowGroupData(String where);
}
