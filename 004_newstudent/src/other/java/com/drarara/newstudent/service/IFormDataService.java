package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.dto.FormDataDTO;
import com.drarara.newstudent.entity.FormCondition;
import com.drarara.newstudent.entity.FormData;
import com.drarara.newstudent.vo.FormDataVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * <p>
 * 表单业务数据表 服务类
 * </p>
 *
 */
public interface IFormDataService extends BasicService<FormData> {

    /**
     * 查询数据
     * @param page
     * @param formDataVO
     * @return
     */
    IPage<FormDataVO> selectFormDataPage(IPage<FormDataVO> page, FormDataVO formDataVO);

    /**
     * 保存数据
     * @param formDataDTO
     * @return
     */
    R saveData(FormDataDTO formDataDTO);

    /**
     * 获取我的表单列表
     * @param id
     * @return
     */
    R<List<FormData>> getMyFormData(Long id);

    /**
     * 统计表单数据的附件大小
     * @param formId
     * @param listId
     * @return
     */
    R<Map<String, String>> getCntAttachment(Long formId, List<Long> listId);

    /**
     * 下载表单数据附件
     * @param formId
     * @param formName
     * @param listId
     */
    void downloadZip(Long formId, String formName, List<Long> listId);

    /**
     * 获取表头
     * @param formDataVO
     * @param formConditions
     * @return
     */
    List<List<String>> getExportListHeader(FormDataVO formDataVO, List<FormCondition> formConditions);

    /**
     * 获取表数据
     * @param formDataVO
     * @param formConditions
     * @return
     */
    List<List<Object>> getExportListData(FormDataVO formDataVO, List<FormCondition> formConditions);
}
