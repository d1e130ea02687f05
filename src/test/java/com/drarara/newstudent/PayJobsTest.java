package com.drarara.newstudent;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * C. Payment and goods: pay statistics over the pay items of the students, the goods orders.
 */
class PayJobsTest extends ApiTestSupport {

	private static final long ADMIN_ID = 1123598821738675201L;

	private long n;
	private String identifier;

	/** A batch with one new student whose student number, id card and candidate number are one identifier. */
	@BeforeEach
	void student() {
		n = System.nanoTime();
		identifier = "P" + n;
		jdbc.update("insert into blade_param (id, param_key, param_value, is_deleted) select ?, 'payIdentifier', 'student_no', 0 from dual "
			+ "where not exists (select 1 from blade_param where param_key = 'payIdentifier' and is_deleted = 0)", n);
		jdbc.update("insert into NEWSTUDENT_BATCH (ID, BATCH_NAME, SCHOOL_YEAR, IS_DELETED) values (?, 'pay batch', '2099', 0)", n);
		jdbc.update("insert into BASE_STUDENT (ID, STUDENT_NO, ID_CARD, STUDENT_NAME, IS_DELETED) values (?, ?, ?, 'Pay Student', 0)", n, identifier, identifier);
		jdbc.update("insert into BASE_STUDENT_ENROL (ID, CANDIDATE_NO, IS_DELETED) values (?, ?, 0)", n, identifier);
		jdbc.update("insert into NEWSTUDENT_INFO (ID, STUDENT_ID, BATCH_ID, IS_DELETED) values (?, ?, ?, 0)", n, n, n);
	}

	private void payItem(String code, String name, double payable, double paid) {
		jdbc.update("insert into custom_pay_detail (identifier, school_year, item_code, item_name, payable, paid, arrearage) values (?, '2099', ?, ?, ?, ?, ?)",
			identifier, code, name, payable, paid, payable - paid);
	}

	@Test
	void payOverviewTotalsAndItemsComeFromThePayItemsOfTheBatch() throws Exception {
		payItem("01", "tuition", 5000, 5000);
		payItem("02", "dorm", 1200, 200);
		JsonNode r = call(get("/pay/statistics/getPayOverview").param("batchId", String.valueOf(n)));
		assertThat(r.path("success").asBoolean()).isTrue();
		JsonNode total = r.path("data").get(0);
		assertThat(total.path("cntTotal").asText()).isEqualTo("1");
		assertThat(total.path("cntArrears").asText()).isEqualTo("1");
		assertThat(Double.parseDouble(total.path("amountPay").asText())).isEqualTo(5200.0);
		assertThat(Double.parseDouble(total.path("amountArrearage").asText())).isEqualTo(1000.0);
		assertThat(r.path("data")).hasSize(3);
		assertThat(r.path("data").get(1).path("itemName").asText()).isEqualTo("tuition");
		assertThat(r.path("data").get(1).path("cntPayers").asText()).isEqualTo("1");

		JsonNode status = call(get("/pay/statistics/getPaymentStatus").param("batchId", String.valueOf(n)));
		assertThat(status.path("data").path("allResult").path("cntTotal").asText()).isEqualTo("0");
		assertThat(status.path("data").path("partResult").path("cntTotal").asText()).isEqualTo("1");
		assertThat(status.path("data").path("noneResult").path("cntTotal").asText()).isEqualTo("0");
	}

	@Test
	void payDetailPageSumsTheStudentsItemsAndFiltersByKey() throws Exception {
		payItem("01", "tuition", 3000, 1000);
		// the school's data set of a student's pay items, which the page shows per student
		jdbc.update("insert into BASE_DATA_SET (ID, DATA_SET_CODE, DATA_SET_SQL, IS_DELETED) select ?, 'payDetail', "
			+ "'SELECT item_name AS ITEM_NAME, CASE WHEN arrearage <= 0 THEN ''1'' ELSE ''0'' END AS PAY_STATUS FROM custom_pay_detail "
			+ "WHERE identifier = :payIdentifier AND school_year = :schoolYear', 0 from dual "
			+ "where not exists (select 1 from BASE_DATA_SET where DATA_SET_CODE = 'payDetail' and IS_DELETED = 0)", n);
		JsonNode r = call(get("/pay/statistics/payDetailPage").param("batchId", String.valueOf(n)).param("schoolYear", "2099").param("queryKey", identifier));
		assertThat(r.path("data").path("total").asInt()).isEqualTo(1);
		JsonNode row = r.path("data").path("records").get(0);
		assertThat(row.path("studentName").asText()).isEqualTo("Pay Student");
		assertThat(Double.parseDouble(row.path("amountArrearage").asText())).isEqualTo(2000.0);
		assertThat(row.path("itemStatistics")).hasSize(1);
		JsonNode none = call(get("/pay/statistics/payDetailPage").param("batchId", String.valueOf(n)).param("queryKey", "nobody" + n));
		assertThat(none.path("data").path("total").asInt()).isEqualTo(0);
	}

	@Test
	void goodsPageListsTheStudentsChoiceAndAnUnknownIdIsRefused() throws Exception {
		jdbc.update("insert into NEWSTUDENT_GOODS (ID, IS_SELECT, HAS_AIR_CON, IS_DELETED) values (?, '1', '1', 0)", n);
		JsonNode r = call(get("/goods/page").param("queryKey", identifier));
		assertThat(r.path("data").path("total").asInt()).isEqualTo(1);
		assertThat(r.path("data").path("records").get(0).path("studentNo").asText()).isEqualTo(identifier);
		assertThat(r.path("data").path("records").get(0).path("batchName").asText()).isEqualTo("pay batch");
		JsonNode air = call(get("/goods/hasAirConPage").param("queryKey", identifier).param("hasAirCon", "0"));
		assertThat(air.path("data").path("total").asInt()).isEqualTo(0);

		JsonNode refused = call(post("/goods/changeState").contentType(MediaType.APPLICATION_JSON)
			.content("{\"id\":\"" + (n + 1) + "\",\"isSelect\":\"0\"}"));
		assertThat(refused.path("success").asBoolean()).isFalse();
		assertThat(refused.path("msg").asText()).isEqualTo("参数错误");
	}

	@Test
	void appAnswersTheSignedInStudentsOwnGoodsChoice() throws Exception {
		jdbc.update("delete from NEWSTUDENT_GOODS where ID = ?", ADMIN_ID);
		jdbc.update("insert into NEWSTUDENT_GOODS (ID, IS_SELECT, HAS_AIR_CON, IS_DELETED) values (?, '0', '1', 0)", ADMIN_ID);
		try {
			JsonNode r = call(get("/v1/api/newstudent/goodselect/queryOwnGood"));
			assertThat(r.path("data").path("hasAirCon").asText()).isEqualTo("1");
			assertThat(r.path("data").path("isSelect").asText()).isEqualTo("0");
		} finally {
			jdbc.update("delete from NEWSTUDENT_GOODS where ID = ?", ADMIN_ID);
		}
	}

	@Test
	void payCheckOfTheGreenChannelRefusesABlankIdentifier() throws Exception {
		JsonNode r = call(get("/pay/checkGreenChannel").param("identifier", ""));
		assertThat(r.path("success").asBoolean()).isFalse();
		assertThat(r.path("msg").asText()).contains("学生缴费标识号不能为空");
	}

	@Test
	void departmentViewsBreakThePayOfTheirStudentsDown() throws Exception {
		jdbc.update("insert into blade_dept (id, dept_name, is_deleted) values (?, ?, 0)", n, "dept" + n);
		jdbc.update("update BASE_STUDENT set DEPT_ID = ? where ID = ?", n, n);
		payItem("01", "tuition", 5000, 5000);
		payItem("02", "dorm", 1200, 0);
		JsonNode stats = call(get("/pay/statistics/getPayStatisticsOnDept").param("batchId", String.valueOf(n)));
		assertThat(stats.path("data")).hasSize(1);
		assertThat(stats.path("data").get(0).path("deptName").asText()).isEqualTo("dept" + n);
		assertThat(stats.path("data").get(0).path("itemStatistics")).hasSize(2);
		JsonNode status = call(get("/pay/statistics/getPaymentStatusOnDept").param("batchId", String.valueOf(n)));
		assertThat(status.path("data").get(0).path("deptId").asText()).isEqualTo(String.valueOf(n));
		assertThat(status.path("data").get(0).path("map").path("partResult").path("cntTotal").asText()).isEqualTo("1");
	}

}
