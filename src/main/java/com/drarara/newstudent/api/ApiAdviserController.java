/*
 * Two GET endpoints, both driven by named DataSetUtils queries. getMyAdviser finds the logged-in
 * student's record, runs the adviser query with the student and candidate numbers, and resolves
 * each returned teacher number into a Teacher through the teacher client. handlePage runs the
 * student query for the logged-in teacher's account and a batch, then lets the handle service
 * build one map per returned student row. The class is marked @ApiEncryptAes.
 */
package com.drarara.newstudent.api;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.excel.utils.DataSetUtils;
import com.drarara.basedata.feign.ITeacherClient;
import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.service.IHandleService;
import com.drarara.newstudent.service.IInfoService;
import com.drarara.newstudent.vo.InfoVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.api.crypto.annotation.crypto.ApiCrypto;
import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@ApiEncryptAes
@RestController
@RequestMapping("/v1/api/newstudent/adviser")
@Api(value = "新生指导老师",  tags = "app 新生指导老师" )
public class ApiAdviserController {
	private static final Logger log = LoggerFactory.getLogger(ApiAdviserController.class);
	private IInfoService infoService;
	private ITeacherClient teacherClient;
	private IHandleService handleService;

	@ApiCrypto
	@ApiLog("新生指导老师")
	@GetMapping(value = "/getMyAdviser")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "新生指导老师")
	public R getMyAdviser(){
		// The record is looked up by the logged-in user id; if none exists, the method returns an
		// empty list instead of failing.
		InfoVO vo=infoService.getOneDetail(AuthUtil.getUserId());
		List<Teacher> teaList=new ArrayList<Teacher>();
		if(vo!=null){
			Map<String, String> paramsMap=new HashMap<>();
			paramsMap.put("studentNo", vo.getStudentNo());
			paramsMap.put("candidateNo", vo.getCandidateNo());
			List<Map<String, Object>> list=DataSetUtils.getData("NEWSTUDENTS_ADVISER",paramsMap);
			if(list!=null && list.size()>0){
				for (Map map : list) {
					String teacherNo="";
					// Null and empty-string teacher numbers are skipped; the isNotBlank check
					// below also skips whitespace-only values.
					if(map.get("TEACHER_NO")!=null && !"".equals(map.get("TEACHER_NO"))){
						teacherNo=map.get("TEACHER_NO").toString();
					}
					if(StrUtil.isNotBlank(teacherNo)){
						R<Teacher> r = teacherClient.getTeacherByNo(teacherNo);
						// A failed or empty lookup for one teacher is dropped silently, so the
						// list holds only teachers that resolved. A teacher number repeated in the
						// query rows is added once per row.
						if(r.isSuccess()&&r.getData()!=null){
							teaList.add(r.getData());
						}
					}
				}
			}
		}
		return R.data(teaList);
	}

	/**
	 * 指导老师学生迎新事项办理分页
	 */
	@ApiLog("指导老师查看学生迎新事项办理分页列表")
	@GetMapping("/handlePage")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "指导老师查看学生迎新事项办理分页列表", notes = "")
	public R<List<Map>> handlePage(InfoDTO info){
		Assert.notNull(info.getBatchId(), "批次id不能为空");
		// The teacher number is taken from the account name, not the numeric user id.
		String teacherNo= AuthUtil.getUserAccount();
		Assert.notBlank(teacherNo, "用户身份获取失败");
		Map<String, String> paramsMap=new HashMap<>();
		paramsMap.put("teacherNo", teacherNo);
		paramsMap.put("batchId", String.valueOf(info.getBatchId()));
		if(info.getGrade()!=null){
			paramsMap.put("grade", String.valueOf(info.getGrade()));
		}
		// queryKey is put even when it is null, so the query may receive a null value for it.
		paramsMap.put("queryKey", info.getQueryKey());
		List<Map<String, Object>> list=DataSetUtils.getData("NEWSTUDENTS_ADVISER_GET_STU",paramsMap);
		List<Map> resList=new ArrayList<Map>();
		for (Map<String, Object> map : list) {
			// Each row needs a non-null STUDENT_ID that parses as a long; otherwise toString or
			// Long.valueOf throws and the whole request fails. The service receives the row itself
			// together with the parsed id.
			resList.add(handleService.getStudentMatterByStudentId(map, Long.valueOf(map.get("STUDENT_ID").toString())));
		}
		return R.data(resList);
	}

	public ApiAdviserController(final IInfoService infoService, final ITeacherClient teacherClient,
			final IHandleService handleService) {
		this.infoService = infoService;
		this.teacherClient = teacherClient;
		this.handleService = handleService;
	}

}
