package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.DivisionRule;
import com.drarara.newstudent.entity.DivisionRuleDetail;
import com.drarara.newstudent.vo.DivisionRuleVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;

/**
 * 自动分班 服务类
 *
 */
public interface IDivisionRuleService extends BasicService<DivisionRule> {

	/**
	 * This is a paged query using the same DivisionRuleVO filter type as queryStuNoPage.
	 */
	IPage<DivisionRuleVO> queryGenClassPage(IPage<DivisionRuleVO> page, DivisionRuleVO divisionRule);

    /**
     * 分页查询未生成规则的学生
     * @param page
     * @param vo
     * @return
     */
    IPage<DivisionRuleVO> queryStuNoPage(IPage<DivisionRuleVO> page, DivisionRuleVO vo);

    /**
     * 保存或修改自动分班规则
     * @param divisionRule 自动分班规则实体
     * @return
     */
    boolean saveOrUpdate(DivisionRuleVO divisionRule);

    /**
     * 获取单个自动分班规则详情
     * @param id 自动分班规则Id
     * @return
     */
    DivisionRuleVO getDetail(Long id);

    /**
     * 校验院系、专业、年级、学年有没有重复规则信息
     * @param divisionRule
     * @return
     */
    boolean isExist(DivisionRuleVO divisionRule);

    /**
     * 检查班级规则是否存在
     * @param divisionRuleVO
     * @return
     */
    boolean classRuleIsIExist(DivisionRuleVO divisionRuleVO);

    /**
     * 获取单个规则信息
     * @param deptId 院系id
     * @param majorId 专业id
     * @param grade 年级
     * @param schoolYear 学年
     * @return
     */
    DivisionRule getRule(Long deptId, Long majorId, String grade, String schoolYear);

    /**
     * 获取符合条件班级规则
     * @param deptId 院系id
     * @param majorId 专业id
     * @param schoolYear 学年
     * @return 班级规则集合
     */
    List<DivisionRuleVO> getClassRuleDetail(Long deptId, Long majorId, String schoolYear);

    /**
     * 删除班级规则
     * @param divisionRule
     * @return 删除结果
     */
    boolean removeClassRule(List<DivisionRuleVO> divisionRule);

    /**
     * 生成班级规则代码
     * @param divisionRule
     * @return
     */
    boolean submitClassRule(List<DivisionRuleVO> divisionRule);

    /**
     * This overload is keyed by rule id; the overload below takes the rule detail list directly,
     * and both fill dynamic values from param.
     */
    String genRuleFormat(Long ruleId, Map<String, Object> param);

    /**
     * 根据分班规则生成班级
     * @param ruleList 分班规则集合
     * @param param 班级代码的动态变量值
     * @return
     */
    String genRuleFormat(List<DivisionRuleDetail> ruleList, Map<String, Object> param);

    /**
     * The result is a boxed Boolean, so unboxing a null result throws NullPointerException.
     */
    Boolean haveStuNoRule(DivisionRuleVO vo);

}
