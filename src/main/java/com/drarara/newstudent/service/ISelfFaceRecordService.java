/*
 * Declares paging of self-service face record views and a check of a photo.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.newstudent.entity.SelfFaceRecord;
import com.drarara.newstudent.vo.SelfFaceRecordVO;

import org.springblade.core.tool.api.R;

/**
 * 自助一体机数据上报记录 服务类
 *
 */
public interface ISelfFaceRecordService extends IService<SelfFaceRecord> {

    /**
     * Takes the photo as a string and declares throws Exception, so callers must handle any
     * checked failure.
     */
    R photoCheck(String photo) throws Exception;

    IPage<SelfFaceRecordVO> selectSelfFaceRecordPage(IPage<SelfFaceRecordVO> page, SelfFaceRecordVO selfFaceRecordVO);
}
