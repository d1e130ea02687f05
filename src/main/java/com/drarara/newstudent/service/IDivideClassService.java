package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Student;
import com.drarara.newstudent.excel.template.DivideClassTemplate;
import com.drarara.newstudent.vo.DivideClassVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;

/**
 * 学生新生入学自动分班表 服务类
 */
public interface IDivideClassService extends BasicService<Student> {


    /**
     * 分页查询待分班学生
     * @param page
     * @param divisionRule
     * @return
     */
    IPage<DivideClassVO> queryManualGenPage(IPage<DivideClassVO> page, DivideClassVO divisionRule);

    /**
     * 查询已分班学生列表
     * @param page
     * @param student
     * @return
     */
    IPage<DivideClassVO> queryStudentPage(IPage<DivideClassVO> page, DivideClassVO student);

    /**
     * 单个分班
     * @param divideClass
     * @return
     */
    Integer divisionClass(DivideClassVO divideClass);

    /**
     * 批量分班
     * @param divideClass
     * @return
     */
    Integer divisionClassBatch(DivideClassVO divideClass);

    /**
     * 批量分班获取当前院系下专业年级信息
     * @param deptId
     * @return
     */
    Map<String,String> queryTrainingLevel(Long deptId);

    /**
     * 删除班级对应的学生
     * @param divideClass
     * @return
     */
    Boolean removeStudent(DivideClassVO divideClass);

    /**
     * 增加班级对应的学生
     * @param divideClass
     * @return
     */
    Boolean addStudent(DivideClassVO divideClass);

    /**
     * 已分班学生调整班级
     * @param divideClass
     * @return
     */
    Boolean changeClass(DivideClassVO divideClass);

    /**
     * 获取离校分班Excel导入模板帮助
     * @return
     */
    List<DivideClassTemplate> getExcelImportHelp();

    /**
     * 查询符合条件学生
     * @param tenantId
     * @param schoolYear
     * @return
     */
    Map<String, Student> getStudentMap(String tenantId, String schoolYear);

    /**
     * 查询根据系部专业去重班级
     * @param deptId
     * @param majorId
     * @return
     */
    List<com.drarara.basedata.entity.Class> queryClassList(String deptId, String majorId);

    /**
     * 导入Excel数据
     * @param templates
     * @param bladeUser
     * @param student
     * @return
     */
    boolean importExcel(List<DivideClassTemplate> templates, BladeUser bladeUser, Map<String, Student> student);

    /**
     * 已选班级Map，学生Id-班级
     * @param divideClass
     * @return
     */
    List<Map<String, String>> querySelectedClassMap(Long divideClass);
}
