package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.ClassStuphoPrint;
import com.drarara.newstudent.vo.ClassStuphoPrintVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 班级学生证打印 Mapper 接口
 *
 */
public interface ClassStuphoPrintMapper extends BaseMapper<ClassStuphoPrint> {

	/**
	 * 自定义分页
	 */
	List<ClassStuphoPrintVO> selectClassStuphoPrintPage(IPage page, @Param("query") ClassStuphoPrintVO classStuphoPrint);

	/**
	 * 根据班级ID获取所有有详细地址照片的学生，以便打印
	 * @return
	 */
	List<Map<String,Object>> selectInfoByClassesId(String classesId);

	/**
	 * 根据班级ID获取所有学生信息,进行行转列
	 * @param classesId
	 * @return
	 */
	List<Map<String, Object>> rowGroupData(String classesId);
}
