/*
 * Handles the stored definitions of information-sync fields: paged search, creation or update, and
 * lookup by field type. Search turns the free-text key into a LIKE pattern before the mapper
 * query. getFieldsByType narrows any requested type to DATE, NUMBER or the STRING default.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.newstudent.entity.InfoSyncField;
import com.drarara.newstudent.enums.EnumFieldType;
import com.drarara.newstudent.mapper.InfoSyncFieldMapper;
import com.drarara.newstudent.service.IInfoSyncFieldService;
import com.drarara.newstudent.vo.InfoSyncFieldVO;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 信息同步字段 服务实现类
 */
@Service
public class InfoSyncFieldServiceImpl extends ServiceImpl<InfoSyncFieldMapper, InfoSyncField> implements IInfoSyncFieldService {

	@Override
	public IPage<InfoSyncFieldVO> selectInfoSyncFieldPage(IPage<InfoSyncFieldVO> page, InfoSyncFieldVO infoSyncField) {
		// The caller's VO is changed in place, so the key "name" becomes "%name%" for a LIKE match
		// in the mapper.
		if (StrUtil.isNotBlank(infoSyncField.getQueryKey())){
			infoSyncField.setQueryKey("%" + infoSyncField.getQueryKey() + "%");
		}
		// The mapper fills the page's totals through the page argument; its result list becomes
		// the page records.
		return page.setRecords(baseMapper.selectInfoSyncFieldPage(page, infoSyncField));
	}

	@Override
	public boolean submitField(InfoSyncField field) {
		// A null id marks a new field: it gets a generated id and a creation time, while an
		// existing id leaves createTime untouched and updates the row.
		if (field.getId() == null){
			field.setId(IdWorker.getId());
			field.setCreateTime(new Date());
		}
		return saveOrUpdate(field);
	}

	@Override
	public List<InfoSyncField> getFieldsByType(String type) {
		// Any type other than DATE or NUMBER, including null or an unknown value, is queried as
		// STRING.
		String fieldType = EnumFieldType.STRING.getType();
		if (EnumFieldType.DATE.getType().equals(type)||EnumFieldType.NUMBER.getType().equals(type)){
			fieldType = type;
		}
		return baseMapper.getFieldsByType(fieldType);
	}

	@Override
	public List<InfoSyncField> getAllFields() {
		// Uses the same mapper query as getFieldsByType, passing an empty type string.
		String fieldType = "";
		return baseMapper.getFieldsByType(fieldType);
	}
}
