package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Student;
import com.drarara.newstudent.vo.GenerateStudentNoVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.MapKey;
import org.apache.ibatis.annotations.Param;

/**
 * 学号生成Mapper接口
 *
 */
public interface GenerateStudentNoMapper extends BaseMapper<Student> {
    /**
     * 用于给数据绑定表格赋值时使用分页
     * @param iPage
     * @param generateStudentNoVO
     * @return
     */
    List<GenerateStudentNoVO> selectPage(IPage<GenerateStudentNoVO> iPage, @Param("query") GenerateStudentNoVO generateStudentNoVO);

    /**
     * 列出学号与学生对应列表
     * @param iPage
     * @param generateStudentNoVO
     * @return
     */
    List<GenerateStudentNoVO> selectStudentNoPage(IPage<GenerateStudentNoVO> iPage, @Param("query") GenerateStudentNoVO generateStudentNoVO);


    /**
     * 获取专业与该专业新生个数的映射
     * @param majorIdList 专业Id列表
     * @param grade 当前编班所选的年级
     * @param stuStatus 学生状态
     * @param isStuNoNull 是否全部为空学号
     * @return
     */
    @MapKey("majorId")
    Map<Long, GenerateStudentNoVO> selectNewStuNum(@Param("majorIdList") List<Long> majorIdList, @Param("grade") String grade,
                                              @Param("stuStatus") String stuStatus, @Param("isStuNoNull") String isStuNoNull);


    /**
     * 获取全部的新生数
     * @param generateStudentNoVO
     * @return
     */
    Integer countStudentNum(@Param("query") GenerateStudentNoVO generateStudentNoVO);

    /**
     * 获取当前学号编排方式的最大学号
     * @param length 学号末尾流水号的长度
     * @param serialRange 学号末尾流水号的范围
     * @param grade 年级
     * @param param 当前学号规则的前缀
     * @return
     */
    String selectMaxNumOrder(@Param("length") Integer length, @Param("serialRange") String serialRange,
                             @Param("grade") String grade, @Param("param") String param);

    /**
     * This has the same parameters as GenerateClassMapper.selectMajorId but binds to this mapper's
     * own statement, so the two can return different results.
     */
    List<Long> selectMajorId(@Param("deptId") Long deptId, @Param("trainingLevel") String trainingLevel);

    /**
     * Here grade is a String, matching the other grade parameters in this mapper.
     */
    List<com.drarara.basedata.entity.Class> selectClass(@Param("majorId") Long majorId, @Param("grade") String grade);

    /**
     * Takes no page argument, so it returns every matching student at once.
     */
    List<Student> selectStudent(@Param("query") GenerateStudentNoVO generateStudentNoVO);
}
