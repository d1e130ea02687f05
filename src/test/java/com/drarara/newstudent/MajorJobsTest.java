/*
 * Tests the admin endpoints for major directions, new-student direction choices, major
 * transactions and enrolment intents, and the student app's direction, intent and adviser
 * endpoints, against rows written straight into the database. Before each test, one department,
 * one major and two directions are inserted, each direction being a BASE_MAJOR row whose PARENT_ID
 * is the major. student(n) adds the full set of rows for one new student of that major. Every ID
 * is an offset from a per-instance nanoTime base, so teardown can delete by fixed ranges. App
 * calls go through app(), which decrypts the answer before the assertions read it.
 */
package com.drarara.newstudent;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import java.util.ArrayList;
import java.util.List;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * G. Majors, directions, advisers and intents: /majorDirecion, /newstudentDirecion, /majorTransaction,
 * enrolIntent and the app's direction, adviser and intent endpoints, on a major with two directions
 * and new students of the test's own.
 */
class MajorJobsTest extends ApiTestSupport {

	/**
	 * JUnit makes a new instance for each test method by default, so each test gets its own base.
	 * Offsets 0 to 3 are the department, major and directions, 10 to 99 are students, teachers and
	 * users, and 30 to 32 are the adviser test's batch rows.
	 */
	private final long id = System.nanoTime();
	private final long dept = id;
	private final long major = id + 1;
	private final long dirA = id + 2;
	private final long dirB = id + 3;

	@BeforeEach
	void majorWithTwoDirections() {
		jdbc.update("insert into blade_dept (id, parent_id, ancestors, dept_category, dept_name, is_deleted) values (?, 0, '0', '1', ?, 0)", dept, "方向院系" + id);
		jdbc.update("insert into BASE_MAJOR (ID, DEPT_ID, MAJOR_CODE, MAJOR_NAME, IS_DELETED, TENANT_ID) values (?, ?, 'M', ?, 0, '000000')", major, dept, "方向专业" + id);
		// Direction A gets code 'A' and direction B gets code 'B'. The list assertions below
		// expect A before B.
		jdbc.update("insert into BASE_MAJOR (ID, DEPT_ID, MAJOR_CODE, MAJOR_NAME, PARENT_ID, IS_DELETED, TENANT_ID) values (?, ?, 'A', ?, ?, 0, '000000')", dirA, dept, "方向A" + id, major);
		jdbc.update("insert into BASE_MAJOR (ID, DEPT_ID, MAJOR_CODE, MAJOR_NAME, PARENT_ID, IS_DELETED, TENANT_ID) values (?, ?, 'B', ?, ?, 0, '000000')", dirB, dept, "方向B" + id, major);
	}

	@AfterEach
	void removeOwnRows() {
		// The range id to id + 3 covers the major (id + 1) and both directions. The department is
		// id in a different table, so it is deleted on the next line.
		jdbc.update("delete from BASE_MAJOR where ID between ? and ?", id, id + 3);
		jdbc.update("delete from blade_dept where id = ?", dept);
		// Quota rows are keyed by direction ID rather than by the test's range, because the
		// /majorDirecion/edit calls create them.
		jdbc.update("delete from NEWSTUDENT_MAJOR_DIRECTION where MAJOR_DIRECTION_ID in (?, ?)", dirA, dirB);
		for (String table : new String[]{"BASE_STUDENT", "BASE_STUDENT_ENROL", "BASE_STUDENT_CONNECTION", "NEWSTUDENT_INFO", "NEWSTUDENT_DIRECTION",
			"NEWSTUDENT_ENROL_INTENT", "NEWSTUDENT_MAJOR_TRANSACTION", "BASE_TEACHER", "blade_user"}) {
			// Students sit at id + 10 + n and the teacher at id + 20, so one range covers every
			// table listed. The table names come from the fixed array, not from input.
			jdbc.update("delete from " + table + " where ID between ? and ?", id + 10, id + 99);
		}
	}

	/** A new student of the major with a candidate number and a phone. */
	private long student(int n) {
		// For n = 1 the ID is id + 11, the score is 599 and the phone is "1391". Student numbers
		// "NO" + s and candidate numbers "K" + s are what the queryKey searches below match.
		long s = id + 10 + n;
		jdbc.update("insert into BASE_STUDENT (ID, STUDENT_NO, STUDENT_NAME, SEX, DEPT_ID, MAJOR_ID, GRADE, IS_DELETED, TENANT_ID) values (?, ?, ?, '1', ?, ?, 2026, 0, '000000')",
			s, "NO" + s, "方向生" + n, dept, major);
		jdbc.update("insert into BASE_STUDENT_ENROL (ID, CANDIDATE_NO, COUNT_SCORE, IS_DELETED) values (?, ?, ?, 0)", s, "K" + s, 600 - n);
		jdbc.update("insert into BASE_STUDENT_CONNECTION (ID, PERSONAL_TEL, IS_DELETED) values (?, ?, 0)", s, "139" + n);
		jdbc.update("insert into NEWSTUDENT_INFO (ID, STUDENT_ID, STATUS, IS_DELETED, TENANT_ID) values (?, ?, '0', 0, '000000')", s, s);
		return s;
	}

	/** Calls the app as the student; its answer is an AES-encrypted, Base64 R unless it failed before the handler. */
	private JsonNode app(String token, MockHttpServletRequestBuilder request) throws Exception {
		return decrypted(callWith(token, request));
	}

	private JsonNode postJson(String path, String body) throws Exception {
		return call(post(path).contentType(MediaType.APPLICATION_JSON).content(body));
	}

	private void finalDirection(long s, long direction) {
		// Writes a direction row that has only the final direction, with no first or second
		// choice. Its ID equals the student ID.
		jdbc.update("insert into NEWSTUDENT_DIRECTION (ID, STUDENT_ID, FINAL_DIRECTION, IS_DELETED) values (?, ?, ?, 0)", s, s, direction);
	}

	@Test
	void directionQuotasAreKeptPerDirectionAndShowHowManyWereGivenIt() throws Exception {
		finalDirection(student(1), dirA);
		// The first edit creates the quota row for direction A. The second edit sets 3, and
		// queryForObject would throw if the table held two rows, so this also checks that an edit
		// updates the row instead of adding one.
		assertThat(postJson("/majorDirecion/edit", "{\"majorDirectionId\":\"" + dirA + "\",\"directionStus\":2}").path("success").asBoolean()).isTrue();
		postJson("/majorDirecion/edit", "{\"majorDirectionId\":\"" + dirA + "\",\"directionStus\":3}");
		assertThat(jdbc.queryForObject("select DIRECTION_STUS from NEWSTUDENT_MAJOR_DIRECTION where MAJOR_DIRECTION_ID = ?", Integer.class, dirA)).isEqualTo(3);
		// The batch edit takes the direction IDs as one comma-separated string and sets both
		// quotas to 5.
		postJson("/majorDirecion/batchEdit", "{\"ids\":\"" + dirA + "," + dirB + "\",\"directionStus\":5}");

		// stus counts the students whose final direction is that direction. Direction A has
		// student 1 from the first line of the test, and direction B has none.
		JsonNode page = call(get("/majorDirecion/list").param("majorId", String.valueOf(major))).path("data");
		assertThat(page.path("total").asInt()).isEqualTo(2);
		List<String> rows = new ArrayList<>();
		page.path("records").forEach(r -> rows.add(r.path("directionName").asText() + " " + r.path("directionStus").asInt() + " " + r.path("stus").asInt()
			+ " " + r.path("majorName").asText() + " " + r.path("deptName").asText()));
		// containsExactly also checks the order, A then B.
		assertThat(rows).containsExactly("方向A" + id + " 5 1 方向专业" + id + " 方向院系" + id, "方向B" + id + " 5 0 方向专业" + id + " 方向院系" + id);
		// A queryKey of direction B's name narrows the list to that direction alone.
		JsonNode byKey = call(get("/majorDirecion/list").param("queryKey", "方向B" + id)).path("data");
		assertThat(byKey.path("total").asInt()).isEqualTo(1);
		assertThat(byKey.path("records").get(0).path("majorDirectionId").asLong()).isEqualTo(dirB);
	}

	@Test
	void newStudentsOfAMajorWithDirectionsGetTheirChoiceAndFinalDirection() throws Exception {
		long s1 = student(1);
		long s2 = student(2);
		// Listed by major, the two child directions come back with B second.
		JsonNode directions = call(get("/newstudentDirecion/queryMajorDirection").param("majorId", String.valueOf(major))).path("data");
		assertThat(directions).hasSize(2);
		assertThat(directions.get(1).path("directionName").asText()).isEqualTo("方向B" + id);

		// The first save creates the row with first choice A, second choice B and final direction
		// B.
		postJson("/newstudentDirecion/save", "{\"studentId\":\"" + s1 + "\",\"firstId\":\"" + dirA + "\",\"secondId\":\"" + dirB + "\",\"finalDirection\":\"" + dirB + "\"}");
		// on an existing row only the final direction changes
		postJson("/newstudentDirecion/save", "{\"studentId\":\"" + s1 + "\",\"firstId\":\"" + dirB + "\",\"finalDirection\":\"" + dirA + "\"}");
		// Searches by candidate number. First and second choices keep the values from the first
		// save, and only the final direction shows A from the second save.
		JsonNode one = call(get("/newstudentDirecion/list").param("queryKey", "K" + s1)).path("data");
		assertThat(one.path("total").asInt()).isEqualTo(1);
		JsonNode row = one.path("records").get(0);
		assertThat(row.path("firstName").asText()).isEqualTo("方向A" + id);
		assertThat(row.path("secondName").asText()).isEqualTo("方向B" + id);
		assertThat(row.path("finalName").asText()).isEqualTo("方向A" + id);
		assertThat(row.path("majorName").asText()).isEqualTo("方向专业" + id);

		// Student 2 has no direction row yet but is still counted, so the list is driven by the
		// major's students.
		assertThat(call(get("/newstudentDirecion/list").param("majorId", String.valueOf(major))).path("data").path("total").asInt()).isEqualTo(2);
		// batchSave sets the final direction of both students. For student 2 it creates a row with
		// no choices.
		postJson("/newstudentDirecion/batchSave", "{\"studentIds\":\"" + s1 + "," + s2 + "\",\"finalDirection\":\"" + dirB + "\"}");
		JsonNode toB = call(get("/newstudentDirecion/list").param("majorId", String.valueOf(major)).param("finalDirection", String.valueOf(dirB))).path("data");
		assertThat(toB.path("total").asInt()).isEqualTo(2);
		// The second record is expected to be student 2, whose row the batch created without a
		// first choice.
		assertThat(toB.path("records").get(1).path("firstName").textValue()).isNullOrEmpty();
	}

	@Test
	void majorTransactionsArePagedWithTheStudentAndTheNewMajor() throws Exception {
		long s1 = student(1);
		long s2 = student(2);
		// Student 1 moves from direction A to the major, and student 2 moves from the major to
		// direction B.
		jdbc.update("insert into NEWSTUDENT_MAJOR_TRANSACTION (ID, STUDENT_ID, OLD_REGISTER_MAJOR_ID, NEW_REGISTER_MAJOR_ID, CREATE_TIME, IS_DELETED) values (?, ?, ?, ?, now(), 0)",
			s1, s1, dirA, major);
		jdbc.update("insert into NEWSTUDENT_MAJOR_TRANSACTION (ID, STUDENT_ID, OLD_REGISTER_MAJOR_ID, NEW_REGISTER_MAJOR_ID, CREATE_TIME, IS_DELETED) values (?, ?, ?, ?, now(), 0)",
			s2, s2, major, dirB);

		// Only student 1 comes back for majorId = major, so the filter matches the new major
		// rather than the old one.
		JsonNode page = call(get("/majorTransaction/page").param("majorId", String.valueOf(major))).path("data");
		assertThat(page.path("total").asInt()).isEqualTo(1);
		JsonNode row = page.path("records").get(0);
		assertThat(row.path("studentName").asText()).isEqualTo("方向生1");
		assertThat(row.path("candidateNo").asText()).isEqualTo("K" + s1);
		assertThat(row.path("majorName").asText()).isEqualTo("方向专业" + id);
		assertThat(row.path("deptName").asText()).isEqualTo("方向院系" + id);
		assertThat(row.path("personalTel").asText()).isEqualTo("1391");
		assertThat(row.path("isChange").asText()).isEqualTo("1");
		// Searching by student 2's number shows direction B, its new major, as majorName.
		JsonNode byKey = call(get("/majorTransaction/page").param("queryKey", "NO" + s2)).path("data");
		assertThat(byKey.path("total").asInt()).isEqualTo(1);
		assertThat(byKey.path("records").get(0).path("majorName").asText()).isEqualTo("方向B" + id);
	}

	@Test
	void enrolIntentIsKeptUnderTheStudentIdAndPagedWithTheStudent() throws Exception {
		long s1 = student(1);
		// Two submits for one student leave one row with ID = s1 holding the later value "2".
		// Submit therefore overwrites under the student ID.
		assertThat(postJson("/enrolIntent/submit", "{\"studentId\":\"" + s1 + "\",\"enrolIntent\":\"1\"}").path("success").asBoolean()).isTrue();
		postJson("/enrolIntent/submit", "{\"studentId\":\"" + s1 + "\",\"enrolIntent\":\"2\"}");
		assertThat(jdbc.queryForList("select ENROL_INTENT from NEWSTUDENT_ENROL_INTENT where ID = ?", String.class, s1)).containsExactly("2");

		JsonNode page = call(get("/enrolIntent/page").param("queryKey", "K" + s1)).path("data");
		assertThat(page.path("total").asInt()).isEqualTo(1);
		JsonNode row = page.path("records").get(0);
		assertThat(row.path("enrolIntent").asText()).isEqualTo("2");
		assertThat(row.path("studentName").asText()).isEqualTo("方向生1");
		assertThat(row.path("majorName").asText()).isEqualTo("方向专业" + id);
		assertThat(row.path("personalTel").asText()).isEqualTo("1391");

		// An empty intent is refused with a failure and a message, and so is a missing student ID
		// on the next call.
		JsonNode blank = postJson("/enrolIntent/submit", "{\"studentId\":\"" + s1 + "\",\"enrolIntent\":\"\"}");
		assertThat(blank.path("success").asBoolean()).isFalse();
		assertThat(blank.path("msg").asText()).isEqualTo("入学意向不能为空");
		assertThat(postJson("/enrolIntent/submit", "{\"enrolIntent\":\"1\"}").path("msg").asText()).isEqualTo("学生 id 不能为空");
	}

	@Test
	void appStudentListsTheDirectionsOfItsMajorAndSubmitsItsChoice() throws Exception {
		long s = student(1);
		// Direction endpoints of the app resolve the student from the token alone, with no student
		// ID parameter.
		String token = studentToken(s);
		JsonNode list = app(token, get("/v1/api/newstudent/direction/queryStuMajorDirection"));
		assertThat(list.path("data")).hasSize(2);
		assertThat(list.path("data").get(0).path("majorDirectionId").asLong()).isEqualTo(dirA);
		JsonNode none = app(token, get("/v1/api/newstudent/direction/queryOwnDirection")).path("data");
		// Before any choice is saved, the student's own direction is expected to be null or empty.
		assertThat(none.isNull() || none.isEmpty()).isTrue();

		JsonNode saved = app(token, post("/v1/api/newstudent/direction/saveDirection").contentType(MediaType.APPLICATION_JSON)
			.content("{\"firstId\":\"" + dirB + "\",\"secondId\":\"" + dirA + "\"}"));
		assertThat(saved.path("data").asBoolean()).isTrue();
		JsonNode own = app(token, get("/v1/api/newstudent/direction/queryOwnDirection")).path("data");
		assertThat(own.path("studentId").asLong()).isEqualTo(s);
		assertThat(own.path("firstName").asText()).isEqualTo("方向B" + id);
		assertThat(own.path("secondName").asText()).isEqualTo("方向A" + id);
	}

	@Test
	void appStudentSubmitsAndReadsItsEnrolIntent() throws Exception {
		long s = student(1);
		String token = studentToken(s);
		// An empty body carries no intent and is refused. The next call with intent "3" succeeds.
		JsonNode refused = app(token, post("/v1/api/newStudent/enrolIntent/submitMyIntent").contentType(MediaType.APPLICATION_JSON).content("{}"));
		assertThat(refused.path("success").asBoolean()).isFalse();
		assertThat(app(token, post("/v1/api/newStudent/enrolIntent/submitMyIntent").contentType(MediaType.APPLICATION_JSON)
			.content("{\"enrolIntent\":\"3\"}")).path("data").asBoolean()).isTrue();
		JsonNode mine = app(token, get("/v1/api/newStudent/enrolIntent/getMyIntent")).path("data");
		assertThat(mine.path("studentId").asLong()).isEqualTo(s);
		assertThat(mine.path("enrolIntent").asText()).isEqualTo("3");

		// Filters by intent and by the student's name, and reads back the candidate number as a
		// check.
		JsonNode page = app(token, get("/v1/api/newStudent/enrolIntent/page").param("enrolIntent", "3").param("queryKey", "方向生1")).path("data");
		assertThat(page.path("total").asInt()).isEqualTo(1);
		assertThat(page.path("records").get(0).path("candidateNo").asText()).isEqualTo("K" + s);
	}

	@Test
	void appAdviserOfTheStudentComesFromTheDataSetAndItsStudentsNeedABatch() throws Exception {
		long s = student(1);
		// The teacher's ID falls in the 10 to 99 range, so teardown's BASE_TEACHER delete removes
		// it.
		long teacher = id + 20;
		jdbc.update("insert into BASE_TEACHER (ID, TEACHER_NO, TEACHER_NAME, IS_DELETED, TENANT_ID) values (?, ?, '导师', 0, '000000')", teacher, "T" + teacher);
		// Removes every data-set row of these two codes, not only the test's own, so the rows
		// inserted next are the only ones the app can pick.
		jdbc.update("delete from BASE_DATA_SET where DATA_SET_CODE in ('NEWSTUDENTS_ADVISER', 'NEWSTUDENTS_ADVISER_GET_STU')");
		// This query returns the teacher's number only when the bound :studentNo equals student
		// s's number, so the adviser must come from binding the signed-in student.
		jdbc.update("insert into BASE_DATA_SET (ID, DATA_SET_CODE, DATA_SET_SQL, IS_DELETED) values (?, 'NEWSTUDENTS_ADVISER', ?, 0)", id,
			"SELECT 'T" + teacher + "' AS TEACHER_NO FROM DUAL WHERE :studentNo = 'NO" + s + "'");
		// This query yields the student row only when :teacherNo equals the literal built from s
		// and :batchId is bound to something.
		jdbc.update("insert into BASE_DATA_SET (ID, DATA_SET_CODE, DATA_SET_SQL, IS_DELETED) values (?, 'NEWSTUDENTS_ADVISER_GET_STU', ?, 0)", id + 1,
			"SELECT ID AS STUDENT_ID, STUDENT_NAME FROM BASE_STUDENT WHERE ID = " + s + " AND :teacherNo = 's" + s + "' AND :batchId IS NOT NULL");
		// the student's batch has one matter, which he has not handled
		jdbc.update("update NEWSTUDENT_INFO set BATCH_ID = ? where ID = ?", id + 30, s);
		// Batch id + 30 gets matter id + 31 through the link row id + 32.
		jdbc.update("insert into NEWSTUDENT_BATCH (ID, BATCH_NAME, IS_DELETED) values (?, 'adviser batch', 0)", id + 30);
		jdbc.update("insert into NEWSTUDENT_MATTER (ID, MATTER_NAME, IS_DELETED) values (?, 'adviser matter', 0)", id + 31);
		jdbc.update("insert into NEWSTUDENT_BATCH_MATTER (ID, BATCH_ID, MATTER_ID, SORT_NUM, IS_DELETED) values (?, ?, ?, 1, 0)", id + 32, id + 30, id + 31);
		try {
			String token = studentToken(s);
			JsonNode advisers = app(token, get("/v1/api/newstudent/adviser/getMyAdviser")).path("data");
			assertThat(advisers).hasSize(1);
			assertThat(advisers.get(0).path("teacherName").asText()).isEqualTo("导师");

			// Without batchId the page is refused with a message before the data set runs.
			assertThat(app(token, get("/v1/api/newstudent/adviser/handlePage")).path("msg").asText()).isEqualTo("批次id不能为空");
			// Any non-null batchId satisfies the query's :batchId IS NOT NULL condition, here the
			// base id.
			JsonNode students = app(token, get("/v1/api/newstudent/adviser/handlePage").param("batchId", String.valueOf(id))).path("data");
			assertThat(students).hasSize(1);
			assertThat(students.get(0).path("STUDENT_NAME").asText()).isEqualTo("方向生1");
			// Each row carries a column named after the matter ID whose value is the matter's
			// handling status for that student.
			assertThat(students.get(0).path(String.valueOf(id + 31)).asText()).isEqualTo("未办理");
		} finally {
			// These rows use codes and tables that removeOwnRows does not cover, so they are
			// deleted here even when an assertion fails.
			jdbc.update("delete from BASE_DATA_SET where ID in (?, ?)", id, id + 1);
			for (String table : new String[]{"NEWSTUDENT_BATCH", "NEWSTUDENT_MATTER", "NEWSTUDENT_BATCH_MATTER"}) {
				jdbc.update("delete from " + table + " where ID between ? and ?", id + 30, id + 32);
			}
		}
	}

}
