package com.drarara.newstudent;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

class StartTest extends ApiTestSupport {

	@Test
	void startsAndAnswersWithRowsOfTheDatabase() throws Exception {
		long formId = System.nanoTime();
		jdbc.update("insert into NEWSTUDENT_INFO_SYNC_RULE (ID, FORM_ID, FORM_FIELD, IS_DELETED) values (?, ?, 'name', 0)", formId, formId);
		JsonNode r = call(get("/info/sync/rule/getRulesByFormId").param("formId", String.valueOf(formId)));
		assertThat(r.path("success").asBoolean()).isTrue();
		assertThat(r.path("data")).hasSize(1);
		assertThat(r.path("data").get(0).path("formField").asText()).isEqualTo("name");
	}

	@Test
	void refusesAWrongPasswordAndARequestWithoutToken() throws Exception {
		String refused = mvc.perform(post("/blade-auth/oauth/token").header("Authorization", "Basic c2FiZXI6c2FiZXJfc2VjcmV0")
			.param("username", "admin").param("password", "wrong")).andReturn().getResponse().getContentAsString();
		assertThat(json.readTree(refused).path("code").asInt()).isEqualTo(400);
		String body = mvc.perform(get("/info/sync/rule/getRulesByFormId").param("formId", "1"))
			.andReturn().getResponse().getContentAsString();
		assertThat(json.readTree(body).path("success").asBoolean()).isFalse();
	}

}
