/*
 * Row model for a new-student Excel sheet read and written through EasyExcel: each field binds to
 * the column whose header text is given in its ExcelProperty, with widths and date formats for
 * some columns. changeTemplate rewrites the header of the student number column at runtime, adding
 * or removing its leading asterisk. It does this by editing the annotation's stored values through
 * reflection. The annotation belongs to the class, not to an instance, so the switch affects every
 * later read or write that uses this class until it is called again.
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
 * Lombok generates the accessors, and equals/hashCode also take in the fields inherited from
 * ExcelTemplate.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class InfoTemplate extends ExcelTemplate {
    @ExcelProperty(value = {"*考生号"})
    @ApiModelProperty(value = "考生号")
    private String candidateNo;
    @ExcelProperty(value = {"*录取通知书号"})
    @ApiModelProperty(value = "录取通知书号")
    @ColumnWidth(25)
    private String noticeNo;
    @ExcelProperty(value = {"*学号"})
    @ApiModelProperty(value = "学号")
    private String studentNo;
    @ExcelProperty(value = {"*姓名"})
    @ApiModelProperty(value = "姓名")
    private String studentName;
    @ExcelProperty(value = {"*性别"})
    @ApiModelProperty(value = "性别")
    private String sex;
    /**
     * Date cells are turned into text with the slash pattern, so the field can stay a String.
     */
    @ExcelProperty(value = {"*出生日期"})
    @ApiModelProperty(value = "出生日期")
    @DateTimeFormat("yyyy/MM/dd")
    private String birthday;
    @ExcelProperty(value = {"政治面貌"})
    @ApiModelProperty(value = "政治面貌")
    private String politicsCode;
    @ExcelProperty(value = {"民族"})
    @ApiModelProperty(value = "民族")
    private String nation;
    @ExcelProperty(value = {"*培养层次"})
    @ApiModelProperty(value = "培养层次")
    private String trainingLevel;
    @ExcelProperty(value = {"*学制"})
    @ApiModelProperty(value = "学制")
    private String educationalSystem;
    @ExcelProperty(value = {"学生类别"})
    @ApiModelProperty(value = "学生类别")
    private String studentType;
    @ExcelProperty(value = {"考生类别"})
    @ApiModelProperty(value = "考生类别")
    private String candidateType;
    @ExcelProperty(value = {"*证件类型"})
    @ApiModelProperty(value = "证件类型")
    @ColumnWidth(15)
    private String idType;
    @ExcelProperty(value = {"*证件号码"})
    @ApiModelProperty(value = "证件号码")
    @ColumnWidth(20)
    private String idCard;
    @ExcelProperty(value = {"家庭详细地址"})
    @ApiModelProperty(value = "家庭详细地址")
    @ColumnWidth(25)
    private String familyDetailAddress;
    @ExcelProperty(value = {"邮政编码"})
    @ApiModelProperty(value = "邮政编码")
    private String postalCode;
    @ExcelProperty(value = {"联系电话"})
    @ApiModelProperty(value = "联系电话")
    private String personalTel;
    @ExcelProperty(value = {"科类"})
    @ApiModelProperty(value = "科类")
    private String subjectCategory;
    @ExcelProperty(value = {"成绩"})
    @ApiModelProperty(value = "成绩")
    private String countScore;
    @ExcelProperty(value = {"*院系"})
    @ApiModelProperty(value = "录取院系")
    @ColumnWidth(25)
    private String deptName;
    @ExcelProperty(value = {"*专业"})
    @ApiModelProperty(value = "专业")
    @ColumnWidth(25)
    private String majorName;
    @ExcelProperty(value = {"录取专业"})
    @ApiModelProperty(value = "录取专业")
    @ColumnWidth(25)
    private String admissionMajorName;
    @ExcelProperty(value = {"班级"})
    @ApiModelProperty(value = "班级")
    @ColumnWidth(25)
    private String className;
    @ExcelProperty(value = {"入学前学校"})
    @ApiModelProperty(value = "入学前学校")
    @ColumnWidth(25)
    private String preSchool;
    @ExcelProperty(value = {"入学日期"})
    @ApiModelProperty(value = "入学日期")
    @DateTimeFormat("yyyy/MM/dd")
    private String enrollmentDate;
    @ExcelProperty(value = {"批次"})
    @ApiModelProperty(value = "批次")
    private String batchName;
    @ExcelProperty(value = {"邮政单号"})
    @ApiModelProperty(value = "邮政单号")
    private String by1;

    /**
     * Synchronized on the class so that two callers cannot interleave their edits of the shared
     * annotation; the header value is whatever the last call set.
     */
    public static synchronized void changeTemplate(Boolean reqStuNo){
        Field field =null;
        try {
            // Only the studentNo annotation is changed; every other header keeps its compiled
            // value.
            field
                    = InfoTemplate.class.getDeclaredField("studentNo");
            //获取这个字段的注解ExcelProperty
            ExcelProperty excelProperty = field.getAnnotation(ExcelProperty.class);
            //获取注解代理对象的InvocationHandler
            InvocationHandler h = Proxy.getInvocationHandler(excelProperty);
            // memberValues is the map inside the JDK's annotation proxy handler that answers each
            // attribute call such as value(), so changing it changes what the annotation reports.
            Field hField = h.getClass().getDeclaredField("memberValues");
            hField.setAccessible(true);
            //获取memberValues
            Map memberValues =(Map) hField.get(h);
            String fieldName = "";
            // True gives the starred header "*学号" and false the plain "学号"; a null argument throws
            // NullPointerException when it is unboxed.
            if (reqStuNo){
                fieldName = "*学号";
            } else {
                fieldName = "学号";
            }
            String[] value = {fieldName};
            // Swaps in a new one-element array under "value", so later calls to value() on this
            // annotation return the new header.
            memberValues.put("value",value);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }
}
