/*
 * Stand-in for drarara-basedata's ExcelTemplateReadListenerV1: the EasyExcel read listener of the
 * project's imports. Each row goes through verifyHandler; at the end the rows that passed go to
 * saveDataBase in one call. ExcelImportUtils keeps the rows that failed for the error export.
 */
package com.drarara.basedata.excel.listener;

import cn.hutool.core.util.StrUtil;
import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.read.listener.ReadListener;
import com.drarara.basedata.excel.template.ExcelTemplate;
import lombok.Getter;
import org.springblade.core.secure.BladeUser;

import java.util.ArrayList;
import java.util.List;

public abstract class ExcelTemplateReadListenerV1<T extends ExcelTemplate> implements ReadListener<T> {

	/**
	 * 导入人
	 */
	@Getter
	protected BladeUser user;

	/**
	 * 校验通过的行
	 */
	@Getter
	private final List<T> successList = new ArrayList<>();

	/**
	 * 校验未通过的行
	 */
	@Getter
	private final List<T> errorList = new ArrayList<>();

	/**
	 * 保存是否成功
	 */
	@Getter
	private boolean saved = true;

	public ExcelTemplateReadListenerV1(BladeUser user) {
		this.user = user;
	}

	/**
	 * redis 中存放错误信息的 key 的前缀，相当于本次导入的标识
	 */
	public abstract String getRedisKeyPrefix();

	/**
	 * 初始化校验所需的数据（由子类在构造完成后调用）
	 */
	public abstract void afterInit();

	/**
	 * 导入结束
	 */
	public abstract void importEnd();

	/**
	 * 保存校验通过的行
	 */
	public abstract boolean saveDataBase(List<T> successList, BladeUser user);

	/**
	 * 校验一行，不通过时以 setErrorMessage 记下原因
	 */
	public abstract boolean verifyHandler(T entity);

	/**
	 * 给一行追加错误信息
	 */
	public void setErrorMessage(T entity, String message) {
		entity.setErrorMessage(StrUtil.nullToEmpty(entity.getErrorMessage()) + message);
	}

	@Override
	public void invoke(T data, AnalysisContext context) {
		// 重新导入改好的错误数据时，表中的错误信息列不算数
		data.setErrorMessage(null);
		if (verifyHandler(data)) {
			successList.add(data);
		} else {
			errorList.add(data);
		}
	}

	@Override
	public void doAfterAllAnalysed(AnalysisContext context) {
		if (!successList.isEmpty()) {
			saved = saveDataBase(successList, user);
		}
		importEnd();
	}

}
