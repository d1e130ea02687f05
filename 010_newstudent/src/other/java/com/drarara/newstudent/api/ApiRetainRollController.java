/*
 * Provides app endpoints over retained-enrollment records: a count of retention reasons for the
 * current school year, one student's record, and a paged search. Each call passes straight to the
 * retain roll service and wraps its result with R.data.
 */
package com.drarara.newstudent.api;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.newstudent.entity.RetainRoll;
import com.drarara.newstudent.service.IRetainRollService;
import com.drarara.newstudent.vo.RetainRollVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Map;

import lombok.AllArgsConstructor;

import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/api/newstudent/retainroll")
@AllArgsConstructor
@Api(value = "保留学籍表接口", tags = "app 保留学籍表接口")
public class ApiRetainRollController {
	private IRetainRollService retainRollService;

	@GetMapping("retainRollSituation")
	@ApiOperation("保留学籍原因统计")
	public R<Map<String,Integer>> retainRollSituation(){
		SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
		// With no cached current term, the service receives an empty string as the school year.
		// Otherwise the term's year is passed as is, without trimming.
		String schoolYear = "";
		if (nowSchoolTerm != null)
			schoolYear = nowSchoolTerm.getSchoolYear();
		return R.data(retainRollService.retainRollSituation(schoolYear));
	}

	@GetMapping("getDetailsByStudentId")
	@ApiOperation("根据学生 id 获取详细信息")
	public R<RetainRoll> getDetailByStudentId(Long studentId){
		RetainRoll retainRoll = retainRollService.queryByStudentId(studentId);
		return R.data(retainRoll);
	}

	@GetMapping("getRecord")
	@ApiOperation("查找保留学籍相关信息")
	public R<IPage<RetainRollVO>> RetainRollVOPage(Query query, RetainRollVO retainRoll){
		// Condition.getPage turns the Query's paging parameters into the page object, and the
		// bound RetainRollVO is passed along as the filter.
		IPage<RetainRollVO> pages = retainRollService.queryRetainRollVOPage(Condition.getPage(query), retainRoll);
		return R.data(pages);
	}
}
