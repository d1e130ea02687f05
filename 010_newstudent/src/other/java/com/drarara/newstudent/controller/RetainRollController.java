/*
 * Manages retained-enrolment records, and submit keeps one record per student. It looks up any
 * record for the given studentId and reuses its id, so saveOrUpdate updates that row instead of
 * inserting another. A blank school year is filled from the current term held in BaseCache. Unlike
 * the other controllers here, it does not extend BladeController and logs no calls through ApiLog.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.newstudent.entity.RetainRoll;
import com.drarara.newstudent.service.IRetainRollService;
import com.drarara.newstudent.vo.RetainRollVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("retainroll")
@AllArgsConstructor
@Api(value = "保留学籍", tags = "保留学籍接口")
public class RetainRollController {

	private IRetainRollService  retainRollService;

	@PostMapping("submit")
	@ApiOperation("保存或修改")
	public R<String> submit(@RequestBody RetainRoll retainRoll){
		// The student id is required because it is the key for finding an existing record below.
		if (StrUtil.isBlank(retainRoll.getStudentId())){
			return R.fail("未获取到学生id");
		}
		//查询当前学年
		if (StrUtil.isBlank(retainRoll.getSchoolYear())) {
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			// If no current term is found, schoolYear stays blank and is saved that way.
			if (nowSchoolTerm != null) {
				retainRoll.setSchoolYear(nowSchoolTerm.getSchoolYear());
			}
		}

		List<RetainRoll> list = this.retainRollService.list(Wrappers.<RetainRoll>lambdaQuery().eq(RetainRoll::getStudentId, retainRoll.getStudentId()));
		// If several rows share the studentId, the first one returned is updated and the rest are
		// left alone.
		if (list!=null&&list.size()>0){
			RetainRoll old = list.get(0);
			retainRoll.setId(old.getId());
		}
		return R.status(this.retainRollService.saveOrUpdate(retainRoll));
	}


	@PostMapping("remove")
	@ApiOperation("根据 id 删除")
	public R<String> delete(@ApiParam(value = "id 集合", required = true) @RequestParam("ids") List<Long> ids){
		// Spring binds ids from the comma-separated parameter, so ids=4,9 gives [4, 9].
		return R.status(this.retainRollService.removeByIds(ids));
	}

	@GetMapping("page")
	@ApiOperation("分页查询保留学籍信息")
	public R<IPage<RetainRollVO>> RetainRollVOPage(Query query,RetainRollVO retainRoll){
		IPage<RetainRollVO> pages = retainRollService.queryRetainRollVOPage(Condition.getPage(query), retainRoll);
		return R.data(pages);

	}
	@GetMapping("detail")
	@ApiOperation("根据 id 查找保留学籍信息")
	public R<RetainRoll> getById(Long id){
		// Returns the entity itself without a view conversion. An unknown id gives null data.
		RetainRoll retainRoll = retainRollService.getById(id);
		return R.data(retainRoll);
	}

}
