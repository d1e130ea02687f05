/*
 * Tests payment statistics, pay checks by identifier, goods selection and orders, pay
 * configuration, the third-party fee gateway, the payment platform and the bed-choice delay, all
 * on rows the test inserts itself. Before each test, one batch and one student are created whose
 * student number, ID card and candidate number are the same identifier, "P" plus a nanoTime value
 * n. Pay items go into custom_pay_detail under that identifier. param() records only the keys it
 * actually inserted, so teardown removes just those and posts an empty value for each to
 * /payConfig/submit. Tests that act as the signed-in admin give ADMIN_ID a student row carrying
 * the identifier through adminStudent().
 */
package com.drarara.newstudent;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springblade.core.tool.utils.DigestUtil;
import org.springframework.http.MediaType;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * C. Payment and goods: pay statistics over the pay items of the students, the goods orders.
 */
class PayJobsTest extends ApiTestSupport {

	/**
	 * Rows under this ID are what calls made without a student token read as the admin's own
	 * student, goods and green-channel data. These rows lie outside the test's range, so they are
	 * cleared before insert and again afterwards.
	 */
	private static final long ADMIN_ID = 1123598821738675201L;

	/**
	 * Serves as the base of every ID: the batch, student, info, goods, department, role and user
	 * all use n itself, the calendar uses n + 50 and parameters use n + 60 onward.
	 */
	private long n;
	private String identifier;
	/**
	 * Stays null unless currentYear() had to insert a term, and teardown deletes the term only in
	 * that case.
	 */
	private Long calendar;
	/**
	 * Holds the keys this test inserted. A key that already existed is not added, so teardown
	 * leaves its row alone.
	 */
	private final List<String> params = new ArrayList<>();

	/** A batch with one new student whose student number, id card and candidate number are one identifier. */
	@BeforeEach
	void student() {
		n = System.nanoTime();
		identifier = "P" + n;
		// Inserts only when no live payIdentifier parameter exists. The key is not put into
		// params, so teardown leaves this row in place.
		jdbc.update("insert into blade_param (id, param_key, param_value, is_deleted) select ?, 'payIdentifier', 'student_no', 0 from dual "
			+ "where not exists (select 1 from blade_param where param_key = 'payIdentifier' and is_deleted = 0)", n);
		// The batch's school year "2099" matches the default year of payItem(code, ...).
		jdbc.update("insert into NEWSTUDENT_BATCH (ID, BATCH_NAME, SCHOOL_YEAR, IS_DELETED) values (?, 'pay batch', '2099', 0)", n);
		jdbc.update("insert into BASE_STUDENT (ID, STUDENT_NO, ID_CARD, STUDENT_NAME, IS_DELETED) values (?, ?, ?, 'Pay Student', 0)", n, identifier, identifier);
		jdbc.update("insert into BASE_STUDENT_ENROL (ID, CANDIDATE_NO, IS_DELETED) values (?, ?, 0)", n, identifier);
		jdbc.update("insert into NEWSTUDENT_INFO (ID, STUDENT_ID, BATCH_ID, IS_DELETED) values (?, ?, ?, 0)", n, n, n);
	}

	/** Removes the term, the parameters and the rows of the test's own, and empties the parameter cache. */
	@AfterEach
	void removeOwnRows() throws Exception {
		jdbc.update("delete from custom_pay_detail where identifier = ?", identifier);
		jdbc.update("delete from NEWSTUDENT_GREEN_CHANNEL where ID = ?", n);
		if (calendar != null) {
			jdbc.update("delete from BASE_SCHOOL_CALENDAR where ID = ?", calendar);
		}
		for (String key : params) {
			// Deleting by key and by the test's ID range keeps rows of the same key that came from
			// elsewhere.
			jdbc.update("delete from blade_param where param_key = ? and id between ? and ?", key, n, n + 99);
			// the stand-in of /param/updateByParamKey empties the parameter cache after each write
			call(post("/payConfig/submit").contentType(MediaType.APPLICATION_JSON).content("{\"" + key + "\":\"\"}"));
		}
		// Removes the admin's row only while it still carries this test's identifier.
		jdbc.update("delete from BASE_STUDENT where ID = ? and STUDENT_NO = ?", ADMIN_ID, identifier);
		jdbc.update("delete from pay_platform_receipt where account_num = ?", identifier);
		jdbc.update("delete from fee_gateway_fee where xh = ?", identifier);
		// Deferral rows are keyed by the test's number written as a string.
		jdbc.update("delete from fee_gateway_deferral where djh = ?", String.valueOf(n));
	}

	/** The signed-in admin as a student, with the test's identifier. */
	private void adminStudent() {
		// Clears any earlier admin row so the insert below cannot hit a duplicate ID.
		jdbc.update("delete from BASE_STUDENT where ID = ?", ADMIN_ID);
		jdbc.update("insert into BASE_STUDENT (ID, STUDENT_NO, ID_CARD, STUDENT_NAME, IS_DELETED) values (?, ?, ?, 'Pay Student', 0)", ADMIN_ID, identifier, identifier);
	}

	private void payItem(String code, String name, double payable, double paid) {
		payItem("2099", code, name, payable, paid);
	}

	private void payItem(String schoolYear, String code, String name, double payable, double paid) {
		// Arrears are stored as payable minus paid; for example, 1200 payable and 200 paid store
		// 1000.
		jdbc.update("insert into custom_pay_detail (identifier, school_year, item_code, item_name, payable, paid, arrearage) values (?, ?, ?, ?, ?, ?, ?)",
			identifier, schoolYear, code, name, payable, paid, payable - paid);
	}

	/** The school year the program takes as the current one; a term of the test's own when none covers today. */
	private String currentYear() {
		// Selects the terms that cover now, with the latest start first, and only the first is
		// used.
		String sql = "select SCHOOL_YEAR from BASE_SCHOOL_CALENDAR where TENANT_ID = '000000' and IS_DELETED = 0"
			+ " and START_DATE <= now() and END_DATE >= now() order by START_DATE desc";
		List<String> years = jdbc.queryForList(sql, String.class);
		if (years.isEmpty()) {
			// With no term covering today, inserts one running from 10 days before today to 10
			// days after, labelled with the current calendar year. It then reads the terms again,
			// so the list is no longer empty.
			calendar = n + 50;
			jdbc.update("insert into BASE_SCHOOL_CALENDAR (ID, SCHOOL_YEAR, SCHOOL_TERM, START_DATE, END_DATE, IS_DELETED, TENANT_ID) values (?, ?, '1', ?, ?, 0, '000000')",
				calendar, String.valueOf(LocalDate.now().getYear()), LocalDate.now().minusDays(10), LocalDate.now().plusDays(10));
			years = jdbc.queryForList(sql, String.class);
		}
		return years.get(0);
	}

	/** A system parameter of the test's own, where none of that key is set. */
	private void param(String key, String value, String type) {
		// The k-th parameter this test inserts gets ID n + 60 + k, inside the n to n + 99 range
		// that teardown deletes.
		long id = n + 60 + params.size();
		// The update count is 0 when a live row of that key already exists, and then the key is
		// not recorded.
		if (jdbc.update("insert into blade_param (id, param_key, param_value, param_type, is_deleted) select ?, ?, ?, ?, 0 from dual "
			+ "where not exists (select 1 from blade_param where param_key = ? and is_deleted = 0)", id, key, value, type, key) > 0) {
			params.add(key);
		}
	}

	@Test
	void payOverviewTotalsAndItemsComeFromThePayItemsOfTheBatch() throws Exception {
		// Payable totals 6200 and paid totals 5000 + 200 = 5200, leaving 1000 in arrears on the
		// dorm item.
		payItem("01", "tuition", 5000, 5000);
		payItem("02", "dorm", 1200, 200);
		JsonNode r = call(get("/pay/statistics/getPayOverview").param("batchId", String.valueOf(n)));
		assertThat(r.path("success").asBoolean()).isTrue();
		JsonNode total = r.path("data").get(0);
		assertThat(total.path("cntTotal").asText()).isEqualTo("1");
		assertThat(total.path("cntArrears").asText()).isEqualTo("1");
		// amountPay equals the paid sum, 5200, not the payable 6200.
		assertThat(Double.parseDouble(total.path("amountPay").asText())).isEqualTo(5200.0);
		assertThat(Double.parseDouble(total.path("amountArrearage").asText())).isEqualTo(1000.0);
		// Three entries come back: the totals first, then one entry per item, with tuition second.
		assertThat(r.path("data")).hasSize(3);
		assertThat(r.path("data").get(1).path("itemName").asText()).isEqualTo("tuition");
		assertThat(r.path("data").get(1).path("cntPayers").asText()).isEqualTo("1");

		JsonNode status = call(get("/pay/statistics/getPaymentStatus").param("batchId", String.valueOf(n)));
		// The student has paid some items but owes on one, so only the part-paid group counts
		// them.
		assertThat(status.path("data").path("allResult").path("cntTotal").asText()).isEqualTo("0");
		assertThat(status.path("data").path("partResult").path("cntTotal").asText()).isEqualTo("1");
		assertThat(status.path("data").path("noneResult").path("cntTotal").asText()).isEqualTo("0");
	}

	@Test
	void payDetailPageSumsTheStudentsItemsAndFiltersByKey() throws Exception {
		// Paying 1000 of 3000 leaves 2000 in arrears, which the page reports as amountArrearage.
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
		// An identifier that matches no one gives an empty page.
		JsonNode none = call(get("/pay/statistics/payDetailPage").param("batchId", String.valueOf(n)).param("queryKey", "nobody" + n));
		assertThat(none.path("data").path("total").asInt()).isEqualTo(0);
	}

	@Test
	void goodsPageListsTheStudentsChoiceAndAnUnknownIdIsRefused() throws Exception {
		// The goods row shares the student's ID, and the page joins it with the student and the
		// student's batch.
		jdbc.update("insert into NEWSTUDENT_GOODS (ID, IS_SELECT, HAS_AIR_CON, IS_DELETED) values (?, '1', '1', 0)", n);
		JsonNode r = call(get("/goods/page").param("queryKey", identifier));
		assertThat(r.path("data").path("total").asInt()).isEqualTo(1);
		assertThat(r.path("data").path("records").get(0).path("studentNo").asText()).isEqualTo(identifier);
		assertThat(r.path("data").path("records").get(0).path("batchName").asText()).isEqualTo("pay batch");
		// The row has air conditioning '1', so a filter on '0' finds nothing.
		JsonNode air = call(get("/goods/hasAirConPage").param("queryKey", identifier).param("hasAirCon", "0"));
		assertThat(air.path("data").path("total").asInt()).isEqualTo(0);

		// ID n + 1 has no goods row, so the state change is refused.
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
			// Called without a token, so the answer is the admin's goods row inserted above.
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
		// Department n is linked to the student, so the breakdown by department holds exactly this
		// one.
		jdbc.update("insert into blade_dept (id, dept_name, is_deleted) values (?, ?, 0)", n, "dept" + n);
		jdbc.update("update BASE_STUDENT set DEPT_ID = ? where ID = ?", n, n);
		payItem("01", "tuition", 5000, 5000);
		// Tuition is fully paid and the dorm item is not paid at all, so the student falls in the
		// part-paid group.
		payItem("02", "dorm", 1200, 0);
		JsonNode stats = call(get("/pay/statistics/getPayStatisticsOnDept").param("batchId", String.valueOf(n)));
		assertThat(stats.path("data")).hasSize(1);
		assertThat(stats.path("data").get(0).path("deptName").asText()).isEqualTo("dept" + n);
		assertThat(stats.path("data").get(0).path("itemStatistics")).hasSize(2);
		JsonNode status = call(get("/pay/statistics/getPaymentStatusOnDept").param("batchId", String.valueOf(n)));
		assertThat(status.path("data").get(0).path("deptId").asText()).isEqualTo(String.valueOf(n));
		assertThat(status.path("data").get(0).path("map").path("partResult").path("cntTotal").asText()).isEqualTo("1");

		// by major: the admin sees the student's major, the manager of another department none
		jdbc.update("update BASE_STUDENT set MAJOR_ID = ? where ID = ?", n, n);
		String byMajor = "/pay/statistics/getPayStatisticsOnMajor";
		assertThat(call(get(byMajor).param("batchId", String.valueOf(n)).param("deptId", String.valueOf(n))).path("data")).hasSize(1);
		// A role and user of department n + 1 are created to see the same query through a manager
		// of another department.
		jdbc.update("insert into blade_role (id, tenant_id, parent_id, role_name, role_alias, is_deleted) values (?, '000000', 0, 'manager', 'dept_manager', 0)", n);
		jdbc.update("insert into blade_user (id, tenant_id, account, password, name, real_name, role_id, dept_id, is_deleted) values (?, '000000', ?, ?, 'm', 'm', ?, ?, 0)",
			n, "dm" + n, DigestUtil.encrypt("pw"), String.valueOf(n), String.valueOf(n + 1));
		try {
			assertThat(callWith(signIn("dm" + n, "pw"), get(byMajor).param("batchId", String.valueOf(n)).param("deptId", String.valueOf(n))).path("data")).isEmpty();
		} finally {
			jdbc.update("delete from blade_role where id = ?", n);
			jdbc.update("delete from blade_user where id = ?", n);
		}
	}

	@Test
	void payCheckByIdentifierWeighsThePaidAgainstThePayableItemsOfTheCurrentYear() throws Exception {
		// Items are written for the year the program treats as current, so the 1999 item must not
		// appear.
		String year = currentYear();
		// Inserted only when no payType parameter is set already.
		param("payType", "1", null);
		payItem(year, "01", "tuition", 5000, 5000);
		payItem(year, "02", "dorm", 1200, 200);
		payItem("1999", "03", "old debt", 800, 0);
		JsonNode items = call(get("/pay/getPaidInfoByIdentifier").param("identifier", identifier));
		// Only the two current-year items come back, and the dorm item is second with 1200 − 200 =
		// 1000 owed.
		assertThat(items.path("data")).hasSize(2);
		assertThat(items.path("data").get(1).path("paymentProject").asText()).isEqualTo("dorm");
		assertThat(items.path("data").get(1).path("arrearage").asDouble()).isEqualTo(1000.0);

		JsonNode unpaid = call(get("/pay/checkPayByIdentifier").param("identifier", identifier));
		assertThat(unpaid.path("data").asBoolean()).isFalse();
		assertThat(unpaid.path("msg").asText()).isEqualTo("未完成缴费");
		// Settles the last current-year debt, after which the check passes. The 1999 debt does not
		// affect the result.
		jdbc.update("update custom_pay_detail set paid = payable, arrearage = 0 where identifier = ? and item_code = '02'", identifier);
		JsonNode paid = call(get("/pay/checkPayByIdentifier").param("identifier", identifier));
		assertThat(paid.path("data").asBoolean()).isTrue();
		assertThat(paid.path("msg").asText()).isEqualTo("已缴费");
		// an item whose arrears are not filled in counts as none
		jdbc.update("update custom_pay_detail set arrearage = null where identifier = ? and item_code = '02'", identifier);
		assertThat(call(get("/pay/checkPayByIdentifier").param("identifier", identifier)).path("msg").asText()).isEqualTo("已缴费");

		JsonNode nobody = call(get("/pay/checkPayByIdentifier").param("identifier", "nobody" + n));
		assertThat(nobody.path("data").asBoolean()).isFalse();
		assertThat(nobody.path("msg").asText()).isEqualTo("未查询到学生信息");
	}

	@Test
	void appPaidInfoOfAStudentListsItsItemsOfTheCurrentYear() throws Exception {
		String year = currentYear();
		payItem(year, "01", "tuition", 5000, 4500);
		payItem(year, "02", "insurance", 300, 300);
		payItem("1999", "03", "old debt", 800, 0);
		// The app answers encrypted, so decrypted() is needed even for this call without a token.
		JsonNode r = decrypted(call(get("/v1/api/newstudent/pay/getPaidInfoByStuId").param("studentId", String.valueOf(n))));
		assertThat(r.path("data")).hasSize(2);
		assertThat(r.path("data").get(0).path("paymentProject").asText()).isEqualTo("tuition");
		// 5000 payable with 4500 paid leaves 500.
		assertThat(r.path("data").get(0).path("arrearage").asDouble()).isEqualTo(500.0);
		assertThat(r.path("data").get(1).path("paid").asDouble()).isEqualTo(300.0);
	}

	@Test
	void payConfigSavesTheValuesByKeyAndListsThePayParameters() throws Exception {
		// Both parameters use type "2", and their keys end in n, so the detail list can be
		// filtered to this test's entries.
		param("payCfgA" + n, "a", "2");
		param("payCfgB" + n, "b", "2");
		JsonNode saved = call(post("/payConfig/submit").contentType(MediaType.APPLICATION_JSON).content("{\"payCfgA" + n + "\":\"A2\"}"));
		assertThat(saved.path("success").asBoolean()).isTrue();
		JsonNode detail = call(get("/payConfig/detail"));
		List<String> mine = new ArrayList<>();
		detail.path("data").forEach(p -> {
			if (p.path("paramKey").asText().endsWith(String.valueOf(n))) {
				mine.add(p.path("paramKey").asText() + "=" + p.path("paramValue").asText());
			}
		});
		// Only A changed on submit, and the list keeps A before B.
		assertThat(mine).containsExactly("payCfgA" + n + "=A2", "payCfgB" + n + "=b");
		JsonNode last = detail.path("data").get(detail.path("data").size() - 1);
		assertThat(last.path("paramKey").asText()).isEqualTo("PAY_DOCK_TYPE");
	}

	@Test
	void thirdPartPayAnswersACallErrorWhenTheGatewayIsUnreachableAndLeavesTheGreenChannelUnaccounted() throws Exception {
		String year = currentYear();
		param("THIRD_PART_PAY_URL", "http://127.0.0.1:1/gateway");
		param("THIRD_PART_PAY_KEY", "0123456789abcdef", null);
		// The green-channel row starts at STATUS 0 and must keep it when the gateway call fails.
		jdbc.update("insert into NEWSTUDENT_GREEN_CHANNEL (ID, STUDENT_ID, SCHOOL_YEAR, APPLY_TUITION, APPLY_MONEY, STATUS, CREATE_TIME, IS_DELETED) values (?, ?, ?, 3000, 500, 0, now(), 0)",
			n, ADMIN_ID, year);
		JsonNode r = call(get("/thirdpart/queryPayInfo"));
		assertThat(r.path("success").asBoolean()).isFalse();
		assertThat(r.path("msg").asText()).isEqualTo("接口调用错误！");
		assertThat(jdbc.queryForObject("select STATUS from NEWSTUDENT_GREEN_CHANNEL where ID = ?", Integer.class, n)).isEqualTo(0);
	}

	@Test
	void thirdPartPayPushesTheGreenChannelToTheGatewayAndAnswersTheStudentsFeesUnpaid() throws Exception {
		String year = currentYear();
		// The gateway URL points at this test server's own port, so the fee lookup runs inside the
		// test.
		param("THIRD_PART_PAY_URL", "http://127.0.0.1:" + port + "/fee-gateway");
		param("THIRD_PART_PAY_KEY", "0123456789abcdef", null);
		adminStudent();
		jdbc.update("insert into NEWSTUDENT_GREEN_CHANNEL (ID, STUDENT_ID, SCHOOL_YEAR, APPLY_TUITION, APPLY_MONEY, STATUS, CREATE_TIME, IS_DELETED) values (?, ?, ?, 3000, 500, 0, now(), 0)",
			n, ADMIN_ID, year);
		// This gateway fee row under the identifier supplies the single unpaid tuition item in the
		// answer.
		jdbc.update("insert into fee_gateway_fee (xh, item_code, item_name, payable) values (?, '01', 'tuition', 5000)", identifier);
		JsonNode r = call(get("/thirdpart/queryPayInfo"));
		assertThat(r.path("data")).hasSize(1);
		assertThat(r.path("data").get(0).path("paymentProject").asText()).isEqualTo("tuition");
		assertThat(r.path("data").get(0).path("arrearage").asDouble()).isEqualTo(5000.0);
		// A successful gateway call moves the green channel's STATUS from 0 to 1.
		assertThat(jdbc.queryForObject("select STATUS from NEWSTUDENT_GREEN_CHANNEL where ID = ?", Integer.class, n)).isEqualTo(1);
	}

	@Test
	void payCheckOnReceiptsOfThePaymentPlatformFindsNoneUntilAPaidOneInCents() throws Exception {
		// Called only to make sure a term covers today.
		currentYear();
		payPlatform();
		param("PAY_DETAIL_SOURCE", "2", null);
		param("payType", "1", null);
		// PAY_DETAIL_SOURCE "2" makes the lookup read platform receipts, and with none the data is
		// an empty array.
		JsonNode none = call(get("/pay/getPaidInfoByIdentifier").param("identifier", identifier));
		assertThat(none.path("data").isArray()).isTrue();
		assertThat(none.path("data")).isEmpty();
		// a paid receipt, which the platform's stand-in never makes itself
		jdbc.update("insert into pay_platform_receipt (account_num, pro_code, pro_name, receivable_amount, real_receipts_amount) values (?, '01', 'tuition', 500000, 500000)", identifier);
		JsonNode paid = call(get("/pay/checkPayByIdentifier").param("identifier", identifier));
		assertThat(paid.path("data").asBoolean()).isTrue();
		assertThat(paid.path("msg").asText()).isEqualTo("已缴费");
	}

	@Test
	void appPayPageHandsTheStudentToThePaymentPlatformWhichTakesItsForm() throws Exception {
		currentYear();
		payPlatform();
		adminStudent();
		// The form points the browser at this server's own port, where the next request posts it.
		JsonNode form = call(get("/v1/api/newstudent/pay/openProjectDetail").param("endPoint", "web")).path("data");
		assertThat(form.path("url").asText()).isEqualTo("http://127.0.0.1:" + port + "/openapi/pay/openProjectDetail");
		// what the student's browser posts there
		String page = mvc.perform(post("/openapi/pay/openProjectDetail").param("sign", form.path("sign").asText())
			.param("bizcontent", form.path("bizcontent").asText()).param("partnerid", form.path("partnerid").asText()))
			.andReturn().getResponse().getContentAsString();
		// A messageCode of "0" means the platform accepted the posted sign, bizcontent and
		// partnerid.
		assertThat(json.readTree(page).path("messageCode").asText()).isEqualTo("0");
	}

	@Test
	void goodsOrderIsCreatedAtThePaymentPlatformAndItsStatusFailsTheSignatureCheck() throws Exception {
		payPlatform();
		adminStudent();
		// These parameters are inserted only when absent. They set the goods payment flag and the
		// amount of 50 that matches the row's TXAMT.
		param("NEWSTUDENT_GOOD_DKISPAY", "1", null);
		param("NEWSTUDENT_GOOD_DKPAYTXAMT", "50", null);
		jdbc.update("delete from NEWSTUDENT_GOODS where ID = ?", ADMIN_ID);
		jdbc.update("insert into NEWSTUDENT_GOODS (ID, IS_SELECT, IS_PAY, ORDER_ID, TXAMT, ORDER_TIME, GATE_WAY, IS_DELETED) values (?, '1', '0', ?, 50, now(), 'WEB', 0)",
			ADMIN_ID, "o" + n);
		try {
			// The order link ends with the row's existing order number, o + n.
			JsonNode order = call(get("/v1/api/newstudent/goodselect/createOrder").param("isWx", "0").param("endPoint", "web"));
			assertThat(order.path("data").asText()).endsWith("journo=o" + n);
			JsonNode status = call(get("/v1/api/newstudent/goodselect/queryOwnGood"));
			// The status lookup fails its signature check, so isPay stays at the row's '0'.
			assertThat(status.path("msg").asText()).isEqualTo("缴费信息查询验签失败");
			assertThat(status.path("data").path("isPay").asText()).isEqualTo("0");
		} finally {
			jdbc.update("delete from NEWSTUDENT_GOODS where ID = ?", ADMIN_ID);
			jdbc.update("delete from pay_platform_order where journo = ?", "o" + n);
		}
	}

	@Test
	void bedHoldDelayMovesTheStudentsBedChoiceTimeToNow() throws Exception {
		String student = studentToken(n);
		// Seconds are truncated so the value read back can equal the one written, whatever
		// fractional precision the column keeps.
		LocalDateTime lastWeek = LocalDateTime.now().minusDays(7).withNano(0);
		// Student n+1's row is a control that must keep its time.
		jdbc.update("insert into DORM_CHOOSE_HISTORY (STUDENT_ID, CREATE_TIME) values (?, ?), (?, ?)", n, lastWeek, n + 1, lastWeek);
		try {
			// "1" reports that the student's row was moved.
			assertThat(decrypted(callWith(student, get("/v1/api/newstudent/pay/delayDormBedTime"))).path("msg").asText()).isEqualTo("1");
			List<Timestamp> times = jdbc.queryForList("select CREATE_TIME from DORM_CHOOSE_HISTORY where STUDENT_ID in (?, ?) order by STUDENT_ID", Timestamp.class, n, n + 1);
			// Student n's time is now within the last minute, while n + 1 keeps last week's time.
			assertThat(times.get(0).toLocalDateTime()).isAfter(LocalDateTime.now().minusMinutes(1));
			assertThat(times.get(1).toLocalDateTime()).isEqualTo(lastWeek);
			// the admin has chosen no bed
			assertThat(decrypted(call(get("/v1/api/newstudent/pay/delayDormBedTime"))).path("msg").asText()).isEqualTo("0");
		} finally {
			jdbc.update("delete from DORM_CHOOSE_HISTORY where STUDENT_ID in (?, ?)", n, n + 1);
			// Removes the user row under ID n, which this test's teardown would not otherwise
			// delete.
			jdbc.update("delete from blade_user where id = ?", n);
		}
	}

}
