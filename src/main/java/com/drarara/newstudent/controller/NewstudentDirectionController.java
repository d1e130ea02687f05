/*
 * Serves major-direction data for new students: paged and per-major lookups, recording each
 * student's final direction one student at a time or in bulk, and importing directions from Excel.
 * Direction rows use the student id as their primary key. Both save paths therefore look a student
 * up with getById, then either insert a new row or change only finalDirection on the existing one.
 * The import resolves direction names through a map fetched from the major client and hands that
 * map to the row listener.
 */
package com.drarara.newstudent.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.feign.IMajorClient;
import com.drarara.newstudent.entity.NewstudentDirection;
import com.drarara.newstudent.excel.listener.DirectionTemplateReadListener;
import com.drarara.newstudent.excel.template.DirectionTemplate;
import com.drarara.newstudent.service.IInfoService;
import com.drarara.newstudent.service.INewstudentDirectionService;
import com.drarara.newstudent.vo.NewstudentDirectionVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@PreAuth("permissionAllV2()")
@RestController
@AllArgsConstructor
@RequestMapping("/newstudentDirecion")
@Api(value = "专业方向", tags = "专业方向")
public class NewstudentDirectionController extends BladeController {

	private INewstudentDirectionService newstudentDirectionService;

	private IInfoService infoService;

	private IMajorClient majorClient;

	@PreAuth("permissionAllV2()")
	@GetMapping("/list")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "分页", notes = "传入info")
	public R<IPage<NewstudentDirectionVO>> list(NewstudentDirectionVO vo, Query query) {
		IPage<NewstudentDirectionVO> pages = newstudentDirectionService.selectPage(Condition.getPage(query), vo);
		return R.data(pages);
	}

	@GetMapping("/queryMajorDirection")
	@ApiOperationSupport(order = 2)
	@ApiOperation("专业下专业方向列表")
	public R queryMajorDirection(Long majorId) {
		return R.data(newstudentDirectionService.queryMajorDirection(majorId));
	}

	@ApiLog("选择学生最终方向")
	@PostMapping("/save")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "选择学生最终方向")
	public R save(@Valid @RequestBody NewstudentDirection nd) {
		// The lookup uses studentId because the row id equals the student id. On insert, the id is
		// copied from studentId to keep that rule. On update, only finalDirection is taken from
		// the request and the other submitted fields are ignored.
		NewstudentDirection dir = newstudentDirectionService.getById(nd.getStudentId());
		if (dir == null) {
			nd.setId(nd.getStudentId());
			newstudentDirectionService.save(nd);
		} else {
			dir.setFinalDirection(nd.getFinalDirection());
			newstudentDirectionService.updateById(dir);
		}
		return R.data(true);
	}

	@ApiLog("选择学生最终方向")
	@PostMapping("/batchSave")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "选择学生最终方向")
	public R batchSave(@Valid @RequestBody NewstudentDirectionVO nd) {
		// studentIds is a comma-separated string, e.g. "11,12" gives [11, 12]. Each student costs
		// one lookup and one write. A repeated id is inserted the first time and updated the
		// second.
		List<Long> list = Func.toLongList(nd.getStudentIds());
		list.stream().forEach(studentId -> {
			NewstudentDirection dir = newstudentDirectionService.getById(studentId);
			if (dir == null) {
				// New rows are built from scratch with both id and studentId set to the student
				// id, so finalDirection is the only value stored from the request.
				dir = new NewstudentDirection();
				dir.setId(studentId);
				dir.setStudentId(studentId);
				dir.setFinalDirection(nd.getFinalDirection());
				newstudentDirectionService.save(dir);
			} else {
				dir.setFinalDirection(nd.getFinalDirection());
				newstudentDirectionService.updateById(dir);
			}
		});

		return R.data(true);
	}

	@ApiLog("专业方向导入")
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "专业方向导入", notes = "")
	public R importExcel(@RequestParam("file") MultipartFile file) {
		BladeUser user = AuthUtil.getUser();
		// This is the direction name-to-id map. If the call fails or returns null or an empty map,
		// the map stays empty and the import still runs with no names to match.
		R<Map<String, Long>> r = majorClient.getMajorDirectionNameMap();

		Map<String, Long> map = new HashMap<>();
		if (r.isSuccess()) {
			if (r.getData() != null && r.getData().size() > 0) {
				map = r.getData();
			}
		}
		// The listener receives the current user, both services and the map, and ExcelImportUtils
		// reads the file with DirectionTemplate as its template.
		DirectionTemplateReadListener directionTemplateReadListener = new DirectionTemplateReadListener(user, infoService, newstudentDirectionService, map);
		return ExcelImportUtils.importExcel(file, directionTemplateReadListener, new DirectionTemplate());
	}

}
