/*
 * Exposes the not-registered-student records. Detail and paged queries go through service methods
 * that return the data in final shape, and count returns nested grouped totals. The two submit
 * endpoints insert or update entities through saveOrUpdate, either one at a time or in a loop.
 */
package com.drarara.newstudent.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.entity.NoRegister;
import com.drarara.newstudent.service.INoRegisterService;
import com.drarara.newstudent.vo.NoRegisterVO;
import com.drarara.newstudent.wrapper.NoRegisterWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 未报到学生 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/noregister")
@Api(value = "未报到学生", tags = "未报到学生接口")
public class NoRegisterController extends BladeController {

	private INoRegisterService noRegisterService;

	/**
	* 详情
	*/
	@ApiLog("详情 未报到学生")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入学生studentId")
	public R<NoRegisterVO> detail(Long studentId) {
		// The record is looked up by studentId rather than by its own key.
		NoRegister detail = noRegisterService.selectOneNoRegisterDetail(studentId);
		return R.data(NoRegisterWrapper.build().entityVO(detail));
	}


	/**
	* 自定义分页 未报到学生
	*/
	@ApiLog("自定义分页 未报到学生")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入noRegister")
	public R<IPage<NoRegisterVO>> page(NoRegisterVO noRegister, Query query) {
		IPage<NoRegisterVO> pages = noRegisterService.selectNoRegisterPage(Condition.getPage(query), noRegister);
		return R.data(pages);
	}

	/**
	 * 未报到学生分布情况
	 */
	@ApiLog("未报到学生分布情况")
	@GetMapping("/count")
	@ApiOperationSupport(order = 2)
	public R count() {
		// The service returns two levels of grouping with a Long count at the bottom, and the map
		// is sent unchanged as the response data.
		Map<String,Map<String,Long>> stringListMap = noRegisterService.groupingCount();
		return R.data(stringListMap);
	}

	/**
	* 新增或修改 未报到学生
	*/
	@ApiLog("新增或修改 未报到学生")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入noRegister")
	public R submit(@Valid @RequestBody NoRegister noRegister) {
		// saveOrUpdate inserts when the entity has no id or no row matches it, and updates
		// otherwise.
		return R.status(noRegisterService.saveOrUpdate(noRegister));
	}

	/**
	 * 批量新增或修改 未报到学生
	 */
	@ApiLog("批量新增或修改 未报到学生")
	@PostMapping("/submitBatch")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "批量新增或修改", notes = "传入noRegister")
	public R submitBatch(@Valid @RequestBody List<NoRegister> noRegisters) {
		// A one-element array holds the running result because a lambda can only capture
		// effectively final locals. An empty list leaves it true.
		Boolean[] flag = {Boolean.TRUE};
		// The service call sits on the left of &&, so every remaining item is still saved after
		// one fails. Swapping the operands would skip those items.
		noRegisters.stream().forEach(item -> {
			// Each item is saved on its own, and its result is combined with the previous ones.
			flag[0] = noRegisterService.saveOrUpdate(item) && flag[0];
		});
		// The status is true only if every item was saved.
		return R.status(flag[0]);
	}
}
