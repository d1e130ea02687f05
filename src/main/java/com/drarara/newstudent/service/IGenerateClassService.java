package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.vo.GenerateClassVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * <p>
 * 班级 服务类
 * </p>
 *
 */
public interface IGenerateClassService extends BasicService<com.drarara.basedata.entity.Class> {
    /**
     * 查询生成班级列表
     * @param page
     *            分页对象
     * @param divideClassVO
     *            查询参数
     * @return 分页数据
     */
    IPage<GenerateClassVO>  queryGenPage(IPage<GenerateClassVO> page, GenerateClassVO divideClassVO,boolean queryAll);

    /**
     * 查询班级信息列表
     * @param page
     *            分页对象
     * @param divideClassVO
     *            查询参数
     * @return 分页数据
     */
    IPage<GenerateClassVO>  queryInfoPage(IPage<GenerateClassVO> page, GenerateClassVO divideClassVO);

    /**
     * 生成班级
     * @param majorId 专业id
     * @param deptId 系别id
     * @param updateClassError 是否生成之前先将class_error置为1
     * @param classCapacity 班级容量
     */
    Integer generateClass(Long majorId, Long deptId, String updateClassError,Integer classCapacity);

    /**
     * 核算班级数（灵活）
     * @param newstudentNum 新生数
     * @param classNumMax 班级容量
     * @param i 不能超出班级容量的多少
     * @return
     */
    Integer accountClassNum(Integer newstudentNum, Integer classNumMax,Integer i);

    /**
     * 批量生成班级
     * @param generateClassVO 生成班级的实体类
     * @return Integer[]
     *        index 0:生成的班级总数
     *        index 1:生成失败数
     */
    Integer[] generateClassBatch(GenerateClassVO generateClassVO);

    /**
     * 重新生成班级
     * @param majorId
     * @param deptId
     * @param newOrOld
     * @param classCapacity
     * @return
     */
    Integer generateClassAgain(Long majorId, Long deptId, String newOrOld,Integer classCapacity);
}
