/*
 * Drives the service, statistics, screen, registration and scan endpoints over the batch,
 * department, major, class and students that world() from BatchJobsWorld builds for each test.
 * Tests add only the config, management, registration, calendar and enrolment rows they need, at
 * id plus small offsets. removeServiceRows clears the id to id+99 ranges of the tables this class
 * writes, plus the calendar row currentYear may add. currentYear asks the school calendar client
 * for today's term and inserts a term of its own when none covers today. That gives the screen and
 * scan tests a year they can move their batch or student into.
 */
package com.drarara.newstudent;

import com.drarara.basedata.feign.SchoolCalendarClient;
import com.drarara.basedata.entity.SchoolCalendar;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springblade.core.tool.utils.AesUtil;
import org.springblade.core.tool.utils.DigestUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;

import java.time.LocalDate;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * B. Service: /serviceConfig, /service/sign, /service/statistics, v2/service/statistics, /screen,
 * /schoolCalendarConfig, /registe and the app's /v2/api/service, service sign, batch, handle (scan)
 * and register count, on a batch, a department and students of the test's own.
 */
class ServiceJobsTest extends BatchJobsWorld {

	/**
	 * Used by currentYear to find the term that covers today.
	 */
	@Autowired
	SchoolCalendarClient schoolCalendarClient;

	/**
	 * The service code shared by a test's config and management rows; the id suffix keeps it
	 * unique.
	 */
	final String code = "SC" + id;

	@AfterEach
	void removeServiceRows() {
		// Management rows use id+54 and id+56, and registrations and enrolments are keyed by
		// student ids inside the range. The calendar row id+60 exists only when currentYear
		// inserted it.
		jdbc.update("delete from blade_service_mng where id between ? and ?", id, id + 99);
		jdbc.update("delete from NEWSTUDENT_SERVICE_REGIST where STUDENT_ID between ? and ?", id, id + 99);
		jdbc.update("delete from BASE_SCHOOL_CALENDAR where ID = ?", id + 60);
		jdbc.update("delete from BASE_STUDENT_ENROL where ID between ? and ?", id, id + 99);
	}

	void config(long configId, String serviceName, String enabled, String trainingLevel) {
		// Config rows share the class's code and a SERVICE_SORT of 1. TRAINING_LEVEL holds a comma
		// list of levels such as "1,2".
		jdbc.update("insert into NEWSTUDENT_SERVICE_CONFIG (ID, SERVICE_CODE, SERVICE_NAME, IS_ENABLE, SERVICE_SORT, TRAINING_LEVEL, SERVICE_TYPE, IS_DELETED, TENANT_ID) values (?, ?, ?, ?, 1, ?, '1', 0, '000000')",
			configId, code, serviceName, enabled, trainingLevel);
	}

	/** The school year the program takes as the current one; a term of the test's own when none covers today. */
	String currentYear() {
		SchoolCalendar term = schoolCalendarClient.nowTerm();
		// When no term covers today, one is added with the current calendar year as its school
		// year, running from ten days back to ten days ahead. The client is then asked again.
		if (term == null) {
			jdbc.update("insert into BASE_SCHOOL_CALENDAR (ID, SCHOOL_YEAR, SCHOOL_TERM, START_DATE, END_DATE, IS_DELETED, TENANT_ID) values (?, ?, '1', ?, ?, 0, '000000')",
				id + 60, String.valueOf(LocalDate.now().getYear()), LocalDate.now().minusDays(10).toString(), LocalDate.now().plusDays(10).toString());
			term = schoolCalendarClient.nowTerm();
		}
		return term.getSchoolYear();
	}

	@Test
	void serviceConfigPagesAndListsTheEnabledServicesOfTheStudentsLevel() throws Exception {
		world();
		// s1 gets level 1. Of the three configs, only the first is both enabled and meant for
		// level 1, so it alone is listed for the student. The teacher list shows every enabled
		// config regardless of level.
		jdbc.update("update BASE_STUDENT set TRAINING_LEVEL = '1' where ID = ?", s1);
		config(id + 50, "开启" + name, "1", "1,2");
		config(id + 51, "关闭" + name, "0", "1");
		config(id + 52, "专科" + name, "1", "3");
		// queryKey matches the shared name suffix, so all three configs are paged, enabled or not.
		JsonNode page = call(get("/serviceConfig/page").param("queryKey", name)).path("data");
		assertThat(page.path("total").asInt()).isEqualTo(3);
		JsonNode enabled = call(get("/serviceConfig/listEnableByStuId").param("studentId", String.valueOf(s1))).path("data");
		assertThat(enabled.findValuesAsText("serviceName")).contains("开启" + name).doesNotContain("关闭" + name, "专科" + name);
		JsonNode forTeachers = call(get("/serviceConfig/teaListEnable")).path("data");
		assertThat(forTeachers.findValuesAsText("serviceName")).contains("开启" + name, "专科" + name).doesNotContain("关闭" + name);
	}

	@Test
	void serviceSignIsSubmittedByTheStudentAndReadBack() throws Exception {
		world();
		String token = studentToken(s1);
		// The sign is stored against service id id+50 even though this test creates no config row
		// with that id.
		JsonNode saved = callAs(token, post("/v1/api/newstudent/service/sign/submit").contentType(MediaType.APPLICATION_JSON)
			.content("{\"serviceId\":" + (id + 50) + ",\"signaturePhoto\":\"sign-" + id + ".png\"}"));
		assertThat(saved.path("success").asBoolean()).isTrue();
		assertThat(callAs(token, get("/v1/api/newstudent/service/sign/getSignByServiceId").param("serviceId", String.valueOf(id + 50))).path("data").asText())
			.isEqualTo("sign-" + id + ".png");
		assertThat(call(get("/service/sign/detail").param("studentId", String.valueOf(s1)).param("serviceId", String.valueOf(id + 50))).path("data").asText())
			.isEqualTo("sign-" + id + ".png");
		// Without studentId the admin detail is refused.
		assertThat(call(get("/service/sign/detail").param("serviceId", String.valueOf(id + 50))).path("success").asBoolean()).isFalse();
	}

	@Test
	void serviceStatisticsCountsEachServicePerDeptAndFiltersTheDetail() throws Exception {
		world();
		// A green-channel row for s2 alone gives the department one green student out of two.
		jdbc.update("insert into NEWSTUDENT_GREEN_CHANNEL (ID, STUDENT_ID, IS_DELETED, TENANT_ID) values (?, ?, 0, '000000')", id + 53, s2);
		JsonNode byDept = call(get("/service/statistics/getStatisticsOnDept").param("batchId", String.valueOf(batch))).path("data");
		assertThat(byDept).hasSize(1);
		assertThat(byDept.get(0).path("deptName").asText()).isEqualTo("院" + name);
		assertThat(byDept.get(0).path("cntTotal").asInt()).isEqualTo(2);
		assertThat(byDept.get(0).path("cntGreen").asInt()).isEqualTo(1);
		JsonNode green = call(get("/service/statistics/getDetailPage").param("batchId", String.valueOf(batch))
			.param("itemCode", "Green").param("itemStatus", "1")).path("data");
		assertThat(green.path("total").asInt()).isEqualTo(1);
		assertThat(green.path("records").get(0).path("studentName").asText()).isEqualTo("乙" + name);
		// The detail page needs itemStatus along with itemCode.
		JsonNode noStatus = call(get("/service/statistics/getDetailPage").param("batchId", String.valueOf(batch)).param("itemCode", "Green"));
		assertThat(noStatus.path("success").asBoolean()).isFalse();
		assertThat(noStatus.path("msg").asText()).contains("服务状态不能为空");
		// The item list returns its code under the upper-case key ITEM_CODE.
		assertThat(call(get("/service/statistics/getItemList")).path("data").findValuesAsText("ITEM_CODE")).contains("Green", "Collect");
		JsonNode overview = call(get("/service/statistics/getOverview").param("batchId", String.valueOf(batch))).path("data").get(0);
		assertThat(overview.path("cntTotal").asInt()).isEqualTo(2);
		assertThat(overview.path("cntGreen").asInt()).isEqualTo(1);
		JsonNode byMajor = call(get("/service/statistics/getStatisticsOnMajor").param("batchId", String.valueOf(batch)).param("deptId", String.valueOf(dept))).path("data");
		assertThat(byMajor.get(0).path("majorName").asText()).isEqualTo("专业" + name);
		// Figures by major require a department id.
		assertThat(call(get("/service/statistics/getStatisticsOnMajor").param("batchId", String.valueOf(batch))).path("msg").asText()).isEqualTo("指定学院不能为空");
		JsonNode byClass = call(get("/service/statistics/getStatisticsOnClass").param("batchId", String.valueOf(batch)).param("majorId", String.valueOf(major))).path("data");
		assertThat(byClass.get(0).path("className").asText()).isEqualTo("班" + name);
		assertThat(byClass.get(0).path("cntTotal").asInt()).isEqualTo(2);

		// a tutor's detail and figures hold the students of his class only
		jdbc.update("update BASE_STUDENT set CLASS_ID = ? where ID = ?", clazz + 1, s2);
		jdbc.update("insert into blade_role (id, tenant_id, parent_id, role_name, role_alias, is_deleted) values (?, '000000', 0, 'tutor', 'tutor', 0)", id + 70);
		// The password is stored as DigestUtil.encrypt of "pw", which signIn then uses.
		jdbc.update("insert into blade_user (id, tenant_id, account, password, name, real_name, role_id, is_deleted) values (?, '000000', ?, ?, 't', 't', ?, 0)",
			id + 70, "tu" + id, DigestUtil.encrypt("pw"), String.valueOf(id + 70));
		jdbc.update("insert into blade_user_class (id, user_id, role_id, class_id) values (?, ?, ?, ?)", id + 70, id + 70, id + 70, clazz);
		try {
			// callWith sends the tutor's token to the admin endpoints, so both the detail page and
			// the major figures shrink to s1.
			String tutor = signIn("tu" + id, "pw");
			JsonNode tutors = callWith(tutor, get("/service/statistics/getDetailPage").param("batchId", String.valueOf(batch))).path("data");
			assertThat(tutors.path("records").findValuesAsText("studentName")).containsExactly("甲" + name);
			JsonNode tutorsMajor = callWith(tutor, get("/service/statistics/getStatisticsOnMajor").param("batchId", String.valueOf(batch)).param("deptId", String.valueOf(dept))).path("data");
			assertThat(tutorsMajor.get(0).path("cntTotal").asInt()).isEqualTo(1);
		} finally {
			// Cleanup runs even when an assertion above fails.
			jdbc.update("delete from blade_role where id = ?", id + 70);
			jdbc.update("delete from blade_user where id = ?", id + 70);
			jdbc.update("delete from blade_user_class where id = ?", id + 70);
		}
	}

	@Test
	void serviceStatisticsV2CountsSexesAndProgressPerBatch() throws Exception {
		world();
		// One app service for the admin role plus a registration for s1 only, so one student has
		// handled it and one has not.
		jdbc.update("insert into blade_service_mng (id, service_code, service_name, service_type, apply_system, terminal_type, service_roles, is_deleted) values (?, ?, ?, 1, 'newstudent', 'app', ?, 0)",
			id + 54, code, "服务" + name, ADMIN_ROLE);
		jdbc.update("insert into NEWSTUDENT_SERVICE_REGIST (ID, STUDENT_ID, SERVICE_CODE, IS_DELETED) values (?, ?, ?, 0)", id + 55, s1, code);
		JsonNode view = call(get("/v2/service/statistics/getStudentView").param("batchId", String.valueOf(batch))).path("data");
		// Values come back as text: with 2 students of whom 1 is male, the female rate is 50%.
		assertThat(view.path("allStudent").asText()).isEqualTo("2");
		assertThat(view.path("maleNum").asText()).isEqualTo("1");
		assertThat(view.path("femaleRate").asText()).isEqualTo("50%");
		JsonNode overview = call(get("/v2/service/statistics/getOverview").param("batchId", String.valueOf(batch))).path("data");
		assertThat(overview.path("allStudent").asText()).isEqualTo("2");
		assertThat(overview.path("noHandleNum").asText()).isEqualTo("1");
		JsonNode byMajor = call(get("/v2/service/statistics/getStatisticsOnMajor").param("batchId", String.valueOf(batch)).param("deptId", String.valueOf(dept))).path("data");
		assertThat(byMajor.get(0).path("majorName").asText()).isEqualTo("专业" + name);
		assertThat(byMajor.get(0).path("cntM").asText()).isEqualTo("1");
		// Batch statistics are queried by the year world() gives the batch, "Y" + id; matter holds
		// the batch name.
		JsonNode byBatch = call(get("/v2/service/statistics/getStatisticsOnBatch").param("schoolYear", "Y" + id)).path("data");
		assertThat(byBatch.path("matter").get(0).asText()).isEqualTo(name);
		assertThat(byBatch.path("data3").get(0).asText()).isEqualTo("1");
		JsonNode page = call(get("/v2/service/statistics/page").param("batchId", String.valueOf(batch))).path("data");
		assertThat(page.path("total").asInt()).isEqualTo(2);
		// Records come back with s1 first, whose registration sets one status label, and s2 second
		// with the other label.
		assertThat(page.path("records").get(0).path("serviceStatusMap").path(code).asText()).isEqualTo("已完成");
		assertThat(page.path("records").get(1).path("serviceStatusMap").path(code).asText()).isEqualTo("未完成");
		// Without a batch id the page holds no records.
		assertThat(call(get("/v2/service/statistics/page")).path("data").path("records")).isEmpty();
	}

	@Test
	void appListsTheStudentsServicesAndJumps() throws Exception {
		world();
		jdbc.update("insert into blade_service_mng (id, service_code, service_name, service_type, apply_system, terminal_type, service_roles, is_deleted) values (?, ?, ?, 1, 'newstudent', 'app', ?, 0)",
			id + 56, code, "服务" + name, ADMIN_ROLE);
		// A config with the same code as the service and no level; a jump from and to its id
		// resolves to that service code.
		config(id + 57, "配置" + name, "1", null);
		String token = studentToken(s1);
		JsonNode services = callAs(token, get("/v2/api/service/getServiceList").param("terminalType", "app")).path("data");
		assertThat(services.findValuesAsText("serviceCode")).contains(code);
		JsonNode jumped = callAs(token, get("/v2/api/service/jump").param("from", String.valueOf(id + 57)).param("to", String.valueOf(id + 57)).param("flag", "0"));
		assertThat(jumped.path("data").path("serviceCode").asText()).isEqualTo(code);
		// A jump without from is refused.
		assertThat(callAs(token, get("/v2/api/service/jump").param("to", "1").param("flag", "0")).path("success").asBoolean()).isFalse();
	}

	@Test
	void registeCountCountsRegistrationsPerHourAndPerDept() throws Exception {
		world();
		String today = LocalDate.now().toString();
		// s1 registers at 10:30 today, which falls inside the first of the two hour slots asked
		// for, 10:00-11:00 and 11:00-12:00.
		jdbc.update("update NEWSTUDENT_INFO set STATUS = '1', REGISTER_TIME = ? where STUDENT_ID = ?", today + " 10:30:00", s1);
		JsonNode slots = call(get("/registe/count").param("queryStartDate", today).param("queryEndDate", today)
			.param("startTime", "10:00").param("endTime", "12:00").param("batchId", String.valueOf(batch))).path("data");
		assertThat(slots).hasSize(2);
		assertThat(slots.get(0).path("registeTime").asText()).isEqualTo("10:00-11:00");
		assertThat(slots.get(0).path("partCount").asText()).isEqualTo("1");
		// rate is the slot's registrations over the batch's two students: 1 of 2 gives 50%.
		assertThat(slots.get(0).path("rate").asText()).isEqualTo("50%");
		assertThat(slots.get(1).path("partCount").asText()).isEqualTo("0");
		// Both students get an enrolment row in a year of the test's own. decrypted reads the app
		// endpoint's encrypted response.
		jdbc.update("insert into BASE_STUDENT_ENROL (ID, ENROLLMENT_YEAR, IS_DELETED) values (?, ?, 0), (?, ?, 0)", s1, "E" + id, s2, "E" + id);
		JsonNode depts = decrypted(call(get("/v1/api/newstudent/registerCount/getDeptCount").param("enrollmentYear", "E" + id))).path("data");
		// Both students are enrolled and only s1 is registered, which gives the expected z of 2
		// and y of 1.
		assertThat(depts.get(0).path("count").path("z").asInt()).isEqualTo(2);
		assertThat(depts.get(0).path("count").path("y").asInt()).isEqualTo(1);
	}

	@Test
	void screenRanksNewlyRegisteredStudentsOfTheCurrentYear() throws Exception {
		world();
		String year = currentYear();
		assertThat(call(get("/schoolCalendarConfig/getSchoolYearsList")).path("data").toString()).contains(year);
		// The batch is moved into the current year and s1 is registered a second ago, so the rank
		// task finds one fresh registration.
		jdbc.update("update NEWSTUDENT_BATCH set SCHOOL_YEAR = ? where ID = ?", year, batch);
		jdbc.update("update NEWSTUDENT_INFO set STATUS = '1', REGISTER_TIME = now() - interval 1 second where STUDENT_ID = ?", s1);
		// taskRank builds the screen cards: s1 ranks first in its class, and s2, unregistered,
		// gets no card.
		JsonNode ranked = call(post("/screen/taskRank"));
		assertThat(ranked.path("success").asBoolean()).isTrue();
		JsonNode card = callAs(studentToken(s1), get("/screen/scanCode")).path("data");
		assertThat(card.path("studentName").asText()).isEqualTo("甲" + name);
		assertThat(card.path("deptName").asText()).isEqualTo("院" + name);
		assertThat(card.path("classRank").asInt()).isEqualTo(1);
		assertThat(jdbc.queryForObject("select count(*) from newstudent_screen_card where STUDENT_ID = ?", Integer.class, s2)).isZero();
		// The batch list for the year is read with s2's own token.
		JsonNode batches = callAs(studentToken(s2), get("/v1/api/newstudent/batch/getBatchListBySchoolYear")).path("data");
		assertThat(batches.findValuesAsText("batchName")).contains(name);
	}

	@Test
	void appScanOfAMatterCodeHandlesTheMatterOnce() throws Exception {
		world();
		String year = currentYear();
		jdbc.update("update BASE_STUDENT set GRADE = ? where ID = ?", year, s1);
		// The scan data set is added only if it is missing; its SQL selects the student by
		// :studentId. The row is kept afterwards.
		Integer sets = jdbc.queryForObject("select count(*) from BASE_DATA_SET where DATA_SET_CODE = 'ns_scan_stuednt_info' and IS_DELETED = 0", Integer.class);
		if (sets == 0) {
			jdbc.update("insert into BASE_DATA_SET (ID, DATA_SET_CODE, DATA_SET_NAME, DATA_SET_SQL, IS_DELETED) values (?, 'ns_scan_stuednt_info', '扫码学生信息', ?, 0)",
				id + 58 + 1000, "SELECT s.ID AS STUDENT_ID, s.STUDENT_NAME, NULL AS BUILDING_ID FROM BASE_STUDENT s WHERE s.ID = :studentId");
		}
		String token = studentToken(s1);
		// Both QR payloads name the matter m1 and are AES-encrypted to hex with the same key.
		// Dimension id 1 is refused as an invalid scan, while 999999 is accepted.
		String wrong = AesUtil.encryptToHex("{\"matterId\":" + m1 + ",\"dimensionCode\":\"nssca\",\"dimensionId\":1}", "QRCODE_AES_KEY_PLACEHOLDER_32CHR");
		JsonNode refused = callAs(token, post("/v1/api/handle/scanMatterCode").param("key", wrong));
		assertThat(refused.path("data").asBoolean()).isFalse();
		assertThat(refused.path("msg").asText()).contains("扫码无效");
		String qr = AesUtil.encryptToHex("{\"matterId\":" + m1 + ",\"dimensionCode\":\"nssca\",\"dimensionId\":999999}", "QRCODE_AES_KEY_PLACEHOLDER_32CHR");
		JsonNode scanned = callAs(token, post("/v1/api/handle/scanMatterCode").param("key", qr));
		assertThat(scanned.path("success").asBoolean()).isTrue();
		// The accepted scan returns a key, which scanHandleMatter then takes to handle the matter.
		String key = scanned.path("data").path("key").asText();
		assertThat(callAs(token, post("/v1/api/handle/scanHandleMatter").param("key", key)).path("data").asBoolean()).isTrue();
		// Handling the matter sets s1's status to "1" and records operation mode "4" on the handle
		// row.
		assertThat(status(s1)).isEqualTo("1");
		assertThat(jdbc.queryForObject("select OPERATION_MODE from NEWSTUDENT_HANDLE where STUDENT_ID = ? and MATTER_ID = ?", String.class, s1, m1)).isEqualTo("4");
	}

}
