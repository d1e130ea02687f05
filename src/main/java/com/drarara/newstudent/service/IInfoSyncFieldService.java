/*
 * Declares the service for synchronisation field definitions: paged listing, saving a field, and
 * fetching fields either by sync type or all at once.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.newstudent.entity.InfoSyncField;
import com.drarara.newstudent.vo.InfoSyncFieldVO;

import java.util.List;

/**
 * <p>
 * 同步字段表 服务类
 * </p>
 *
 */
public interface IInfoSyncFieldService extends IService<InfoSyncField> {
	IPage<InfoSyncFieldVO> selectInfoSyncFieldPage(IPage<InfoSyncFieldVO> page, InfoSyncFieldVO infoSyncField);

    boolean submitField(InfoSyncField infoSyncField);

    List<InfoSyncField> getFieldsByType(String syncType);

    List<InfoSyncField> getAllFields();
}
