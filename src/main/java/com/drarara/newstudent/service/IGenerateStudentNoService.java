package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Student;
import com.drarara.newstudent.vo.DivideClassVO;
import com.drarara.newstudent.vo.GenerateStudentNoVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * <p>
 * 班级 服务类
 * </p>
 *
 */
public interface IGenerateStudentNoService extends BasicService<Student> {
    /**
     * 获取生成学号列表
     * @param page
     * @param divideClassVO
     * @return
     */
    IPage<GenerateStudentNoVO> queryPage(IPage<GenerateStudentNoVO> page, GenerateStudentNoVO divideClassVO);

    /**
     * 获取学号列表
     *
     * @param page          page
     * @param divideClassVO divideClassVO
     * @return IPage<GenerateStudentNoVO>
     */
    IPage<GenerateStudentNoVO> queryStudentNoPage(IPage<GenerateStudentNoVO> page, GenerateStudentNoVO divideClassVO);


    /**
     * 生成学号
     * @param generateStudentNoDTO 对应类
     */
    Integer generateStudentNo(GenerateStudentNoVO generateStudentNoDTO);

    /**
     * 生成学号
     * @param divideClassVO 参数类
     */
    Boolean generateStudentNo(DivideClassVO divideClassVO);


    /**
     * 生成学号
     * @param generateStudentNoVO 对应类
     */
    Integer generateStudentNoBatch(GenerateStudentNoVO generateStudentNoVO);

    /**
     * 核对学号生成的人数
     * @param generateStudentNoVO 对应类
     */
    Integer getStudentNum(GenerateStudentNoVO generateStudentNoVO);
}
