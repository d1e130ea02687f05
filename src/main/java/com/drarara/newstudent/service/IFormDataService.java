/*
 * Declares the service for submitted form data: paging, saving, per-student retrieval, attachment
 * counts and zip download, export building, recall counts, syncing, and per-form checks and
 * removal.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.dto.FormDataDTO;
import com.drarara.newstudent.entity.FormData;
import com.drarara.newstudent.vo.FormDataVO;
import com.drarara.newstudent.vo.FormDataWithChildVO;
import com.drarara.newstudent.vo.FormFieldVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

public interface IFormDataService extends BasicService<FormData> {

    /**
     * Takes the filter in the same view type as the returned rows.
     */
    IPage<FormDataVO> selectFormDataPage(IPage<FormDataVO> page, FormDataVO formData);

    /**
     * Returns an untyped R, so the payload type is left to the implementation.
     */
    R saveData(FormDataDTO formDataDTO);

    /**
     * Returns each form record together with its child data for one student.
     */
    List<FormDataWithChildVO> getMyFormData(Long studentId);

    /**
     * Gives its counts as a string-to-string map, so numbers arrive as text.
     */
    R<Map<String, String>> getCntAttachment(FormDataVO formDataVO);

    void downloadZip(FormDataVO formData);

    /**
     * Header and row building each take a field list; passing the same list to both keeps header
     * columns and row cells in step.
     */
    List<List<String>> getExportListHeader(FormDataVO formData,List<FormFieldVO> fieldList);

    List<List<Object>> getExportListData(FormDataVO formData,List<FormFieldVO> fieldList);

    /**
     * Takes its query as one string and answers in the same string map form as getCntAttachment.
     */
    R<Map<String, String>> recallCount(String data);

    /**
     * Takes a form id and one form-data id and returns nothing.
     */
    void sync (Long formId, Long formDataId);

    /**
     * 检查当前是否有表单数据未删除
     * @param formId
     * @return
     */
    boolean checkDataByFormId(Long formId);

    /**
     * 删除对应表单下的所有数据
     * @param formId
     * @return
     */
    boolean removeData(Long formId,Long folderId);

    /**
     * 检查是否已有通过的表单数据
     * @param data
     * @param businessId
     * @return
     */
    boolean hasPassFormData(String data, Long businessId);
}
