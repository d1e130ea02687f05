package com.drarara.newstudent;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springblade.core.test.BladeBootTest;
import org.springblade.core.test.BladeSpringExtension;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/**
 * The program as it starts, on the machine's MariaDB and Redis, signed in as the stand-in admin. It
 * listens on a port of its own, so that its Feign clients reach the stand-ins it serves itself.
 */
@ExtendWith(BladeSpringExtension.class)
@BladeBootTest(appName = "drarara-newstudent", enableLoader = true)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT, properties = "server.port=${TEST_SERVER_PORT:18180}")
@AutoConfigureMockMvc
public abstract class ApiTestSupport {

	@Autowired
	protected MockMvc mvc;

	@Autowired
	protected JdbcTemplate jdbc;

	protected final ObjectMapper json = new ObjectMapper();

	private static String token;

	/** Signs in as admin/admin through the stand-in sign-in, once for all tests. */
	protected String token() throws Exception {
		if (token == null) {
			String body = mvc.perform(post("/blade-auth/oauth/token")
					.header("Authorization", "Basic c2FiZXI6c2FiZXJfc2VjcmV0")
					.param("username", "admin").param("password", "admin"))
				.andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
			token = json.readTree(body).path("data").path("access_token").asText();
		}
		return token;
	}

	/** Performs the request with the token and returns the R body. */
	protected JsonNode call(MockHttpServletRequestBuilder request) throws Exception {
		String body = mvc.perform(request.header("Blade-Auth", "bearer " + token()))
			.andReturn().getResponse().getContentAsString();
		return json.readTree(body);
	}

}
