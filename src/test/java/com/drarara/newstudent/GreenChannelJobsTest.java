/*
 * Tests the green-channel endpoints against a live database: the first-platform application pages,
 * the second platform's form data, statistics, forms, recall settings, the payment sync task,
 * Excel import and the app endpoints. Before each test, students() inserts a batch and two
 * students whose ids start from one System.nanoTime() value n, so a test's rows do not collide
 * with rows already there. Tests then derive every further id from n (n + 1, n + 2) and add only
 * the rows their endpoint reads. Rows a test shares with later runs, such as parameters, calendars
 * and forms, are deleted in finally blocks.
 */
package com.drarara.newstudent;

import com.alibaba.excel.EasyExcel;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.system.cache.ParamCache;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * D. Green channel: applications of the first platform, form data of the second, statistics, forms.
 */
class GreenChannelJobsTest extends ApiTestSupport {

	/**
	 * Used as STUDENT_ID for rows that the app endpoints must treat as the signed-in caller's own,
	 * as the two app tests assert.
	 */
	private static final long ADMIN_ID = 1123598821738675201L;

	/**
	 * Per-test id base set in students(): the batch id, the first student's id and, through
	 * formRecord, the flow, step and data ids; n + 1 is the second student and n + 2 the form
	 * record.
	 */
	private long n;

	/** A batch with two new students; the first applies for the green channel. */
	@BeforeEach
	void students() {
		// Both students share batch n, so the statistics over batch n count exactly these two
		// (cntTotal 2).
		n = System.nanoTime();
		jdbc.update("insert into NEWSTUDENT_BATCH (ID, BATCH_NAME, SCHOOL_YEAR, IS_DELETED) values (?, 'green batch', '2099', 0)", n);
		for (long id : new long[]{n, n + 1}) {
			jdbc.update("insert into BASE_STUDENT (ID, STUDENT_NO, STUDENT_NAME, IS_DELETED) values (?, ?, 'Green Student', 0)", id, "G" + id);
			jdbc.update("insert into NEWSTUDENT_INFO (ID, STUDENT_ID, BATCH_ID, IS_DELETED) values (?, ?, ?, 0)", id, id, n);
		}
	}

	/** One record (n + 2) of form data of the first student, in approval at a step named "counsellor". */
	private void formRecord(String applyStatus) {
		// Step n belongs to flow n; its name is what the data page later reports as nextApprover.
		jdbc.update("insert into blade_flow_step (id, flow_id, step_name, step_sort, is_deleted) values (?, ?, 'counsellor', 1, 0)", n, n);
		// The flow apply row links step n to record n + 2 through table_id, and its apply_status
		// is what the data page shows as approvalStatus.
		jdbc.update("insert into blade_flow_apply (id, flow_id, step_id, table_id, apply_status, is_deleted) values (?, ?, ?, ?, ?, 0)", n, n, n, n + 2, applyStatus);
		jdbc.update("insert into NEWSTUDENT_GREEN_CHANNEL_DATA (ID, RECORD_ID, STUDENT_ID, FORM_ID, FORM_FIELD, DATA_VALUE, IS_DELETED) values (?, ?, ?, ?, 'applyMoney', '800', 0)",
			n, n + 2, n, n);
	}

	@Test
	void applicationPageFindsTheStudentAndRecallCountCountsRecalls() throws Exception {
		// Application row n of student n, which the page finds by the student number "G" + n.
		jdbc.update("insert into NEWSTUDENT_GREEN_CHANNEL (ID, STUDENT_ID, SCHOOL_YEAR, APPROVAL_STATUS, APPLY_MONEY, IS_DELETED) values (?, ?, '2099', '2', 300, 0)", n, n);
		// Two flow-apply rows (ids n and n + 1), both for table_id n with apply_status '3';
		// recallCount for application n counts exactly these, hence "2".
		jdbc.update("insert into blade_flow_apply (id, table_id, apply_status, is_deleted) values (?, ?, '3', 0), (?, ?, '3', 0)", n, n, n + 1, n);
		JsonNode page = call(get("/greenchannel/page").param("queryKey", "G" + n));
		assertThat(page.path("data").path("total").asInt()).isEqualTo(1);
		assertThat(page.path("data").path("records").get(0).path("batchName").asText()).isEqualTo("green batch");
		JsonNode recall = call(get("/greenchannel/recallCount").param("id", String.valueOf(n)));
		assertThat(recall.path("data").path("recallCount").asText()).isEqualTo("2");
	}

	@Test
	void statisticsCountAppliedAndApprovedStudentsAndNeedTheApprovalSwitch() throws Exception {
		// Student n gets form data; student n + 1 gets none, so one applied and one did not.
		formRecord("1");
		JsonNode r = call(get("/v2/greenchannel/statistics/getOverview").param("batchId", String.valueOf(n)).param("isOpenApprove", "1"));
		JsonNode row = r.path("data").get(0);
		assertThat(row.path("cntTotal").asText()).isEqualTo("2");
		assertThat(row.path("cntApplyGreen").asText()).isEqualTo("1");
		assertThat(row.path("unApplyGreen").asText()).isEqualTo("1");
		assertThat(row.path("cntApproveGreen").asText()).isEqualTo("1");
		// One applicant out of two students: 1 / 2 × 100 = 50.0.
		assertThat(Double.parseDouble(row.path("applyRatio").asText())).isEqualTo(50.0);
		// The same query without isOpenApprove must be refused.
		JsonNode refused = call(get("/v2/greenchannel/statistics/getOverview").param("batchId", String.valueOf(n)));
		assertThat(refused.path("success").asBoolean()).isFalse();
	}

	@Test
	void dataPageShowsOneRowPerRecordWithItsNextApprover() throws Exception {
		// With apply_status "2" the row reports approvalStatus "2", and its next approver is the
		// name of step n.
		formRecord("2");
		JsonNode r = call(post("/v2/greenchannel/data/page").contentType(MediaType.APPLICATION_JSON).content("{\"formId\":\"" + n + "\"}"));
		assertThat(r.path("data").path("total").asInt()).isEqualTo(1);
		JsonNode row = r.path("data").path("records").get(0);
		assertThat(row.path("approvalStatus").asText()).isEqualTo("2");
		assertThat(row.path("nextApprover").asText()).isEqualTo("counsellor");
		assertThat(row.path("formDataList")).hasSize(1);
		// the row's id is the student's: removing by it removes his form data
		assertThat(call(get("/v2/greenchannel/data/remove").param("ids", row.path("id").asText())).path("success").asBoolean()).isTrue();
		// Data row n is removed logically: it stays in the table with IS_DELETED = 1.
		assertThat(jdbc.queryForObject("select IS_DELETED from NEWSTUDENT_GREEN_CHANNEL_DATA where ID = ?", Integer.class, n)).isEqualTo(1);
		// A body without formId is refused.
		JsonNode refused = call(post("/v2/greenchannel/data/page").contentType(MediaType.APPLICATION_JSON).content("{}"));
		assertThat(refused.path("success").asBoolean()).isFalse();
	}

	@Test
	void formPageMarksAFormWithDataAsUsed() throws Exception {
		// The form's id n equals the FORM_ID that formRecord writes, which makes it count as used;
		// the name "form" + n makes the name filter match this form only.
		jdbc.update("insert into NEWSTUDENT_GREEN_CHANNEL_FORM (ID, FORM_NAME, IS_ENABLED, IS_DELETED) values (?, ?, '0', 0)", n, "form" + n);
		formRecord("2");
		JsonNode r = call(get("/v2/greenchannel/form/page").param("formName", "form" + n));
		assertThat(r.path("data").path("total").asInt()).isEqualTo(1);
		assertThat(r.path("data").path("records").get(0).path("isUsed").asText()).isEqualTo("1");
	}

	@Test
	void syncTaskAnswersThatItsSwitchIsOffOrItsStartTimeIsNoDateTime() throws Exception {
		JsonNode off = call(post("/task/greenChannelSync"));
		// With no sync parameter row, the task answers with the switch-off message rather than
		// failing.
		assertThat(off.path("msg").asText()).startsWith("同步开关未开启");
		// The switch digit is followed by a start date that is no valid calendar date, so the task
		// must report a date format error.
		jdbc.update("insert into blade_param (id, param_key, param_value, is_deleted) values (?, 'green_channel_sync_type', '1_2026-13-45', 0)", n);
		try {
			JsonNode wrongDate = call(post("/task/greenChannelSync"));
			assertThat(wrongDate.path("msg").asText()).startsWith("开启开关日期格式异常");
		} finally {
			jdbc.update("delete from blade_param where id = ?", n);
			// Deleting the row is not enough while the parameter cache may still hold it; clearing
			// that cache keeps the bad value from reaching later tests.
			CacheUtil.clear(ParamCache.PARAM_CACHE);
		}
	}

	@Test
	void syncTaskPushesAnApprovedApplicationToThePaymentPlatformAndMarksItSynced() throws Exception {
		// the school's settings: the push on, keys of the test's own, the platform on this run's port, a current term
		param("green_channel_sync_type", "1");
		// Makes the platform identify the student by student number, which is why the pushed row
		// is looked up by account_num "G" + n.
		param("payIdentifier", "student_no");
		payPlatform();
		// A term running from yesterday to tomorrow, so today falls inside it whenever the test
		// runs.
		jdbc.update("insert into BASE_SCHOOL_CALENDAR (ID, SCHOOL_YEAR, SCHOOL_TERM, START_DATE, END_DATE, IS_DELETED, TENANT_ID) values (?, '2099', '1', ?, ?, 0, '000000')",
			n, LocalDate.now().minusDays(1), LocalDate.now().plusDays(1));
		// APPROVAL_STATUS '1' marks the application as one to push; its amount of 4500.15 is the
		// value checked on the platform side.
		jdbc.update("insert into NEWSTUDENT_GREEN_CHANNEL (ID, STUDENT_ID, SCHOOL_YEAR, APPROVAL_STATUS, CHANNEL_TYPE, APPLY_MONEY, IS_DELETED) values (?, ?, '2099', '1', '2', 4500.15, 0)", n, n);
		try {
			JsonNode r = call(post("/task/greenChannelSync"));
			assertThat(r.path("success").asBoolean()).isTrue();
			// After a push the application is flagged SYNC_FLAG '1'.
			assertThat(jdbc.queryForObject("select SYNC_FLAG from NEWSTUDENT_GREEN_CHANNEL where ID = ?", String.class, n)).isEqualTo("1");
			// The platform stores the amount in hundredths: 4500.15 × 100 = 450015.
			assertThat(jdbc.queryForObject("select amount from pay_platform_green_channel where account_num = ?", Long.class, "G" + n)).isEqualTo(450015L);
		} finally {
			jdbc.update("delete from BASE_SCHOOL_CALENDAR where ID = ?", n);
			// The pushed row is removed so that a later run's account "G" + n' finds only its own.
			jdbc.update("delete from pay_platform_green_channel where account_num = ?", "G" + n);
		}
	}

	@Test
	void recallSettingIsSavedAndRemovedLogically() throws Exception {
		JsonNode saved = call(post("/greenrecall/submit").contentType(MediaType.APPLICATION_JSON)
			.content("{\"id\":\"" + n + "\",\"recallNum\":\"2\",\"isEnable\":\"1\"}"));
		assertThat(saved.path("success").asBoolean()).isTrue();
		// The submitted id n becomes the row's ID, so the row can be read back by it.
		assertThat(jdbc.queryForObject("select RECALL_NUM from NEWSTUDENT_GREEN_RECALL where ID = ?", String.class, n)).isEqualTo("2");
		call(post("/greenrecall/remove").param("ids", String.valueOf(n)));
		assertThat(jdbc.queryForObject("select IS_DELETED from NEWSTUDENT_GREEN_RECALL where ID = ?", Integer.class, n)).isEqualTo(1);
	}

	@Test
	void importKeepsTheRowsOfAWrongTemplateForTheErrorExport() throws Exception {
		// The form's column list is empty, so no sheet header can match it.
		jdbc.update("insert into NEWSTUDENT_GREEN_CHANNEL_FORM (ID, FORM_NAME, IS_ENABLED, FORM_CONTENT, IS_DELETED) values (?, ?, '1', '{\"column\":[]}', 0)", n, "form" + n);
		try {
			ByteArrayOutputStream xlsx = new ByteArrayOutputStream();
			// Two single-cell rows: EasyExcel writes the first as the header and the second as one
			// data row holding "x" + n.
			EasyExcel.write(xlsx).sheet().doWrite(Arrays.asList(Collections.singletonList("未知列"), Collections.singletonList("x" + n)));
			// The import answers at once with an errorKey and a scheduleKey; both are needed to
			// fetch the error sheet later.
			JsonNode keys = call(multipart("/v2/greenchannel/data/importExcel").file(new MockMultipartFile("file", "green.xlsx", null, xlsx.toByteArray()))).path("data");
			// the import runs in the background: the export has its rows once it has finished
			List<Map<Integer, String>> rows = Collections.emptyList();
			// Polls up to 50 times, sleeping 100 ms after each try (about 5 s in all), and stops
			// as soon as header and data row are both back.
			for (int i = 0; i < 50 && rows.size() < 2; i++, Thread.sleep(100)) {
				// Uses mvc directly instead of call because the answer is a file, not a JSON body;
				// the token header must then be set by hand.
				byte[] bytes = mvc.perform(post("/exportError/greenChannelData").header("Blade-Auth", "bearer " + token())
					.param("errorKey", keys.path("errorKey").asText()).param("scheduleKey", keys.path("scheduleKey").asText())).andReturn().getResponse().getContentAsByteArray();
				// An empty answer keeps the previous result; headRowNumber(0) reads the header as
				// a row too, so a finished export gives 2 rows.
				rows = bytes.length == 0 ? rows : EasyExcel.read(new ByteArrayInputStream(bytes)).sheet(0).headRowNumber(0).doReadSync();
			}
			assertThat(rows).hasSize(2);
			// The failed row keeps its own cell in column 0, and column 1 carries the reason,
			// which starts with the wrong-template message.
			assertThat(rows.get(1).get(0)).isEqualTo("x" + n);
			assertThat(rows.get(1).get(1)).startsWith("导入模板不正确");
		} finally {
			jdbc.update("delete from NEWSTUDENT_GREEN_CHANNEL_FORM where ID = ?", n);
		}
	}

	@Test
	void appUpdatesTheStudentsOwnApplicationButNotItsApprovalNorAnotherStudentsOne() throws Exception {
		// Row n belongs to the caller (ADMIN_ID) and row n + 1 to student n; both start with
		// APPROVAL_STATUS '99'.
		jdbc.update("insert into NEWSTUDENT_GREEN_CHANNEL (ID, STUDENT_ID, SCHOOL_YEAR, APPROVAL_STATUS, IS_DELETED) values (?, ?, '2099', '99', 0), (?, ?, '2099', '99', 0)",
			n, ADMIN_ID, n + 1, n);
		try {
			// The body also tries to set approvalStatus, which must be ignored.
			String body = "{\"id\":\"%d\",\"applyReason\":\"flood\",\"approvalStatus\":\"1\"}";
			assertThat(decrypted(call(get("/v1/api/newstudent/greenchannel/applyGreenChannel").contentType(MediaType.APPLICATION_JSON)
				.content(String.format(body, n)))).path("success").asBoolean()).isTrue();
			// The same change aimed at another student's application must fail.
			assertThat(decrypted(call(get("/v1/api/newstudent/greenchannel/applyGreenChannel").contentType(MediaType.APPLICATION_JSON)
				.content(String.format(body, n + 1)))).path("success").asBoolean()).isFalse();
			// ifnull shows a missing reason as '-': the own row gets the reason but keeps status
			// 99, and the other row is unchanged.
			assertThat(jdbc.queryForList("select concat(APPROVAL_STATUS, '/', ifnull(APPLY_REASON, '-')) from NEWSTUDENT_GREEN_CHANNEL where ID in (?, ?) order by ID", String.class, n, n + 1))
				.containsExactly("99/flood", "99/-");
		} finally {
			jdbc.update("delete from NEWSTUDENT_GREEN_CHANNEL where ID in (?, ?)", n, n + 1);
		}
	}

	@Test
	void appV2AnswersTheSignedInStudentsFormDataEncrypted() throws Exception {
		// Form data of the caller (ADMIN_ID) under a field name unique to this run, so it can be
		// found among any older rows of the same student.
		jdbc.update("insert into NEWSTUDENT_GREEN_CHANNEL_DATA (ID, RECORD_ID, STUDENT_ID, FORM_ID, FORM_FIELD, DATA_VALUE, IS_DELETED) values (?, ?, ?, ?, ?, '600', 0)",
			n, n, ADMIN_ID, n, "f" + n);
		try {
			JsonNode r = decrypted(call(get("/v2/api/newstudent/greenChannel/getMyFormData")));
			boolean found = false;
			for (JsonNode row : r.path("data")) {
				// Other rows of the caller may be present too, so the test only requires that one
				// row has both this field and the value.
				found |= ("f" + n).equals(row.path("formField").asText()) && "600".equals(row.path("dataValue").asText());
			}
			assertThat(found).isTrue();
		} finally {
			jdbc.update("delete from NEWSTUDENT_GREEN_CHANNEL_DATA where ID = ?", n);
		}
	}

}
