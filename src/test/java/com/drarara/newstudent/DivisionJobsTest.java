/*
 * Integration tests that drive the class-division and student-number endpoints with mock HTTP
 * requests and check each outcome in the JSON reply and in the database through jdbc. Each test
 * instance takes a base id from System.nanoTime, and every row it creates has an ID derived from
 * that base: students are id+n, classes are id+50+n, rule details are ruleId*10+i, and dictionary
 * rows are id+90 to id+92. The @AfterEach method can therefore delete its own rows by range or by
 * the test's department and major. Setup creates a department and a major and fixes the grade. The
 * student, classOf and rule helpers then seed data before each test calls the endpoints and reads
 * the results back.
 */
package com.drarara.newstudent;

import com.alibaba.excel.EasyExcel;
import com.drarara.newstudent.excel.template.DivideClassTemplate;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springblade.core.cache.utils.CacheUtil;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;

import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.time.Year;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * G. Classes and student numbers: /divisionComponent, /divisionRule (with its details), /generateClass,
 * /divideClass and /generateStudentNo, on a department, a major and new students of the test's own.
 */
class DivisionJobsTest extends ApiTestSupport {

	/**
	 * Used as a base for IDs, names and codes, so repeated runs do not share rows; each kind of
	 * row adds its own offset.
	 */
	private final long id = System.nanoTime();
	/**
	 * The department reuses the base id and the major takes id+1; they live in different tables,
	 * so the overlap with student ID id+1 does not clash.
	 */
	private final long dept = id;
	private final long major = id + 1;
	/**
	 * A level unique to this run, so endpoints filtered by trainingLevel see only this test's
	 * rules and students.
	 */
	private final String level = "L" + id;
	/**
	 * The modulo keeps the code short; for a base of 1234567890 it gives "M67890". The generated
	 * class codes and student numbers embed it verbatim.
	 */
	private final String majorCode = "M" + (id % 100000);
	/**
	 * The four-digit current year; tests build expected codes from it, taking substring(2) for a
	 * two-digit year part.
	 */
	private final String yy = String.valueOf(Year.now().getValue());
	private String grade;
	/**
	 * Stays null when an existing current term is reused, so cleanup deletes only a term this test
	 * inserted.
	 */
	private Long calendar;

	/** The current school year (the grade of new students); a term of the test's own when none is current. */
	@BeforeEach
	void departmentMajorAndSchoolYear() {
		// The newest term whose start and end dates span today supplies the school year; only the
		// first row is used.
		List<String> years = jdbc.queryForList("select SCHOOL_YEAR from BASE_SCHOOL_CALENDAR where TENANT_ID = '000000' and IS_DELETED = 0"
			+ " and START_DATE <= now() and END_DATE >= now() order by START_DATE desc", String.class);
		// With no current term, one is inserted that runs from 30 days ago to 300 days ahead, with
		// the current year as its school year, so grade-based queries still find a current year.
		if (years.isEmpty()) {
			calendar = id;
			grade = yy;
			jdbc.update("insert into BASE_SCHOOL_CALENDAR (ID, SCHOOL_YEAR, SCHOOL_TERM, START_DATE, END_DATE, IS_DELETED, TENANT_ID) values (?, ?, '1', ?, ?, 0, '000000')",
				id, grade, LocalDate.now().minusDays(30), LocalDate.now().plusDays(300));
		} else {
			grade = years.get(0);
		}
		// Category '1' is the department category whose cache the import test evicts, so the
		// import can resolve this department by name.
		jdbc.update("insert into blade_dept (id, parent_id, ancestors, dept_category, dept_code, dept_name, classes, is_deleted) values (?, 0, '0', '1', 'D1', ?, '1', 0)",
			dept, "分班院系" + id);
		// MAJOR_SHORT '软件' becomes the prefix of generated class names such as 软件01班, and
		// MAJOR_CODE appears in class codes and student numbers.
		jdbc.update("insert into BASE_MAJOR (ID, DEPT_ID, MAJOR_CODE, MAJOR_NAME, MAJOR_SHORT, MAJOR_LEVEL, IS_DELETED, TENANT_ID) values (?, ?, ?, ?, '软件', ?, 0, '000000')",
			major, dept, majorCode, "分班专业" + id, level);
	}

	/**
	 * Deletion runs children before parents, and rule details must go before their rules because
	 * their delete finds rule IDs through DIVISION_RULE.
	 */
	@AfterEach
	void removeOwnRows() {
		// The window id..id+99 covers every student(n) row as long as n stays below 100; the same
		// IDs are used in all three student tables.
		jdbc.update("delete from BASE_STUDENT where ID between ? and ?", id, id + 99);
		jdbc.update("delete from NEWSTUDENT_INFO where ID between ? and ?", id, id + 99);
		jdbc.update("delete from BASE_STUDENT_ENROL where ID between ? and ?", id, id + 99);
		// Deleting by major also removes classes created by the generate endpoints, whose IDs the
		// test does not know.
		jdbc.update("delete from BASE_CLASS where MAJOR_ID = ?", major);
		jdbc.update("delete from DIVISION_RULE_DETAIL where RULE_ID in (select ID from DIVISION_RULE where DEPT_ID = ?)", dept);
		jdbc.update("delete from DIVISION_RULE where DEPT_ID = ?", dept);
		jdbc.update("delete from BASE_MAJOR where ID = ?", major);
		jdbc.update("delete from blade_dept where id = ?", dept);
		// Only a term inserted by setup is removed; a reused current term is left in place.
		if (calendar != null) {
			jdbc.update("delete from BASE_SCHOOL_CALENDAR where ID = ?", calendar);
		}
	}

	/** A new student of the major: a base student, its enrolment (score) and its new-student row (report status). */
	private long student(int n, double score, String status, Long classId) {
		// One ID serves the base student, the enrolment and the new-student row. The candidate
		// number "K"+s is what the import test matches on.
		long s = id + n;
		// A null classId leaves the student unassigned, which is the pool that the division and
		// generation endpoints count and fill.
		jdbc.update("insert into BASE_STUDENT (ID, STUDENT_NAME, STUDENT_TYPE, DEPT_ID, MAJOR_ID, CLASS_ID, GRADE, TRAINING_LEVEL, IS_DELETED, TENANT_ID) values (?, ?, '1', ?, ?, ?, ?, ?, 0, '000000')",
			s, "分班生" + n, dept, major, classId, grade, level);
		jdbc.update("insert into BASE_STUDENT_ENROL (ID, CANDIDATE_NO, COUNT_SCORE, IS_DELETED) values (?, ?, ?, 0)", s, "K" + s, score);
		// The number-generation test expects a status of "1" to count as reported and "0" as not
		// reported.
		jdbc.update("insert into NEWSTUDENT_INFO (ID, STUDENT_ID, STATUS, IS_DELETED, TENANT_ID) values (?, ?, ?, 0, '000000')", s, s, status);
		return s;
	}

	private long classOf(int n, String name) {
		// Class IDs start at id+51 and stay clear of the student window's low end. The code "C"+c
		// is the class-code component expected in class-based student numbers, and SORT = n orders
		// the classes.
		long c = id + 50 + n;
		jdbc.update("insert into BASE_CLASS (ID, CLASS_NAME, CLASS_CODE, DEPT_ID, MAJOR_ID, GRADE, SORT, IS_DELETED, TENANT_ID) values (?, ?, ?, ?, ?, ?, ?, 0, '000000')",
			c, name, "C" + c, dept, major, grade, n);
		return c;
	}

	/**
	 * Returns null for a student without a class, which the tests use to check removal from a
	 * class.
	 */
	private Long classIdOf(long student) {
		return jdbc.queryForObject("select CLASS_ID from BASE_STUDENT where ID = ?", Long.class, student);
	}

	/** A rule of the department and major, with details (type, value method, start, length, serial range, fixed value). */
	private void rule(long ruleId, String type, Object[]... details) {
		// The rule name simply repeats the type, since only the type and the scope matter to the
		// endpoints under test.
		jdbc.update("insert into DIVISION_RULE (ID, RULE_TYPE, RULE_NAME, DEPT_ID, MAJOR_ID, TRAINING_LEVEL, IS_DELETED, TENANT_ID) values (?, ?, ?, ?, ?, ?, 0, '000000')",
			ruleId, type, type, dept, major, level);
		for (int i = 0; i < details.length; i++) {
			Object[] d = details[i];
			// Each detail row maps d[0]..d[5] to component type, value method, start index,
			// length, serial range and fixed value. Every detail uses fill type '01' with fill
			// '0'. SORT_NUM = i keeps the details in argument order, and ID ruleId*10+i keeps them
			// distinct within a rule.
			jdbc.update("insert into DIVISION_RULE_DETAIL (ID, RULE_ID, COMPONENT_TYPE, VALUE_METHOD, START_INDEX, VALUE_LENGTH, SERIAL_RANGE, FILL_TYPE, FILL_VALUE, FIXED_VALUE, SORT_NUM, IS_DELETED)"
				+ " values (?, ?, ?, ?, ?, ?, ?, '01', '0', ?, ?, 0)", ruleId * 10 + i, ruleId, d[0], d[1], d[2], d[3], d[4], d[5], i);
		}
	}

	/**
	 * The body is sent as raw JSON text; call returns the parsed reply.
	 */
	private JsonNode postJson(String path, String body) throws Exception {
		return call(post(path).contentType(MediaType.APPLICATION_JSON).content(body));
	}

	/**
	 * Stores a parameter whose name and key are the same, setting the width of the num_order
	 * serial. A width of 2 gives serials such as "01", and a width of 3 gives "001".
	 */
	private void numOrderLength(String key, String value) throws Exception {
		JsonNode r = postJson("/generateClass/setNumOrderLength", "{\"paramName\":\"" + key + "\",\"paramKey\":\"" + key + "\",\"paramValue\":\"" + value + "\"}");
		assertThat(r.path("success").asBoolean()).isTrue();
	}

	@Test
	void componentsArePagedByRangeAndATypeInUseIsDisabledAndKeptFromRemoval() throws Exception {
		// The id suffix keeps these component types unique, so the page and dictionary assertions
		// match only this run's rows.
		String used = "g" + id;
		String constant = "constant" + id;
		String free = "f" + id;
		String[] keys = {used, constant, free};
		for (int i = 0; i < keys.length; i++) {
			// The types must exist in the division_component_type dictionary for the dictionary
			// endpoint to list them.
			jdbc.update("insert into blade_dict (id, parent_id, code, dict_key, dict_value, sort, is_deleted) values (?, 1, 'division_component_type', ?, ?, 0, 0)",
				id + 90 + i, keys[i], "组件" + keys[i]);
		}
		// Evicted before use so the dictionary endpoint rereads the new keys, and again in finally
		// so later reads do not see deleted keys.
		CacheUtil.evict("blade:dict", "dict:list:", "division_component_type");
		try {
			assertThat(postJson("/divisionComponent/submit", "{\"componentType\":\"" + used + "\",\"componentName\":\"分班组件" + id + "\",\"ruleRange\":\"class_code,student_no\",\"isEnable\":\"1\"}")
				.path("success").asBoolean()).isTrue();
			// This component's range is only class_name, so a page filtered by student_no must
			// exclude it, as the zero total below shows.
			postJson("/divisionComponent/submit", "{\"componentType\":\"" + constant + "\",\"componentName\":\"分班固定" + id + "\",\"ruleRange\":\"class_name\",\"isEnable\":\"1\"}");

			// The name, range and type filters together leave exactly the used component.
			JsonNode page = call(get("/divisionComponent/page").param("queryKey", "分班").param("ruleRange", "student_no").param("componentType", used)).path("data");
			assertThat(page.path("total").asInt()).isEqualTo(1);
			assertThat(page.path("records").get(0).path("componentName").asText()).isEqualTo("分班组件" + id);
			assertThat(call(get("/divisionComponent/page").param("queryKey", "分班固定" + id).param("ruleRange", "student_no")).path("data").path("total").asInt()).isZero();

			JsonNode dict = call(get("/divisionComponent/componentTypeDict")).path("data");
			List<String> disabled = new ArrayList<>();
			List<String> enabled = new ArrayList<>();
			// Each dictionary entry lands in one list according to its disabled flag.
			dict.forEach(d -> (d.path("disabled").asBoolean() ? disabled : enabled).add(d.path("dictKey").asText()));
			// The test expects only the type that already has a non-constant component to be
			// disabled; the constant type and the type without a component stay selectable.
			assertThat(disabled).contains(used).doesNotContain(constant, free);
			assertThat(enabled).contains(constant, free);

			String usedId = jdbc.queryForObject("select ID from DIVISION_COMPONENT where COMPONENT_TYPE = ?", String.class, used);
			String constantId = jdbc.queryForObject("select ID from DIVISION_COMPONENT where COMPONENT_TYPE = ?", String.class, constant);
			assertThat(call(get("/divisionComponent/detail").param("id", usedId)).path("data").path("componentType").asText()).isEqualTo(used);

			// a type that a rule detail uses is kept; the unused one goes
			jdbc.update("insert into DIVISION_RULE_DETAIL (ID, RULE_ID, COMPONENT_TYPE, IS_DELETED) values (?, ?, ?, 0)", id, id, used);
			JsonNode refused = call(post("/divisionComponent/remove").param("ids", usedId));
			assertThat(refused.path("data").asBoolean()).isFalse();
			assertThat(refused.path("msg").asText()).isEqualTo("组件已经被使用，无法删除");
			assertThat(call(post("/divisionComponent/remove").param("ids", constantId)).path("data").asBoolean()).isTrue();
			// After the two removals, only the refused component remains among undeleted rows.
			assertThat(jdbc.queryForList("select COMPONENT_TYPE from DIVISION_COMPONENT where COMPONENT_TYPE in (?, ?) and IS_DELETED = 0", String.class, used, constant))
				.containsExactly(used);
		} finally {
			// Runs even when an assertion fails, because these rows fall outside the ranges the
			// @AfterEach cleanup deletes.
			jdbc.update("delete from DIVISION_COMPONENT where COMPONENT_TYPE in (?, ?)", used, constant);
			jdbc.update("delete from DIVISION_RULE_DETAIL where ID = ?", id);
			jdbc.update("delete from blade_dict where id between ? and ?", id + 90, id + 92);
			CacheUtil.evict("blade:dict", "dict:list:", "division_component_type");
		}
	}

	@Test
	void classAndStudentNumberRulesArePagedWithTheirDetailsAndRemovedByScope() throws Exception {
		// A JSON fragment naming department, major and level; it is shared by the rule bodies and
		// by the removeClassRule body.
		String scope = "\"deptId\":\"" + dept + "\",\"majorId\":\"" + major + "\",\"trainingLevel\":\"" + level + "\"";
		// Both class rules go in one array request. The code is year digits 3 to 4, then the major
		// code, then a serial; the name is the major short name plus a serial.
		JsonNode saved = postJson("/divisionRule/submitClassRule", "["
			+ "{\"ruleType\":\"class_code\",\"ruleName\":\"班号\"," + scope + ",\"ruleNote\":\"年份+专业代码+序号\",\"ruleDetailVOList\":["
			+ "{\"componentType\":\"year\",\"valueMethod\":\"02\",\"startIndex\":3,\"valueLength\":2},{\"componentType\":\"major_code\",\"valueMethod\":\"01\"},{\"componentType\":\"num_order\",\"serialRange\":\"03\"}]},"
			+ "{\"ruleType\":\"class_name\",\"ruleName\":\"班名\"," + scope + ",\"ruleNote\":\"专业简称+序号\",\"ruleDetailVOList\":["
			+ "{\"componentType\":\"major_name_simp\",\"valueMethod\":\"01\"},{\"componentType\":\"num_order\",\"serialRange\":\"03\"}]}]");
		assertThat(saved.path("success").asBoolean()).isTrue();
		// The student-number rule is submitted alone; its constant "X" sits between the full year
		// and the serial.
		postJson("/divisionRule/submit", "{\"ruleType\":\"student_no\",\"ruleName\":\"学号\"," + scope + ",\"ruleNote\":\"年份+序号\",\"ruleDetailVOList\":["
			+ "{\"componentType\":\"year\",\"valueMethod\":\"02\",\"startIndex\":1,\"valueLength\":4},{\"componentType\":\"constant\",\"fixedValue\":\"X\"},{\"componentType\":\"num_order\",\"serialRange\":\"01\"}]}");

		// the two class rules of one scope are one row of the class page
		JsonNode classPage = call(get("/divisionRule/genClassPage").param("deptId", String.valueOf(dept)).param("trainingLevel", level)).path("data");
		assertThat(classPage.path("total").asInt()).isEqualTo(1);
		JsonNode row = classPage.path("records").get(0);
		assertThat(row.path("classCodeRule").asText()).isEqualTo("年份+专业代码+序号");
		assertThat(row.path("classNameRule").asText()).isEqualTo("专业简称+序号");
		assertThat(row.path("majorName").asText()).isEqualTo("分班专业" + id);
		assertThat(row.path("createUserName").asText()).isEqualTo("管理员");

		// The student-number page is queried by major only, and the single rule comes back with
		// its note.
		JsonNode stuNoPage = call(get("/divisionRule/genStuNoPage").param("majorId", String.valueOf(major))).path("data");
		assertThat(stuNoPage.path("total").asInt()).isEqualTo(1);
		assertThat(stuNoPage.path("records").get(0).path("stuNoRule").asText()).isEqualTo("年份+序号");
		// The rule ID is taken from the page reply, because the endpoint assigned it.
		String stuNoRuleId = stuNoPage.path("records").get(0).path("id").asText();

		JsonNode detail = call(get("/divisionRule/detail").param("ruleId", stuNoRuleId)).path("data");
		// Details come back in sortNum order, so index 1 is the constant and index 2 has sortNum
		// 2.
		assertThat(detail.path("ruleDetailVOList")).hasSize(3);
		assertThat(detail.path("ruleDetailVOList").get(1).path("fixedValue").asText()).isEqualTo("X");
		assertThat(detail.path("ruleDetailVOList").get(2).path("sortNum").asInt()).isEqualTo(2);
		assertThat(detail.path("deptIdList").get(0).asLong()).isEqualTo(dept);
		// One detail entry is expected per class rule of the scope.
		assertThat(call(get("/divisionRule/classRuleDetail").param("deptId", String.valueOf(dept)).param("majorId", String.valueOf(major))
			.param("trainingLevel", level)).path("data")).hasSize(2);

		JsonNode exists = call(get("/divisionRule/classRuleIsIExist").param("deptId", String.valueOf(dept)).param("majorId", String.valueOf(major)).param("trainingLevel", level));
		assertThat(exists.path("data").asBoolean()).isTrue();
		// Removal takes a list of scopes and removes both class rules of the scope at once.
		assertThat(call(post("/divisionRule/removeClassRule").contentType(MediaType.APPLICATION_JSON).content("[{" + scope + "}]")).path("data").asBoolean()).isTrue();
		exists = call(get("/divisionRule/classRuleIsIExist").param("deptId", String.valueOf(dept)).param("majorId", String.valueOf(major)).param("trainingLevel", level));
		assertThat(exists.path("data").asBoolean()).isFalse();

		assertThat(call(get("/divisionRule/haveStuNoRule").param("deptId", String.valueOf(dept)).param("majorId", String.valueOf(major)).param("trainingLevel", level))
			.path("data").asBoolean()).isTrue();
		assertThat(call(post("/divisionRule/remove").param("ids", stuNoRuleId)).path("success").asBoolean()).isTrue();
		assertThat(call(get("/divisionRule/haveStuNoRule").param("deptId", String.valueOf(dept)).param("majorId", String.valueOf(major)).param("trainingLevel", level))
			.path("data").asBoolean()).isFalse();
		// Removing the rule also leaves none of its details undeleted.
		assertThat(jdbc.queryForObject("select count(*) from DIVISION_RULE_DETAIL where RULE_ID = ? and IS_DELETED = 0", Integer.class, Long.valueOf(stuNoRuleId))).isZero();
	}

	@Test
	void generatesNumberedClassesAfterTheExistingOnesAndRegeneratesOnlyEmptyOnes() throws Exception {
		// A width of 2 makes the class serials "01" and "02".
		numOrderLength("classNumOrderLength", "2");
		assertThat(call(get("/generateClass/getNumOrderLength").param("paramKey", "classNumOrderLength")).path("data").asText()).isEqualTo("2");
		// With start 3 and length 2, the year part is expected to be the year's last two digits,
		// so the first code is yy.substring(2)+majorCode+"01" and its name is 软件01班.
		rule(id + 10, "class_code", new Object[]{"year", "02", 3, 2, null, null}, new Object[]{"major_code", "01", null, null, null, null},
			new Object[]{"num_order", null, null, null, "03", null});
		rule(id + 11, "class_name", new Object[]{"major_name_simp", "01", null, null, null, null}, new Object[]{"num_order", null, null, null, "03", null},
			new Object[]{"constant", null, null, null, null, "班"});
		// Three unassigned students, so the generation page reports three new students against two
		// classes.
		long s1 = student(1, 600, "0", null);
		student(2, 550, "0", null);
		student(3, 500, "0", null);

		JsonNode r = call(post("/generateClass/generateClass").param("deptId", String.valueOf(dept)).param("majorId", String.valueOf(major))
			.param("trainingLevel", level).param("classNum", "2"));
		assertThat(r.path("data").asBoolean()).isTrue();
		assertThat(r.path("msg").asText()).isEqualTo("本次生成 2 个班级，共 2 个班级");
		assertThat(jdbc.queryForList("select concat(CLASS_CODE, ' ', CLASS_NAME) from BASE_CLASS where MAJOR_ID = ? and IS_DELETED = 0 order by CLASS_CODE", String.class, major))
			.containsExactly(yy.substring(2) + majorCode + "01 软件01班", yy.substring(2) + majorCode + "02 软件02班");

		JsonNode gen = call(get("/generateClass/genPage").param("majorId", String.valueOf(major))).path("data").path("records").get(0);
		assertThat(gen.path("classNum").asInt()).isEqualTo(2);
		assertThat(gen.path("newStuNum").asInt()).isEqualTo(3);
		assertThat(gen.path("deptIdArray").get(0).asLong()).isEqualTo(dept);

		// regenerating keeps the class that has a student and replaces the empty one
		long kept = jdbc.queryForObject("select ID from BASE_CLASS where MAJOR_ID = ? and IS_DELETED = 0 and CLASS_NAME = '软件02班'", Long.class, major);
		jdbc.update("update BASE_STUDENT set CLASS_ID = ? where ID = ?", kept, s1);
		// Asking for one class again leaves two in all: the empty first class is replaced and the
		// occupied one is kept.
		r = call(post("/generateClass/generateClassAgain").param("deptId", String.valueOf(dept)).param("majorId", String.valueOf(major))
			.param("trainingLevel", level).param("classNum", "1"));
		assertThat(r.path("msg").asText()).isEqualTo("本次生成 1 个班级，共 2 个班级");
		JsonNode info = call(get("/generateClass/infoPage").param("majorId", String.valueOf(major))).path("data");
		assertThat(info.path("total").asInt()).isEqualTo(2);
		List<String> rows = new ArrayList<>();
		// Each row is "classId studentCount majorName", and the kept class must show its one
		// student.
		info.path("records").forEach(c -> rows.add(c.path("classId").asLong() + " " + c.path("newStuNum").asInt() + " " + c.path("majorName").asText()));
		assertThat(rows).contains(kept + " 1 分班专业" + id);
	}

	@Test
	void divisionSpreadsUnassignedStudentsEvenlyCountingThoseAlreadyInAClass() throws Exception {
		// One student already sits in class a before division starts.
		long a = classOf(1, "一班");
		long b = classOf(2, "二班");
		student(1, 600, "0", a);
		List<Long> free = new ArrayList<>();
		// Students 2 to 5 get scores 598 down to 595 and no class.
		for (int n = 2; n <= 5; n++) {
			free.add(student(n, 600 - n, "0", null));
		}
		JsonNode before = call(get("/divideClass/divideClassPage").param("majorId", String.valueOf(major))).path("data").path("records").get(0);
		assertThat(before.path("noClassNum").asInt()).isEqualTo(4);
		assertThat(before.path("classNum").asInt()).isEqualTo(2);

		// Only the four unassigned students are placed, so the reply is 4 rather than 5.
		JsonNode r = postJson("/divideClass/division", "{\"deptId\":\"" + dept + "\",\"majorId\":\"" + major + "\",\"ruleTye\":\"01\"}");
		assertThat(r.path("data").asInt()).isEqualTo(4);
		// 5 students over 2 classes: 3 and 2, the one already in the first class counted
		assertThat(jdbc.queryForObject("select count(*) from BASE_STUDENT where CLASS_ID = ?", Integer.class, a)).isEqualTo(3);
		assertThat(jdbc.queryForObject("select count(*) from BASE_STUDENT where CLASS_ID = ?", Integer.class, b)).isEqualTo(2);
		// Only the ends are checked: the highest-scoring free student lands in a and the lowest in
		// b.
		assertThat(classIdOf(free.get(0))).isEqualTo(a);
		assertThat(classIdOf(free.get(3))).isEqualTo(b);
		assertThat(call(get("/divideClass/divideClassPage").param("majorId", String.valueOf(major))).path("data").path("records").get(0)
			.path("noClassNum").asInt()).isZero();

		// nothing left to divide, and a request without a major is refused
		assertThat(call(post("/divideClass/divisionBatch").param("deptId", String.valueOf(dept))).path("data").asInt()).isZero();
		assertThat(postJson("/divideClass/division", "{\"deptId\":\"" + dept + "\",\"ruleTye\":\"01\"}").path("success").asBoolean()).isFalse();
	}

	@Test
	void manualDivisionListsStudentsByFlagAndScoreAndMovesThemBetweenClasses() throws Exception {
		long a = classOf(1, "一班");
		long b = classOf(2, "二班");
		long s1 = student(1, 600, "0", a);
		long s2 = student(2, 550, "0", null);
		long s3 = student(3, 500, "0", null);

		// The major is found by its unique name, and its level is reported with it.
		JsonNode majors = call(get("/divideClass/manualGenPage").param("queryKey", "分班专业" + id)).path("data");
		assertThat(majors.path("total").asInt()).isEqualTo(1);
		assertThat(majors.path("records").get(0).path("trainingLevel").asText()).isEqualTo(level);

		// flag 0 lists the major's students without a class, so s1 is excluded, and student 2
		// comes first.
		JsonNode waiting = call(get("/divideClass/getStudentPage").param("majorId", String.valueOf(major)).param("flag", "0")).path("data");
		assertThat(waiting.path("total").asInt()).isEqualTo(2);
		assertThat(waiting.path("records").get(0).path("studentName").asText()).isEqualTo("分班生2");
		// With only a lower bound of 520, s2 at 550 passes and s3 at 500 does not.
		JsonNode byScore = call(get("/divideClass/getStudentPage").param("majorId", String.valueOf(major)).param("flag", "0").param("countScore", "520,")).path("data");
		assertThat(byScore.path("total").asInt()).isEqualTo(1);
		assertThat(byScore.path("records").get(0).path("id").asLong()).isEqualTo(s2);
		// flag 1 with a class ID lists that class's members.
		JsonNode inClass = call(get("/divideClass/getStudentPage").param("classId", String.valueOf(a)).param("flag", "1")).path("data");
		assertThat(inClass.path("records").get(0).path("id").asLong()).isEqualTo(s1);

		assertThat(call(get("/divideClass/getTrainingLevel").param("classId", String.valueOf(a))).path("data").path("trainingLevel").asText()).isEqualTo(level);
		// For class id 1, which belongs to no row of this test, the reply carries an empty level
		// rather than failing.
		assertThat(call(get("/divideClass/getTrainingLevel").param("classId", "1")).path("data").path("trainingLevel").asText()).isEmpty();
		// Both classes of s1's major are offered, in SORT order, so 二班 comes second; an unknown
		// student gets an empty list.
		JsonNode classes = call(get("/divideClass/getSelectedClassMap").param("studentId", String.valueOf(s1))).path("data");
		assertThat(classes).hasSize(2);
		assertThat(classes.get(1).path("className").asText()).isEqualTo("二班");
		assertThat(call(get("/divideClass/getSelectedClassMap").param("studentId", "1")).path("data")).isEmpty();

		// These run in order: s2 and s3 join b, s1 moves from a to b, and then s3 leaves its
		// class, so its CLASS_ID is null.
		postJson("/divideClass/add", "{\"classId\":\"" + b + "\",\"studentIdList\":[\"" + s2 + "\",\"" + s3 + "\"]}");
		postJson("/divideClass/changeClass", "{\"classId\":\"" + b + "\",\"id\":\"" + s1 + "\"}");
		postJson("/divideClass/remove", "{\"studentIdList\":[\"" + s3 + "\"]}");
		assertThat(classIdOf(s1)).isEqualTo(b);
		assertThat(classIdOf(s2)).isEqualTo(b);
		assertThat(classIdOf(s3)).isNull();
	}

	@Test
	void generatesStudentNumbersFromTheMajorRuleAndRegeneratesThemAll() throws Exception {
		// A width of 3 gives serials such as "001".
		numOrderLength("stuNoNumOrderLength", "3");
		// With start 1 and length 4 the full year is used, so each number is yy+majorCode+serial,
		// which is prefix below.
		rule(id + 10, "student_no", new Object[]{"year", "02", 1, 4, null, null}, new Object[]{"major_code", "01", null, null, null, null},
			new Object[]{"num_order", null, null, null, "03", null});
		// Only s1 is reported, giving one reported and two not reported on the page.
		long s1 = student(1, 600, "1", null);
		long s2 = student(2, 550, "0", null);
		long s3 = student(3, 500, "0", null);
		String prefix = yy + majorCode;

		// Type "01" counts the three students without a number; leaving out trainingLevel returns
		// the level-required message instead.
		assertThat(call(get("/generateStudentNo/countStuNum").param("majorId", String.valueOf(major)).param("trainingLevel", level).param("divideType", "01"))
			.path("data").asInt()).isEqualTo(3);
		assertThat(call(get("/generateStudentNo/countStuNum").param("majorId", String.valueOf(major))).path("msg").asText()).isEqualTo("培养层次不能为空");
		JsonNode counts = call(get("/generateStudentNo/page").param("majorId", String.valueOf(major))).path("data").path("records").get(0);
		assertThat(counts.path("newStudentNum").asInt()).isEqualTo(3);
		assertThat(counts.path("reportNum").asInt()).isEqualTo(1);
		assertThat(counts.path("noReportNum").asInt()).isEqualTo(2);
		assertThat(counts.path("noStudentNoNum").asInt()).isEqualTo(3);

		// A body template whose %s takes the division type for each call.
		String body = "{\"deptId\":\"" + dept + "\",\"majorId\":\"" + major + "\",\"trainingLevel\":\"" + level + "\",\"divideType\":\"%s\"}";
		JsonNode r = postJson("/generateStudentNo/generate", String.format(body, "01"));
		assertThat(r.path("data").asInt()).isEqualTo(3);
		assertThat(r.path("msg").asText()).isEqualTo("为 3 位学生生成学号");
		// Numbers 001 to 003 are expected in ID order.
		assertThat(jdbc.queryForList("select STUDENT_NO from BASE_STUDENT where ID in (?, ?, ?) order by ID", String.class, s1, s2, s3))
			.containsExactly(prefix + "001", prefix + "002", prefix + "003");
		JsonNode numbered = call(get("/generateStudentNo/studentNoPage").param("majorId", String.valueOf(major)).param("queryKey", prefix + "002")).path("data");
		assertThat(numbered.path("total").asInt()).isEqualTo(1);
		assertThat(numbered.path("records").get(0).path("studentName").asText()).isEqualTo("分班生2");
		assertThat(numbered.path("records").get(0).path("reportStatus").asText()).isEqualTo("0");

		// one number cleared: only that student gets the next free number
		jdbc.update("update BASE_STUDENT set STUDENT_NO = null where ID = ?", s1);
		// Only the student missing a number is served, and it gets 004, after the highest existing
		// serial 003, not the freed 001.
		assertThat(postJson("/generateStudentNo/generate", String.format(body, "01")).path("data").asInt()).isEqualTo(1);
		assertThat(jdbc.queryForObject("select STUDENT_NO from BASE_STUDENT where ID = ?", String.class, s1)).isEqualTo(prefix + "004");

		// without a way of division nothing is generated; "02" renumbers them all
		assertThat(postJson("/generateStudentNo/generate", String.format(body, "")).path("success").asBoolean()).isFalse();
		// Type "02" renumbers every student, giving back 001 to 003.
		assertThat(postJson("/generateStudentNo/generate", String.format(body, "02")).path("data").asInt()).isEqualTo(3);
		assertThat(jdbc.queryForList("select STUDENT_NO from BASE_STUDENT where ID in (?, ?, ?) order by ID", String.class, s1, s2, s3))
			.containsExactly(prefix + "001", prefix + "002", prefix + "003");
	}

	@Test
	void importSetsClassAndStudentNumberByCandidateNumberAndRejectsUnknownOnes() throws Exception {
		long a = classOf(1, "一班");
		// Student IDs start at id+1, so candidate "K"+id used for the second row matches no
		// enrolment and must fail.
		long s1 = student(1, 600, "0", null);
		DivideClassTemplate good = new DivideClassTemplate();
		good.setCandidateNo("K" + s1);
		good.setStudentNo("X" + id);
		good.setStudentName("分班生1");
		good.setDeptName("分班院系" + id);
		good.setMajorName("分班专业" + id);
		good.setClassName("一班");
		DivideClassTemplate unknown = new DivideClassTemplate();
		unknown.setCandidateNo("K" + id);
		unknown.setStudentNo("Y" + id);
		unknown.setDeptName("分班院系" + id);
		unknown.setMajorName("分班专业" + id);
		unknown.setClassName("一班");
		ByteArrayOutputStream xlsx = new ByteArrayOutputStream();
		// Both rows are written to an in-memory workbook through the template's column mapping and
		// uploaded as the file part.
		EasyExcel.write(xlsx, DivideClassTemplate.class).sheet().doWrite(Arrays.asList(good, unknown));
		// the departments of the import are read through the department cache
		CacheUtil.evict("blade:sys", "dept:category:", "1");
		try {
			JsonNode r = call(multipart("/divideClass/import/excel").file(new MockMultipartFile("file", "divide.xlsx",
				"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", xlsx.toByteArray())));
			// One row is applied and the row with the unknown candidate is counted as an error.
			assertThat(r.path("data").path("successCount").asInt()).isEqualTo(1);
			assertThat(r.path("data").path("errorCount").asInt()).isEqualTo(1);
		} finally {
			CacheUtil.evict("blade:sys", "dept:category:", "1");
		}
		// The class is matched by its name 一班 within the named department and major, and the
		// student number is taken from the sheet.
		assertThat(classIdOf(s1)).isEqualTo(a);
		assertThat(jdbc.queryForObject("select STUDENT_NO from BASE_STUDENT where ID = ?", String.class, s1)).isEqualTo("X" + id);
	}

	@Test
	void batchGenerationSizesClassesByCapacityAndMinimumSize() throws Exception {
		numOrderLength("classNumOrderLength", "2");
		// These rules have no year part, so codes are expected to be majorCode+"01" and so on.
		rule(id + 10, "class_code", new Object[]{"major_code", "01", null, null, null, null}, new Object[]{"num_order", null, null, null, "03", null});
		rule(id + 11, "class_name", new Object[]{"major_name_simp", "01", null, null, null, null}, new Object[]{"num_order", null, null, null, "03", null});
		for (int n = 1; n <= 5; n++) {
			student(n, 600, "0", null);
		}
		// No majorId is given: classes are generated for the department and level, with two seats
		// per class and the minimum filled in per call.
		String body = "{\"deptId\":\"" + dept + "\",\"trainingLevel\":\"" + level + "\",\"classSize\":2,\"classMinSize\":%d}";
		// 5 students, 2 a class: the remainder of 1 opens a third class only when the minimum is 1
		assertThat(postJson("/generateClass/generateClassBatch", String.format(body, 2)).path("msg").asText()).isEqualTo("本次生成 2 个班级，共 2 个班级");
		assertThat(postJson("/generateClass/generateClassBatch", String.format(body, 1)).path("msg").asText()).isEqualTo("本次生成 3 个班级，共 3 个班级");
		assertThat(jdbc.queryForList("select CLASS_CODE from BASE_CLASS where MAJOR_ID = ? and IS_DELETED = 0 order by CLASS_CODE", String.class, major))
			.containsExactly(majorCode + "01", majorCode + "02", majorCode + "03");
	}

	@Test
	void studentNumbersOfAClassRuleCountWithinEachClass() throws Exception {
		numOrderLength("stuNoNumOrderLength", "3");
		// Numbers are class code plus a serial, and the test expects the serial to restart in each
		// class: a gets 001 and 002, b gets 001.
		rule(id + 10, "student_no", new Object[]{"class_code", "01", null, null, null, null}, new Object[]{"num_order", null, null, null, "04", null});
		long a = classOf(1, "一班");
		long b = classOf(2, "二班");
		long s1 = student(1, 600, "0", a);
		long s2 = student(2, 550, "0", a);
		long s3 = student(3, 500, "0", b);
		// Student 4 has no class, so it gets no number and the reply counts 3.
		student(4, 450, "0", null);

		JsonNode r = postJson("/generateStudentNo/generateStudentNoBatch", "{\"deptId\":\"" + dept + "\",\"trainingLevel\":\"" + level + "\",\"divideType\":\"01\"}");
		assertThat(r.path("data").asInt()).isEqualTo(3);
		assertThat(jdbc.queryForList("select STUDENT_NO from BASE_STUDENT where ID in (?, ?, ?) order by ID", String.class, s1, s2, s3))
			.containsExactly("C" + a + "001", "C" + a + "002", "C" + b + "001");
	}

}
