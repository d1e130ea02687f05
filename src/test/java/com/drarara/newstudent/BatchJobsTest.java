package com.drarara.newstudent;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springblade.core.tool.utils.AesUtil;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * B. Batches, matters, handling: /batch, /matter, /handle, /handlehistory, /noregister,
 * /delayedregister, retainroll, reportOnline, /registe, /job/handler, /schoolCalendarConfig, /screen
 * and the app's controllers of the same jobs, on a batch, a department and students of the test's own.
 */
abstract class BatchJobsWorld extends ApiTestSupport {

	static final String ADMIN_ROLE = "1123598816738675201";

	final long id = System.nanoTime();
	/** the batch, its two matters (the first registers, the second needs the first), two students */
	final long batch = id, m1 = id + 1, m2 = id + 2, dept = id + 3, major = id + 4, clazz = id + 5, s1 = id + 10, s2 = id + 11;
	final String name = "B" + id;

	@AfterEach
	void removeOwnRows() {
		long to = id + 99;
		for (String t : new String[]{"NEWSTUDENT_INFO", "NEWSTUDENT_HANDLE", "NEWSTUDENT_HANDLE_HISTORY", "NEWSTUDENT_NO_REGISTER",
			"NEWSTUDENT_DELAYED_REGISTER", "NEWSTUDENT_GREEN_CHANNEL", "NEWSTUDENT_SERVICE_SIGN", "newstudent_screen_card"}) {
			jdbc.update("delete from " + t + " where STUDENT_ID between ? and ?", id, to);
		}
		jdbc.update("delete from NEWSTUDENT_RETAIN_ROLL where STUDENT_ID between ? and ?", String.valueOf(id), String.valueOf(to));
		for (String t : new String[]{"NEWSTUDENT_BATCH", "NEWSTUDENT_MATTER", "NEWSTUDENT_MATTER_STATUS", "NEWSTUDENT_BATCH_MATTER",
			"BASE_STUDENT", "BASE_CLASS", "BASE_MAJOR", "NEWSTUDENT_REPORT_ONLINE", "NEWSTUDENT_SERVICE_CONFIG", "BASE_DATA_SET"}) {
			jdbc.update("delete from " + t + " where ID between ? and ?", id, to);
		}
		jdbc.update("delete from NEWSTUDENT_BATCH_MATTER where BATCH_ID = ?", batch);
		jdbc.update("delete from blade_dept where id = ?", dept);
		jdbc.update("delete from blade_user where id between ? and ?", id, to);
	}

	/** A batch open today with its two matters, a department, major and class, and two new students (male, female). */
	void world() {
		jdbc.update("insert into blade_dept (id, dept_name, dept_code, is_deleted) values (?, ?, ?, 0)", dept, "院" + name, "D" + id);
		jdbc.update("insert into BASE_MAJOR (ID, MAJOR_NAME, MAJOR_CODE, DEPT_ID, IS_DELETED) values (?, ?, ?, ?, 0)", major, "专业" + name, "M" + id, dept);
		jdbc.update("insert into BASE_CLASS (ID, CLASS_NAME, CLASS_CODE, DEPT_ID, MAJOR_ID, IS_DELETED) values (?, ?, ?, ?, ?, 0)", clazz, "班" + name, "C" + id, dept, major);
		jdbc.update("insert into NEWSTUDENT_BATCH (ID, BATCH_NAME, SCHOOL_YEAR, START_DATE, END_DATE, IS_ENABLE, IS_DELETED, TENANT_ID) values (?, ?, ?, now() - interval 1 day, now() + interval 1 day, '1', 0, '000000')",
			batch, name, "Y" + id);
		matter(m1, "报到" + name, 1, null, "1");
		matter(m2, "缴费" + name, 2, String.valueOf(m1), "0");
		student(s1, "甲" + name, "1");
		student(s2, "乙" + name, "2");
	}

	void matter(long matterId, String matterName, int sort, String before, String register) {
		jdbc.update("insert into NEWSTUDENT_MATTER (ID, MATTER_NAME, IS_ENABLE, IS_DELETED, TENANT_ID) values (?, ?, '1', 0, '000000')", matterId, matterName);
		jdbc.update("insert into NEWSTUDENT_MATTER_STATUS (ID, MATTER_ID, STATUS_VALUE, STATUS_LABEL, IS_DEFAULT, IS_ENABLE, IS_DELETED) values (?, ?, 1, ?, '1', '1', 0)",
			matterId + 20, matterId, "已办" + sort);
		jdbc.update("insert into NEWSTUDENT_BATCH_MATTER (ID, BATCH_ID, MATTER_ID, HANDLE_ROLE, SORT_NUM, BEFORE_MATTER, IS_REGISTER_MATTER, IS_DELETED) values (?, ?, ?, ?, ?, ?, ?, 0)",
			matterId + 30, batch, matterId, ADMIN_ROLE, sort, before, register);
	}

	void student(long studentId, String studentName, String sex) {
		jdbc.update("insert into BASE_STUDENT (ID, STUDENT_NO, STUDENT_NAME, SEX, DEPT_ID, MAJOR_ID, CLASS_ID, GRADE, IS_DELETED, TENANT_ID) values (?, ?, ?, ?, ?, ?, ?, 2026, 0, '000000')",
			studentId, "NO" + studentId, studentName, sex, dept, major, clazz);
		jdbc.update("insert into NEWSTUDENT_INFO (ID, STUDENT_ID, BATCH_ID, STATUS, IS_DELETED, TENANT_ID) values (?, ?, ?, '0', 0, '000000')", studentId, studentId, batch);
	}

	JsonNode callAs(String token, MockHttpServletRequestBuilder request) throws Exception {
		return decrypted(callWith(token, request));
	}

	static String enc(Object value) {
		return AesUtil.encryptToBase64(String.valueOf(value), AES_KEY);
	}

	String status(long studentId) {
		return jdbc.queryForObject("select STATUS from NEWSTUDENT_INFO where STUDENT_ID = ?", String.class, studentId);
	}

}

class BatchJobsTest extends BatchJobsWorld {

	@Test
	void batchPageCountsStudentsAndListsMattersAndKeepsABatchWithStudents() throws Exception {
		world();
		JsonNode page = call(get("/batch/page").param("queryKey", " " + name + " "));
		assertThat(page.path("data").path("total").asInt()).isEqualTo(1);
		JsonNode row = page.path("data").path("records").get(0);
		assertThat(row.path("cntStu").asInt()).isEqualTo(2);
		assertThat(row.path("matterList")).hasSize(2);
		JsonNode matters = call(get("/batch/getMatterListByBatchId").param("batchId", String.valueOf(batch))).path("data");
		assertThat(matters).hasSize(2);
		assertThat(matters.get(0).path("matterName").asText()).isEqualTo("报到" + name);
		assertThat(matters.get(0).path("statusList").get(0).path("statusLabel").asText()).isEqualTo("已办1");
		JsonNode removed = call(post("/batch/remove").param("ids", String.valueOf(batch))).path("data");
		assertThat(removed.path("cnt_fail").asInt()).isEqualTo(1);
		assertThat(removed.path("cnt_success").asInt()).isZero();
		jdbc.update("insert into NEWSTUDENT_BATCH (ID, BATCH_NAME, SCHOOL_YEAR, IS_ENABLE, IS_DELETED, TENANT_ID) values (?, ?, ?, '0', 0, '000000')", id + 6, "空" + name, "Y" + id);
		jdbc.update("insert into NEWSTUDENT_BATCH_MATTER (ID, BATCH_ID, MATTER_ID, SORT_NUM, IS_DELETED) values (?, ?, ?, 1, 0)", id + 7, id + 6, m1);
		JsonNode both = call(post("/batch/remove").param("ids", batch + "," + (id + 6))).path("data");
		assertThat(both.path("cnt_success").asInt()).isEqualTo(1);
		assertThat(jdbc.queryForObject("select count(*) from NEWSTUDENT_BATCH_MATTER where BATCH_ID = ? and IS_DELETED = 0", Integer.class, id + 6)).isZero();
		assertThat(jdbc.queryForObject("select count(*) from NEWSTUDENT_BATCH where ID = ? and IS_DELETED = 0", Integer.class, batch)).isEqualTo(1);
		JsonNode years = call(get("/batch/getNSSchoolYear")).path("data");
		assertThat(years.findValuesAsText("SCHOOL_YEAR")).contains("Y" + id);
	}

	@Test
	void matterPageShowsResultsAndUseAndKeepsAMatterInUse() throws Exception {
		world();
		JsonNode page = call(get("/matter/page").param("queryKey", "缴费" + name));
		assertThat(page.path("data").path("total").asInt()).isEqualTo(1);
		JsonNode row = page.path("data").path("records").get(0);
		assertThat(row.path("matterResult").asText()).isEqualTo("已办2");
		assertThat(row.path("usedCnt").asInt()).isEqualTo(1);
		JsonNode removed = call(post("/matter/remove").param("ids", String.valueOf(m2)));
		assertThat(removed.path("data").asText()).contains("删除0条，未删除1条");
		assertThat(jdbc.queryForObject("select IS_DELETED from NEWSTUDENT_MATTER where ID = ?", Integer.class, m2)).isZero();
	}

	@Test
	void handlingKeepsTheOrderOfMattersRegistersCountsAndRevokes() throws Exception {
		world();
		JsonNode refused = call(post("/handle/singleHandleMatter").contentType(MediaType.APPLICATION_JSON)
			.content("{\"studentId\":" + s1 + ",\"matterId\":" + m2 + ",\"matterStatus\":1}"));
		assertThat(refused.path("success").asBoolean()).isFalse();
		assertThat(refused.path("msg").asText()).contains("前置事项");

		JsonNode done = call(post("/handle/singleHandleMatter").contentType(MediaType.APPLICATION_JSON)
			.content("{\"studentId\":" + s1 + ",\"matterId\":" + m1 + ",\"matterStatus\":1}"));
		assertThat(done.path("success").asBoolean()).isTrue();
		assertThat(status(s1)).isEqualTo("1");
		JsonNode again = call(post("/handle/singleHandleMatter").contentType(MediaType.APPLICATION_JSON)
			.content("{\"studentId\":" + s1 + ",\"matterId\":" + m1 + ",\"matterStatus\":1}"));
		assertThat(again.path("success").asBoolean()).isFalse();

		JsonNode list = call(get("/handle/getMatterListByStudentId").param("studentId", String.valueOf(s1))).path("data");
		assertThat(list.path("isInTimeRange").asBoolean()).isTrue();
		assertThat(list.path("matterList").get(0).path("statusLabel").asText()).isEqualTo("已办1");
		assertThat(list.path("matterList").get(1).path("matterStatus").asInt()).isZero();

		JsonNode count = call(get("/handle/getHandleMatterCountByBatchId").param("batchId", String.valueOf(batch))).path("data");
		assertThat(count.get(0).path("passNum").asInt()).isEqualTo(1);
		assertThat(count.get(0).path("totalNum").asInt()).isEqualTo(2);
		assertThat(count.get(1).path("passNum").asInt()).isZero();

		JsonNode echart = call(get("/handle/getEchartCount").param("batchId", String.valueOf(batch))).path("data");
		assertThat(echart.get(0).path("y").asInt()).isEqualTo(1);
		assertThat(echart.get(0).path("rate").asText()).isEqualTo("50.00%");
		JsonNode byDept = call(get("/handle/getTableDataByDept").param("batchId", String.valueOf(batch))).path("data");
		assertThat(byDept.get(0).path("DEPT_NAME").asText()).isEqualTo("院" + name);
		assertThat(byDept.get(0).path("Y_" + m1).asInt()).isEqualTo(1);

		JsonNode batchHandled = call(post("/handle/batchHandleMatter").param("studentIds", s1 + "," + s2).param("matterId", String.valueOf(m1)).param("matterStatus", "1"));
		assertThat(batchHandled.path("msg").asText()).contains("办理1条，未办理1条");
		assertThat(status(s2)).isEqualTo("1");

		JsonNode revoked = call(post("/handle/batchRevokeHandle").param("studentIds", String.valueOf(s1)).param("matterIds", String.valueOf(m1)));
		assertThat(revoked.path("success").asBoolean()).isTrue();
		assertThat(status(s1)).isEqualTo("0");
		assertThat(jdbc.queryForObject("select count(*) from NEWSTUDENT_HANDLE where STUDENT_ID = ? and IS_DELETED = 0", Integer.class, s1)).isZero();
		assertThat(jdbc.queryForObject("select OPERATION_MODE from NEWSTUDENT_HANDLE_HISTORY where STUDENT_ID = ? order by OPERATION_TIME desc, ID desc limit 1", String.class, s1)).isEqualTo("9");
	}

	@Test
	void handleHistoryPageNamesStudentMatterResultAndOperator() throws Exception {
		world();
		jdbc.update("insert into NEWSTUDENT_HANDLE_HISTORY (ID, STUDENT_ID, MATTER_ID, OPERATION_MODE, MATTER_STATUS, OPERATOR_ID, OPERATION_TIME, IS_DELETED, TENANT_ID) values (?, ?, ?, '1', 1, 1123598821738675201, now(), 0, '000000')",
			id + 40, s2, m1);
		JsonNode page = call(get("/handlehistory/page").param("queryStr", "乙" + name)).path("data");
		assertThat(page.path("total").asInt()).isEqualTo(1);
		JsonNode row = page.path("records").get(0);
		assertThat(row.path("matterName").asText()).isEqualTo("报到" + name);
		assertThat(row.path("matterResult").asText()).isEqualTo("已办1");
		assertThat(row.path("batchName").asText()).isEqualTo(name);
		assertThat(row.path("operatorAccount").asText()).isEqualTo("admin");
		assertThat(call(get("/handlehistory/page").param("queryStr", "甲" + name)).path("data").path("total").asInt()).isZero();
		assertThat(call(get("/handlehistory/detail").param("id", String.valueOf(id + 40))).path("data").path("matterStatus").asInt()).isEqualTo(1);
	}

	@Test
	void noRegisterPagesCountsAndRecordsTheReason() throws Exception {
		world();
		JsonNode page = call(get("/noregister/page").param("batchId", String.valueOf(batch))).path("data");
		assertThat(page.path("total").asInt()).isEqualTo(2);
		assertThat(page.path("records").get(0).path("isCheck").asInt()).isZero();
		assertThat(call(get("/noregister/page").param("batchId", String.valueOf(batch)).param("tutorInfo", "无此导员" + name)).path("data").path("total").asInt()).isZero();
		JsonNode saved = call(post("/noregister/submitBatch").contentType(MediaType.APPLICATION_JSON)
			.content("[{\"studentId\":" + s1 + ",\"reasonType\":\"1\",\"isContinue\":\"1\"}]"));
		assertThat(saved.path("success").asBoolean()).isTrue();
		JsonNode checked = call(get("/noregister/page").param("batchId", String.valueOf(batch)).param("isCheck", "1")).path("data");
		assertThat(checked.path("total").asInt()).isEqualTo(1);
		assertThat(checked.path("records").get(0).path("studentName").asText()).isEqualTo("甲" + name);
		Integer sets = jdbc.queryForObject("select count(*) from BASE_DATA_SET where DATA_SET_CODE = 'student_dorm_info' and IS_DELETED = 0", Integer.class);
		if (sets == 0) {
			jdbc.update("insert into BASE_DATA_SET (ID, DATA_SET_CODE, DATA_SET_NAME, DATA_SET_SQL, IS_DELETED) values (?, 'student_dorm_info', '学生住宿', ?, 0)",
				id + 1059, "SELECT bed_info AS BED_INFO FROM dorm_student_bed WHERE student_id = :studentId");
		}
		JsonNode checkedOne = call(get("/noregister/detail").param("studentId", String.valueOf(s1))).path("data");
		assertThat(checkedOne.path("isCheck").asInt()).isEqualTo(1);
		assertThat(checkedOne.path("reasonType").asText()).isEqualTo("1");
		JsonNode uncheckedOne = call(get("/noregister/detail").param("studentId", String.valueOf(s2))).path("data");
		assertThat(uncheckedOne.path("isCheck").asInt()).isZero();
		assertThat(uncheckedOne.path("studentName").asText()).isEqualTo("乙" + name);
		JsonNode count = call(get("/noregister/count").param("batchId", String.valueOf(batch))).path("data");
		assertThat(count.path("deptCountMap").path("院" + name).asInt()).isEqualTo(2);
		assertThat(count.path("sexCountMap").path("2").asInt()).isEqualTo(1);
		jdbc.update("update NEWSTUDENT_INFO set STATUS = '1' where STUDENT_ID = ?", s2);
		assertThat(call(get("/noregister/page").param("batchId", String.valueOf(batch))).path("data").path("total").asInt()).isEqualTo(1);
	}

	@Test
	void delayedRegisterPagesAndGivesTheDelayedOrTheBatchTime() throws Exception {
		world();
		jdbc.update("insert into NEWSTUDENT_DELAYED_REGISTER (ID, STUDENT_ID, DELAYED_TIME, REMARK, IS_DELETED, TENANT_ID) values (?, ?, '2099-09-05', '晚到', 0, '000000')", id + 41, s1);
		JsonNode page = call(get("/delayedregister/page").param("queryKey", "甲" + name)).path("data");
		assertThat(page.path("total").asInt()).isEqualTo(1);
		assertThat(page.path("records").get(0).path("delayTime").asText()).isEqualTo("2099-09-05");
		assertThat(page.path("records").get(0).path("deptName").asText()).isEqualTo("院" + name);
		assertThat(call(get("/delayedregister/getDelayedRegister").param("studentId", String.valueOf(s1))).path("data").path("registerTime").asText())
			.isEqualTo("2099年09月05日");
		assertThat(call(get("/delayedregister/getDelayedRegister").param("studentId", String.valueOf(s2))).path("data").path("registerTime").asText())
			.contains("年").contains("-");
		JsonNode students = call(get("/delayedregister/stuPage").param("queryKey", name)).path("data");
		assertThat(students.path("total").asInt()).isEqualTo(2);
	}

	@Test
	void retainRollIsSubmittedPagedAndCountedByReason() throws Exception {
		world();
		String year = "Y" + id;
		JsonNode saved = call(post("/retainroll/submit").contentType(MediaType.APPLICATION_JSON)
			.content("{\"id\":" + (id + 42) + ",\"studentId\":\"" + s1 + "\",\"schoolYear\":\"" + year + "\",\"retainReason\":\"2\",\"retainType\":\"1\"}"));
		assertThat(saved.path("success").asBoolean()).isTrue();
		JsonNode page = call(get("/retainroll/page").param("queryKey", "甲" + name)).path("data");
		assertThat(page.path("total").asInt()).isEqualTo(1);
		assertThat(page.path("records").get(0).path("className").asText()).isEqualTo("班" + name);
		JsonNode detail = call(get("/retainroll/detail").param("id", String.valueOf(id + 42))).path("data");
		assertThat(detail.path("retainReason").asText()).isEqualTo("2");
	}

	@Test
	void reportOnlineDetailAndApprovalRegistersTheStudent() throws Exception {
		world();
		jdbc.update("insert into NEWSTUDENT_REPORT_ONLINE (ID, APPLY_REASON, VERIFY_STATUS, IS_DELETED, TENANT_ID) values (?, '在外地', '01', 0, '000000')", s1);
		JsonNode detail = call(get("/reportOnline/detail").param("id", String.valueOf(s1))).path("data");
		assertThat(detail.path("studentName").asText()).isEqualTo("甲" + name);
		assertThat(detail.path("applyReason").asText()).isEqualTo("在外地");
		JsonNode page = decrypted(call(get("/reportOnline/page").param("batchId", String.valueOf(batch)))).path("data");
		assertThat(page.path("total").asInt()).isEqualTo(1);
		JsonNode refused = call(post("/reportOnline/approveBatch").contentType(MediaType.APPLICATION_JSON).content("{\"verifyStatus\":\"02\"}"));
		assertThat(refused.path("success").asBoolean()).isFalse();
		JsonNode approved = call(post("/reportOnline/approveBatch").contentType(MediaType.APPLICATION_JSON)
			.content("{\"verifyStatus\":\"02\",\"idList\":[" + s1 + "]}"));
		assertThat(approved.path("data").asBoolean()).isTrue();
		assertThat(status(s1)).isEqualTo("1");
		assertThat(jdbc.queryForObject("select VERIFY_STATUS from NEWSTUDENT_REPORT_ONLINE where ID = ?", String.class, s1)).isEqualTo("02");
	}

	@Test
	void autoHandleHandlesMattersWhoseDataSetSaysSo() throws Exception {
		world();
		String code = "B_AUTO_" + id;
		jdbc.update("insert into BASE_DATA_SET (ID, DATA_SET_CODE, DATA_SET_SQL, IS_DELETED) values (?, ?, ?, 0)", id + 43, code,
			"SELECT 1 AS RESULT FROM DUAL WHERE :studentId = '" + s2 + "'");
		jdbc.update("update NEWSTUDENT_BATCH_MATTER set AUTO_MODEL_CODE = ? where ID = ?", code, m1 + 30);
		JsonNode r = call(post("/job/handler/autoHandle"));
		assertThat(r.path("success").asBoolean()).isTrue();
		assertThat(jdbc.queryForObject("select count(*) from NEWSTUDENT_HANDLE where STUDENT_ID = ? and MATTER_ID = ? and MATTER_STATUS = 1 and OPERATION_MODE = '2'", Integer.class, s2, m1)).isEqualTo(1);
		assertThat(jdbc.queryForObject("select count(*) from NEWSTUDENT_HANDLE where STUDENT_ID = ?", Integer.class, s1)).isZero();
	}

	@Test
	void feignClientsListEnabledBatchesOfAYearAndAStudentsProgress() throws Exception {
		world();
		JsonNode batches = call(get("/clientbatch_enable_list").param("schoolYear", "Y" + id)).path("data");
		assertThat(batches).hasSize(1);
		assertThat(batches.get(0).path("batchName").asText()).isEqualTo(name);
		JsonNode progress = call(get("/clientregistration_progress_list").param("studentId", String.valueOf(s2))).path("data");
		assertThat(progress.findValuesAsText("matterName")).containsExactly("报到" + name, "缴费" + name);
		JsonNode refused = call(get("/clientregistration_progress_list"));
		assertThat(refused.path("success").asBoolean()).isFalse();
		assertThat(refused.path("msg").asText()).contains("studentId");
	}

	@Test
	void appShowsTheStudentsProgressVerifyStatusAndHandleCounts() throws Exception {
		world();
		jdbc.update("insert into NEWSTUDENT_HANDLE (ID, STUDENT_ID, MATTER_ID, MATTER_STATUS, OPERATION_MODE, OPERATION_TIME, IS_DELETED, TENANT_ID) values (?, ?, ?, 1, '1', now(), 0, '000000')", id + 44, s1, m1);
		String token = studentToken(s1);
		JsonNode progress = callAs(token, get("/v1/api/newstudent/procedures/getRegistrationProgress")).path("data");
		assertThat(progress).hasSize(2);
		assertThat(progress.get(0).path("isHandled").asText()).isEqualTo("1");
		assertThat(progress.get(1).path("isHandled").asText()).isEqualTo("0");
		JsonNode mine = callAs(token, get("/v1/api/newstudent/procedures/getMatterListByStudentId").param("studentId", enc(s1))).path("data");
		assertThat(mine.path("matterList")).hasSize(2);

		JsonNode info = callAs(token, get("/v1/api/newstudent/reportOnline/getMyInfo")).path("data");
		assertThat(info.path("studentName").asText()).isEqualTo("甲" + name);
		assertThat(info.path("batchId").asText()).isEqualTo(String.valueOf(batch));
		assertThat(callAs(token, get("/v1/api/newstudent/reportOnline/getMyVerifyStatus")).path("data").path("canReport").asBoolean()).isTrue();

		JsonNode counts = callAs(token, get("/v1/api/newstudent/handleCount/getHandleCount").param("batchId", String.valueOf(batch))).path("data");
		assertThat(counts.get(0).path("Y").asInt()).isEqualTo(1);
		assertThat(counts.get(0).path("N").asInt()).isEqualTo(1);
	}

	@Test
	void appDelayedRegisterRetainRollAndNoRegisterAnswerForTheStudent() throws Exception {
		world();
		String token = studentToken(s1);
		jdbc.update("insert into NEWSTUDENT_DELAYED_REGISTER (ID, STUDENT_ID, DELAYED_TIME, IS_DELETED, TENANT_ID) values (?, ?, '2099-10-01', 0, '000000')", id + 45, s1);
		assertThat(callAs(token, get("/v1/api/newstudent/delayedregister/getDelayedRegister").param("studentId", String.valueOf(s1))).path("data").path("registerTime").asText())
			.isEqualTo("2099年10月01日");
		assertThat(call(get("/v1/event/delayedRegister/getDelayedRegisterVO").param("studentNo", "NO" + s1)).path("data").path("registerTime").asText())
			.isEqualTo("2099年10月01日");
		JsonNode found = callAs(token, get("/v1/api/newstudent/retainroll/queryKey").param("queryKey", "NO" + s2)).path("data");
		assertThat(found).hasSize(1);
		assertThat(found.get(0).path("studentName").asText()).isEqualTo("乙" + name);
		// a student who submitted for keeping his place is left out
		jdbc.update("insert into NEWSTUDENT_RETAIN_ROLL (ID, STUDENT_ID, IS_DELETED) values (?, ?, 0)", id + 46, String.valueOf(s2));
		assertThat(callAs(token, get("/v1/api/newstudent/retainroll/queryKey").param("queryKey", "NO" + s2)).path("data")).isEmpty();
		// a submit naming another student's record saves one of the student's own
		assertThat(callAs(token, post("/v1/api/newstudent/retainroll/submitMyRetainRoll").contentType(MediaType.APPLICATION_JSON)
			.content("{\"id\":\"" + (id + 46) + "\",\"retainReason\":\"1\"}")).path("success").asBoolean()).isTrue();
		assertThat(jdbc.queryForObject("select STUDENT_ID from NEWSTUDENT_RETAIN_ROLL where ID = ?", String.class, id + 46)).isEqualTo(String.valueOf(s2));
		assertThat(jdbc.queryForObject("select count(*) from NEWSTUDENT_RETAIN_ROLL where STUDENT_ID = ?", Integer.class, String.valueOf(s1))).isEqualTo(1);
		JsonNode page = callAs(token, get("/v1/api/newstudent/noregister/page").param("batchId", String.valueOf(batch))).path("data");
		assertThat(page.path("total").asInt()).isEqualTo(2);
	}

}
