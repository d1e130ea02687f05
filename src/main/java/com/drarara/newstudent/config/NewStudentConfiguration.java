package com.drarara.newstudent.config;

import com.drarara.newstudent.props.ThreadProperties;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * newStudent 配置类
 */
@Configuration(proxyBeanMethods = false)
@MapperScan({"org.springblade.**.mapper.**","com.drarara.**.mapper.**"})
@EnableConfigurationProperties(ThreadProperties.class)
public class NewStudentConfiguration implements WebMvcConfigurer {
}
