/*
 * Declares the Info service for new-student records. It covers paged, listed and single-record
 * queries driven by InfoDTO filters, as well as save, delete, batch assignment, Excel import,
 * registration, per-department counts and a tenant-keyed migrate call. Most queries return InfoVO
 * views, while siasDetail and siasGetStudentId wrap their results in the framework's R type.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.entity.Info;
import com.drarara.newstudent.excel.template.InfoTemplate;
import com.drarara.newstudent.vo.InfoDormAndPayVO;
import com.drarara.newstudent.vo.InfoVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 服务类
 *
 */
public interface IInfoService extends BasicService<Info> {
    /**
     * The caller passes the ignoreBatch flag alongside the filter, and queryGATInfoPage takes the
     * same three arguments.
     */
    IPage<InfoVO> selectInfoPage(IPage<InfoVO> page, InfoDTO info,boolean ignoreBatch);

    List<InfoVO> getInfoList(InfoDTO infoInfoDTO);
    InfoVO getOneDetail(Long id);

    List<InfoVO> getListByCondition(InfoDTO infoDTO);

    List<InfoVO> getBaseListByCondition(InfoDTO infoDTO);

    List<InfoVO> getListByQuery(InfoDTO infoDTO);
    List<InfoVO> getListByTenant(String tenant);

    boolean saveOrUpdateInfo(InfoVO infoVO);

    boolean updateAccountBatch(String tenant);

    int getCountByBatchId(Long batchId);

    List<InfoVO> getCanChangeBatchList(InfoDTO batchId);

    int getCanChangeBatchCount(InfoDTO batchId);

    /**
     * Takes the target batch id and the records to move, and returns an int.
     */
    int manualSetBatch(Long batchId, List<InfoVO> infoList);

    List<String> getEnrollmentYearList();

    boolean deleteInfoByIds(String ids);

    /**
     * 获取返回字段SIAS学生中间层实体
     *
     * @param id
     * @return
     */
    R<InfoVO> siasDetail(Long id);

    /**
     * 获取返回字段SIASStudentId only
     *
     * @param id
     * @return
     */
    R siasGetStudentId(Long id);

    /**
     * Imports parsed InfoTemplate rows on behalf of the acting BladeUser. configCode is a
     * two-level map of string keys to string values.
     */
    boolean importExcel(List<InfoTemplate> data,BladeUser user,Map<String, Map<String, String>> configCode);

    List<InfoTemplate> getExcelImportHelp();
    /**
     * The caller supplies the isSias flag together with the record id.
     */
    boolean register(Long id,boolean isSias);
    InfoVO getRegister(Long id);
    List<InfoVO> getAllNo(String batchNo);
    InfoDormAndPayVO getInfoDormAndPayByStudentId(Long studentId);
    String getRegionCodesByCandidateNo(String candidateNo);
    List<Map<String, Object>> getDeptCount(InfoDTO infoDTO);
    List<Map<String, Object>> getDeptAndMajorCount(InfoDTO infoDTO);
    boolean migrate(String tenant);
    IPage<InfoVO> queryGATInfoPage(IPage<InfoVO> page, InfoDTO info, boolean ignoreBatch);

    List<Map<String, String>> queryGradeDict();
}
