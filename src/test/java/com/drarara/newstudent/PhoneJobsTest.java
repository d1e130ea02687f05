/*
 * Exercises the phone-number choice endpoints through the shared call helper, against rows the
 * tests write straight into the database with jdbc. Each test instance takes its own id from
 * System.nanoTime() and builds a school year from it, and every row it inserts is keyed off that
 * id or year. removeOwnRows clears the phone and operator-setting rows by year after each test.
 * Tests that add batches, info rows, students or instruction confirmations delete those
 * themselves, several of them in finally blocks. reportDateParam runs before each test so that the
 * pre-registration window parameter exists for the app-side choice.
 */
package com.drarara.newstudent;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;

import java.time.LocalDate;
import java.util.Base64;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * H. Phone-number choice: /phoneselect, /phoneparamset, /phoneinstruction and the app's
 * /v1/api/newstudent/phoneselect, on a school year of the test's own.
 */
class PhoneJobsTest extends ApiTestSupport {

	/**
	 * The app endpoints treat this id as the calling user: the browsing test expects locked rows
	 * to carry it. ADMIN_ID + 1 stands for some other student who already holds a number.
	 */
	private static final long ADMIN_ID = 1123598821738675201L;

	/**
	 * Base for every row id and the suffix of the school year. Ids are derived as id plus small
	 * offsets, so offsets within one test must stay distinct per table.
	 */
	private final long id = System.nanoTime();
	private final String year = "Y" + id;

	@BeforeEach
	void reportDateParam() {
		// the pre-registration window the phone choice reads ("start,end")
		Integer n = jdbc.queryForObject("select count(*) from blade_param where param_key = 'new_student_start_date' and is_deleted = 0", Integer.class);
		// The window is inserted only when no live row exists, so a window already on the shared
		// database is left as it is. The inserted value runs from yesterday to 30 days ahead,
		// which keeps today inside it. This row is not removed afterwards.
		if (n == 0) {
			jdbc.update("insert into blade_param (id, param_name, param_key, param_value, is_deleted) values (?, '新生预报到时间', 'new_student_start_date', ?, 0)",
				id, LocalDate.now().minusDays(1) + "," + LocalDate.now().plusDays(30));
		}
	}

	@AfterEach
	void removeOwnRows() {
		// Only the year-keyed tables are cleared here; instruction, student, info and batch rows
		// are removed by the tests that write them.
		jdbc.update("delete from NEWSTUDENT_PHONE_SELECT where SCHOOL_YEAR = ?", year);
		jdbc.update("delete from NEWSTUDENT_PHONE_PARAM_SET where SCHOOL_YEAR = ?", year);
	}

	/**
	 * In these tests a null studentId with status "2" is a free number and a student id with "1"
	 * is a taken one. The endpoints under test set "3" when they lock a number and "4" after it is
	 * chosen.
	 */
	private void phone(long phoneId, String operator, String num, Long studentId, String status) {
		jdbc.update("insert into NEWSTUDENT_PHONE_SELECT (ID, OPERATOR, SCHOOL_YEAR, PHONE_NUM, STUDENT_ID, SELECT_STATUS, IS_DELETED, TENANT_ID) values (?, ?, ?, ?, ?, ?, 0, '000000')",
			phoneId, operator, year, num, studentId, status);
	}

	/**
	 * PROSET_SCALE is the share of the year's new students that may choose this operator, which
	 * the ratio tests below rely on.
	 */
	private void operatorParam(long paramId, String operator, String scale) {
		jdbc.update("insert into NEWSTUDENT_PHONE_PARAM_SET (ID, SCHOOL_YEAR, PARAM_TYPE, PARAM_NAME, PROSET_SCALE, IS_ENABLE, IS_DELETED, TENANT_ID) values (?, ?, 'operator', ?, ?, '1', 0, '000000')",
			paramId, year, operator, scale);
	}

	/** New students of the school year: a batch of that year and one info row per student. */
	private void newStudents(int count) {
		// The batch id equals the test id and its name equals the year, so later deletes by
		// BATCH_ID = id or ID = id find these rows.
		jdbc.update("insert into NEWSTUDENT_BATCH (ID, BATCH_NAME, SCHOOL_YEAR, IS_DELETED, TENANT_ID) values (?, ?, ?, 0, '000000')", id, year, year);
		for (int i = 0; i < count; i++) {
			// Each info row uses id + i as both its row id and its student id, with status '0'.
			// For count 4 this gives ids id to id+3; they are in another table from the phone rows
			// that share those ids.
			jdbc.update("insert into NEWSTUDENT_INFO (ID, STUDENT_ID, BATCH_ID, STATUS, IS_DELETED, TENANT_ID) values (?, ?, ?, '0', 0, '000000')", id + i, id + i, id);
		}
	}

	@Test
	void adminPagesPhonesWithTheirStudentAndRemovesByFilterOnlyFreeOnes() throws Exception {
		// Three numbers are set up: two free ones (op1 and op2) and one held by this student. A
		// name search therefore finds exactly one row, and removal can delete only the two free
		// ones.
		long student = id + 100;
		jdbc.update("insert into BASE_STUDENT (ID, STUDENT_NO, STUDENT_NAME, IS_DELETED, TENANT_ID) values (?, ?, '选号生', 0, '000000')", student, "S" + id);
		phone(id + 1, "op1", "13800000001", null, "2");
		phone(id + 2, "op1", "13800000002", student, "1");
		phone(id + 3, "op2", "13800000003", null, "2");

		JsonNode page = call(get("/phoneselect/page").param("schoolYear", year)).path("data");
		assertThat(page.path("total").asInt()).isEqualTo(3);
		// queryKey matches the student name, so the page has to join the phone to BASE_STUDENT,
		// which also supplies the studentNo checked below.
		JsonNode byStudent = call(get("/phoneselect/page").param("schoolYear", year).param("queryKey", "选号")).path("data");
		assertThat(byStudent.path("total").asInt()).isEqualTo(1);
		assertThat(byStudent.path("records").get(0).path("phoneNum").asText()).isEqualTo("13800000002");
		assertThat(byStudent.path("records").get(0).path("studentNo").asText()).isEqualTo("S" + id);

		// removal by filter: the chosen number (status 1) stays
		JsonNode removed = call(post("/phoneselect/remove").contentType(MediaType.APPLICATION_JSON)
			.content("{\"schoolYear\":\"" + year + "\"}"));
		// The filter carries only the year, so all three rows are selected. The message reports
		// two deleted and one failed because the held number is refused.
		assertThat(removed.path("msg").asText()).contains("删除2条，失败1条");
		assertThat(jdbc.queryForList("select PHONE_NUM from NEWSTUDENT_PHONE_SELECT where SCHOOL_YEAR = ? and IS_DELETED = 0", String.class, year))
			.containsExactly("13800000002");
		// The student row lies outside removeOwnRows, so it is deleted here.
		jdbc.update("delete from BASE_STUDENT where ID = ?", student);
	}

	@Test
	void operatorSettingsCountPhonesChoicesAndNewStudentsAndInstructionIsFoundByYear() throws Exception {
		// The year gets four new students and an op1 setting at 0.50. It also gets an 'other'
		// setting holding the instruction text, and two op1 numbers of which one is chosen.
		newStudents(4);
		operatorParam(id, "op1", "0.50");
		jdbc.update("insert into NEWSTUDENT_PHONE_PARAM_SET (ID, SCHOOL_YEAR, PARAM_TYPE, PARAM_VALUE, IS_DELETED, TENANT_ID) values (?, ?, 'other', '选号须知', 0, '000000')", id + 1, year);
		phone(id + 1, "op1", "13900000001", ADMIN_ID + 1, "1");
		phone(id + 2, "op1", "13900000002", null, "2");

		JsonNode rows = call(get("/phoneparamset/page").param("schoolYear", year)).path("data").path("records");
		// Only the operator setting is paged; the 'other' setting does not appear in this list.
		assertThat(rows).hasSize(1);
		JsonNode row = rows.get(0);
		assertThat(row.path("operator").asText()).isEqualTo("op1");
		assertThat(row.path("phoneCount").asInt()).isEqualTo(2);
		assertThat(row.path("hasSelectCount").asInt()).isEqualTo(1);
		assertThat(row.path("personCount").asInt()).isEqualTo(4);
		// The ratio is chosen numbers over new students: 1 of 4 gives 25.00%, not 1 of the 2
		// phones.
		assertThat(row.path("selectedRadio").asText()).isEqualTo("25.00%");

		JsonNode instruction = call(get("/phoneparamset/getInstructionBySchoolYear").param("schoolYear", year)).path("data");
		assertThat(instruction.path("paramValue").asText()).isEqualTo("选号须知");

		// The report-date view counts the year's new students too, four here.
		JsonNode report = call(get("/phoneselect/getReportDate").param("schoolYear", year)).path("data");
		assertThat(report.path("personCount").asInt()).isEqualTo(4);
		jdbc.update("delete from NEWSTUDENT_INFO where BATCH_ID = ?", id);
		jdbc.update("delete from NEWSTUDENT_BATCH where ID = ?", id);
	}

	@Test
	void instructionConfirmationsArePagedByParamAndRemoved() throws Exception {
		// Two confirmations by two students share one param id. No param row with that id is
		// created, because the page filters on PARAM_ID alone.
		jdbc.update("insert into NEWSTUDENT_PHONE_INSTRUCTION (ID, STUDENT_ID, PARAM_ID, IS_DELETED, TENANT_ID) values (?, ?, ?, 0, '000000')", id, id + 10, id);
		jdbc.update("insert into NEWSTUDENT_PHONE_INSTRUCTION (ID, STUDENT_ID, PARAM_ID, IS_DELETED, TENANT_ID) values (?, ?, ?, 0, '000000')", id + 1, id + 11, id);

		JsonNode page = call(get("/phoneinstruction/page").param("paramId", String.valueOf(id))).path("data");
		assertThat(page.path("total").asInt()).isEqualTo(2);

		// ids is a comma-separated list naming both rows.
		JsonNode removed = call(post("/phoneinstruction/remove").param("ids", id + "," + (id + 1)));
		assertThat(removed.path("msg").asText()).contains("删除2条，失败0条");
		// After removal the page counts none, and the delete below clears the rows whatever
		// removal left in the table.
		assertThat(call(get("/phoneinstruction/page").param("paramId", String.valueOf(id))).path("data").path("total").asInt()).isZero();
		jdbc.update("delete from NEWSTUDENT_PHONE_INSTRUCTION where PARAM_ID = ?", id);
	}

	@Test
	void studentSeesRemainingNumbersLocksChoosesOneAndCannotChooseTwice() throws Exception {
		// Two new students at scale 1 allow two choices. Of the three numbers, one is held by
		// another student, which leaves two free.
		newStudents(2);
		operatorParam(id, "op1", "1");
		phone(id + 1, "op1", "13700000001", null, "2");
		phone(id + 2, "op1", "13700000002", null, "2");
		phone(id + 3, "op1", "13700000003", ADMIN_ID + 1, "1");
		try {
			JsonNode remain = call(get("/v1/api/newstudent/phoneselect/getRemainPhoneCount").param("schoolYear", year)).path("data");
			assertThat(remain).hasSize(1);
			// numCount counts every op1 number and remainCount only the two free ones.
			// isSelectedAll is "0" because the share is not used up.
			assertThat(remain.get(0).path("numCount").asInt()).isEqualTo(3);
			assertThat(remain.get(0).path("remainCount").asInt()).isEqualTo(2);
			assertThat(remain.get(0).path("isSelectedAll").asText()).isEqualTo("0");

			// browsing locks the free numbers (status 3) for the student
			JsonNode offered = call(get("/v1/api/newstudent/phoneselect/getPhoneNumPage").param("schoolYear", year).param("operator", "op1")).path("data");
			// Reading the page offers the two free numbers and marks both status 3 under ADMIN_ID,
			// the caller, while the student looks.
			assertThat(offered).hasSize(2);
			assertThat(jdbc.queryForObject("select count(*) from NEWSTUDENT_PHONE_SELECT where SCHOOL_YEAR = ? and SELECT_STATUS = '3' and STUDENT_ID = ?", Integer.class, year, ADMIN_ID)).isEqualTo(2);

			// The body names both the row id and its number; the test reuses it for the second
			// attempt.
			String body = "{\"schoolYear\":\"" + year + "\",\"operator\":\"op1\",\"id\":\"" + (id + 1) + "\",\"phoneNum\":\"13700000001\"}";
			JsonNode chosen = call(post("/v1/api/newstudent/phoneselect/selectPhoneNum").contentType(MediaType.APPLICATION_JSON).content(body));
			assertThat(chosen.path("data").path("phoneNum").asText()).isEqualTo("13700000001");
			assertThat(chosen.path("data").path("selectStatus").asText()).isEqualTo("4");
			// the other locked number is free again
			assertThat(jdbc.queryForObject("select SELECT_STATUS from NEWSTUDENT_PHONE_SELECT where ID = ?", String.class, id + 2)).isEqualTo("2");
			assertThat(call(get("/v1/api/newstudent/phoneselect/getSelectedPhone").param("schoolYear", year)).path("data").path("phoneNum").asText())
				.isEqualTo("13700000001");

			// The same request a second time is refused with the in-payment message, because the
			// student's chosen row now sits in status 4.
			JsonNode again = call(post("/v1/api/newstudent/phoneselect/selectPhoneNum").contentType(MediaType.APPLICATION_JSON).content(body));
			assertThat(again.path("success").asBoolean()).isFalse();
			assertThat(again.path("msg").asText()).isEqualTo("存在正在缴费中的记录");
		} finally {
			jdbc.update("delete from NEWSTUDENT_INFO where BATCH_ID = ?", id);
			jdbc.update("delete from NEWSTUDENT_BATCH where ID = ?", id);
		}
	}

	@Test
	void operatorSettingIsKeptOncePerYearAndOperatorAndItsYearCannotChange() throws Exception {
		// A setting for op1 already exists. Submitting without an id for the same year and
		// operator updates that row to 0.3 instead of adding one, which leaves exactly one row for
		// the year.
		operatorParam(id, "op1", "0.50");
		JsonNode saved = call(post("/phoneparamset/submit").contentType(MediaType.APPLICATION_JSON)
			.content("{\"schoolYear\":\"" + year + "\",\"operator\":\"op1\",\"prosetScale\":0.3}"));
		assertThat(saved.path("success").asBoolean()).isTrue();
		assertThat(jdbc.queryForList("select PROSET_SCALE from NEWSTUDENT_PHONE_PARAM_SET where SCHOOL_YEAR = ?", java.math.BigDecimal.class, year))
			.hasSize(1).allSatisfy(scale -> assertThat(scale).isEqualByComparingTo("0.3"));

		// With an id present, a changed year is refused.
		JsonNode moved = call(post("/phoneparamset/submit").contentType(MediaType.APPLICATION_JSON)
			.content("{\"id\":\"" + id + "\",\"schoolYear\":\"other" + year + "\",\"operator\":\"op1\"}"));
		assertThat(moved.path("msg").asText()).isEqualTo("学年和运营商不可更改");
		// Without schoolYear the submit is refused outright.
		JsonNode noYear = call(post("/phoneparamset/submit").contentType(MediaType.APPLICATION_JSON).content("{\"operator\":\"op1\"}"));
		assertThat(noYear.path("msg").asText()).isEqualTo("学年不可为空");
	}

	@Test
	void choosingFailsWhenTheYearHasNoNewStudentsOrThePresetShareIsTaken() throws Exception {
		// The year has no new students yet, so a 0.5 share of zero allows no number. The choice is
		// refused and the free number stays at status 2.
		operatorParam(id, "op1", "0.5");
		phone(id + 1, "op1", "13600000001", null, "2");
		String body = "{\"schoolYear\":\"" + year + "\",\"operator\":\"op1\",\"id\":\"" + (id + 1) + "\",\"phoneNum\":\"13600000001\"}";
		JsonNode refused = call(post("/v1/api/newstudent/phoneselect/selectPhoneNum").contentType(MediaType.APPLICATION_JSON).content(body));
		assertThat(refused.path("msg").asText()).isEqualTo("预设比例下该运营商已无可选手机号!");
		assertThat(jdbc.queryForObject("select SELECT_STATUS from NEWSTUDENT_PHONE_SELECT where ID = ?", String.class, id + 1)).isEqualTo("2");
		// half of two new students is one number, and another student has it
		newStudents(2);
		phone(id + 2, "op1", "13600000002", ADMIN_ID + 1, "1");
		try {
			// The number asked for is still free, so this refusal comes from the share count and
			// not from the row's state.
			JsonNode taken = call(post("/v1/api/newstudent/phoneselect/selectPhoneNum").contentType(MediaType.APPLICATION_JSON).content(body));
			assertThat(taken.path("msg").asText()).isEqualTo("预设比例下该运营商已无可选手机号!");
			assertThat(jdbc.queryForObject("select SELECT_STATUS from NEWSTUDENT_PHONE_SELECT where ID = ?", String.class, id + 1)).isEqualTo("2");
		} finally {
			jdbc.update("delete from NEWSTUDENT_INFO where BATCH_ID = ?", id);
			jdbc.update("delete from NEWSTUDENT_BATCH where ID = ?", id);
		}
	}

	@Test
	void paymentOfTheChosenNumberHandsBackTheCashierAddressOfThePlatform() throws Exception {
		// The gateway address points back at the running test server's own port.
		String address = "http://127.0.0.1:" + port + "/phone-select-pay";
		param("PHONE_SELECT_PAY_URL", address + "/gateway");
		param("PHONE_SELECT_METHOD", "pay");
		// The RSA private key from rsaKeyPair is stored Base64-encoded in the parameter.
		param("PHONE_SELECT_PRIVATE_KEY", Base64.getEncoder().encodeToString(rsaKeyPair().getPrivate().getEncoded()));
		param("PHONE_SELECT_DES_KEY", desKey());

		JsonNode r = call(post("/v1/api/newstudent/phoneselect/sendPost").contentType(MediaType.APPLICATION_JSON)
			.content("{\"studentNo\":\"S" + id + "\",\"schoolYear\":\"" + year + "\",\"phoneNum\":\"13500000001\",\"operator\":\"op1\",\"returnUrl\":\"http://app/back\"}"));
		assertThat(r.path("success").asBoolean()).isTrue();
		// The returned data is a cashier address under the configured base address.
		assertThat(r.path("data").asText()).startsWith(address + "/cashier/");
	}

}
