/*
 * Describes one row of the student information spreadsheet that EasyExcel reads and writes, each
 * field bound to a column by its ExcelProperty header text and optionally sized by ColumnWidth.
 * Headers starting with an asterisk mark columns shown as required. The static changeTemplate
 * method rewrites the studentNo header in place, so it must run before EasyExcel next reads this
 * class's annotations, and its choice persists until it is called again.
 */
package com.drarara.newstudent.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.format.DateTimeFormat;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Map;

/**
 * Lombok generates accessors and equals/hashCode, with callSuper bringing the ExcelTemplate fields
 * into equality.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class InfoTemplate extends ExcelTemplate {
	private static final long serialVersionUID = 3903795833701494364L;
	@ApiModelProperty(value = "考生号")
	@ExcelProperty(value = "*考生号")
	private String candidateNo;
	@ColumnWidth(25)
	@ApiModelProperty(value = "录取通知书号")
	@ExcelProperty(value = "录取通知书号")
	private String noticeNo;
	@ApiModelProperty(value = "学号")
	@ExcelProperty(value = "*学号")
	private String studentNo;
	@ApiModelProperty(value = "姓名")
	@ExcelProperty(value = "*姓名")
	private String studentName;
	@ApiModelProperty(value = "性别")
	@ExcelProperty(value = "*性别")
	private String sex;
	/**
	 * The pattern lets EasyExcel turn a date-typed cell into yyyy/MM/dd text for this String
	 * field.
	 */
	@ApiModelProperty(value = "出生日期")
	@DateTimeFormat("yyyy/MM/dd")
	@ExcelProperty(value = "*出生日期")
	private String birthday;
	@ApiModelProperty(value = "校区")
	@ExcelProperty(value = "校区")
	private String campus;
	@ApiModelProperty(value = "政治面貌")
	@ExcelProperty(value = "政治面貌")
	private String politicsCode;
	@ApiModelProperty(value = "民族")
	@ExcelProperty(value = "民族")
	private String nation;
	@ApiModelProperty(value = "培养层次")
	@ExcelProperty(value = "*培养层次")
	private String trainingLevel;
	@ApiModelProperty(value = "学制")
	@ExcelProperty(value = "*学制")
	private String educationalSystem;
	@ApiModelProperty(value = "学生类别")
	@ExcelProperty(value = "学生类别")
	private String studentType;
	@ApiModelProperty(value = "考生类别")
	@ExcelProperty(value = "考生类别")
	private String candidateType;
	@ApiModelProperty(value = "证件类型")
	@ColumnWidth(15)
	@ExcelProperty(value = "*证件类型")
	private String idType;
	@ColumnWidth(20)
	@ApiModelProperty(value = "证件号码")
	@ExcelProperty(value = "*证件号码")
	private String idCard;
	@ApiModelProperty(value = "家庭详细地址")
	@ColumnWidth(25)
	@ExcelProperty(value = "家庭详细地址")
	private String familyDetailAddress;
	@ApiModelProperty(value = "邮政编码")
	@ExcelProperty(value = "邮政编码")
	private String postalCode;
	@ApiModelProperty(value = "联系电话")
	@ExcelProperty(value = "联系电话")
	private String personalTel;
	@ApiModelProperty(value = "科类")
	@ExcelProperty(value = "科类")
	private String subjectCategory;
	@ApiModelProperty(value = "成绩")
	@ExcelProperty(value = "成绩")
	private String countScore;
	@ApiModelProperty(value = "录取院系")
	@ExcelProperty(value = "*院系")
	@ColumnWidth(25)
	private String deptName;
	@ApiModelProperty(value = "专业")
	@ExcelProperty(value = "*专业")
	@ColumnWidth(25)
	private String majorName;
	@ApiModelProperty(value = "录取专业")
	@ExcelProperty(value = "录取专业")
	@ColumnWidth(25)
	private String admissionMajorName;
	@ApiModelProperty(value = "班级")
	@ExcelProperty(value = "班级")
	@ColumnWidth(25)
	private String className;
	@ApiModelProperty(value = "入学前学校")
	@ColumnWidth(25)
	@ExcelProperty(value = "入学前学校")
	private String preSchool;
	@ApiModelProperty(value = "入学日期")
	@DateTimeFormat("yyyy/MM/dd")
	@ExcelProperty(value = "入学日期")
	private String enrollmentDate;
	@ApiModelProperty(value = "批次")
	@ExcelProperty(value = "批次")
	private String batchName;
	@ApiModelProperty(value = "邮政单号")
	@ExcelProperty(value = "邮政单号")
	private String by1;
	@ApiModelProperty(value = "学生所在省（录取通知书打印专用，示例学院）")
	@ExcelProperty(value = "学生所在省(打印通知书专用)")
	private String studentProvince;
	@ApiModelProperty(value = "生源地")
	@ExcelProperty(value = "生源地")
	private String originPlace;
	@ApiModelProperty(value = "备注1")
	@ExcelProperty(value = "备注1")
	private String remark1;
	@ApiModelProperty(value = "备注2")
	@ExcelProperty(value = "备注2")
	private String remark2;

	/**
	 * Rewrites the header of the studentNo column at runtime, marking it as required or optional.
	 */
	public synchronized static void changeTemplate(Boolean reqStuNo) {
		// The header is process-wide state; synchronized only keeps two callers of this method
		// from interleaving.
		Field field = null;
		try {
			// The field is named by a string literal, so renaming studentNo makes this throw
			// NoSuchFieldException, which is only printed below.
			field = InfoTemplate.class.getDeclaredField("studentNo");
			ExcelProperty excelProperty = field.getAnnotation(ExcelProperty.class);
			// A JDK annotation instance is a dynamic proxy whose handler stores each element value
			// in a map named memberValues, so replacing the map entry changes what value()
			// returns.
			InvocationHandler h = Proxy.getInvocationHandler(excelProperty);

			Field hField = h.getClass().getDeclaredField("memberValues");
			hField.setAccessible(true);
			Map memberValues = (Map)hField.get(h);
			String fieldName = "";
			// reqStuNo is unboxed here, so a null argument throws NullPointerException, which is
			// not caught.
			if (reqStuNo){
				fieldName = "*学号";
			}else {
				fieldName = "学号";
			}
			// ExcelProperty.value is declared as String[], so the entry must be an array, for
			// example {"*学号"} when reqStuNo is true and {"学号"} when false.
			String[] value = {fieldName};
			memberValues.put("value", value);
		} catch (NoSuchFieldException e) {
			// On either failure the method still returns normally and the header keeps its
			// previous text.
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
