package com.drarara.newstudent;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springblade.core.test.BladeBootTest;
import org.springblade.core.test.BladeSpringExtension;
import org.springblade.core.tool.utils.AesUtil;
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

	/** The AES key of the app's encrypted answers and bodies (blade.api.crypto.aes-key). */
	protected static final String AES_KEY = "newstudentlocalapicryptokey01234";

	private static String token;

	/** Signs in as admin/admin through the stand-in sign-in, once for all tests. */
	protected String token() throws Exception {
		if (token == null) {
			token = signIn("admin", "admin");
		}
		return token;
	}

	/** Signs in as a user of the stand-in user table, for the client saber, and returns the access token. */
	protected String signIn(String account, String password) throws Exception {
		String body = mvc.perform(post("/blade-auth/oauth/token")
				.header("Authorization", "Basic c2FiZXI6c2FiZXJfc2VjcmV0")
				.param("username", account).param("password", password))
			.andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
		return json.readTree(body).path("data").path("access_token").asText();
	}

	/** Performs the request with the admin's token and returns the R body. */
	protected JsonNode call(MockHttpServletRequestBuilder request) throws Exception {
		return callWith(token(), request);
	}

	/** Performs the request with the given token and returns the R body. */
	protected JsonNode callWith(String token, MockHttpServletRequestBuilder request) throws Exception {
		String body = mvc.perform(request.header("Blade-Auth", "bearer " + token))
			.andReturn().getResponse().getContentAsString();
		return json.readTree(body);
	}

	/** The R of an app answer, which comes AES-encrypted and Base64-coded (a refusal before the handler comes plain). */
	protected JsonNode decrypted(JsonNode answer) throws Exception {
		return answer.isTextual() ? json.readTree(AesUtil.decryptFormBase64ToString(answer.asText(), AES_KEY)) : answer;
	}

}
