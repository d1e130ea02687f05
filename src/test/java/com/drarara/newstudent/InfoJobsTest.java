/*
 * Tests the student-information endpoints against a live database: admin list, detail and batch
 * pages, form-data collection and recall, field synchronisation, admission import and migration,
 * and the app and open APIs, whose answers and parameters are AES-encrypted. student() inserts a
 * base, enrolment and new-student row under one System.nanoTime() id and derives its student
 * number "S" + id, name "N" + id and candidate number "C" + id from it, so each test can find its
 * own student by key. formData() adds one submitted form value for a student, and asStudent()
 * creates a user with the student's id, signs in as it and decrypts the answer. Tests combine
 * these helpers with direct inserts and check both the JSON answers and the rows written.
 */
package com.drarara.newstudent;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;
import org.springblade.core.tool.utils.AesUtil;
import org.springblade.core.tool.utils.DigestUtil;
import org.springframework.http.MediaType;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * Area A: student information and collection, on rows each test inserts itself.
 */
class InfoJobsTest extends ApiTestSupport {

	/** Performs the request and returns the R body, decrypting an AES-encrypted answer. */
	private JsonNode callApp(org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder request) throws Exception {
		return decrypted(call(request));
	}

	/** A new student: base row, enrolment row and new-student row sharing one id. */
	private long student(String idType, Long batchId) {
		// Student number, name and candidate number derive from this id, so each test can filter
		// on keys no other row holds.
		long id = System.nanoTime();
		jdbc.update("insert into BASE_STUDENT (ID, IS_DELETED, TENANT_ID, STUDENT_NO, STUDENT_NAME, ID_TYPE, SEX, GRADE) values (?, 0, '000000', ?, ?, ?, '1', 2026)",
			id, "S" + id, "N" + id, idType);
		jdbc.update("insert into BASE_STUDENT_ENROL (ID, IS_DELETED, CANDIDATE_NO, ENROLLMENT_YEAR) values (?, 0, ?, '2026')", id, "C" + id);
		// STATUS '0' means not yet registered; batchId may be null for tests that need no batch.
		jdbc.update("insert into NEWSTUDENT_INFO (ID, IS_DELETED, TENANT_ID, STUDENT_ID, STATUS, BATCH_ID) values (?, 0, '000000', ?, '0', ?)", id, id, batchId);
		return id;
	}

	/** Signs in as a user of the student's id and performs the request, decrypting the answer. */
	private JsonNode asStudent(long studentId, org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder request) throws Exception {
		// insert ignore lets asStudent be called several times for the same student without a
		// duplicate key failure; the password hashed with DigestUtil is the one signIn sends next.
		jdbc.update("insert ignore into blade_user (id, tenant_id, account, password, real_name, is_deleted) values (?, '000000', ?, ?, 'me', 0)",
			studentId, "u" + studentId, DigestUtil.encrypt("pw"));
		return decrypted(callWith(signIn("u" + studentId, "pw"), request));
	}

	private long formData(long studentId, long formId, String field) {
		long id = System.nanoTime();
		// RECORD_ID is the data id + 1, which is why the recall test asks for newData + 1.
		jdbc.update("insert into NEWSTUDENT_FORM_DATA (ID, IS_DELETED, TENANT_ID, STUDENT_ID, FORM_ID, FORM_FIELD, DATA_VALUE, RECORD_ID) values (?, 0, '000000', ?, ?, ?, 'v', ?)",
			id, studentId, formId, field, id + 1);
		return id;
	}

	@Test
	void infoListDetailAndBatchPreviewFindTheStudentByKey() throws Exception {
		// No batch row exists for this id; the student only needs some batch id.
		long id = student("1", System.nanoTime());
		JsonNode page = call(get("/info/list").param("queryKey", "S" + id)).path("data");
		assertThat(page.path("total").asInt()).isEqualTo(1);
		assertThat(page.path("records").get(0).path("candidateNo").asText()).isEqualTo("C" + id);
		assertThat(call(get("/info/detail").param("id", String.valueOf(id))).path("data").path("studentName").asText()).isEqualTo("N" + id);
		// the batch given is the target batch, no filter of the students
		assertThat(call(get("/info/manualSetBatchPreview").param("queryKey", "N" + id).param("batchId", "1")).path("data").asInt()).isEqualTo(1);
		// a registered student can no longer change batch; he is the first to register in his batch
		jdbc.update("update NEWSTUDENT_INFO set STATUS = '1', REGISTER_TIME = now() where ID = ?", id);
		// Without batchId the preview counts this student only, and registration removes him from
		// it.
		assertThat(call(get("/info/manualSetBatchPreview").param("queryKey", "N" + id)).path("data").asInt()).isEqualTo(0);
		assertThat(call(get("/info/detail").param("id", String.valueOf(id))).path("data").path("row_no").asText()).isEqualTo("1");
	}

	@Test
	void gatPageHoldsOnlyHongKongMacaoAndTaiwanStudents() throws Exception {
		long batchId = System.nanoTime();
		long mainland = student("1", batchId);
		// Same batch, differing only in ID type; the page keeps the type-6 student.
		long hongKong = student("6", batchId);
		JsonNode records = call(get("/info/gat/page").param("batchIds", String.valueOf(batchId))).path("data").path("records");
		assertThat(records).hasSize(1);
		assertThat(records.get(0).path("id").asText()).isEqualTo(String.valueOf(hongKong)).isNotEqualTo(String.valueOf(mainland));
	}

	@Test
	void collectStatisticsCountFinishedStudentsOfTheBatchAndNeedTheApproveFlag() throws Exception {
		long batchId = System.nanoTime();
		// The form id is only an offset of the batch id; no form row is needed, only data rows
		// that point to it.
		long formId = batchId + 7;
		long done = student("1", batchId);
		// A second student of the batch with no form data.
		student("1", batchId);
		formData(done, formId, "phone");
		JsonNode overview = call(get("/v2/info/statistics/getOverview").param("batchId", String.valueOf(batchId))
			.param("serviceId", String.valueOf(formId)).param("isOpenApprove", "0")).path("data").get(0);
		assertThat(overview.path("cntTotal").asText()).isEqualTo("2");
		assertThat(overview.path("finishCollect").asText()).isEqualTo("1");
		// Same 1 of 2 as the green-channel statistics, but formatted with two decimals and a
		// percent sign.
		assertThat(overview.path("finishRatio").asText()).isEqualTo("50.00%");
		// with approval on, an unapproved submission does not count
		JsonNode approved = call(get("/v2/info/statistics/getOverview").param("batchId", String.valueOf(batchId))
			.param("serviceId", String.valueOf(formId)).param("isOpenApprove", "1")).path("data").get(0);
		// The data row has no approval, so with isOpenApprove 1 nobody has finished.
		assertThat(approved.path("finishCollect").asText()).isEqualTo("0");
		// Without serviceId and isOpenApprove the request is refused.
		JsonNode refused = call(get("/v2/info/statistics/getOverview").param("batchId", String.valueOf(batchId)));
		assertThat(refused.path("success").asBoolean()).isFalse();
	}

	@Test
	void formDataPageSplitsCommittedAndUncommittedStudents() throws Exception {
		long batchId = System.nanoTime();
		long formId = batchId + 9;
		long done = student("1", batchId);
		long open = student("1", batchId);
		formData(done, formId, "phone");
		// isCommit picks which half of the batch comes back: "1" for students with data of the
		// form, "0" for those without.
		String body = "{\"formId\":" + formId + ",\"batchId\":" + batchId + ",\"isCommit\":\"%s\"}";
		JsonNode committed = call(post("/formdata/page").contentType(MediaType.APPLICATION_JSON).content(String.format(body, "1"))).path("data").path("records");
		assertThat(committed).hasSize(1);
		assertThat(committed.get(0).path("id").asText()).isEqualTo(String.valueOf(done));
		assertThat(committed.get(0).path("formDataList").get(0).path("formField").asText()).isEqualTo("phone");
		JsonNode uncommitted = call(post("/formdata/page").contentType(MediaType.APPLICATION_JSON).content(String.format(body, "0"))).path("data").path("records");
		assertThat(uncommitted).hasSize(1);
		assertThat(uncommitted.get(0).path("id").asText()).isEqualTo(String.valueOf(open));
	}

	@Test
	void formDataChildPageGivesOneRowPerRowNumberWithItsValues() throws Exception {
		long student = student("1", null);
		long formId = System.nanoTime();
		long dataId = formData(student, formId, "family");
		// Child rows group by ROW_NUM: row 1 holds name and age, row 2 only a name, so the page
		// has 2 records and the first has 2 values.
		jdbc.update("insert into NEWSTUDENT_FORM_DATA_CHILD (ID, DATA_ID, FORM_FIELD, DATA_VALUE, ROW_NUM) values (?, ?, 'name', 'A', '1'), (?, ?, 'age', '40', '1'), (?, ?, 'name', 'B', '2')",
			dataId + 11, dataId, dataId + 12, dataId, dataId + 13, dataId);
		JsonNode records = call(get("/formdata/child/page").param("formId", String.valueOf(formId)).param("formField", "family")).path("data").path("records");
		assertThat(records).hasSize(2);
		assertThat(records.get(0).path("rowNum").asText()).isEqualTo("1");
		assertThat(records.get(0).path("formDataList")).hasSize(2);
		assertThat(records.get(1).path("formDataList").get(0).path("dataValue").asText()).isEqualTo("B");
	}

	@Test
	void studentCollectPageListsCollectedStudentsUnderTheirStudentId() throws Exception {
		long student = student("1", null);
		// The collect row has its own id (student + 1), yet the page reports the record under the
		// student's id.
		jdbc.update("insert into NEWSTUDENT_STUDENT_COLLECT (ID, IS_DELETED, TENANT_ID, STUDENT_ID) values (?, 0, '000000', ?)", student + 1, student);
		JsonNode records = call(get("/studentcollect/page").param("queryKey", "S" + student)).path("data").path("records");
		assertThat(records).hasSize(1);
		assertThat(records.get(0).path("id").asText()).isEqualTo(String.valueOf(student));
		assertThat(records.get(0).path("studentName").asText()).isEqualTo("N" + student);
	}

	@Test
	void syncFieldsRulesAndLogsArePagedByTheirFilters() throws Exception {
		long id = System.nanoTime();
		// The field is saved through the endpoint, not inserted, so its page, type lookup and the
		// log's fieldName all come from the submit path.
		call(post("/info/sync/field/submit").contentType(MediaType.APPLICATION_JSON)
			.content("{\"id\":\"" + id + "\",\"fieldName\":\"F" + id + "\",\"fieldType\":\"date\",\"tableName\":\"BASE_STUDENT\",\"tableField\":\"T" + id + "\"}"));
		jdbc.update("insert into NEWSTUDENT_INFO_SYNC_RULE (ID, IS_DELETED, FORM_ID, FORM_FIELD, ORIGIN_FIELD_NAME) values (?, 0, ?, 'birthday', ?)", id, id, "O" + id);
		long student = student("1", null);
		jdbc.update("insert into NEWSTUDENT_INFO_SYNC_LOG (ID, IS_DELETED, STUDENT_ID, FIELD_ID, SYNC_STATUS) values (?, 0, ?, ?, '1')", id, student, id);
		assertThat(call(get("/info/sync/field/page").param("queryKey", "F" + id)).path("data").path("records").get(0).path("tableField").asText()).isEqualTo("T" + id);
		assertThat(call(get("/info/sync/field/getFieldsByType").param("fieldType", "date")).path("data").findValuesAsText("fieldName")).contains("F" + id);
		assertThat(call(get("/info/sync/rule/page").param("queryKey", "O" + id)).path("data").path("total").asInt()).isEqualTo(1);
		// The log row points to field id, so its fieldName and the student's number are joined in
		// from the field and student rows.
		JsonNode log = call(get("/infosynclog/page").param("studentId", String.valueOf(student))).path("data").path("records");
		assertThat(log).hasSize(1);
		assertThat(log.get(0).path("fieldName").asText()).isEqualTo("F" + id);
		assertThat(log.get(0).path("studentNo").asText()).isEqualTo("S" + student);
	}

	@Test
	void infoCollectionPageFiltersByStudent() throws Exception {
		long id = System.nanoTime();
		jdbc.update("insert into NEWSTUDENT_INFO_COLLECTION (ID, IS_DELETED, STUDENT_ID, INFO_FIELD, INFO_VALUE) values (?, 0, ?, 'height', '180'), (?, 0, ?, 'weight', '70')", id, id, id + 1, id);
		// "eigh" is a substring of both 'height' and 'weight', so both values come back.
		JsonNode records = call(get("/infocollection/page").param("studentId", String.valueOf(id)).param("queryKey", "eigh")).path("data").path("records");
		assertThat(records.findValuesAsText("infoValue")).containsExactlyInAnyOrder("180", "70");
	}

	@Test
	void appRegisterPageShowsTheBedAndAppDetailNeedsAnId() throws Exception {
		long id = student("1", null);
		jdbc.update("update NEWSTUDENT_INFO set STATUS = '1' where ID = ?", id);
		jdbc.update("insert into dorm_student_bed (student_id, bed_info) values (?, ?)", id, "B-" + id);
		// The data set is added only if no live one with this code exists; its SQL supplies the
		// bed shown as dormInfo.
		jdbc.update("insert into BASE_DATA_SET (ID, DATA_SET_CODE, DATA_SET_SQL, IS_DELETED) select ?, 'student_dorm_info', "
			+ "'SELECT bed_info AS BED_INFO FROM dorm_student_bed WHERE student_id = :studentId', 0 from DUAL "
			+ "where not exists (select 1 from BASE_DATA_SET where DATA_SET_CODE = 'student_dorm_info' and IS_DELETED = 0)", id);
		JsonNode row = callApp(get("/v1/api/newstudent/info/getRegisterPage").param("queryKey", "S" + id)).path("data").path("records").get(0);
		assertThat(row.path("status").asText()).isEqualTo("1");
		assertThat(row.path("dormInfo").asText()).isEqualTo("B-" + id);
		String encryptedId = AesUtil.encryptToBase64(String.valueOf(id), AES_KEY);
		// The student himself gets his detail through the encrypted id.
		JsonNode detail = asStudent(id, get("/v1/api/newstudent/info/detail").param("id", encryptedId));
		assertThat(detail.path("data").path("candidateNo").asText()).isEqualTo("C" + id);
		// The default caller is not this student and gets null data.
		assertThat(callApp(get("/v1/api/newstudent/info/detail").param("id", encryptedId)).path("data").isNull()).isTrue();
		assertThat(callApp(get("/v1/api/newstudent/info/detail")).path("msg").asText()).isEqualTo("id不能为空");
	}

	@Test
	void enrollInfoNeedsNameIdCardAndCandidateNoThatAllMatch() throws Exception {
		long id = student("1", null);
		// The last three digits of the id give each run a distinct ID card; the query below
		// rebuilds the same number.
		jdbc.update("update BASE_STUDENT set ID_CARD = ? where ID = ?", "11010120080101" + (id % 1000) + "X", id);
		String query = "{\"studentName\":\"N" + id + "\",\"idCard\":\"11010120080101" + (id % 1000) + "X\",\"candidateNo\":\"%s\"}";
		JsonNode found = callApp(get("/v1/openApi/newstudent/enrollInfo/getEnrollInfo").param("infoVO", AesUtil.encryptToBase64(String.format(query, "C" + id), AES_KEY)));
		assertThat(found.path("data").path("studentNo").asText()).isEqualTo("S" + id);
		// Name and ID card match but the candidate number does not, so no student is returned.
		JsonNode wrongCandidate = callApp(get("/v1/openApi/newstudent/enrollInfo/getEnrollInfo").param("infoVO", AesUtil.encryptToBase64(String.format(query, "C0"), AES_KEY)));
		assertThat(wrongCandidate.path("data").path("studentNo").isMissingNode() || wrongCandidate.path("data").path("studentNo").asText().isEmpty()).isTrue();
		// A query without idCard is refused with the ID-card-required message.
		JsonNode missing = callApp(get("/v1/openApi/newstudent/enrollInfo/getEnrollInfo").param("infoVO", AesUtil.encryptToBase64("{\"studentName\":\"x\"}", AES_KEY)));
		assertThat(missing.path("msg").asText()).isEqualTo("身份证号不能为空");
	}

	@Test
	void myRegisterSortRanksByRegisterTimeInSchoolDeptAndClass() throws Exception {
		long me = student("1", null);
		long other = student("1", null);
		long dept = me + 100;
		// Both students share the department but are in different classes.
		jdbc.update("update BASE_STUDENT set DEPT_ID = ?, CLASS_ID = ? where ID = ?", dept, me + 101, me);
		jdbc.update("update BASE_STUDENT set DEPT_ID = ?, CLASS_ID = ? where ID = ?", dept, me + 102, other);
		// register times before 1980 that move earlier with each run, so that only this run's two students rank before me
		long past = System.currentTimeMillis() / 1000 - 1700000000L;
		jdbc.update("update NEWSTUDENT_INFO set STATUS = '1', REGISTER_TIME = DATE_SUB('1980-01-01', INTERVAL ? SECOND) where ID = ?", past + 1, other);
		jdbc.update("update NEWSTUDENT_INFO set STATUS = '1', REGISTER_TIME = DATE_SUB('1980-01-01', INTERVAL ? SECOND) where ID = ?", past, me);
		JsonNode sort = asStudent(me, get("/v1/api/newstudent/info/getMyRegisterSort")).path("data");
		assertThat(sort.path("schoolSort").asText()).isEqualTo("2");
		assertThat(sort.path("deptSort").asText()).isEqualTo("2");
		assertThat(sort.path("classSort").asText()).isEqualTo("1");
	}

	@Test
	void removingFormDataDropsItsChildRowsAndCountsAsARecall() throws Exception {
		long student = student("1", null);
		long formId = System.nanoTime();
		// The config's id equals the form id, and FORM_ID holds it as a string; RECALL_NUM 2 is
		// the allowance reported back.
		jdbc.update("insert into NEWSTUDENT_COLLECT_CONFIG (ID, IS_DELETED, IS_ENABLE, RECALL_NUM, FORM_ID) values (?, 0, '1', '2', ?)", formId, String.valueOf(formId));
		long oldData = formData(student, formId, "family");
		jdbc.update("insert into NEWSTUDENT_FORM_DATA_CHILD (ID, DATA_ID, FORM_FIELD, DATA_VALUE, ROW_NUM) values (?, ?, 'name', 'A', '1')", oldData + 5, oldData);
		// ids takes student ids: every form-data row of this student for formId is removed.
		JsonNode removed = call(get("/formdata/remove").param("formId", String.valueOf(formId)).param("ids", String.valueOf(student)));
		assertThat(removed.path("msg").asText()).isEqualTo("操作成功，删除1条，失败0条");
		// The child rows of the removed data row are gone, not only the data row.
		assertThat(jdbc.queryForObject("select count(*) from NEWSTUDENT_FORM_DATA_CHILD where DATA_ID = ?", Integer.class, oldData)).isZero();
		// A fresh submission after the removal; its record id is newData + 1.
		long newData = formData(student, formId, "family");
		JsonNode recall = callApp(get("/formdata/recallCount").param("recordId", String.valueOf(newData + 1))).path("data");
		// The one removal counts as one recall, against the allowance of 2.
		assertThat(recall.path("recallCount").asText()).isEqualTo("1");
		assertThat(recall.path("recallNum").asText()).isEqualTo("2");
	}

	@Test
	void syncWritesTheCollectedValueIntoTheStudentAndLogsIt() throws Exception {
		long student = student("1", null);
		long formId = System.nanoTime();
		// The field mapping to BASE_STUDENT.NATION is added only if no live one exists.
		jdbc.update("insert into NEWSTUDENT_INFO_SYNC_FIELD (ID, IS_DELETED, FIELD_NAME, FIELD_TYPE, TABLE_NAME, TABLE_FIELD) select ?, 0, 'nation', 'string', 'BASE_STUDENT', 'NATION' from DUAL "
			+ "where not exists (select 1 from NEWSTUDENT_INFO_SYNC_FIELD where TABLE_NAME = 'BASE_STUDENT' and TABLE_FIELD = 'NATION' and IS_DELETED = 0)", formId);
		jdbc.update("insert into NEWSTUDENT_INFO_SYNC_RULE (ID, IS_DELETED, FORM_ID, FORM_FIELD, TABLE_NAME, TABLE_FIELD) values (?, 0, ?, 'nation', 'BASE_STUDENT', 'NATION')", formId, formId);
		jdbc.update("insert into NEWSTUDENT_FORM_DATA (ID, IS_DELETED, TENANT_ID, STUDENT_ID, FORM_ID, FORM_FIELD, DATA_VALUE, RECORD_ID) values (?, 0, '000000', ?, ?, 'nation', '02', ?)",
			formId + 1, student, formId, formId + 2);
		// mvc is used directly and its answer ignored; the effect is checked in the student and
		// log tables.
		mvc.perform(get("/formdata/sync").param("formId", String.valueOf(formId)).param("studentId", String.valueOf(student)).header("Blade-Auth", "bearer " + token()));
		assertThat(jdbc.queryForObject("select NATION from BASE_STUDENT where ID = ?", String.class, student)).isEqualTo("02");
		// Exactly one successful log row, holding the new value.
		assertThat(jdbc.queryForList("select NEW_VALUE from NEWSTUDENT_INFO_SYNC_LOG where STUDENT_ID = ? and SYNC_STATUS = '1'", String.class, student)).containsExactly("02");
	}

	@Test
	void collectConfigLocksTheFlowSwitchOnceTheFormHasSubmissions() throws Exception {
		long formId = System.nanoTime();
		// Starts with FLOW_ENABLE '0' and no submissions.
		jdbc.update("insert into NEWSTUDENT_COLLECT_CONFIG (ID, IS_DELETED, IS_ENABLE, RECALL_NUM, FLOW_ENABLE, FORM_ID) values (?, 0, '1', '1', '0', ?)", formId, String.valueOf(formId));
		String change = "{\"id\":\"" + formId + "\",\"formId\":\"" + formId + "\",\"flowEnable\":\"%s\",\"recallNum\":\"%s\"}";
		// Turning the flow on is allowed while the form has no data.
		assertThat(call(post("/collectConfig/submit").contentType(MediaType.APPLICATION_JSON).content(String.format(change, "1", "1"))).path("success").asBoolean()).isTrue();
		formData(student("1", null), formId, "phone");
		// Once a data row exists, changing the flow switch back is refused.
		JsonNode refused = call(post("/collectConfig/submit").contentType(MediaType.APPLICATION_JSON).content(String.format(change, "0", "1")));
		assertThat(refused.path("msg").asText()).isEqualTo("已经有提交记录，不能修改启用流程状态！");
		// Keeping the flow switch and changing only RECALL_NUM is still allowed.
		assertThat(call(post("/collectConfig/submit").contentType(MediaType.APPLICATION_JSON).content(String.format(change, "1", "5"))).path("success").asBoolean()).isTrue();
		// concat gives FLOW_ENABLE then RECALL_NUM: "1" and "5".
		assertThat(jdbc.queryForObject("select concat(FLOW_ENABLE, RECALL_NUM) from NEWSTUDENT_COLLECT_CONFIG where ID = ?", String.class, formId)).isEqualTo("15");
	}

	@Test
	void infoClientListsNewStudentsByConditionForOtherServices() throws Exception {
		long id = student("1", null);
		// The query key is the candidate number.
		JsonNode list = call(post("/clientnew-student-info-list").contentType(MediaType.APPLICATION_JSON).content("{\"queryKey\":\"C" + id + "\"}")).path("data");
		assertThat(list).hasSize(1);
		assertThat(list.get(0).path("studentNo").asText()).isEqualTo("S" + id);
		assertThat(call(get("/clientnew-student-info-detail-by-id").param("id", String.valueOf(id))).path("data").path("studentName").asText()).isEqualTo("N" + id);
	}

	@Test
	void infoListFiltersByHandledMatterStatus() throws Exception {
		long batchId = System.nanoTime();
		long matterId = batchId + 3;
		long passed = student("1", batchId);
		long waiting = student("1", batchId);
		// The handle rows take the students' own ids; passed has matter status 1, waiting 0.
		jdbc.update("insert into NEWSTUDENT_HANDLE (ID, IS_DELETED, STUDENT_ID, MATTER_ID, MATTER_STATUS, OPERATION_TIME) values (?, 0, ?, ?, 1, now()), (?, 0, ?, ?, 0, now())",
			passed, passed, matterId, waiting, waiting, matterId);
		// Status value 0 of this matter, under id matterId; filtering by that id keeps the student
		// whose handle has status 0.
		jdbc.update("insert into NEWSTUDENT_MATTER_STATUS (ID, IS_DELETED, MATTER_ID, STATUS_VALUE, STATUS_LABEL) values (?, 0, ?, 0, 'waiting')", matterId, matterId);
		JsonNode byStatus = call(get("/info/list").param("batchIds", String.valueOf(batchId)).param("matterId", String.valueOf(matterId)).param("matterStatus", "1")).path("data").path("records");
		assertThat(byStatus.findValuesAsText("id")).containsExactly(String.valueOf(passed));
		JsonNode byStatusId = call(get("/info/list").param("batchIds", String.valueOf(batchId)).param("matterStatusIds", String.valueOf(matterId))).path("data").path("records");
		assertThat(byStatusId.findValuesAsText("id")).containsExactly(String.valueOf(waiting));
		// Without a matter filter both students of the batch are listed.
		assertThat(call(get("/info/list").param("batchIds", String.valueOf(batchId))).path("data").path("total").asInt()).isEqualTo(2);
	}

	@Test
	void migrateFillsTheMissingEnrolmentOfTheTenantFromTheImportedAdmission() throws Exception {
		long id = System.nanoTime();
		// A tenant of its own, so the migration sees only this run's student.
		String tenant = "T" + (id % 100000);
		String idCard = "M" + id;
		jdbc.update("insert into BASE_STUDENT (ID, IS_DELETED, TENANT_ID, STUDENT_NAME, ID_CARD) values (?, 0, ?, 'm', ?)", id, tenant, idCard);
		jdbc.update("insert into NEWSTUDENT_INFO (ID, IS_DELETED, TENANT_ID, STUDENT_ID) values (?, 0, ?, ?)", id, tenant, id);
		// The admission row links to the student only through the ID card; its candidate number
		// and previous school are what migration copies.
		jdbc.update("insert into NEWSTUDENT_INFO_TEMP (CANDIDATE_NO, NOTICE_NO, ID_CARD, PRE_SCHOOL, IS_DELETED) values (?, 'N1', ?, 'school', 0)", "C" + id, idCard);
		assertThat(call(post("/info/migrate").param("tenantId", tenant)).path("data").asBoolean()).isTrue();
		// The enrolment row gets the student's id and the two copied values.
		assertThat(jdbc.queryForObject("select concat(CANDIDATE_NO, '/', PRE_SCHOOL) from BASE_STUDENT_ENROL where ID = ?", String.class, id)).isEqualTo("C" + id + "/school");
	}

	@Test
	void infoTempSyncMarksAnIncompleteAdmissionRowAsFailedWithItsReasons() throws Exception {
		long id = System.nanoTime();
		String tenant = "Q" + (id % 100000);
		// A row with a candidate number but without ID number or department.
		jdbc.update("insert into NEWSTUDENT_INFO_TEMP (CANDIDATE_NO, STUDENT_NAME, TENANT_ID, SYNC_STATUS, IS_DELETED) values (?, 'temp', ?, 0, 0)", "C" + id, tenant);
		// a row without a candidate number, of a department and major the tenant has not
		jdbc.update("insert into NEWSTUDENT_INFO_TEMP (STUDENT_NAME, DEPT_NAME, MAJOR_NAME, TENANT_ID, SYNC_STATUS, IS_DELETED) values ('nameless', 'D', 'M', ?, 0, 0)", tenant);
		// The sync succeeds as a call even when every row fails.
		assertThat(call(post("/infotemp/sync").param("tenantId", tenant)).path("success").asBoolean()).isTrue();
		// SYNC_STATUS 9 is concatenated ahead of the remark, which starts with the missing
		// candidate number reason and also holds the department and major mismatch.
		assertThat(jdbc.queryForObject("select concat(SYNC_STATUS, REMARK) from NEWSTUDENT_INFO_TEMP where TENANT_ID = ? and CANDIDATE_NO is null", String.class, tenant))
			.startsWith("9考生号不能为空").contains("院系专业不匹配");
		java.util.Map<String, Object> row = jdbc.queryForMap("select SYNC_STATUS, REMARK from NEWSTUDENT_INFO_TEMP where CANDIDATE_NO = ?", "C" + id);
		assertThat(row.get("SYNC_STATUS").toString()).isEqualTo("9");
		assertThat(row.get("REMARK").toString()).contains("证件号码不能为空", "院系不能为空");
		// Failed rows create no new-student rows for the tenant.
		assertThat(jdbc.queryForObject("select count(*) from NEWSTUDENT_INFO where TENANT_ID = ?", Integer.class, tenant)).isZero();
	}

	@Test
	void appCollectSubmitStoresTheStudentsAnswersAndMarksHimCollected() throws Exception {
		long me = student("1", null);
		// Before submitting, the student counts as not collected.
		assertThat(asStudent(me, get("/v1/api/newstudent/infoCollect/isCollect")).path("data").path("collect").asBoolean()).isFalse();
		// The body is the AES-encrypted JSON of the answers; the phone number is made distinct per
		// run from the student's id.
		String answers = AesUtil.encryptToBase64("{\"personalTel\":\"138" + (me % 100000000) + "\",\"qq\":\"4242\"}", AES_KEY);
		assertThat(asStudent(me, post("/v1/api/newstudent/infoCollect/submit").contentType(MediaType.APPLICATION_JSON).content(answers)).path("success").asBoolean()).isTrue();
		// The qq answer lands in BASE_STUDENT_CONNECTION under the student's id.
		assertThat(jdbc.queryForObject("select QQ from BASE_STUDENT_CONNECTION where ID = ?", String.class, me)).isEqualTo("4242");
		assertThat(asStudent(me, get("/v1/api/newstudent/infoCollect/isCollect")).path("data").path("collect").asBoolean()).isTrue();
		assertThat(asStudent(me, get("/v1/api/newstudent/infoCollect/getMyFormInfo")).path("data").path("qq").asText()).isEqualTo("4242");
		// by id: the student himself, not another student
		String byId = "/infocollection/getMyFormInfo";
		assertThat(asStudent(me, get(byId).param("studentId", String.valueOf(me))).path("data").path("qq").asText()).isEqualTo("4242");
		// A second, fresh student asking for my data gets an empty object.
		assertThat(asStudent(student("1", null), get(byId).param("studentId", String.valueOf(me))).path("data").size()).isZero();
	}

	@Test
	void openApiPreciseQueryMatchesWholeKeysOnly() throws Exception {
		long id = student("1", null);
		JsonNode whole = callApp(get("/v1/openApi/newstudent/info/queryNewstudentPrecise").param("queryKey", AesUtil.encryptToBase64("C" + id, AES_KEY)));
		assertThat(whole.path("data").path("studentNo").asText()).isEqualTo("S" + id);
		// The bare id is part of both "C" + id and "S" + id, yet matches no whole key.
		JsonNode part = callApp(get("/v1/openApi/newstudent/info/queryNewstudentPrecise").param("queryKey", AesUtil.encryptToBase64(String.valueOf(id), AES_KEY)));
		assertThat(part.path("data").path("studentNo").asText("")).isEmpty();
	}

	@Test
	void siasDetailShowsTutorsDormManagersAndBedOfTheStudentAffairsSystem() throws Exception {
		long id = student("1", null);
		long tutor = id + 1, manager = id + 2;
		jdbc.update("update BASE_STUDENT set ID_CARD = ?, CLASS_ID = ? where ID = ?", "X" + id, id + 3, id);
		// Two users: the tutor is found through his class, the manager through his building.
		jdbc.update("insert into blade_user (id, tenant_id, code, real_name, phone, is_deleted) values (?, '000000', 'T1', 'tutor', '1301', 0), (?, '000000', 'M1', 'manager', '1302', 0)", tutor, manager);
		jdbc.update("insert into blade_user_class (id, user_id, class_id) values (?, ?, ?)", tutor, tutor, id + 3);
		jdbc.update("insert into dorm_building_manager (building_id, user_id) values (?, ?)", id + 4, manager);
		// The bed's building is the manager's, which makes him the student's dorm manager.
		jdbc.update("insert into dorm_student_bed (student_id, bed_info, building_id) values (?, ?, ?)", id, "B-" + id, id + 4);
		// The lookup data set is added only if no live one exists; it maps ID card and grade to
		// the student id.
		jdbc.update("insert into BASE_DATA_SET (ID, DATA_SET_CODE, DATA_SET_SQL, IS_DELETED) select ?, 'siasQueryXsid', "
			+ "'SELECT ID AS XSID FROM BASE_STUDENT WHERE ID_CARD = :idCard AND GRADE = :grade AND IS_DELETED = 0', 0 from DUAL "
			+ "where not exists (select 1 from BASE_DATA_SET where DATA_SET_CODE = 'siasQueryXsid' and IS_DELETED = 0)", id);
		// The student affairs address is this run's own server.
		param("siasUrl", "http://127.0.0.1:" + port);
		// the admin looks after the student's batch only once he handles a matter of it
		String url = "/v1/api/newstudent/info/siasTeaGetStuDetail";
		assertThat(callApp(get(url).param("studentId", String.valueOf(id))).path("data").isNull()).isTrue();
		jdbc.update("insert into NEWSTUDENT_BATCH (ID, IS_DELETED) values (?, 0)", id + 5);
		// The batch matter carries the handle role that the test expects to give the caller access
		// to the batch.
		jdbc.update("insert into NEWSTUDENT_BATCH_MATTER (ID, BATCH_ID, MATTER_ID, HANDLE_ROLE, IS_DELETED) values (?, ?, ?, '1123598816738675201', 0)", id + 5, id + 5, id + 5);
		jdbc.update("update NEWSTUDENT_INFO set BATCH_ID = ? where ID = ?", id + 5, id);
		JsonNode data = callApp(get(url).param("studentId", String.valueOf(id))).path("data");
		// One tutor, found through the class, and one dorm manager, found through the bed's
		// building.
		assertThat(data.path("educationTeacherList").findValuesAsText("teacherName")).containsExactly("tutor");
		assertThat(data.path("dormTeacherList").findValuesAsText("phone")).containsExactly("1302");
		assertThat(data.path("bedInfo").asText()).isEqualTo("B-" + id);
	}

}
