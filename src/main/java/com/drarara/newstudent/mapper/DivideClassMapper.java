package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Student;
import com.drarara.newstudent.vo.DivideClassVO;
import com.drarara.newstudent.vo.GenerateClassVO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.MapKey;
import org.apache.ibatis.annotations.Param;

/**
 * 解析考生信息Mapper接口
 *
 */
public interface DivideClassMapper extends BaseMapper<Student> {
    /**
     * 分页查询人工录取的学生信息
     * @param iPage
     * @param divideClassVO
     * @return
     */
    List<DivideClassVO> selectManualGenPage(IPage<DivideClassVO> iPage, @Param("query") DivideClassVO divideClassVO);

    /**
     * 根据考生信息查询学生列表
     * @param iPage
     * @param divideClassVO
     * @return
     */
    List<DivideClassVO> selectStudentPage(IPage<DivideClassVO> iPage, @Param("query") DivideClassVO divideClassVO);

    /**
     * 解析考生信息同步学生信息时，查询已创建的学生Id
     * @param divideClassVO
     * @return
     */
    List<Long> selectStudentId(@Param("query") DivideClassVO divideClassVO);

    /**
     * 解析考生信息同步学生信息时，查询学生的班级Id
     * @param divideClassVO
     * @return
     */
    List<Long> selectClassId(@Param("query") DivideClassVO divideClassVO);

    /**
     * 根据考生信息中的专业信息判断该专业是否在新生库中
     * @param deptIdColl
     * @return
     */
    List<Long> selectMajorId(@Param("deptIdColl") Collection<Long> deptIdColl);

    /**
     * 获取招生计划对应的学生个数
     * @param divideClassVO
     * @return
     */
    Integer countMajorStudentNum(@Param("query") DivideClassVO divideClassVO);

    /**
     * 查询方案中各班级的人数
     * @param classIdColl
     * @return
     */
    @MapKey("classId")
    Map<String, GenerateClassVO> selectStuNum(@Param("classIdColl") Collection<Long> classIdColl);

    /**
     * 查询专业对应的培养层次
     * @param majorId
     * @return
     */
    String selectTrainingLevel(Long majorId);

    /**
     * 查询学生中的准考证与学生Id的映射
     * @param grade
     * @param tenantId
     * @return
     */
    @MapKey("candidateNo")
    Map<String, Student> selectStudentMap(@Param("grade") String grade, @Param("tenantId") String tenantId);

    /**
     * 查询年级中的班级列表
     * @param grade
     * @param tenantId
     * @return
     */
    List<com.drarara.basedata.entity.Class> selectClassList(@Param("grade") String grade, @Param("tenantId") String tenantId);

    /**
     * 获取一个专业下的已选班级（年级）
     * @param majorId
     * @param grade
     * @return
     */
    List<Map<String, String>> selectSelectedClassMap(@Param("majorId") Long majorId, @Param("grade") Integer grade);

}
