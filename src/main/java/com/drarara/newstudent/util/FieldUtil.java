/*
 * Collects every field declared by an object's class and each superclass, stopping before Object,
 * via reflection.
 */
package com.drarara.newstudent.util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 反射字段工具类
 */
public class FieldUtil {

	/**
	 * 获取对象所属类及其所有父类声明的字段
	 *
	 * @param object 对象
	 * @return 字段数组，子类字段在前
	 */
	public static Field[] getAllFields(Object object) {
		List<Field> fieldList = new ArrayList<>();
		Class<?> clazz = object.getClass();
		while (clazz != null && clazz != Object.class) {
			// getDeclaredFields includes the private and static fields of that class only.
			fieldList.addAll(Arrays.asList(clazz.getDeclaredFields()));
			clazz = clazz.getSuperclass();
		}
		return fieldList.toArray(new Field[0]);
	}
}
