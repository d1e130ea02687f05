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
 * 生成学号
 *
 */
public interface GenerateStudentNoMapper extends BaseMapper<Student> {
    /**本科生
     * 查询学生
     *
     * @param page  分页对象
     * @param query 查询参数
     * @return 学生列表
     */
    List<GenerateStudentNoVO> selectPage(IPage<GenerateStudentNoVO> page, @Param("query") GenerateStudentNoVO query);
    /**研究生
     * 查询学生
     *
     * @param page  分页对象
     * @param query 查询参数
     * @return 学生列表
     */
    List<GenerateStudentNoVO> selectStudentNoPage(IPage<GenerateStudentNoVO> page, @Param("query") GenerateStudentNoVO query);
    /**  根据专业、年级、学籍状态、学号是否为空获取新生数量（分制排名）
     * @param majorIdList 专业id
     * @param grade  年级
     * @param stuStatus 学籍状态
     * @param isStuNoNull 是否生成学号（学号是否为空）
     * @return Map<Long,GenerateStudentNoVO>
     */
    @MapKey("majorId")
    Map<Long, GenerateStudentNoVO> selectNewStuNum(@Param("majorIdList") List<Long> majorIdList ,@Param("grade") String grade , @Param("stuStatus") String  stuStatus, @Param("isStuNoNull") String  isStuNoNull);
    /**  查询最大的顺序号
     * @param index 下标
     * @param length 长度
     * @param serialRange 顺序号范围
     * @param grade  年级
     * @param param 栏位
     * @return java.lang.String
     */
    String selectMaxNumOrder(@Param("index") Integer index,@Param("length") Integer length,@Param("serialRange") String serialRange,@Param("grade") String grade,@Param("param") String param);
    /**  根据年级和专业获取班级
     * @param majorId 专业id
     * @param grade 年级
     * @return List<Class>
     */
    List<com.drarara.basedata.entity.Class> selectClass(@Param("majorId") Long majorId,@Param("grade") String grade);
    /**  排除dept_id
     * @param query 查询条件
     * @return List<Student>
     */
    List<Student> selectStudent(@Param("query") GenerateStudentNoVO query);
    /**  根据dept_id和专业列表获取专业id
     * @param deptId 院系id
     * @param trainingLevel 学制类型
     * @return List<Long>
     */
    List<Long> selectMajorId(@Param("deptId") Long deptId,@Param("trainingLevel") String trainingLevel);

    /**  根据年级和顺序号范围获取原始数据中学号字段最大的数字
     * @param serialRange 顺序号范围
     * @param grade 年级
     * @return java.lang.String
     */
    String countMaxNum(@Param("serialRange") String serialRange,@Param("grade") String grade);

    /**  学校范围增量情况下获取非移除班级学生总人数
     * @param query 条件
     * @return java.lang.Integer
     */
    Integer countStudentNum(@Param("query") GenerateStudentNoVO query);

    /**  根据字典code获取字典项最长的长度
     * @param dictCode 字典code
     * @return java.lang.String
     */
    String selectDictKeyMaxLength(@Param("dictCode") String dictCode);
}
