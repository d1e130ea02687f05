/*
 * Boots the new-student service as a Spring Boot application that registers with service discovery
 * and scans both com.drarara and org.springblade for components and Feign clients.
 */
package com.drarara.newstudent;

import org.springblade.core.launch.BladeApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.cloud.openfeign.EnableFeignClients;

/**
 * 新生服务启动类
 */
@EnableDiscoveryClient
@EnableFeignClients({"com.drarara", "org.springblade"})
@SpringBootApplication(scanBasePackages = {"com.drarara", "org.springblade"})
public class NewStudentApplication {

	public static void main(String[] args) {
		// The first argument is the application name passed to the Blade launcher.
		BladeApplication.run("drarara-newstudent", NewStudentApplication.class, args);
	}

}
