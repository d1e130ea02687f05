/*
 * Reads and writes child-table rows of submitted form data and builds spreadsheet exports from
 * them. getDataList is the shared reader. It loads parent rows, either paged or unpaged, then
 * attaches to each row the child entries matching its dataId and rowNum. The export header and
 * each data row are built in the same column order: four fixed columns, one per field, then five
 * trailing columns.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.baomidou.mybatisplus.extension.toolkit.SqlHelper;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.newstudent.entity.FormDataChild;
import com.drarara.newstudent.mapper.FormDataChildMapper;
import com.drarara.newstudent.service.IFormDataChildService;
import com.drarara.newstudent.vo.FieldVO;
import com.drarara.newstudent.vo.FormDataChildVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 *  服务实现类
 *
 */
@Service
public class FormDataChildServiceImpl extends ServiceImpl<FormDataChildMapper, FormDataChild> implements IFormDataChildService {

	@Override
	public IPage<FormDataChildVO> getFormDataChildPage(IPage<FormDataChildVO> page, FormDataChildVO formDataChild) {
		// The paged result replaces the page's records with rows that already have their child
		// entries attached.
		return page.setRecords(getDataList(formDataChild, page));
	}

	private List<FormDataChildVO> getDataList(FormDataChildVO formDataChild, IPage<FormDataChildVO> page){
		// The query key is wrapped in % for a LIKE match, which changes the caller's object; "abc"
		// becomes "%abc%".
		if(StrUtil.isNotBlank(formDataChild.getQueryKey())){
			formDataChild.setQueryKey("%"+ formDataChild.getQueryKey() +"%");
		}
		List<FormDataChildVO> resultList = null;
		// A null page loads every matching row; the export uses this path.
		if(page == null){
			resultList = baseMapper.selectFormDataChildList(formDataChild);
		}else{
			resultList = baseMapper.selectFormDataChildPage(page, formDataChild);
		}

		// All child entries for the form and field are fetched in one query and then matched to
		// rows in memory.
		List<FormDataChild> dataList = baseMapper.getDataByFormId(formDataChild.getFormId(), formDataChild.getFormField());
		resultList.stream().forEach(item -> {
			List<FormDataChild> children = getChildData(dataList, item);
			item.setFormDataList(children);
		});
		return resultList;
	}

	/**
	 * A child belongs to a row when both dataId and rowNum are equal; Objects.equals makes two
	 * nulls count as a match.
	 */
	private List<FormDataChild> getChildData(List<FormDataChild> dataList, FormDataChildVO row){
		return dataList.stream()
			.filter(item -> Objects.equals(item.getDataId(), row.getDataId())
			&& Objects.equals(item.getRowNum(), row.getRowNum()))
			.collect(Collectors.toList());
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean deleteById(Long id) {
		return this.removeById(id);
	}

	@Override
	public boolean saveChild(Long dataId, List<FormDataChild> childDataList) {
		// Existing children of dataId are deleted before the new list is inserted, so this call
		// replaces the whole set; each item is given dataId first.
		this.remove(Wrappers.<FormDataChild>lambdaQuery().eq(FormDataChild::getDataId, dataId));
		childDataList.stream().forEach(item -> item.setDataId(dataId));
		return this.saveBatch(childDataList);
	}

	@Override
	public List<FormDataChild> getChildListByDataId(Long dataId) {
		return this.list(Wrappers.<FormDataChild>lambdaQuery().eq(FormDataChild::getDataId, dataId));
	}

	@Override
	public List<List<String>> getExportListHeader(FormDataChildVO query, List<FieldVO> fieldList) {
		List<List<String>> headerList = new ArrayList<>();
		//设置固定列
		String[] fixedHeaders = {"姓名","学号","考生号","批次"};
		String[] trailingHeaders = {"性别","学生类别","学院","专业","班级"};

		//固定列
		for(String s : fixedHeaders){
			List<String> strList = new ArrayList<>();
			strList.add(s);
			headerList.add(strList);
		}
		//组装动态列
		if(CollUtil.isNotEmpty(fieldList)){
			fieldList.stream().forEach(item -> {
				List<String> s1 = new ArrayList<>();
				s1.add(item.getLabel());
				headerList.add(s1);
			});
		}
		//固定列
		for(String s : trailingHeaders){
			List<String> strList = new ArrayList<>();
			strList.add(s);
			headerList.add(strList);
		}
		return headerList;
	}

	@Override
	public List<List<Object>> getExportListData(FormDataChildVO query, List<FieldVO> fieldList) {
		List<List<Object>> dataList = new ArrayList<>();
		// Uses the unpaged path, so the export contains every matching row.
		List<FormDataChildVO> result = getDataList(query, null);
		if(CollUtil.isEmpty(result)){
			return dataList;
		}
		result.stream().forEach(item -> {
			dataList.add(getExportData(item, fieldList));
		});

		return dataList;
	}

	/**
	 * Values must follow the header order in getExportListHeader, or the cells land under the
	 * wrong columns.
	 */
	private List<Object> getExportData(FormDataChildVO item, List<FieldVO> fieldList){
		List<Object> list = new ArrayList<>();
		list.add(item.getStudentName());
		list.add(item.getStudentNo());
		list.add(item.getCandidateNo());
		list.add(item.getBatchName());
		fieldList.stream().forEach(field -> {
			list.add(getFiledValue(item, field.getProp()));
		});
		// Sex and student type are stored as codes and are turned into display text through the
		// dictionary cache.
		list.add(BaseCache.getDictSysAndBiz("sex", item.getSex()));
		list.add(BaseCache.getDictSysAndBiz("student_type", item.getStudentType()));
		list.add(item.getDeptName());
		list.add(item.getMajorName());
		list.add(item.getClassName());

		return list;
	}

	/**
	 * Takes the first child whose formField equals prop, preferring its dataName; if dataName is
	 * blank and dataValue is "x", the result is "x", and a missing field yields "".
	 */
	private String getFiledValue(FormDataChildVO data, String prop){
		List<FormDataChild> list = data.getFormDataList();
		Optional<FormDataChild> opt = list.stream().filter(item -> prop.equals(item.getFormField())).findFirst();
		if(opt.isPresent()){
			FormDataChild current = opt.get();
			return StrUtil.isNotBlank(current.getDataName())? current.getDataName() : current.getDataValue();
		}else{
			return "";
		}
	}

	@Override
	public boolean removeChild(Long formId, Long studentId) {
		// SqlHelper.retBool turns the affected-row count into true when at least one row was
		// removed.
		return SqlHelper.retBool(baseMapper.removeChild(formId, studentId));
	}

}
