package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.TeacherVO;
import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.entity.Info;
import com.drarara.newstudent.excel.template.InfoTemplate;
import com.drarara.newstudent.vo.InfoDormVO;
import com.drarara.newstudent.vo.InfoPayVO;
import com.drarara.newstudent.vo.InfoStatusVO;
import com.drarara.newstudent.vo.InfoVO;
import com.drarara.newstudent.vo.RegisterSortVO;
import com.drarara.newstudent.vo.StudentMatterVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 学生信息 服务类
 *
 */
public interface IInfoService extends BasicService<Info> {
    /**
     * 分页
     *
     * @param page,form
     * @return
     */
    IPage<InfoVO> selectInfoPage(IPage<InfoVO> page, InfoDTO info, boolean detailDataScope);

    /**
     * 根据条件获取学生信息列表
     */
    List<InfoVO> getInfoList(InfoDTO info);

    /**
     * 获取学生信息ID
     */
    List<Long> getIdByCondition(InfoDTO info);

    /**
     * 根据id获取学生信息
     *
     * @param id
     * @return
     */
    InfoVO getOneDetail(Long id);

    /**
     * 通过录取id、学号或考生号、用户id获取学生信息详情
     *
     * @param key
     * @return
     */
    InfoVO getStudentByKeys(String key);

    /**
     * 根据条件获取学生信息
     *
     * @param info
     * @return
     */
    List<InfoVO> getListByCondition(InfoDTO info);

    /**
     * 根据条件获取学生信息
     *
     * @param info
     * @return
     */
    List<InfoVO> getBaseListByCondition(InfoDTO info);

    /**
     * 根据条件获取学生信息
     *
     * @param info
     * @return
     */
    List<InfoVO> getListByQuery(InfoDTO info);

    /**
     * 根据租户id获取学生信息 （单租户查询）
     *
     * @param tenantId
     * @return
     */
    List<InfoVO> getListByTenant(String tenantId);

    /**
     * 保存或者修改学生照片信息
     *
     * @param info
     * @return
     */
    boolean saveOrUpdateInfo(InfoVO info);

    /**
     * 按批次更改学生状态激活
     *
     * @param batch
     * @return
     */
    boolean updateAccountBatch(String batch);

    /**
     * 获取可变更到指定批次的学生列表
     *
     * @param studentInfoCondition
     * @return
     */
    List<InfoVO> getCanChangeBatchList(InfoDTO studentInfoCondition);

    /**
     * 获取可变更到指定批次的学生人数
     *
     * @param studentInfoCondition
     * @return
     */
    int getCanChangeBatchCount(InfoDTO studentInfoCondition);

    /**
     * 更改学生批次
     *
     * @param batchId
     * @param studentList
     * @return
     */
    int manualSetBatch(Long batchId, List<InfoVO> studentList);

    /**
     * 获取当前学生表的所有录取年份
     *
     * @return 录取年份列表
     */
    List<String> getEnrollmentYearList();

    /**
     * 学生id批量删除
     * @param ids
     * @return
     */
    boolean deleteInfoByIds(String ids);
    /**
     * 学生详情
     * @param id
     * @return
     */
    R<InfoVO> siasDetail(Long id);

    /**
     * 获取学生id
     * @param id
     * @return
     */
    R<String> siasGetStudentId(Long id);

    /**
     * excel导入入口
     * @param infoExcels
     * @param bladeUser
     * @param condition
     * @return
     */
    boolean importExcel(List<InfoTemplate> infoExcels, BladeUser bladeUser,
                        Map<String, Map<String, String>> condition);

    /**
     * 获取Excel帮助
     * @param
     * @return
     */
    List<InfoTemplate> getExcelImportHelp();
    /**
     * The canRegister flag is passed in by the caller rather than worked out from the id.
     */
    boolean register(Long id,boolean canRegister);
    /**
     * 获取个人到校迎新信息
     * @param id
     * @return
     */
    InfoVO getRegister(Long id);
    /**
     * 获取重修考生
     * @return
     */
    List<InfoVO> getAllNo(String type);

    /**
     * 根据学号获取宿舍信息
     * @param studentId
     * @return
     */
    InfoDormVO getInfoDormByStudentId(Long studentId);

    /**
     * 根据学号获取缴费信息
     * @param studentId
     * @return
     */
    InfoPayVO getInfoPayByStudentId(Long studentId);

    /**
     * 根据准考证号获取户籍编码
     * @param candidateNo
     * @return
     */
    String getRegionCodesByCandidateNo(String candidateNo);

    /**
     * 获取学生各院系数量
     * @param info
     * @return
     */
    List<Map<String, Object>> getDeptCount(InfoDTO info);

    /**
     * 获取学生各院系专业数量
     * @param info
     * @return
     */
    List<Map<String, Object>> getDeptAndMajorCount(InfoDTO info);

    /**
     * 迁移学生信息
     * @return
     */
    boolean migrate(String tenantId);

    /**
     * 分页
     *
     * @param page,form
     * @return
     */
    IPage<InfoVO> queryGATInfoPage(IPage<InfoVO> page, InfoDTO info, boolean detailDataScope);
    /**
     * 根据年级词典code查询年级名称
     *
     * @return List<Map<String,String>> 学生年级code及name
     */
    List<Map<String, String>> queryGradeDict();

    /**
     * Takes and returns an InfoVO; the argument carries the lookup keys.
     */
    InfoVO queryEnrollInfo(InfoVO infoVO);

    /**
     * Uses the same InfoDTO filter as the other list queries.
     */
    List<InfoVO> getListForAiFace(InfoDTO info);

    /**
     * Same InfoDTO filter as getListByQuery, but a separate query path.
     */
    List<InfoVO> getNewstudentListByQueryPrecise(InfoDTO info);

    /**
     * Takes two strings: a free-text key and a separate student number.
     */
    List<InfoVO> getNewStudentInfoByQueryKey(String queryKey, String studentNo);

    /**
     * Takes only a query key, with no student number.
     */
    List<InfoVO> getScopeStuListByQueryKey(String queryKey);

    /**
     * Returns a boxed Boolean. Compare with Boolean.TRUE instead of unboxing, in case null comes
     * back.
     */
    Boolean changeMajor(Info info);

    /**
     * Scoped by tenant id, like getListByTenant and migrate.
     */
    List<String> getAgeList(String tenantId);

    /**
     * Dorm details come back as one String, not a VO like InfoDormVO.
     */
    String getDormInfo(Long id);

    /**
     * Pages InfoStatusVO, not InfoVO, so it has its own page type.
     */
    IPage<InfoStatusVO> getRegisterPage(IPage<InfoStatusVO> page, InfoStatusVO info);

    /**
     * Takes the same student id used by getRegister.
     */
    RegisterSortVO queryRegisterSort(Long id);
    /**
     * Keyed by the check-in user id, not the student id.
     */
    StudentMatterVO getFaceMatter(Long checkInUserId);

    /**
     * 获取当前登录教师信息
     * @return
     */
    TeacherVO getTeacherInfo();

    /**
     * Takes the student id. IPayService.checkGreenChannel takes a student number instead. The
     * Boolean is boxed here too.
     */
    Boolean checkGreenChannel(Long stuId);
}
