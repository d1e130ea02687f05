/*
 * Exercises the face check-in, photo, health-code and attachment endpoints end to end. Each test
 * seeds rows directly through jdbc, using an id taken from System.nanoTime so that rows from
 * different tests and runs do not collide. It then calls the endpoint through mvc or the
 * call/callWith helpers and checks both the JSON answer and the rows left behind. Student-facing
 * app endpoints take a studentToken, and their answers go through decrypted before they are read.
 * Tests that need an outside server set a parameter row that points at this application's own
 * port.
 */
package com.drarara.newstudent;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * Area E: face check-in, photos, health, attachments.
 */
class FaceJobsTest extends ApiTestSupport {

	/** A student row of the stand-in base data, with the student's class. */
	private long student(long id, String name) {
		// CLASS_ID is set to the student's own id, so the class inserted next shares that id.
		// Student number and id card follow the "NO"+id and "ID"+id patterns, which later
		// assertions and queryKey filters match against.
		jdbc.update("insert into BASE_STUDENT (ID, STUDENT_NO, STUDENT_NAME, ID_CARD, CLASS_ID, IS_DELETED) values (?, ?, ?, ?, ?, 0)",
			id, "NO" + id, name, "ID" + id, id);
		// The class name is the class character plus the id, so id 42 gives a class name ending in
		// 42, which tests compare as className.
		jdbc.update("insert into BASE_CLASS (ID, CLASS_NAME, IS_DELETED) values (?, ?, 0)", id, "班" + id);
		// The id comes back unchanged, so a caller can create the student and keep using the same
		// value.
		return id;
	}

	@Test
	void aiFaceAnswersUnsignedRequestWithEmptySignedBodyAndReportsHealth() throws Exception {
		// The request is posted as text/plain with no signature. The endpoint still answers an
		// empty body, but it sets a sign header.
		MockHttpServletResponse r = mvc.perform(post("/aiface/rpc.action").contentType(MediaType.TEXT_PLAIN).content("{\"method\":\"1\"}"))
			.andReturn().getResponse();
		assertThat(r.getContentAsString()).isEmpty();
		assertThat(r.getHeader("sign")).isNotNull();
		// The health check needs no setup and answers JSON whose appVer is 1.1.
		String health = mvc.perform(get("/aiface/checkHealthy.action")).andReturn().getResponse().getContentAsString();
		assertThat(json.readTree(health).path("appVer").asText()).isEqualTo("1.1");
	}

	@Test
	void aiFacePicKeepsOnePhotoPerStudentFoundByCandidateNumber() throws Exception {
		// A nanoTime id keeps this test's rows apart from every other row in the shared database,
		// since this class deletes nothing afterwards.
		long id = System.nanoTime();
		student(id, "拍照" + id);
		// The enrol row's CANDIDATE_NO, "KS"+id, is what the request's candidates field matches.
		// The shared id then links it to the student and to NEWSTUDENT_INFO.
		jdbc.update("insert into BASE_STUDENT_ENROL (ID, CANDIDATE_NO, IS_DELETED) values (?, ?, 0)", id, "KS" + id);
		jdbc.update("insert into NEWSTUDENT_INFO (ID, STUDENT_ID, IS_DELETED) values (?, ?, 0)", id, id);
		// Two different photo strings are uploaded in turn for the same candidate, and each upload
		// must answer retcode 200.
		for (String photo : new String[]{"Zmlyc3Q=", "c2Vjb25k"}) {
			String answer = mvc.perform(post("/aiface/aiFacePic.action").contentType(MediaType.APPLICATION_JSON)
				.content("{\"candidates\":\"KS" + id + "\",\"photo\":\"" + photo + "\",\"method\":\"1\"}")).andReturn().getResponse().getContentAsString();
			assertThat(json.readTree(answer).path("retcode").asText()).isEqualTo("200");
		}
		// After two uploads only one photo row exists, and its bytes are those of the second
		// upload. A later upload therefore replaces the earlier one rather than adding a row.
		assertThat(jdbc.queryForObject("select count(*) from NEWSTUDENT_AIFACE_PHOTO where STUDENT_ID = ?", Integer.class, id)).isEqualTo(1);
		assertThat(jdbc.queryForObject("select PHOTO from NEWSTUDENT_AIFACE_PHOTO where STUDENT_ID = ?", byte[].class, id)).isEqualTo("second".getBytes());
	}

	@Test
	void aiFacePicKeepsTheNotMatchedAnswerOfTheIdentityCheckInTheHistory() throws Exception {
		long id = System.nanoTime();
		student(id, "人证" + id);
		jdbc.update("insert into BASE_STUDENT_ENROL (ID, CANDIDATE_NO, IS_DELETED) values (?, ?, 0)", id, "KS" + id);
		jdbc.update("insert into NEWSTUDENT_INFO (ID, STUDENT_ID, IS_DELETED) values (?, ?, 0)", id, id);
		// These parameters aim the identity check at a /validface path on this test's own port,
		// switch it on, and give it a key unique to the run.
		param("NEWSTUDENT_VALIDFACE_URL", "http://127.0.0.1:" + port + "/validface");
		param("NEWSTUDENT_VALIDFACE_ISOPEN", "1");
		param("NEWSTUDENT_VALIDFACE_KEY", "key" + id);
		String answer = mvc.perform(post("/aiface/aiFacePic.action").contentType(MediaType.APPLICATION_JSON)
			.content("{\"candidates\":\"KS" + id + "\",\"photo\":\"Zmlyc3Q=\",\"method\":\"1\"}")).andReturn().getResponse().getContentAsString();
		assertThat(json.readTree(answer).path("retcode").asText()).isEqualTo("200");
		// The history row is found by the student's id card. The check was stored as not matched
		// (similarity "0.0", result "0"), yet the photo upload itself still answered 200.
		Map<String, Object> his = jdbc.queryForMap("select STUDENT_NAME, SIMILARITY, VALIDATE_RESULT from NEWSTUDENT_VALIDFACE_HIS where ID_CARD = ?", "ID" + id);
		assertThat(his).containsEntry("STUDENT_NAME", "人证" + id).containsEntry("SIMILARITY", "0.0").containsEntry("VALIDATE_RESULT", "0");
	}

	@Test
	void aifacePhotoPageAndDetailFindThePhotoOfTheStudent() throws Exception {
		long id = System.nanoTime();
		// Only the photo row is inserted, with no student row, so page and detail must find it by
		// studentId alone.
		jdbc.update("insert into NEWSTUDENT_AIFACE_PHOTO (ID, STUDENT_ID, TYPE, IS_DELETED) values (?, ?, '2', 0)", id, id);
		// Page answers wrap a page object, with the count under data.total and the rows under
		// data.records.
		JsonNode page = call(get("/aifacephoto/page").param("studentId", String.valueOf(id)));
		assertThat(page.path("data").path("total").asInt()).isEqualTo(1);
		assertThat(page.path("data").path("records").get(0).path("type").asText()).isEqualTo("2");
		JsonNode detail = call(get("/aifacephoto/detail").param("studentId", String.valueOf(id)));
		assertThat(detail.path("data").path("id").asText()).isEqualTo(String.valueOf(id));
	}

	@Test
	void aifaceThreePageFindsRecordsByStudentName() throws Exception {
		long id = System.nanoTime();
		student(id, "三方" + id);
		// The stored result code and message should come back unchanged in the page row.
		jdbc.update("insert into NEWSTUDENT_AIFACE_THREE (ID, STUDENT_ID, RESULT_CODE, RESULT_MSG, IS_DELETED) values (?, ?, '0', '报到成功', 0)", id, id);
		// queryKey matches the student's name, so the page has to join BASE_STUDENT through
		// STUDENT_ID to find this row.
		JsonNode page = call(get("/aifacethree/page").param("queryKey", "三方" + id));
		assertThat(page.path("data").path("total").asInt()).isEqualTo(1);
		assertThat(page.path("data").path("records").get(0).path("resultMsg").asText()).isEqualTo("报到成功");
	}

	@Test
	void validfaceHisPageJoinsTheStudentByIdCard() throws Exception {
		long id = System.nanoTime();
		student(id, "核验" + id);
		// The history row carries an id card but no student id. The student number and class name
		// in the answer can only come from joining BASE_STUDENT by ID_CARD and then BASE_CLASS.
		jdbc.update("insert into NEWSTUDENT_VALIDFACE_HIS (ID, ID_CARD, STUDENT_NAME, SIMILARITY, IS_DELETED) values (?, ?, ?, '0.93', 0)",
			id, "ID" + id, "核验" + id);
		JsonNode page = call(get("/validfacehis/page").param("queryKey", "ID" + id));
		JsonNode row = page.path("data").path("records").get(0);
		assertThat(page.path("data").path("total").asInt()).isEqualTo(1);
		assertThat(row.path("studentNo").asText()).isEqualTo("NO" + id);
		assertThat(row.path("className").asText()).isEqualTo("班" + id);
		// Similarity is stored and returned as text, so "0.93" is compared as a string.
		assertThat(row.path("similarity").asText()).isEqualTo("0.93");
	}

	@Test
	void selfFaceRecordPageAndDetailShowTheCheckResult() throws Exception {
		long id = System.nanoTime();
		// The page filters by studentId, while the detail call below looks up the same row by its
		// record id.
		jdbc.update("insert into NEWSTUDENT_SELF_FACE_RECORD (ID, STUDENT_ID, CODE, CHECK_RESULT, CREATE_TIME) values (?, ?, 0, '1', now())", id, id);
		JsonNode page = call(get("/register/self/facerecord/page").param("studentId", String.valueOf(id)));
		assertThat(page.path("data").path("total").asInt()).isEqualTo(1);
		assertThat(page.path("data").path("records").get(0).path("checkResult").asText()).isEqualTo("1");
		JsonNode detail = call(get("/register/self/facerecord/detail").param("id", String.valueOf(id)));
		assertThat(detail.path("data").path("studentId").asText()).isEqualTo(String.valueOf(id));
	}

	@Test
	void selfRegisterPhotoCheckFailsWithoutReachablePhotoOrFaceServer() throws Exception {
		long id = System.nanoTime();
		student(id, "自主" + id);
		// The photo URL points at port 9 on localhost, where the download is expected to fail. The
		// check must answer success false and write no face record.
		JsonNode r = callWith(studentToken(id), post("/v1/api/newstudent/register/self/photoCheck").param("url", "http://127.0.0.1:9/none.jpg"));
		assertThat(r.path("success").asBoolean()).isFalse();
		assertThat(jdbc.queryForObject("select count(*) from NEWSTUDENT_SELF_FACE_RECORD where STUDENT_ID = ?", Integer.class, id)).isZero();
	}

	@Test
	void selfRegisterPhotoCheckKeepsTheNotMatchedAnswerOfTheFaceServer() throws Exception {
		long id = System.nanoTime();
		student(id, "自主" + id);
		// The face server URL is set to this application's own port, so the check is answered by
		// the running test server.
		param("NEWSTUDENT_SELF_FACE_URL", "http://127.0.0.1:" + port);
		ByteArrayOutputStream photo = new ByteArrayOutputStream();
		// An 8x8 image, all black because a new BufferedImage starts zeroed, is written as JPEG in
		// memory. The put-file answer's recordId then forms a download URL served by the same
		// application.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		JsonNode file = call(multipart("/oss/endpoint/put-file").file(new MockMultipartFile("file", "face.jpg", "image/jpeg", photo.toByteArray())));
		String url = "http://127.0.0.1:" + port + "/oss/endpoint/file/" + file.path("data").path("recordId").asText();
		// The app endpoint's answer is encrypted, so it is passed through decrypted before success
		// is read.
		JsonNode r = decrypted(callWith(studentToken(id), post("/v1/api/newstudent/register/self/photoCheck").param("url", url)));
		assertThat(r.path("success").asBoolean()).isTrue();
		// The record keeps the given photo URL together with the face server's answer. Both
		// RESULT1 and CHECK_RESULT are "0", the not-matched outcome this test is named for.
		Map<String, Object> record = jdbc.queryForMap("select FACE_PHOTO, RESULT1, CHECK_RESULT from NEWSTUDENT_SELF_FACE_RECORD where STUDENT_ID = ?", id);
		assertThat(record).containsEntry("FACE_PHOTO", url).containsEntry("RESULT1", "0").containsEntry("CHECK_RESULT", "0");
	}

	@Test
	void classStuphoPrintPagesClassesWithRegisteredCountAndListsStudentsWithPhotos() throws Exception {
		long id = System.nanoTime();
		student(id, "有照片");
		// The class created by student() gets a code, a searchable name and a major whose id is
		// the same nanoTime value.
		jdbc.update("update BASE_CLASS set CLASS_CODE = ?, CLASS_NAME = ?, MAJOR_ID = ? where ID = ?", "C" + id, "打印班" + id, id, id);
		jdbc.update("insert into BASE_MAJOR (ID, MAJOR_NAME, IS_DELETED) values (?, '护理', 0)", id);
		jdbc.update("insert into BASE_STUDENT_PHOTO (ID, STUDENT_ID, STUDENT_PHOTO, IS_DELETED) values (?, ?, '/photo/a.jpg', 0)", id, id);
		// A second student, id+1, joins the same class but gets no BASE_STUDENT_PHOTO row.
		jdbc.update("insert into BASE_STUDENT (ID, STUDENT_NO, STUDENT_NAME, CLASS_ID, IS_DELETED) values (?, 'X', '无照片', ?, 0)", id + 1, id);
		// The first student has status '1' and the second '0'. The class row below expects
		// statusCount 1, so only status '1' is counted.
		jdbc.update("insert into NEWSTUDENT_INFO (ID, STUDENT_ID, STATUS, IS_DELETED) values (?, ?, '1', 0)", id, id);
		jdbc.update("insert into NEWSTUDENT_INFO (ID, STUDENT_ID, STATUS, IS_DELETED) values (?, ?, '0', 0)", id + 1, id + 1);

		// Filtering by the unique class name must find exactly this one class, joined to its
		// major's name.
		JsonNode page = call(get("/classstuphoprint/page").param("className", "打印班" + id));
		assertThat(page.path("data").path("total").asInt()).isEqualTo(1);
		JsonNode row = page.path("data").path("records").get(0);
		assertThat(row.path("majorName").asText()).isEqualTo("护理");
		assertThat(row.path("statusCount").asInt()).isEqualTo(1);
		JsonNode detail = call(get("/classstuphoprint/detail").param("id", String.valueOf(id)));
		assertThat(detail.path("data").path("classCode").asText()).isEqualTo("C" + id);

		// Both students are in the class, but only the one with a photo is listed. Its columns
		// come back under upper-case keys such as STUDENT_NAME and STUDENT_PHOTO.
		JsonNode list = call(get("/classstuphoprint/selectInfoByClassesId").param("classesId", String.valueOf(id)));
		assertThat(list.path("data")).hasSize(1);
		assertThat(list.path("data").get(0).path("STUDENT_NAME").asText()).isEqualTo("有照片");
		assertThat(list.path("data").get(0).path("STUDENT_PHOTO").asText()).isEqualTo("/photo/a.jpg");
	}

	@Test
	void healthCodeUploadPagesDetailsAndKeepsOneUploadPerDay() throws Exception {
		long id = System.nanoTime();
		student(id, "健康" + id);
		JsonNode first = call(post("/healthcodeupload/submit").contentType(MediaType.APPLICATION_JSON)
			.content("{\"studentId\":\"" + id + "\",\"healthCode\":\"green\",\"isAbnormal\":\"0\"}"));
		assertThat(first.path("success").asBoolean()).isTrue();
		// A second submit for the same student on the same day, whose answer is not checked. The
		// page below still shows one row holding "yellow", so the day's second upload replaces the
		// first.
		call(post("/healthcodeupload/submit").contentType(MediaType.APPLICATION_JSON)
			.content("{\"studentId\":\"" + id + "\",\"healthCode\":\"yellow\",\"isAbnormal\":\"1\"}"));
		JsonNode page = call(get("/healthcodeupload/page").param("queryKey", "健康" + id));
		assertThat(page.path("data").path("total").asInt()).isEqualTo(1);
		JsonNode row = page.path("data").path("records").get(0);
		assertThat(row.path("healthCode").asText()).isEqualTo("yellow");
		assertThat(row.path("className").asText()).isEqualTo("班" + id);
		JsonNode detail = call(get("/healthcodeupload/detail").param("id", row.path("id").asText()));
		assertThat(detail.path("data").path("studentNo").asText()).isEqualTo("NO" + id);
		// A detail call without an id must answer success false instead of a record.
		assertThat(call(get("/healthcodeupload/detail")).path("success").asBoolean()).isFalse();
	}

	@Test
	void healthCodeUploadTellsTheStudentWhetherTodaysCodeIsUploaded() throws Exception {
		long id = System.nanoTime();
		// The token is for an id with no student row. getStuIsUpload answers "0" until an upload
		// row timed today exists for that id, and "1" after.
		String token = studentToken(id);
		assertThat(callWith(token, get("/healthcodeupload/getStuIsUpload")).path("data").asText()).isEqualTo("0");
		jdbc.update("insert into NEWSTUDENT_HEALTH_CODE_UPLOAD (ID, STUDENT_ID, UPLOAD_TIME, IS_DELETED) values (?, ?, now(), 0)", id, id);
		assertThat(callWith(token, get("/healthcodeupload/getStuIsUpload")).path("data").asText()).isEqualTo("1");
		// getCodeContent with type "other" is refused with success false.
		assertThat(call(post("/healthcodeupload/getCodeContent").param("type", "other")).path("success").asBoolean()).isFalse();
	}

	@Test
	void healthConditionPageFindsTheStudentsCondition() throws Exception {
		long id = System.nanoTime();
		student(id, "状况" + id);
		// The condition row has no student column. Because the page finds it by the student number
		// and answers the student's name, the test relies on the condition's ID equalling the
		// student's ID.
		jdbc.update("insert into NEWSTUDENT_HEALTH_CONDITION (ID, RECENT_HEALTH, IS_DELETED) values (?, '1', 0)", id);
		JsonNode page = call(get("/healthcondition/page").param("queryKey", "NO" + id));
		assertThat(page.path("data").path("total").asInt()).isEqualTo(1);
		JsonNode row = page.path("data").path("records").get(0);
		assertThat(row.path("studentName").asText()).isEqualTo("状况" + id);
		assertThat(row.path("recentHealth").asText()).isEqualTo("1");
	}

	@Test
	void healthQrCodePageFindsTheCodeByStudentName() throws Exception {
		long id = System.nanoTime();
		student(id, "码" + id);
		// As with the health condition, the QR code row is matched to the student only through the
		// shared ID, which the student number in the answer confirms.
		jdbc.update("insert into NEWSTUDENT_HEALTH_QR_CODE (ID, IS_FEVER, HEALTH_QR_CODE, IS_DELETED) values (?, '0', 'qr-green', 0)", id);
		JsonNode page = call(get("/healthQRCode/page").param("queryKey", "码" + id));
		assertThat(page.path("data").path("total").asInt()).isEqualTo(1);
		assertThat(page.path("data").path("records").get(0).path("healthQRCode").asText()).isEqualTo("qr-green");
		assertThat(page.path("data").path("records").get(0).path("studentNo").asText()).isEqualTo("NO" + id);
	}

	@Test
	void appHealthQrCodeIsStoredUnderTheStudentAndReadBack() throws Exception {
		// Only a token is needed here; no student row is created for this id.
		String token = studentToken(System.nanoTime());
		// submitMyCode answers an encrypted data true. getMyCode then returns the code and fever
		// flag stored under the same token's student.
		JsonNode saved = decrypted(callWith(token, post("/v1/api/newstudent/healthQRCode/submitMyCode")
			.contentType(MediaType.APPLICATION_JSON).content("{\"isFever\":\"1\",\"healthQRCode\":\"mine\"}")));
		assertThat(saved.path("data").asBoolean()).isTrue();
		JsonNode mine = decrypted(callWith(token, get("/v1/api/newstudent/healthQRCode/getMyCode")));
		assertThat(mine.path("data").path("healthQRCode").asText()).isEqualTo("mine");
		assertThat(mine.path("data").path("isFever").asText()).isEqualTo("1");
	}

	@Test
	void uploadAttachmentPagesByStudentAndRequiresAnIdForDetail() throws Exception {
		long id = System.nanoTime();
		student(id, "附件" + id);
		// The attachment is an empty string; the page and detail only need the row and its
		// STUDENT_ID.
		jdbc.update("insert into CUSTOM_UPLOAD_ATTACHMENT (ID, STUDENT_ID, ATTACHMENT, IS_DELETED) values (?, ?, '', 0)", id, id);
		JsonNode page = call(get("/uploadattachment/page").param("queryKey", "附件" + id));
		assertThat(page.path("data").path("total").asInt()).isEqualTo(1);
		assertThat(page.path("data").path("records").get(0).path("studentId").asText()).isEqualTo(String.valueOf(id));
		JsonNode detail = call(get("/uploadattachment/detail").param("id", String.valueOf(id)));
		assertThat(detail.path("data").path("studentId").asText()).isEqualTo(String.valueOf(id));
		// As with the health code detail, a detail call without an id answers success false.
		assertThat(call(get("/uploadattachment/detail")).path("success").asBoolean()).isFalse();
	}

	@Test
	void appUploadAttachmentIsKeptUnderTheStudentAndRefusedWithoutAttachment() throws Exception {
		long id = System.nanoTime();
		String token = studentToken(id);
		// An empty attachment string is still accepted, and the row that is kept below has an ID
		// equal to the token's student id.
		JsonNode saved = decrypted(callWith(token, post("/v1/api/newtudent/upload/uploadAttachment")
			.contentType(MediaType.APPLICATION_JSON).content("{\"attachment\":\"\"}")));
		assertThat(saved.path("success").asBoolean()).isTrue();
		assertThat(jdbc.queryForObject("select count(*) from CUSTOM_UPLOAD_ATTACHMENT where ID = ? and STUDENT_ID = ?", Integer.class, id, id)).isEqualTo(1);
		// A body with no attachment field is refused. That answer may come back as plain JSON or
		// as encrypted text, so it is decrypted only when it is textual.
		JsonNode refused = callWith(token, post("/v1/api/newtudent/upload/uploadAttachment").contentType(MediaType.APPLICATION_JSON).content("{}"));
		JsonNode plain = refused.isTextual() ? decrypted(refused) : refused;
		assertThat(plain.path("success").asBoolean()).isFalse();
	}

}
