package com.drarara.newstudent;

import com.alibaba.excel.EasyExcel;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * I. Statistics and Excel: /news/statistics, the app's v1/api/newstudent/count, /exportData,
 * /exportTemplate and /exportError, on a school year, batch and department of the test's own:
 * three new students of one department, two of them registered, one matter handled by one.
 */
class StatisticsJobsTest extends ApiTestSupport {

	private static final String ADMIN_ROLE = "1123598816738675201";

	private final long id = System.nanoTime();
	private final String year = "Y" + id;
	private final String deptName = "统计学院" + id;

	@BeforeEach
	void newStudents() {
		jdbc.update("insert into blade_dept (id, parent_id, dept_name, sort, is_deleted) values (?, 0, ?, 1, 0)", id, deptName);
		jdbc.update("insert into NEWSTUDENT_BATCH (ID, BATCH_NAME, SCHOOL_YEAR, IS_DELETED, TENANT_ID) values (?, ?, ?, 0, '000000')", id, "批次" + id, year);
		student(1, "1", "01", "110101", "1");
		student(2, "2", "02", "320102", "1");
		student(3, "1", "01", "110102", "0");
		jdbc.update("insert into NEWSTUDENT_MATTER (ID, MATTER_NAME, IS_ENABLE, IS_DELETED, TENANT_ID) values (?, ?, '1', 0, '000000')", id, "缴费" + id);
		jdbc.update("insert into NEWSTUDENT_BATCH_MATTER (ID, BATCH_ID, MATTER_ID, SORT_NUM, IS_MUST, IS_DELETED) values (?, ?, ?, 1, '1', 0)", id, id, id);
		jdbc.update("insert into NEWSTUDENT_HANDLE (ID, STUDENT_ID, MATTER_ID, MATTER_STATUS, IS_DELETED, TENANT_ID) values (?, ?, ?, 1, 0, '000000')", id, id + 1, id);
	}

	private void student(int n, String sex, String nation, String originPlace, String status) {
		jdbc.update("insert into BASE_STUDENT (ID, STUDENT_NO, STUDENT_NAME, SEX, NATION, ORIGIN_PLACE, DEPT_ID, IS_DELETED, TENANT_ID) values (?, ?, ?, ?, ?, ?, ?, 0, '000000')",
			id + n, "S" + id + n, "学生" + n, sex, nation, originPlace, id);
		jdbc.update("insert into NEWSTUDENT_INFO (ID, STUDENT_ID, BATCH_ID, STATUS, IS_DELETED, TENANT_ID) values (?, ?, ?, ?, 0, '000000')", id + n, id + n, id, status);
	}

	@AfterEach
	void removeOwnRows() {
		jdbc.update("delete from NEWSTUDENT_INFO where BATCH_ID = ?", id);
		jdbc.update("delete from BASE_STUDENT where DEPT_ID = ?", id);
		jdbc.update("delete from NEWSTUDENT_HANDLE where MATTER_ID = ?", id);
		jdbc.update("delete from NEWSTUDENT_BATCH_MATTER where ID = ?", id);
		jdbc.update("delete from NEWSTUDENT_MATTER where ID = ?", id);
		jdbc.update("delete from NEWSTUDENT_BATCH where ID = ?", id);
		jdbc.update("delete from blade_dept where id = ?", id);
	}

	@Test
	void registrationStatisticsCountTheYearsStudentsByDeptPlaceContrastAndMatter() throws Exception {
		JsonNode overview = call(get("/news/statistics/getRateOverview").param("schoolYear", year)).path("data");
		assertThat(overview.path("cntTotal").asText()).isEqualTo("3");
		assertThat(overview.path("cntAlready").asText()).isEqualTo("2");

		JsonNode depts = call(get("/news/statistics/getStatisticsOnDept").param("schoolYear", year)).path("data");
		assertThat(depts).hasSize(1);
		assertThat(depts.get(0).path("deptName").asText()).isEqualTo(deptName);
		assertThat(depts.get(0).path("cntTotal").asText()).isEqualTo("3");

		// contrast of the department by sex "1": two students, one registered
		JsonNode contrast = call(get("/news/statistics/getContrastOnDept").param("schoolYear", year)
			.param("contrastDimension", "sex").param("contrastData", "1")).path("data");
		JsonNode bySex = contrast.get(0).path("itemStatistics");
		assertThat(bySex).hasSize(1);
		assertThat(bySex.get(0).path("itemCode").asText()).isEqualTo("1");
		assertThat(bySex.get(0).path("cntTotal").asText()).isEqualTo("2");
		assertThat(bySex.get(0).path("cntAlready").asText()).isEqualTo("1");

		JsonNode places = call(get("/news/statistics/getStatisticsOnPlace").param("schoolYear", year)).path("data");
		assertThat(places).hasSize(2);
		assertThat(places.get(0).path("itemCode").asText()).isEqualTo("110000");
		assertThat(places.get(0).path("cntTotal").asText()).isEqualTo("2");

		JsonNode detail = call(get("/news/statistics/getDetailPage").param("schoolYear", year).param("queryKey", "S" + id + "2")).path("data");
		assertThat(detail.path("total").asInt()).isEqualTo(1);
		assertThat(detail.path("records").get(0).path("studentName").asText()).isEqualTo("学生2");

		JsonNode matters = call(get("/news/statistics/getMatterOverview").param("schoolYear", year)).path("data");
		assertThat(matters).hasSize(1);
		assertThat(matters.get(0).path("cntTotal").asText()).isEqualTo("3");
		assertThat(matters.get(0).path("cntAlready").asText()).isEqualTo("1");
		JsonNode mattersByDept = call(get("/news/statistics/getMatterStatisticsOnDept").param("schoolYear", year)).path("data");
		assertThat(mattersByDept.path(deptName).get(0).path("itemName").asText()).isEqualTo("缴费" + id);
		JsonNode handled = call(get("/news/statistics/getMatterDetailPage").param("schoolYear", year).param("itemStatus", "1")).path("data").path("records");
		assertThat(handled).hasSize(1);
		assertThat(handled.get(0).path("studentName").asText()).isEqualTo("学生1");
		assertThat(handled.get(0).path("matterName").asText()).isEqualTo("缴费" + id);
	}

	@Test
	void statisticsRefuseAMissingDeptOrMajorAndContrastByTheSameDimension() throws Exception {
		assertThat(call(get("/news/statistics/getStatisticsOnMajor").param("schoolYear", year)).path("success").asBoolean()).isFalse();
		assertThat(call(get("/news/statistics/getStatisticsOnClass").param("schoolYear", year)).path("success").asBoolean()).isFalse();
		// a department breakdown contrasted by department is answered without contrast
		JsonNode same = call(get("/news/statistics/getContrastOnDept").param("schoolYear", year)
			.param("contrastDimension", "dept").param("contrastData", String.valueOf(id))).path("data");
		assertThat(same).hasSize(1);
		assertThat(same.get(0).path("itemStatistics")).isEmpty();
		// majors of the department
		JsonNode majors = call(get("/news/statistics/getStatisticsOnMajor").param("schoolYear", year).param("deptId", String.valueOf(id))).path("data");
		assertThat(majors).hasSize(1);
		assertThat(majors.get(0).path("cntTotal").asText()).isEqualTo("3");
	}

	@Test
	void tutorSeesOnlyTheClassesHeLooksAfterAndAUserWithoutClassesNone() throws Exception {
		jdbc.update("insert into BASE_CLASS (ID, CLASS_NAME, DEPT_ID, IS_DELETED, TENANT_ID) values (?, ?, ?, 0, '000000')", id + 11, "一班" + id, id);
		jdbc.update("insert into BASE_CLASS (ID, CLASS_NAME, DEPT_ID, IS_DELETED, TENANT_ID) values (?, ?, ?, 0, '000000')", id + 12, "二班" + id, id);
		jdbc.update("update BASE_STUDENT set CLASS_ID = ? where ID in (?, ?)", id + 11, id + 1, id + 2);
		jdbc.update("update BASE_STUDENT set CLASS_ID = ? where ID = ?", id + 12, id + 3);
		jdbc.update("insert into blade_role (id, tenant_id, parent_id, role_name, role_alias, is_deleted) values (?, '000000', 0, '辅导员', 'tutor', 0)", id);
		jdbc.update("insert into blade_user (id, tenant_id, account, password, name, real_name, role_id, dept_id, is_deleted) values (?, '000000', ?, ?, 'tutor', 'tutor', ?, ?, 0)",
			id, "tutor" + id, org.springblade.core.tool.utils.DigestUtil.encrypt("pw"), String.valueOf(id), String.valueOf(id));
		jdbc.update("insert into blade_user_class (id, user_id, role_id, class_id) values (?, ?, ?, ?)", id, id, id, id + 11);
		try {
			JsonNode classes = callWith(signIn("tutor" + id, "pw"), get("/news/statistics/getClassStatisticsByTutor").param("schoolYear", year)).path("data");
			assertThat(classes).hasSize(1);
			assertThat(classes.get(0).path("className").asText()).isEqualTo("一班" + id);
			assertThat(classes.get(0).path("cntTotal").asText()).isEqualTo("2");
			assertThat(classes.get(0).path("cntAlready").asText()).isEqualTo("2");

			// admin looks after no class
			assertThat(call(get("/news/statistics/getClassStatisticsByTutor").param("schoolYear", year)).path("data")).isEmpty();
		} finally {
			jdbc.update("delete from blade_user_class where id = ?", id);
			jdbc.update("delete from blade_user where id = ?", id);
			jdbc.update("delete from blade_role where id = ?", id);
			jdbc.update("delete from BASE_CLASS where ID in (?, ?)", id + 11, id + 12);
		}
	}

	/** The app's count answers a JSON string, AES-encrypted Base64 of the R body (a refusal comes plain). */
	private JsonNode callEncrypted(MockHttpServletRequestBuilder request) throws Exception {
		return decrypted(call(request));
	}

	@Test
	void appCountGivesTheWholeSchoolRowFirstAndMatterRatesAndNeedsARole() throws Exception {
		JsonNode rates = callEncrypted(get("/v1/api/newstudent/count/stuReportRate").param("schoolYear", year).param("roleId", ADMIN_ROLE)).path("data");
		assertThat(rates.get(0).path("countName").asText()).isEqualTo("all");
		assertThat(rates.get(0).path("studentNum").asText()).isEqualTo("3");
		assertThat(rates.get(0).path("finishNum").asText()).isEqualTo("2");
		assertThat(rates.get(0).path("rate").asText()).isEqualTo("66.67%");

		JsonNode matters = callEncrypted(get("/v1/api/newstudent/count/matterHandleRate").param("schoolYear", year).param("roleId", ADMIN_ROLE)).path("data");
		assertThat(matters.get(0).path("countName").asText()).isEqualTo("缴费" + id);
		assertThat(matters.get(0).path("finishNum").asText()).isEqualTo("1");
		assertThat(matters.get(0).path("notFinishNum").asText()).isEqualTo("2");

		// registered Han students only: student 3 is Han and not registered
		assertThat(callEncrypted(get("/v1/api/newstudent/count/studentNumHan").param("schoolYear", year).param("roleId", ADMIN_ROLE)).path("data").asText())
			.isEqualTo("1");

		// origin places inside and outside the province of the school's city (parameter school_city)
		String city = jdbc.queryForList("select param_value from blade_param where param_key = 'school_city' and is_deleted = 0", String.class)
			.stream().findFirst().orElse(null);
		if (city == null) {
			city = "迎新测试市";
			jdbc.update("insert into blade_param (id, param_name, param_key, param_value, is_deleted) values (?, '学校所在地', 'school_city', ?, 0)", id, city);
		}
		if (jdbc.queryForObject("select count(*) from BASE_REGION where REGION_NAME = ?", Integer.class, city) == 0) {
			jdbc.update("insert ignore into BASE_REGION (REGION_CODE, REGION_NAME, PARENT_CODE, REGION_LEVEL) values ('990100', ?, '990000', 2)", city);
		}
		String province = jdbc.queryForObject("select REGION_CODE from BASE_REGION where REGION_NAME = ? order by REGION_LEVEL, REGION_CODE limit 1", String.class, city).substring(0, 2);
		long outside = java.util.stream.Stream.of("110101", "320102", "110102").filter(p -> !p.startsWith(province)).count();
		assertThat(callEncrypted(get("/v1/api/newstudent/count/lineChartOriginPlaceNum").param("schoolYear", year).param("roleId", ADMIN_ROLE)).path("data").asText())
			.isEqualTo(String.valueOf(outside));
		JsonNode own = callEncrypted(get("/v1/api/newstudent/count/reportRateOriginPlaceOwn").param("schoolYear", year).param("roleId", ADMIN_ROLE)).path("data");
		int ownSum = 0;
		for (JsonNode row : own) {
			ownSum += row.path("studentNum").asInt();
		}
		assertThat(ownSum).isEqualTo(3 - outside);

		JsonNode noRole = callEncrypted(get("/v1/api/newstudent/count/stuReportRate").param("schoolYear", year));
		assertThat(noRole.path("success").asBoolean()).isFalse();
		assertThat(noRole.path("msg").asText()).contains("角色id 不能为空");
	}

	private List<Map<Integer, String>> excel(MockHttpServletRequestBuilder request) throws Exception {
		byte[] bytes = mvc.perform(request.header("Blade-Auth", "bearer " + token())).andReturn().getResponse().getContentAsByteArray();
		return EasyExcel.read(new ByteArrayInputStream(bytes)).sheet(0).headRowNumber(0).doReadSync();
	}

	@Test
	void excelExportsListTheYearsStudentsAndTemplatesFollowTheStudentNoSwitch() throws Exception {
		List<Map<Integer, String>> rows = excel(post("/exportData/registrationDetailData").param("schoolYear", year));
		assertThat(rows.get(0).get(0)).isEqualTo("姓名");
		assertThat(rows).hasSize(4);
		assertThat(rows.subList(1, 4)).extracting(r -> r.get(1)).containsExactlyInAnyOrder("S" + id + "1", "S" + id + "2", "S" + id + "3");
		assertThat(rows.subList(1, 4)).extracting(r -> r.get(6)).containsOnly(deptName);

		assertThat(excel(post("/exportTemplate/info").param("reqStuNo", "1")).get(0).values()).contains("*学号");
		assertThat(excel(post("/exportError/info")).get(0).values()).contains("学号").doesNotContain("*学号");
	}

}
