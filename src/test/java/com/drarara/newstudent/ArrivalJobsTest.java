package com.drarara.newstudent;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;
import org.springblade.core.tool.utils.AesUtil;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import java.time.LocalDate;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * Area F: arrival, clothes, gates, schoolmates.
 */
class ArrivalJobsTest extends ApiTestSupport {

	/** A student row of the stand-in base data, in a department of its own. */
	private void student(long id, String name) {
		jdbc.update("insert into BASE_STUDENT (ID, STUDENT_NO, STUDENT_NAME, SEX, DEPT_ID, IS_DELETED) values (?, ?, ?, '1', ?, 0)",
			id, "NO" + id, name, id);
		jdbc.update("insert into blade_dept (id, dept_name, is_deleted) values (?, ?, 0)", id, "院" + id);
	}

	/** An @ApiCrypto request body: JSON, AES-encrypted, Base64. */
	private MockHttpServletRequestBuilder encryptedBody(MockHttpServletRequestBuilder request, String jsonBody) {
		return request.contentType(MediaType.APPLICATION_JSON).content(AesUtil.encryptToBase64(jsonBody, AES_KEY));
	}

	/** A date of its own for each run, far ahead. */
	private static String dateOf(long id) {
		return LocalDate.of(2100, 1, 1).plusDays(Math.abs(id) % 300000).toString();
	}

	@Test
	void arrivalRegistPagesWithStationAndCountsArrivalsPerStationAndHour() throws Exception {
		long id = System.nanoTime();
		String day = dateOf(id);
		student(id, "抵站" + id);
		jdbc.update("insert into NEWSTUDENT_STATION (ID, STATION_NAME, IS_ENABLED, IS_DELETED) values (?, ?, '1', 0)", id, "站" + id);
		jdbc.update("insert into NEWSTUDENT_ARRIVAL_REGIST (ID, STUDENT_ID, ARRIVAL_STATION, TRAIN_NAME, ARRIVAL_TIME, ARRIVAL_AMOUNT, IS_DELETED) values (?, ?, ?, 'G123', ?, 3, 0)",
			id, id, id, day + " 09:10:00");
		jdbc.update("insert into NEWSTUDENT_ARRIVAL_REGIST (ID, STUDENT_ID, ARRIVAL_STATION, ARRIVAL_TIME, ARRIVAL_AMOUNT, IS_DELETED) values (?, ?, ?, ?, 2, 0)",
			id + 1, id + 1, id, day + " 09:50:00");
		JsonNode page = call(get("/arrivalregist/page").param("queryKey", "抵站" + id).param("deptId", String.valueOf(id)));
		assertThat(page.path("data").path("total").asInt()).isEqualTo(1);
		JsonNode row = page.path("data").path("records").get(0);
		assertThat(row.path("arrivalStationName").asText()).isEqualTo("站" + id);
		assertThat(row.path("deptName").asText()).isEqualTo("院" + id);

		JsonNode report = call(get("/arrivalregist/getArrivalReportTableData").param("queryDate", day)
			.param("startTime", "08:00").param("endTime", "12:00").param("sublitTime", "2"));
		assertThat(report.path("data")).hasSize(2);
		assertThat(report.path("data").get(0).path("COUNT_TIME").asText()).isEqualTo("08:00-10:00");
		assertThat(report.path("data").get(0).path("FAMILY_NUM_" + id).asInt()).isEqualTo(5);
		assertThat(report.path("data").get(0).path("STUDENT_NUM_" + id).asInt()).isEqualTo(2);
		assertThat(report.path("data").get(1).has("FAMILY_NUM_" + id)).isFalse();
		assertThat(call(get("/arrivalregist/getArrivalReportTableData").param("queryDate", day)).path("success").asBoolean()).isFalse();
	}

	@Test
	void stationPageFindsStationsByPartOfTheName() throws Exception {
		long id = System.nanoTime();
		jdbc.update("insert into NEWSTUDENT_STATION (ID, STATION_NAME, IS_ENABLED, TRANSPORTATION, IS_DELETED) values (?, ?, '1', '1', 0)", id, "北站" + id);
		JsonNode page = call(get("/station/page").param("stationName", "站" + id));
		assertThat(page.path("data").path("total").asInt()).isEqualTo(1);
		assertThat(page.path("data").path("records").get(0).path("stationName").asText()).isEqualTo("北站" + id);
	}

	@Test
	void appArrivalRegistIsSavedForTheStudentAndReadBack() throws Exception {
		long id = System.nanoTime();
		student(id, "来校" + id);
		jdbc.update("insert into NEWSTUDENT_STATION (ID, STATION_NAME, IS_ENABLED, IS_DELETED) values (?, ?, '1', 0)", id, "站" + id);
		String token = studentToken(id);
		JsonNode saved = decrypted(callWith(token, encryptedBody(post("/v1/api/newstudent/arrivalRegist/regist"),
			"{\"arrivalStation\":\"" + id + "\",\"trainName\":\"K99\",\"arrivalAmount\":2}")));
		assertThat(saved.path("success").asBoolean()).isTrue();
		JsonNode mine = decrypted(callWith(token, get("/v1/api/newstudent/arrivalRegist/getMyArrivalInfo")));
		assertThat(mine.path("data").path("trainName").asText()).isEqualTo("K99");
		assertThat(mine.path("data").path("arrivalStationName").asText()).isEqualTo("站" + id);
	}

	@Test
	void carAppointmentsAreTakenUpToTheLimitListedCountedAndCancelled() throws Exception {
		long id = System.nanoTime();
		String day = dateOf(id);
		jdbc.update("insert into NEWSTUDENT_CAR_ENTER_LIMIT (ID, REGISTRATION_DATE, INTERVAL_TYPE, LIMIT_QUANTITY, IS_DELETED) values (?, ?, 1, 1, 0)", id, day);
		student(id, "车主" + id);
		String first = studentToken(id);
		String second = studentToken(id + 1);
		String apply = "{\"registrationDate\":\"" + day + "\",\"intervalType\":1,\"numberPlate\":\" 湘A12345 \"}";
		assertThat(callWith(first, post("/carEnteringSchool/applyAppointment").contentType(MediaType.APPLICATION_JSON).content(apply))
			.path("data").asBoolean()).isTrue();
		JsonNode full = callWith(second, post("/carEnteringSchool/applyAppointment").contentType(MediaType.APPLICATION_JSON).content(apply));
		assertThat(full.path("success").asBoolean()).isFalse();
		assertThat(full.path("msg").asText()).contains("该时间无号");
		JsonNode unset = callWith(second, post("/carEnteringSchool/applyAppointment").contentType(MediaType.APPLICATION_JSON)
			.content("{\"registrationDate\":\"" + day + "\",\"intervalType\":2,\"numberPlate\":\"湘A54321\"}"));
		assertThat(unset.path("msg").asText()).contains("当前时间段未设置预约");

		JsonNode page = call(get("/carEnteringSchool/appointmentPage").param("dateList", day));
		assertThat(page.path("data").path("total").asInt()).isEqualTo(1);
		JsonNode row = page.path("data").path("records").get(0);
		assertThat(row.path("numberPlate").asText()).isEqualTo("湘A12345");
		assertThat(row.path("studentName").asText()).isEqualTo("车主" + id);
		JsonNode counted = call(get("/carEnteringSchool/quantityStatistics").param("dateList", day));
		assertThat(counted.path("data").path("totalLimit").asInt()).isEqualTo(1);
		assertThat(counted.path("data").path("totalAppointmentCount").asInt()).isEqualTo(1);
		assertThat(callWith(first, get("/carEnteringSchool/appointmentInfo")).path("data").path("intervalTypeName").asText()).isEqualTo("上午");

		assertThat(call(post("/carEnteringSchool/delAppointment").param("appointmentId", row.path("appointmentId").asText())).path("data").asBoolean()).isTrue();
		assertThat(call(get("/carEnteringSchool/appointmentPage").param("dateList", day)).path("data").path("total").asInt()).isZero();
	}

	@Test
	void arrivalClothConfigIsKeptOnePerTypeAndReadByType() throws Exception {
		String type = "T" + System.nanoTime();
		assertThat(call(post("/arrivalclothconfig/submit").contentType(MediaType.APPLICATION_JSON)
			.content("{\"type\":\"" + type + "\",\"startTime\":\"2031-08-01 08:00:00\",\"endTime\":\"2031-08-31 18:00:00\"}")).path("success").asBoolean()).isTrue();
		call(post("/arrivalclothconfig/submit").contentType(MediaType.APPLICATION_JSON)
			.content("{\"type\":\"" + type + "\",\"startTime\":\"2031-08-02 08:00:00\",\"endTime\":\"2031-08-30 18:00:00\"}"));
		assertThat(jdbc.queryForObject("select count(*) from NEWSTUDENT_ARRIVAL_CLOTH_CONFIG where TYPE = ?", Integer.class, type)).isEqualTo(1);
		JsonNode detail = call(get("/arrivalclothconfig/detail").param("type", type));
		assertThat(detail.path("data").path("startTime").asText()).isEqualTo("2031-08-02 08:00:00");
	}

	@Test
	void clothRegistPageShowsTheChosenSizes() throws Exception {
		long id = System.nanoTime();
		student(id, "尺码" + id);
		jdbc.update("insert into NEWSTUDENT_CLOTH_SIZE (ID, SIZE_TYPE, SIZE_CLASSIFY, SIZE_AMOUNT, IS_ENABLED, IS_DELETED) values (?, '1', '1', 'XL', '1', 0)", id);
		jdbc.update("insert into NEWSTUDENT_CLOTH_SIZE (ID, SIZE_TYPE, SIZE_CLASSIFY, SIZE_AMOUNT, IS_ENABLED, IS_DELETED) values (?, '2', '1', '42', '1', 0)", id + 1);
		jdbc.update("insert into NEWSTUDENT_CLOTH_REGIST (ID, STUDENT_ID, CLOTHES_SIZE, SHOES_SIZE, IS_DELETED) values (?, ?, ?, ?, 0)", id, id, id, id + 1);
		JsonNode page = call(get("/clothregist/page").param("queryKey", "尺码" + id).param("deptId", String.valueOf(id)));
		assertThat(page.path("data").path("total").asInt()).isEqualTo(1);
		JsonNode row = page.path("data").path("records").get(0);
		assertThat(row.path("clothesSizeName").asText()).isEqualTo("XL");
		assertThat(row.path("shoesSizeName").asText()).isEqualTo("42");
		assertThat(row.path("studentNo").asText()).isEqualTo("NO" + id);
	}

	@Test
	void appClothRegistIsSavedForTheStudentAndReadBackWithSizeName() throws Exception {
		long id = System.nanoTime();
		student(id, "穿衣" + id);
		jdbc.update("insert into NEWSTUDENT_CLOTH_SIZE (ID, SIZE_TYPE, SIZE_CLASSIFY, SIZE_AMOUNT, IS_ENABLED, IS_DELETED) values (?, '1', '1', 'M', '1', 0)", id);
		String token = studentToken(id);
		JsonNode saved = decrypted(callWith(token, encryptedBody(post("/v1/api/newstudent/clothRegist/regist"),
			"{\"clothesSize\":\"" + id + "\",\"studentHeight\":175}")));
		assertThat(saved.path("success").asBoolean()).isTrue();
		JsonNode mine = decrypted(callWith(token, get("/v1/api/newstudent/clothRegist/getMyClothInfo")));
		assertThat(mine.path("data").path("clothesSizeName").asText()).isEqualTo("M");
		assertThat(mine.path("data").path("studentHeight").asInt()).isEqualTo(175);
		// by id: the student himself, not the admin, who looks after no batch of his
		String byId = "/v1/api/newstudent/clothRegist/getMyClothInfoByStuId";
		assertThat(decrypted(callWith(token, get(byId).param("studentId", String.valueOf(id)))).path("data").path("clothesSizeName").asText()).isEqualTo("M");
		assertThat(decrypted(call(get(byId).param("studentId", String.valueOf(id)))).path("data").isNull()).isTrue();
	}

	@Test
	void clothSizeListsOnlyEnabledSizesOfTheKindInOrder() throws Exception {
		long id = System.nanoTime();
		String type = "S" + id;
		jdbc.update("insert into NEWSTUDENT_CLOTH_SIZE (ID, SIZE_TYPE, SIZE_CLASSIFY, SIZE_AMOUNT, IS_ENABLED, SORT, IS_DELETED) values (?, ?, '2', 'L', '1', '10', 0)", id, type);
		jdbc.update("insert into NEWSTUDENT_CLOTH_SIZE (ID, SIZE_TYPE, SIZE_CLASSIFY, SIZE_AMOUNT, IS_ENABLED, SORT, IS_DELETED) values (?, ?, '2', 'S', '1', '2', 0)", id + 1, type);
		jdbc.update("insert into NEWSTUDENT_CLOTH_SIZE (ID, SIZE_TYPE, SIZE_CLASSIFY, SIZE_AMOUNT, IS_ENABLED, SORT, IS_DELETED) values (?, ?, '2', 'XS', '0', '1', 0)", id + 2, type);
		JsonNode sizes = call(get("/clothsize/getSizeInfo").param("sizeType", type).param("sizeClassify", "2"));
		assertThat(sizes.path("data")).hasSize(2);
		assertThat(sizes.path("data").get(0).path("sizeAmount").asText()).isEqualTo("S");
		assertThat(sizes.path("data").get(1).path("sizeAmount").asText()).isEqualTo("L");
		assertThat(call(get("/clothsize/page").param("sizeType", type)).path("data").path("total").asInt()).isEqualTo(3);
	}

	@Test
	void deptGateKeepsOneGatePerDepartmentAndRefusesAMissingCode() throws Exception {
		long dept = System.nanoTime();
		JsonNode first = call(post("/deptgate/submit").contentType(MediaType.APPLICATION_JSON).content("{\"deptId\":\"" + dept + "\",\"schoolGateCode\":\"east\"}"));
		assertThat(first.path("success").asBoolean()).isTrue();
		call(post("/deptgate/submit").contentType(MediaType.APPLICATION_JSON).content("{\"deptId\":\"" + dept + "\",\"schoolGateCode\":\"west\"}"));
		JsonNode page = call(get("/deptgate/page").param("deptId", String.valueOf(dept)));
		assertThat(page.path("data").path("total").asInt()).isEqualTo(1);
		assertThat(page.path("data").path("records").get(0).path("schoolGateCode").asText()).isEqualTo("west");
		assertThat(call(get("/deptgate/list").param("deptId", String.valueOf(dept))).path("data")).hasSize(1);
		JsonNode refused = call(post("/deptgate/submit").contentType(MediaType.APPLICATION_JSON).content("{\"deptId\":\"" + dept + "\"}"));
		assertThat(refused.path("success").asBoolean()).isFalse();
	}

	@Test
	void schoolmatePageShowsTheStudentAndTheFieldsMadePublic() throws Exception {
		long id = System.nanoTime();
		student(id, "同行" + id);
		jdbc.update("insert into NEWSTUDENT_SCHOOLMATE (ID, STUDENT_ID, IS_ENABLE, STUDENT_NAME, STUDENT_DEPT, STUDENT_PHONE, STUDENT_TRAIN, IS_DELETED) values (?, ?, '1', '1', '1', '0', '1', 0)", id, id);
		JsonNode page = call(get("/schoolmate/page").param("queryKey", "同行" + id));
		assertThat(page.path("data").path("total").asInt()).isEqualTo(1);
		JsonNode row = page.path("data").path("records").get(0);
		assertThat(row.path("stuName").asText()).isEqualTo("同行" + id);
		assertThat(row.path("deptName").asText()).isEqualTo("院" + id);
		assertThat(row.path("publicFields").asText()).isEqualTo("院系,姓名,车次");
	}

	@Test
	void appSchoolmatesLeavingTheSameDayFromTheSamePlaceAreFoundWithOnlyWhatTheyMadePublic() throws Exception {
		long id = System.nanoTime();
		String day = dateOf(id);
		student(id, "我" + id);
		student(id + 1, "伙伴" + id);
		jdbc.update("insert into BASE_STUDENT_CONNECTION (ID, PERSONAL_TEL, IS_DELETED) values (?, '13800000000', 0)", id + 1);
		jdbc.update("insert into NEWSTUDENT_SCHOOLMATE (ID, STUDENT_ID, IS_ENABLE, FIND_ME, STUDENT_NAME, STUDENT_PHONE, LEAVE_PLACE, LEAVE_TIME, IS_DELETED) values (?, ?, '1', '1', '1', '0', '43,4301,430103', ?, 0)",
			id + 1, id + 1, day + " 10:00:00");
		String token = studentToken(id);
		JsonNode enabled = decrypted(callWith(token, get("/v1/api/newstudent/schoolmate/changeSchoolmateState").param("state", "1")));
		assertThat(enabled.path("data").path("isEnable").asText()).isEqualTo("1");
		JsonNode saved = decrypted(callWith(token, post("/v1/api/newstudent/schoolmate/saveSchoolmate").contentType(MediaType.APPLICATION_JSON)
			.content("{\"findMe\":\"1\",\"leavePlace\":\"43,4301,430102\",\"leaveTime\":\"" + day + " 08:00:00\"}")));
		assertThat(saved.path("success").asBoolean()).isTrue();
		JsonNode mine = decrypted(callWith(token, get("/v1/api/newstudent/schoolmate/querySchoolmate")));
		assertThat(mine.path("data").path("leavePlace").asText()).isEqualTo("43,4301,430102");
		JsonNode found = decrypted(callWith(token, get("/v1/api/newstudent/schoolmate/querySchoolmateList")));
		assertThat(found.path("data").path("total").asInt()).isEqualTo(1);
		JsonNode mate = found.path("data").path("records").get(0);
		assertThat(mate.path("stuName").asText()).isEqualTo("伙伴" + id);
		assertThat(mate.path("personalTel").isNull() || mate.path("personalTel").isMissingNode()).isTrue();
	}

}
