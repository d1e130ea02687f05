package com.drarara.newstudent;

import com.drarara.newstudent.util.DKPayUtils;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.test.BladeBootTest;
import org.springblade.core.test.BladeSpringExtension;
import org.springblade.core.tool.utils.AesUtil;
import org.springblade.core.tool.utils.DigestUtil;
import org.springblade.system.cache.ParamCache;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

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

	/** The port this run listens on, where the stand-ins of the outside servers answer. */
	@LocalServerPort
	protected int port;

	@Autowired
	private DKPayUtils dkPayUtils;

	/** How to set back the parameters the test gave values, in the order they were given. */
	private final List<Runnable> restore = new ArrayList<>();

	private boolean payPlatform;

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

	/** Signs in as a new user of its own with the given id (the app's student), password pw. */
	protected String studentToken(long id) throws Exception {
		jdbc.update("insert into blade_user (id, tenant_id, account, password, name, real_name, role_id) values (?, '000000', ?, ?, ?, ?, '1123598816738675201')",
			id, "s" + id, DigestUtil.encrypt("pw"), "s" + id, "s" + id);
		return signIn("s" + id, "pw");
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

	/** Gives a system parameter a value for the test (a row of its own where none is set) and empties the parameter cache. */
	protected void param(String key, String value) {
		List<String> old = jdbc.queryForList("select param_value from blade_param where param_key = ? and is_deleted = 0", String.class, key);
		if (old.isEmpty()) {
			long rowId = System.nanoTime();
			jdbc.update("insert into blade_param (id, param_key, param_value, is_deleted) values (?, ?, ?, 0)", rowId, key, value);
			restore.add(() -> jdbc.update("delete from blade_param where id = ?", rowId));
		} else {
			jdbc.update("update blade_param set param_value = ? where param_key = ? and is_deleted = 0", value, key);
			restore.add(() -> jdbc.update("update blade_param set param_value = ? where param_key = ? and is_deleted = 0", old.get(0), key));
		}
		CacheUtil.clear(ParamCache.PARAM_CACHE);
	}

	/** A new RSA key pair of 1024 bits, as a school makes its keys. */
	protected static KeyPair rsaKeyPair() throws Exception {
		KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
		rsa.initialize(1024);
		return rsa.generateKeyPair();
	}

	/** A new 3DES key (24 random bytes), Base64-coded. */
	protected static String desKey() {
		byte[] key = new byte[24];
		new SecureRandom().nextBytes(key);
		return Base64.getEncoder().encodeToString(key);
	}

	/** The school's settings of the payment platform: keys of the test's own and the platform on this run's port, read as at a start. */
	protected void payPlatform() throws Exception {
		KeyPair pair = rsaKeyPair();
		param("NEWSTUDENT_DK_PRIKEY", Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()));
		param("NEWSTUDENT_DK_PUBKEY", Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
		param("NEWSTUDENT_DK_DES_KEY", desKey());
		param("NGINX_ADDR", "http://127.0.0.1:" + port);
		param("NEWSTUDENT_DK_PAYURL", "http://127.0.0.1:" + port);
		payPlatform = true;
		dkPayUtils.run();
	}

	/** Sets the parameters back, last given first, and the payment platform's settings read at start with them. */
	@AfterEach
	void restoreParams() throws Exception {
		Collections.reverse(restore);
		restore.forEach(Runnable::run);
		restore.clear();
		CacheUtil.clear(ParamCache.PARAM_CACHE);
		if (payPlatform) {
			payPlatform = false;
			dkPayUtils.run();
		}
	}

}
