/*
 * Handles the mobile phone-number selection flow for new students over REST. A student confirms
 * the selection notice, checks its read status, looks at remaining and available numbers for a
 * school year and operator, selects a number and pays, and can cancel a lock. Administrative
 * endpoints download an Excel template, import paid records through a read listener that carries
 * the current user, and export an error sheet. Most work is delegated to the phone-select service.
 * A final endpoint builds a payment-helper DTO from the remote student client, the selected number
 * and the network_operators business dictionary.
 */
package com.drarara.newstudent.api;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.vo.StuNosVO;
import com.drarara.newstudent.dto.PhoneUserInfoDTO;
import com.drarara.newstudent.entity.PhoneInstruction;
import com.drarara.newstudent.entity.PhoneSelect;
import com.drarara.newstudent.excel.listener.PhoneSelectStuReadListener;
import com.drarara.newstudent.excel.template.PhoneSelectStudentTemplate;
import com.drarara.newstudent.service.IPhoneInstructionService;
import com.drarara.newstudent.service.IPhoneSelectService;
import com.drarara.newstudent.vo.PhoneSelectVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.DictBizCache;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 手机选号移动端
 */
@RestController
@RequestMapping("/v1/api/newstudent/phoneselect")
@Api(value = "app 迎新手机选号", tags = "手机选号移动端")
@AllArgsConstructor
public class ApiPhoneSelectController {

    private static final Logger log = LoggerFactory.getLogger(ApiPhoneSelectController.class);

    /**
     * Selection, locking, payment and Excel data all come from this service.
     */
    private IPhoneSelectService phoneSelectService;
    /**
     * Holds per-student confirmations of the selection notice, one entry per save call.
     */
    private IPhoneInstructionService instructionService;
    /**
     * Remote client used only to fetch a student's candidate number, ID card number and student
     * number.
     */
    private IStudentClient studentClient;

    /**
     * 选号须知确认
     */
    @ApiLog("选号须知确认")
    @PostMapping("/save")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "须知已读确认", notes = "传入phoneInstruction,须知参数ID[paramId]必填")
    public R save(@Valid @RequestBody PhoneInstruction phoneInstruction) {
        // Any studentId in the request body is replaced with the logged-in user's id, so the
        // confirmation is always recorded for the caller.
        Long studentId = SecureUtil.getUserId();
        phoneInstruction.setStudentId(studentId);
        // R.status turns the boolean from save into a success or failure response.
        return R.status(instructionService.save(phoneInstruction));
    }
    /**
     * 获取选号须知读取状态
     */
    @ApiLog("获取选号须知读取状态")
    @GetMapping("/getInstrucReadStatus")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "获取该生是否已读选号须知", notes = "传入须知参数ID")
    public R getInstrucReadStatus(@RequestParam("paramId") Long paramId) {
        Long userId = SecureUtil.getUserId();
        // Matches on both the notice parameter id and the current user, so another student's
        // confirmation does not count.
        List<PhoneInstruction> phoneInstruction = instructionService.list(Wrappers.<PhoneInstruction>lambdaQuery()
            .eq(PhoneInstruction::getParamId, paramId)
            .eq(PhoneInstruction::getStudentId, userId));
        // No matching row gives "NO". Any number of matches, including duplicates from repeated
        // confirmations, gives "YES".
        if(phoneInstruction.size() == 0){
            return R.data("NO");
        }
        return R.data("YES");

    }
    /**
     * 获取运营商剩余手机号数
     */
    @ApiLog("获取运营商剩余手机号数")
    @GetMapping("/getRemainPhoneCount")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "获取运营商剩余手机号数", notes = "传入学年")
    public R getRemainPhoneCount(@RequestParam("schoolYear") String schoolYear) {
        // The count is scoped only by the schoolYear parameter; the service decides how operators
        // are grouped.
        return R.data(phoneSelectService.getRemainCount(schoolYear));
    }

    /**
     * 学生浏览待选手机号
     */
    @ApiLog("学生浏览待选手机号")
    @GetMapping("/getPhoneNumPage")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "学生浏览待选手机号", notes = "传入phoneSelectVO,学年[schoolYear],[运营商]operator必填")
    public R<List<PhoneSelect>> getPhoneNumPage(PhoneSelectVO phoneSelectVO) {
        // Returns the service's list as-is; the VO's fields act as the filter and paging input and
        // are bound from query parameters.
        return R.data(phoneSelectService.getPhoneNumPage(phoneSelectVO));
    }

    /**
     * 学生选择手机号并缴费
     */
    @ApiLog("学生选择手机号并缴费")
    @PostMapping("/selectPhoneNum")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "学生选择手机号并缴费", notes = "传入phoneSelectVO,学年[schoolYear],运营商[operator],手机号ID[id],手机号[phoneNum]必填")
    public R selectPhoneNum(@RequestBody PhoneSelectVO phoneSelectVO) throws Exception {
        // The service produces the R itself, and any exception it throws propagates out of the
        // controller.
        return phoneSelectService.selectPhoneNum(phoneSelectVO);
    }

    /**
     * 缴费接口调用
     */
    @ApiLog("缴费接口调用")
    @PostMapping("/sendPost")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "缴费接口", notes = "")
    public R sendPost(@RequestBody PhoneSelectVO phoneSelectVO) throws Exception {
        // Unlike selectPhoneNum, the service's raw result is wrapped here with R.data.
        return R.data(phoneSelectService.sendPost(phoneSelectVO));
    }

    /**
     * 取消锁定
     */
    @ApiLog("取消锁定")
    @PostMapping("/cancelLock")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "取消锁定", notes = "")
    public R cancelLock() {
        // No request data is passed; R.status maps the service's boolean to a success or failure
        // response.
        return R.status(phoneSelectService.cancelLock());
    }

    /**
     * 缴费记录导入-模板下载
     */
    @ApiLog("缴费记录导入-模板下载")
    @PostMapping("/exportTemp")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "缴费成功身份证号导入-模板下载", notes = "")
    public void exportTemp(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // The template rows come from the same exportTemp call that exportErr uses, so both files
        // share the PhoneSelectStudentTemplate layout.
        List<PhoneSelectStudentTemplate> temp =  phoneSelectService.exportTemp();
        ExcelExportUtils.exportTemplate("缴费记录导入-模板下载", new PhoneSelectStudentTemplate(), temp, request, response);
    }

    /**
     * 导入缴费记录
     */
    @ApiLog("导入缴费记录")
    @PostMapping("/importPhoneIdCard")
    @ApiOperationSupport(order = 9)
    @ApiOperation(value = "缴费记录导入", notes = "")
    public R<?> importPhoneIdCard(@RequestParam("file") MultipartFile file) {
        BladeUser user = SecureUtil.getUser();
        // A new listener is built for each request and receives the service together with the
        // importing user, so rows are processed in that user's context.
        PhoneSelectStuReadListener listener = new PhoneSelectStuReadListener(phoneSelectService, user);
        // The template instance tells the import utility how to map columns; the utility's result
        // is returned to the client unchanged.
        return ExcelImportUtils.importExcel(file, listener, new PhoneSelectStudentTemplate());
    }

    /**
     * 缴费记录导入-错误信息导出
     */
    @ApiLog("缴费记录导入-错误信息导出")
    @PostMapping("/exportErr")
    @ApiOperationSupport(order = 10)
    @ApiOperation(value = "缴费记录导入-错误信息导出", notes = "")
    public void exportErr(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Reuses exportTemp for the rows and differs from the template download only in going
        // through exportErrorNew.
        List<PhoneSelectStudentTemplate> list = phoneSelectService.exportTemp();
        ExcelExportUtils.exportErrorNew("缴费记录导入-错误信息导出", new PhoneSelectStudentTemplate(), list, request, response);
    }

    /**
     * 获取已选定的手机号
     */
    @ApiLog("获取已选定的手机号")
    @GetMapping("/getSelectedPhone")
    @ApiOperationSupport(order = 11)
    @ApiOperation(value = "获取已选定的手机号", notes = "传入schoolYear")
    public R<PhoneSelectVO> getSelectedPhone(@RequestParam("schoolYear") String schoolYear) {
        return R.data(phoneSelectService.getSelectedPhone(schoolYear));
    }

    /**
     * 获取选号学生的信息-好帮手缴费调用
     */
    @ApiLog("获取选号学生的信息-好帮手缴费调用")
    @GetMapping("/getPhoneUserInfo")
    @ApiOperationSupport(order = 12)
    @ApiOperation(value = "获取选号学生信息-好帮手缴费调用", notes = "")
    public R<PhoneUserInfoDTO> getPhoneUserInfo() {
        BladeUser user = SecureUtil.getUser();
        PhoneUserInfoDTO phoneUserInfoDTO = new PhoneUserInfoDTO();
        // Student numbers are fetched remotely by the token's user id.
        R<StuNosVO> r = studentClient.getStudentNosById(user.getUserId());
        // Fields are filled only when the remote call succeeds and returns data. Otherwise the
        // client still gets a success response whose DTO is empty.
        if(r.isSuccess() && r.getData() != null){
            StuNosVO studentNos = r.getData();
            phoneUserInfoDTO.setCandidateNo(studentNos.getCandidateNo());
            phoneUserInfoDTO.setIdCard(studentNos.getIdCard());
            phoneUserInfoDTO.setStudentNo(studentNos.getStudentNo());
            // The numeric user id is sent to the client as a string.
            phoneUserInfoDTO.setStudentId(user.getUserId().toString());

            // Passes null for the school year instead of a value from the request, so the choice
            // of record is left to the service.
            PhoneSelectVO phoneSelectVO = phoneSelectService.getSelectedPhone(null);
            // The dictionary maps operator codes to display names. operatorCode keeps the raw code
            // and operator gets the name; if the code has no dictionary entry, operator stays null
            // while operatorCode is still set.
            Map<String, String> operatorMap = DictBizCache.getKeyValueMap("network_operators");
            // When no selected phone is found, the phone and operator fields stay unset and the
            // student numbers are still returned.
            if(phoneSelectVO != null){
                phoneUserInfoDTO.setPhoneNum(phoneSelectVO.getPhoneNum());
                phoneUserInfoDTO.setOperatorCode(phoneSelectVO.getOperator());
                phoneUserInfoDTO.setOperator(operatorMap.get(phoneSelectVO.getOperator()));
            }
        }

        return R.data(phoneUserInfoDTO);
    }

}
