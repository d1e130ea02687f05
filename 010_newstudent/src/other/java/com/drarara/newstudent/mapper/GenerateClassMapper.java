package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.vo.GenerateClassVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.MapKey;
import org.apache.ibatis.annotations.Param;

/**
 * 智能编班Mapper接口
 *
 */
public interface GenerateClassMapper extends BaseMapper<com.drarara.basedata.entity.Class> {
    /**
     * 分页查询编班列表
     * @param iPage
     * @param generateClassVO
     * @return
     */
    List<GenerateClassVO> selectGenerateClassPage(IPage<GenerateClassVO> iPage, @Param("query") GenerateClassVO generateClassVO);

    /**
     * 分页查询班级信息列表
     * @param iPage
     * @param generateClassVO
     * @return
     */
    List<GenerateClassVO> selectInfoPage(IPage<GenerateClassVO> iPage, @Param("query") GenerateClassVO generateClassVO);

    /**
     * 查询专业下有班级的班级Id列表
     * @param deptId
     * @param majorId
     * @param grade
     * @return
     */
    List<Long> selectClassHasStu(@Param("deptId") Long deptId, @Param("majorId") Long majorId, @Param("grade") String grade);

    /**
     * 获取院系下指定培养层次的各专业的Id
     * @param deptId
     * @param trainingLevel
     * @return
     */
    List<Long> selectMajorId(@Param("deptId") Long deptId, @Param("trainingLevel") String trainingLevel);

    /**
     * 获取专业与该专业班级个数的映射
     * @param majorIdColl
     * @param grade
     * @return
     */
    @MapKey("majorId")
    Map<Long, GenerateClassVO> selectClassNumMap(@Param("majorIdList") List<Long> majorIdColl, @Param("grade") String grade);
    /**
     * 获取专业与该专业新生个数的映射
     * @param majorIdColl
     * @param grade
     * @return
     */
    @MapKey("majorId")
    Map<Long, GenerateClassVO> selectNewStuNumMap(@Param("majorIdList") List<Long> majorIdColl, @Param("grade") String grade);

    /**
     * 获取专业与该专业没有分配班级的学生个数
     * @param majorIdColl
     * @param grade
     * @return
     */
    @MapKey("majorId")
    Map<Long, GenerateClassVO> selectNoClassNumMap(@Param("majorIdList") List<Long> majorIdColl, @Param("grade") String grade);
}
