/*
 * Stand-in for SpringBlade's org.springblade.core.datascope.enums.DataScopeEnum: the 3.7.1 jar lacks
 * the scope types DEPT_MANAGER and TEACHER_CLASSES that the statistics services switch on.
 */
package org.springblade.core.datascope.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum DataScopeEnum {

	ALL(1, "全部"),
	OWN(2, "本人可见"),
	OWN_DEPT(3, "所在机构可见"),
	OWN_DEPT_CHILD(4, "所在机构及子级可见"),
	CUSTOM(5, "自定义"),
	DEPT_MANAGER(6, "所管机构可见"),
	TEACHER_CLASSES(7, "所带班级可见");

	private final int type;

	private final String description;

	public static DataScopeEnum of(Integer dataScopeType) {
		if (dataScopeType == null) {
			return null;
		}
		for (DataScopeEnum scope : values()) {
			if (scope.type == dataScopeType) {
				return scope;
			}
		}
		return null;
	}

}
