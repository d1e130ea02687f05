/*
 * Drives the green-channel approval endpoints that other services call, the IGreenChannelClient
 * contract served at /client, and the open API that lists training levels. Before each test, two
 * pending applications are seeded together with one flow step and two flow apply rows keyed by a
 * fresh nanoTime value n. After each test, every row built from n..n+2 is deleted. The client test
 * adds a calendar term only if none is current, and the dictionary test evicts the dictionary
 * cache both before and after its own row.
 */
package com.drarara.newstudent;

import com.drarara.basedata.feign.SchoolCalendarClient;
import com.drarara.newstudent.fegin.IGreenChannelClient;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springblade.core.cache.utils.CacheUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;

import java.time.LocalDate;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * Feign: the green-channel flow endpoints other services call (/feign/gc, IGreenChannelClient at /client)
 * and the open API that lists the training levels.
 */
class FeignJobsTest extends ApiTestSupport {

	/**
	 * Passed as the approving userId to the flow detail call; that test relies on this user
	 * holding ADMIN_ROLE.
	 */
	private static final long ADMIN_ID = 1123598821738675201L;

	/**
	 * The role_id put on the seeded flow step, so both applications wait at a step of this role.
	 */
	private static final String ADMIN_ROLE = "1123598816738675201";

	@Autowired
	SchoolCalendarClient schoolCalendarClient;

	@Autowired
	IGreenChannelClient greenChannelClient;

	/**
	 * Base id for each test: the applications use n and n+1, and the client-added application uses
	 * student n+2.
	 */
	private long n;

	/** Two applications in approval, both waiting at a step of the admin's role; n is the newer one. */
	@BeforeEach
	void applications() {
		n = System.nanoTime();
		// Both applications are in approval status '2'. Application n is created one second after
		// n+1, in a far-future year so they sort ahead of other rows.
		jdbc.update("insert into NEWSTUDENT_GREEN_CHANNEL (ID, STUDENT_ID, APPROVAL_STATUS, APPLY_MONEY, APPLY_REASON, CREATE_TIME, IS_DELETED, TENANT_ID) values "
			+ "(?, ?, '2', 300, 'flood', '2099-12-31 00:00:02', 0, '000000'), (?, ?, '2', 500, 'fire', '2099-12-31 00:00:01', 0, '000000')", n, n, n + 1, n + 1);
		jdbc.update("insert into blade_flow_step (id, flow_id, step_name, step_sort, role_id, is_deleted) values (?, ?, 'counsellor', 1, ?, 0)", n, n, ADMIN_ROLE);
		// Both apply rows sit at step n of flow n, and their table_id points at application n or
		// n+1.
		jdbc.update("insert into blade_flow_apply (id, flow_id, step_id, table_id, apply_status, is_deleted) values (?, ?, ?, ?, '2', 0), (?, ?, ?, ?, '2', 0)",
			n, n, n, n, n + 1, n, n, n + 1);
	}

	@AfterEach
	void removeRows() {
		// The range up to n+2 also removes the application the client test adds for student n+2.
		jdbc.update("delete from NEWSTUDENT_GREEN_CHANNEL where STUDENT_ID between ? and ?", n, n + 2);
		jdbc.update("delete from blade_flow_step where id = ?", n);
		jdbc.update("delete from blade_flow_apply where id between ? and ?", n, n + 1);
		// Removes the calendar row, which exists only if the client test had to insert one.
		jdbc.update("delete from BASE_SCHOOL_CALENDAR where ID = ?", n);
	}

	@Test
	void feignFlowDetailNamesTheNextApplicationOfTheApproversRoleAndApproveSetsTheStatus() throws Exception {
		// The detail of n returns its reason and its money as "300.0". It also names n+1 as
		// nextApplyId, the other application waiting at a step of the same role.
		JsonNode detail = call(get("/feign/gc/flowGreenChannelDetail").param("applyTableId", String.valueOf(n)).param("userId", String.valueOf(ADMIN_ID))).path("data");
		assertThat(detail.path("applyReason").asText()).isEqualTo("flood");
		assertThat(detail.path("applyMoney").asText()).isEqualTo("300.0");
		assertThat(detail.path("nextApplyId").asText()).isEqualTo(String.valueOf(n + 1));

		// Approving with approvalStatus 1 answers the application id and writes status '1' to the
		// row.
		JsonNode approved = call(post("/feign/gc/flowGreenChannel").contentType(MediaType.APPLICATION_JSON)
			.content("{\"type\":\"approve\",\"applyTableId\":\"" + n + "\",\"approvalStatus\":\"1\"}"));
		assertThat(approved.path("data").asText()).isEqualTo(String.valueOf(n));
		assertThat(jdbc.queryForObject("select APPROVAL_STATUS from NEWSTUDENT_GREEN_CHANNEL where ID = ?", String.class, n)).isEqualTo("1");
		// A further approve carrying isEnd 1 is answered with the failure message instead of
		// succeeding.
		JsonNode unfinished = call(post("/feign/gc/flowGreenChannel").contentType(MediaType.APPLICATION_JSON)
			.content("{\"type\":\"approve\",\"applyTableId\":\"" + n + "\",\"isEnd\":\"1\"}"));
		assertThat(unfinished.path("msg").asText()).isEqualTo("审批失败，请稍后重试");
	}

	@Test
	void clientAddsOneApplicationPerStudentInTheCurrentYearAndAnswersItsDetail() throws Exception {
		// Adding an application needs a current term, so a term spanning ten days either side of
		// today is inserted only when none exists.
		if (schoolCalendarClient.nowTerm() == null) {
			jdbc.update("insert into BASE_SCHOOL_CALENDAR (ID, SCHOOL_YEAR, SCHOOL_TERM, START_DATE, END_DATE, IS_DELETED, TENANT_ID) values (?, ?, '1', ?, ?, 0, '000000')",
				n, String.valueOf(LocalDate.now().getYear()), LocalDate.now().minusDays(10).toString(), LocalDate.now().plusDays(10).toString());
		}
		String year = schoolCalendarClient.nowTerm().getSchoolYear();
		String apply = "{\"type\":\"add\",\"studentId\":\"" + (n + 2) + "\",\"applyMoney\":\"700\",\"applyReason\":\"drought\"}";
		JsonNode added = call(post("/client/flow-green-channel").contentType(MediaType.APPLICATION_JSON).content(apply));
		assertThat(added.path("success").asBoolean()).isTrue();
		// The answer's data is the new application id. Its row must hold the current school year
		// and the money, giving year + "/700".
		long id = added.path("data").asLong();
		assertThat(jdbc.queryForObject("select concat(SCHOOL_YEAR, '/', APPLY_MONEY) from NEWSTUDENT_GREEN_CHANNEL where ID = ? and STUDENT_ID = ?", String.class, id, n + 2))
			.isEqualTo(year + "/700");
		// Posting the same student again in the same year is rejected with a message that starts
		// with the duplicate-application text.
		JsonNode again = call(post("/client/flow-green-channel").contentType(MediaType.APPLICATION_JSON).content(apply));
		assertThat(again.path("msg").asText()).startsWith("申请重复");

		JsonNode detail = call(get("/client/flow-green-channel-detail").param("applyTableId", String.valueOf(id))).path("data");
		assertThat(detail.path("applyReason").asText()).isEqualTo("drought");
		assertThat(detail.path("studentId").asText()).isEqualTo(String.valueOf(n + 2));
		// the same through the program's Feign client of the contract
		assertThat(greenChannelClient.flowGreenChannelDetail(id, null).getData().get("applyReason")).isEqualTo("drought");
	}

	@Test
	void openApiListsTheTrainingLevelsOfTheDictionaryEncrypted() throws Exception {
		// A dictionary entry under code training_level, with key and value unique to this run.
		jdbc.update("insert into blade_dict (id, parent_id, code, dict_key, dict_value, sort, is_deleted) values (?, 1, 'training_level', ?, ?, 99, 0)",
			n, "k" + n, "level" + n);
		// Evicting the cached list first makes the endpoint read the new row. The finally block
		// deletes the row and evicts again so later callers do not see it.
		CacheUtil.evict("blade:dict", "dict:list:", "training_level");
		try {
			JsonNode body = call(get("/v1/openApi/getTrainingLevel"));
			// The open API's answer is encrypted, so the training levels are read only after
			// decrypted.
			JsonNode r = decrypted(body);
			assertThat(r.path("data").path("training_level").findValuesAsText("dictValue")).contains("level" + n);
		} finally {
			jdbc.update("delete from blade_dict where id = ?", n);
			CacheUtil.evict("blade:dict", "dict:list:", "training_level");
		}
	}

}
