/*
 * Implements the green-channel application service on top of a MyBatis-Plus base service. Filter
 * strings are turned into lists before the paged or full mapper queries run. A stored application
 * can be flattened into a string map for a workflow form, and a string map whose "type" key picks
 * the path can save a new or edited application or apply an approval step. Stored attachment ids
 * are resolved to file descriptors through the OSS client for display, for size counting and for
 * building a zip that is streamed through the injected response. Spreadsheet import maps display
 * labels back to codes through caller-supplied maps and inserts one row per matched student.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.newstudent.entity.GreenChannel;
import com.drarara.newstudent.entity.GreenChannelData;
import com.drarara.newstudent.entity.GreenRecall;
import com.drarara.newstudent.excel.template.GreenChannelTemplate;
import com.drarara.newstudent.feign.OssEndpoint;
import com.drarara.newstudent.feign.ParamClient;
import com.drarara.newstudent.mapper.GreenChannelMapper;
import com.drarara.newstudent.service.IGreenChannelService;
import com.drarara.newstudent.service.IGreenRecallService;
import com.drarara.newstudent.util.FileUtil;
import com.drarara.newstudent.vo.GreenChannelVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.oss.model.BladeFile;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.resource.entity.Record;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.entity.Param;
import org.springblade.system.user.cache.UserCache;
import org.springblade.system.user.entity.User;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 绿色通道服务实现类
 */
@Service
public class GreenChannelServiceImpl extends BasicServiceImpl<GreenChannelMapper, GreenChannel> implements IGreenChannelService {

    /**
     * Supplies the current school term. A save fails when this call does not return code 200, and
     * the term's school year is written onto every saved application.
     */
    @Autowired
    private ISchoolCalendarClient schoolCalendarClient;
    /**
     * Looks up the system parameter whose value holds the attachment ids of the downloadable
     * template files in getAttachmentTemplate.
     */
    @Autowired
    private ParamClient paramClient;
    /**
     * Resolves a stored attachment id string into file descriptors. It is called once per record
     * by the page, detail, counting and zip methods.
     */
    @Autowired
    private OssEndpoint ossEndpoint;
    /**
     * Container-injected response that downloadZip hands to FileUtil, which writes the zip archive
     * into it.
     */
    @Resource
    private HttpServletResponse response;
    /**
     * Container-injected request that downloadZip passes to FileUtil along with the response.
     */
    @Resource
    private HttpServletRequest request;
    /**
     * Provides the recall configuration whose fields recallCount copies into its result map.
     */
    @Autowired
    private IGreenRecallService greenRecallService;
    /**
     * Used by importExcel to find each row's student by id card, and also called in
     * getExcelImportHelp.
     */
    @Autowired
    private IStudentClient iStudentClient;

    /**
     * Normalises the filter VO in place before querying. Free-text keys are wrapped in % for SQL
     * LIKE, comma strings of department, major and class ids become Long lists, and grades become
     * a String list. For example, deptIds "3,7" becomes [3, 7] and queryKey "li" becomes "%li%".
     * Because the caller's object is changed, passing the same VO again wraps the key a second
     * time ("%%li%%").
     */
    @Override
    public IPage<GreenChannelVO> selectGreenChannelPage(IPage<GreenChannelVO> page, GreenChannelVO greenChannel) {
        if (StrUtil.isNotBlank(greenChannel.getQueryKey())) {
            greenChannel.setQueryKey("%" + greenChannel.getQueryKey() + "%");
        }
        if (StrUtil.isNotBlank(greenChannel.getDeptIds())) {
            greenChannel.setDeptList(getLongList(greenChannel.getDeptIds()));
        }
        if (StrUtil.isNotBlank(greenChannel.getMajorIds())) {
            greenChannel.setMajorList(getLongList(greenChannel.getMajorIds()));
        }
        if (StrUtil.isNotBlank(greenChannel.getClassIds())) {
            greenChannel.setClassList(getLongList(greenChannel.getClassIds()));
        }
        if (StrUtil.isNotBlank(greenChannel.getGrades())) {
            greenChannel.setGradeList(getStringList(greenChannel.getGrades()));
        }
        // The role id comes from the security context, so this method expects a logged-in user.
        // The role filter is only set when that user has a non-blank role id.
        if(StringUtils.isNotBlank(SecureUtil.getUser().getRoleId())){
            greenChannel.setRoleId(SecureUtil.getUser().getRoleId());
        }
        if (StrUtil.isNotBlank(greenChannel.getTutorInfo())) {
            greenChannel.setTutorInfo("%" + greenChannel.getTutorInfo() + "%");
        }
        // The page object is passed to the mapper so pagination applies to the query. The rows it
        // returns are set as the page's records at the end.
        List<GreenChannelVO> list = baseMapper.selectGreenChannelPage(page, greenChannel);
        list.stream().forEach(vo -> {
            String ids = vo.getAttachment();
            R<List<BladeFile>> listR = null;
            // Attachment values containing "http" are treated as plain URLs and are not resolved,
            // so only id strings go to the OSS client. When no lookup is made, the VO receives an
            // empty list.
            if(Func.isNotEmpty(ids)&&!ids.contains("http")) {
                listR = ossEndpoint.filesByRecordIds(ids);
            }
            List<BladeFile> bladeFiles = new ArrayList<>();
            if (Func.isNotEmpty(listR)) {
                bladeFiles = listR.getData();
            }
            vo.setAttachmentList(bladeFiles);
        });
        return page.setRecords(list);
    }

    /**
     * Returns whatever records the mapper finds for the student. saveFlowGreenChannel refuses an
     * "add" whenever this list is non-empty.
     */
    @Override
    public List<GreenChannel> checkGreenChannel(Long studentId) {
        return baseMapper.checkGreenChannel(studentId);
    }

    /**
     * Builds a flat string map of one application for a workflow form. Each field is stringified,
     * nulls become "" and dates are formatted as yyyy-MM-dd. It then finds a next application for
     * the approver: it loads all records with approval status "2", keeps those whose role id
     * occurs in the user's role string, drops the current id, and publishes the first remaining
     * record's apply id as nextApplyId. If applyTableId matches no record, the returned map is
     * empty.
     */
    @Override
    public R<Map<String, String>> greenChannelService(Long applyTableId, Long userId) {
        GreenChannel gc = this.getById(applyTableId);
        Map<String, String> map = new HashMap<>();
        if (gc != null) {
            // String.valueOf on a null object yields the text "null", and that text is compared
            // against to map a null field to "". A field whose real text is "null" is also turned
            // into "" by the same test.
            map.put("studentId", String.valueOf(gc.getStudentId()).equals("null") ? "" : String.valueOf(gc.getStudentId()));
            map.put("nodeType", String.valueOf(gc.getNodeType()).equals("null") ? "" : String.valueOf(gc.getNodeType()));
            map.put("familyType", String.valueOf(gc.getFamilyType()).equals("null") ? "" : String.valueOf(gc.getFamilyType()));
            map.put("familyPeople", String.valueOf(gc.getFamilyPeople()).equals("null") ? "" : String.valueOf(gc.getFamilyPeople()));
            map.put("familyIncome", String.valueOf(gc.getFamilyIncome()).equals("null") ? "" : String.valueOf(gc.getFamilyIncome()));
            map.put("preIncome", String.valueOf(gc.getPreIncome()).equals("null") ? "" : String.valueOf(gc.getPreIncome()));
            map.put("subsidize", String.valueOf(gc.getSubsidize()).equals("null") ? "" : String.valueOf(gc.getSubsidize()));
            map.put("channelType", String.valueOf(gc.getChannelType()).equals("null") ? "" : String.valueOf(gc.getChannelType()));
            map.put("applyPhone", String.valueOf(gc.getApplyPhone()).equals("null") ? "" : String.valueOf(gc.getApplyPhone()));
            map.put("applyCode", String.valueOf(gc.getApplyCode()).equals("null") ? "" : String.valueOf(gc.getApplyCode()));
            map.put("applyMoney", String.valueOf(gc.getApplyMoney()).equals("null") ? "" : String.valueOf(gc.getApplyMoney()));
            map.put("payableMoney", String.valueOf(gc.getPayableMoney()).equals("null") ? "" : String.valueOf(gc.getPayableMoney()));
            map.put("paidMoney", String.valueOf(gc.getPaidMoney()).equals("null") ? "" : String.valueOf(gc.getPaidMoney()));
            map.put("applyTuition", String.valueOf(gc.getApplyTuition()).equals("null") ? "" : String.valueOf(gc.getApplyTuition()));
            map.put("applyAccommodation", String.valueOf(gc.getApplyAccommodation()).equals("null") ? "" : String.valueOf(gc.getApplyAccommodation()));
            map.put("applyReason", String.valueOf(gc.getApplyReason()).equals("null") ? "" : String.valueOf(gc.getApplyReason()));
            map.put("attachment", String.valueOf(gc.getAttachment()).equals("null") ? "" : String.valueOf(gc.getAttachment()));
            map.put("familyAddress", String.valueOf(gc.getFamilyAddress()).equals("null") ? "" : String.valueOf(gc.getFamilyAddress()));
            map.put("applyBank", String.valueOf(gc.getApplyBank()).equals("null") ? "" : String.valueOf(gc.getApplyBank()));
            map.put("applyCodeNo", String.valueOf(gc.getApplyCodeNo()).equals("null") ? "" : String.valueOf(gc.getApplyCodeNo()));
            map.put("applyItem", String.valueOf(gc.getApplyItem()).equals("null") ? "" : String.valueOf(gc.getApplyItem()));
            map.put("applyTotal", String.valueOf(gc.getApplyTotal()).equals("null") ? "" : String.valueOf(gc.getApplyTotal()));
            map.put("reductionProject", String.valueOf(gc.getReductionProject()).equals("null") ? "" : String.valueOf(gc.getReductionProject()));
            map.put("money", String.valueOf(gc.getMoney()).equals("null") ? "" : String.valueOf(gc.getMoney()));
            map.put("bankRemark", String.valueOf(gc.getBankRemark()).equals("null") ? "" : String.valueOf(gc.getBankRemark()));
            map.put("reduceAmount",String.valueOf(gc.getReduceAmount()).equals("null")? "" : String.valueOf(gc.getReduceAmount()));
            map.put("greenStudentType",String.valueOf(gc.getGreenStudentType()).equals("null")? "" : String.valueOf(gc.getGreenStudentType()));
            map.put("deferPayReason",String.valueOf(gc.getDeferPayReason()).equals("null")? "" : String.valueOf(gc.getDeferPayReason()));
            map.put("payableRoom",String.valueOf(gc.getPayableRoom()).equals("null")? "" : String.valueOf(gc.getPayableRoom()));
            map.put("payableBook",String.valueOf(gc.getPayableBook()).equals("null")? "" : String.valueOf(gc.getPayableBook()));
            map.put("appliedLoan",String.valueOf(gc.getAppliedLoan()).equals("null")? "" : String.valueOf(gc.getAppliedLoan()));
            map.put("requireFee",String.valueOf(gc.getRequireFee()).equals("null")? "" : String.valueOf(gc.getRequireFee()));
            map.put("requireRoom",String.valueOf(gc.getRequireRoom()).equals("null")? "" : String.valueOf(gc.getRequireRoom()));
            map.put("requireBook",String.valueOf(gc.getRequireBook()).equals("null")? "" : String.valueOf(gc.getRequireBook()));
            map.put("nowFeeRoom",String.valueOf(gc.getNowFeeRoom()).equals("null")? "" : String.valueOf(gc.getNowFeeRoom()));
            map.put("nowBook",String.valueOf(gc.getNowBook()).equals("null")? "" : String.valueOf(gc.getNowBook()));
            map.put("overplusPay",String.valueOf(gc.getOverplusPay()).equals("null")? "" : String.valueOf(gc.getOverplusPay()));
            // Each date is formatted only when present, so a missing date maps to "" instead of
            // being passed to the formatter.
            String lastApplyDate = "";
            if (Func.isNotEmpty(gc.getLastApplyDate())) {
                lastApplyDate = DateUtil.format(gc.getLastApplyDate(), "yyyy-MM-dd");
            }
            map.put("lastApplyDate", lastApplyDate);
            String applyDate = "";
            if (Func.isNotEmpty(gc.getApplyDate())) {
                applyDate = DateUtil.format(gc.getApplyDate(), "yyyy-MM-dd");
            }
            map.put("applyDate", applyDate);
            map.put("freeItem", String.valueOf(gc.getFreeItem()).equals("null") ? "" : String.valueOf(gc.getFreeItem()));
            String enlistmentDate = "";
            if(Func.isNotEmpty(gc.getEnlistmentDate())) {
                enlistmentDate = DateUtil.format(gc.getEnlistmentDate(),"yyyy-MM-dd");
            }
            map.put("enlistmentDate",enlistmentDate);
            String dischargeDate ="";
            if(Func.isNotEmpty(gc.getDischargeDate())) {
                dischargeDate = DateUtil.format(gc.getDischargeDate(),"yyyy-MM-dd");
            }
            map.put("dischargeDate",dischargeDate);
            map.put("veteranNo",String.valueOf(gc.getVeteranNo()).equals("null")? "" : String.valueOf(gc.getVeteranNo()));
            GreenChannelVO vo = new GreenChannelVO();
            vo.setApprovalStatus("2");
            // The VO carries only approval status "2" as its filter, so every record in that
            // status is a candidate for the next-record link, regardless of which application is
            // open.
            List<GreenChannelVO> list = baseMapper.selectGreenChannelList(vo);
            if (!list.isEmpty()) {
                List<GreenChannelVO> approList = new ArrayList<>();
                // The logged-in user's id takes priority. The userId argument is used only when
                // the security context holds no user.
                userId = (ObjectUtil.isNull(SecureUtil.getUser())) ? userId : SecureUtil.getUser().getUserId();
                if (userId != null) {
                    User user = UserCache.getUser(userId);
                    for (GreenChannelVO gvo : list) {
                        if(StringUtils.isNotBlank(gvo.getRoleId())) {
                            // Membership is a substring check on the user's role id string, not an
                            // exact match against each separate id.
                            if (user.getRoleId().contains(gvo.getRoleId())) {
                                approList.add(gvo);
                            }
                        }
                    }
                }
                //相关审批权限的名单
                List<Long> idList = approList.stream().map(BasicEntity::getId).collect(Collectors.toList());
                // Comparing longValue avoids comparing Long references. For example, candidate ids
                // [5, 9] with applyTableId 5 leave [9], and record 9's apply id becomes
                // nextApplyId.
                List<Long> resultList = idList.stream().filter(s->applyTableId.longValue()!=s.longValue()).collect(Collectors.toList());
                if(!resultList.isEmpty()){
                    // The detail is loaded by record id, but the value published is that record's
                    // apply id, which is a separate field.
                    GreenChannelVO greenChannelVO = baseMapper.getDetailById(resultList.get(0));
                    //下一条审批信息
                    map.put("nextApplyId", String.valueOf(greenChannelVO.getApplyId()));
                }
            }
        }
        return R.data(map);
    }

    /**
     * Delegates to the mapper's detail query. applyDetail and the next-record lookups also call
     * the same mapper method.
     */
    @Override
    public GreenChannelVO getDetailById(Long id) {
        return baseMapper.getDetailById(id);
    }

    /**
     * Computes header totals for a filtered list. It applies the same filter conversions as the
     * page query, without the role and tutor settings, and loads every matching row unpaged.
     * applyMoney and applyTuition are then summed with BigDecimal, with nulls counted as zero.
     * BigDecimal.valueOf uses the double's shortest text, so 1200.5 and 800 add to "2000.5", while
     * 800 alone gives "800.0".
     */
    @Override
    public GreenChannelVO queryTitleValue(GreenChannelVO greenChannel) {
        if (StrUtil.isNotBlank(greenChannel.getQueryKey())) {
            greenChannel.setQueryKey("%" + greenChannel.getQueryKey() + "%");
        }
        if (StrUtil.isNotBlank(greenChannel.getDeptIds())) {
            greenChannel.setDeptList(getLongList(greenChannel.getDeptIds()));
        }
        if (StrUtil.isNotBlank(greenChannel.getMajorIds())) {
            greenChannel.setMajorList(getLongList(greenChannel.getMajorIds()));
        }
        if (StrUtil.isNotBlank(greenChannel.getClassIds())) {
            greenChannel.setClassList(getLongList(greenChannel.getClassIds()));
        }
        if (StrUtil.isNotBlank(greenChannel.getGrades())) {
            greenChannel.setGradeList(getStringList(greenChannel.getGrades()));
        }
        List<GreenChannelVO> list = baseMapper.selectGreenChannelList(greenChannel);
        BigDecimal applyMoney = BigDecimal.ZERO;
        BigDecimal applyTuition = BigDecimal.ZERO;
        for (GreenChannelVO gc : list) {
            applyMoney = applyMoney.add(gc.getApplyMoney() == null ? BigDecimal.ZERO : BigDecimal.valueOf(gc.getApplyMoney()));
            applyTuition = applyTuition.add(gc.getApplyTuition() == null ? BigDecimal.ZERO : BigDecimal.valueOf(gc.getApplyTuition()));
        }
        // toPlainString keeps large totals out of scientific notation, so the UI receives digits
        // only.
        String applyMoneyStr = applyMoney.toPlainString();
        String applyTuitionStr = applyTuition.toPlainString();
        GreenChannelVO vo = new GreenChannelVO();
        vo.setApplyMoneyStr(applyMoneyStr);
        vo.setApplyTuitionStr(applyTuitionStr);
        return vo;
    }

    /**
     * Passes the student id and school year straight to the mapper, which defines what counts as a
     * match.
     */
    @Override
    public GreenChannelVO queryGreenByStudentId(Long studentId, String schoolYear) {
        return baseMapper.queryGreenByStudentId(studentId, schoolYear);
    }

    /**
     * Reads a system parameter whose value is an attachment id string and resolves it to files. If
     * the parameter lookup returns no data, the OSS client is not called and an empty list is
     * returned.
     */
    @Override
    public List<BladeFile> getAttachmentTemplate(Param param) {
        Param attachment = paramClient.detail(param).getData();
        List<BladeFile> list = new ArrayList<>();
        if (Func.isNotEmpty(attachment)) {
            R<List<BladeFile>> listR = ossEndpoint.filesByRecordIds(attachment.getParamValue());
            list = listR.getData();
        }
        return list;
    }

    /**
     * 获取当前学年的一条数据(可能为空)
     *
     * @param studentId
     * @param schoolYear
     * @return
     */
    @Override
    public GreenChannelVO queryByStudentId(Long studentId, String schoolYear) {
        return baseMapper.queryByStudentId(studentId, schoolYear);
    }

    /**
     * Entry point for workflow callbacks. The "type" entry selects a save ("add" or "edit") or an
     * approval ("approve"). Any other or missing type fails without touching the database.
     */
    @Override
    public R flowGreenChannel(Map<String, String> applyMap) {
        String type = applyMap.get("type");
        if ("add".equals(type) || "edit".equals(type)) {
            return saveFlowGreenChannel(applyMap, type);
        } else if ("approve".equals(type)) {
            return approveFlowGreenChannel(applyMap);
        } else {
            return R.fail("保存失败");
        }
    }

    /**
     * Copies form entries onto an entity and saves it. For "edit", the row named by tableId is
     * loaded and only keys present in the map are applied, so absent keys keep their stored
     * values. Fields tested only with isNotBlank change only when given text. Fields also tested
     * against "" accept an empty string as a way to clear them: numeric and date fields become
     * null, and text fields become "". Numbers parse with Double.valueOf and dates with
     * yyyy-MM-dd, and malformed input throws.
     */
    private R saveFlowGreenChannel(Map<String, String> applyMap, String type) {
        // Both paths need studentId: it is written to the entity, and for "add" it drives the
        // duplicate check.
        if (StringUtils.isBlank(applyMap.get("studentId"))) {
            return R.fail("未查询到学生信息");
        }
        GreenChannel gc = new GreenChannel();
        // For "edit", tableId must hold a numeric id, since Long.valueOf throws on a missing or
        // non-numeric value.
        if ("edit".equals(type)){
            gc = this.getById(Long.valueOf(applyMap.get("tableId")));
        }else {
            //如果当前用户已经提交过申请，不允许再进行新增操作
            int count = this.checkGreenChannel(Long.valueOf(applyMap.get("studentId"))).size();
            if (count > 0) {
                return R.fail("申请重复,一名学生只允许有一条（”申请中“或”申请通过“）绿色通道信息！");
            }
        }
        // The school year is read at save time and always written, so an edited record takes the
        // current term's year. Any code other than 200 aborts before anything is written.
        R<SchoolCalendar> r = schoolCalendarClient.getNowSchoolTerm();
        if (r.getCode() != 200) {
            return R.fail("未设置当前学年");
        }
        String schoolYear = r.getData().getSchoolYear();
        // studentId is overwritten on edits too, so the map decides which student owns the record.
        gc.setStudentId(Long.valueOf(applyMap.get("studentId")));
        gc.setSchoolYear(schoolYear);
        if (StringUtils.isNotBlank(applyMap.get("nodeType"))) {
            gc.setNodeType(applyMap.get("nodeType"));
        }
        if (StringUtils.isNotBlank(applyMap.get("familyType"))) {
            gc.setFamilyType(applyMap.get("familyType"));
        }
        if (StringUtils.isNotBlank(applyMap.get("familyPeople"))) {
            gc.setFamilyPeople(applyMap.get("familyPeople"));
        }
        // Non-numeric text throws NumberFormatException, which this method does not catch.
        if (StringUtils.isNotBlank(applyMap.get("familyIncome"))) {
            gc.setFamilyIncome(Double.valueOf(applyMap.get("familyIncome")));
        }
        if (StringUtils.isNotBlank(applyMap.get("preIncome"))) {
            gc.setPreIncome(Double.valueOf(applyMap.get("preIncome")));
        }
        if (StringUtils.isNotBlank(applyMap.get("subsidize"))) {
            gc.setSubsidize(applyMap.get("subsidize"));
        }
        if (StringUtils.isNotBlank(applyMap.get("channelType"))) {
            gc.setChannelType(applyMap.get("channelType"));
        }
        // Three cases apply. A missing key leaves applyPhone alone, "" clears it, and whitespace
        // such as "  " (blank but not empty) also leaves it unchanged.
        if ("".equals(applyMap.get("applyPhone")) || StringUtils.isNotBlank(applyMap.get("applyPhone"))) {
            gc.setApplyPhone(applyMap.get("applyPhone"));
        }
        if ("".equals(applyMap.get("applyCode")) || StringUtils.isNotBlank(applyMap.get("applyCode"))) {
            gc.setApplyCode(applyMap.get("applyCode"));
        }
        // For example, "1500" stores 1500.0, "" stores null, and a missing key keeps the current
        // value.
        if ("".equals(applyMap.get("applyMoney")) || StringUtils.isNotBlank(applyMap.get("applyMoney"))) {
            if("".equals(applyMap.get("applyMoney"))){
                gc.setApplyMoney(null);
            }else {
                gc.setApplyMoney(Double.valueOf(applyMap.get("applyMoney")));
            }
        }
        if ("".equals(applyMap.get("payableMoney")) || StringUtils.isNotBlank(applyMap.get("payableMoney"))) {
          if("".equals(applyMap.get("payableMoney"))){
              gc.setPayableMoney(null);
          }else {
              gc.setPayableMoney(Double.valueOf(applyMap.get("payableMoney")));
          }
        }
        if ("".equals(applyMap.get("paidMoney")) || StringUtils.isNotBlank(applyMap.get("paidMoney"))) {
            if("".equals(applyMap.get("paidMoney"))){
                gc.setPaidMoney(null);
            }else {
                gc.setPaidMoney(Double.valueOf(applyMap.get("paidMoney")));
            }
        }
        if ("".equals(applyMap.get("applyTuition")) || StringUtils.isNotBlank(applyMap.get("applyTuition"))) {
            if("".equals(applyMap.get("applyTuition"))){
                gc.setApplyTuition(null);
            }else {
                gc.setApplyTuition(Double.valueOf(applyMap.get("applyTuition")));
            }
        }
        if ("".equals(applyMap.get("applyAccommodation")) || StringUtils.isNotBlank(applyMap.get("applyAccommodation"))) {
            if("".equals(applyMap.get("applyAccommodation"))){
                gc.setApplyAccommodation(null);
            }else {
                gc.setApplyAccommodation(Double.valueOf(applyMap.get("applyAccommodation")));
            }
        }
        // Unlike the money fields, an empty string here never clears the stored reason; it is
        // simply ignored.
        if (StringUtils.isNotBlank(applyMap.get("applyReason"))) {
            gc.setApplyReason(applyMap.get("applyReason"));
        }
        if (StringUtils.isNotBlank(applyMap.get("attachment"))) {
            gc.setAttachment(applyMap.get("attachment"));
        }
        if (StringUtils.isNotBlank(applyMap.get("familyAddress"))) {
            gc.setFamilyAddress(applyMap.get("familyAddress"));
        }
        // An empty freeItem is stored as "", not null, because the value is copied as given.
        if("".equals(applyMap.get("freeItem")) || StringUtils.isNotBlank(applyMap.get("freeItem"))){
            gc.setFreeItem(applyMap.get("freeItem"));
        }
        if ("".equals(applyMap.get("enlistmentDate")) || StringUtils.isNotBlank(applyMap.get("enlistmentDate"))) {
            if("".equals(applyMap.get("enlistmentDate"))){
                gc.setEnlistmentDate(null);
            }else {
                // The date must match yyyy-MM-dd, the same pattern greenChannelService uses when
                // it formats dates for the form.
                gc.setEnlistmentDate(DateUtil.parse(applyMap.get("enlistmentDate"),"yyyy-MM-dd"));
            }
        }
        if ("".equals(applyMap.get("dischargeDate")) || StringUtils.isNotBlank(applyMap.get("dischargeDate"))) {
            if("".equals(applyMap.get("dischargeDate"))){
                gc.setDischargeDate(null);
            }else {
                gc.setDischargeDate(DateUtil.parse(applyMap.get("dischargeDate"),"yyyy-MM-dd"));
            }
        }
        if ("".equals(applyMap.get("veteranNo")) || StringUtils.isNotBlank(applyMap.get("veteranNo"))) {
            if("".equals(applyMap.get("veteranNo"))){
                gc.setVeteranNo(null);
            }else {
                // veteranNo is parsed as a long, so leading zeros are not kept and non-digit text
                // throws.
                gc.setVeteranNo(Long.parseLong(applyMap.get("veteranNo")));
            }
        }
        if("".equals(applyMap.get("applyBank")) || StringUtils.isNotBlank(applyMap.get("applyBank"))){
            gc.setApplyBank(applyMap.get("applyBank"));
        }
        // approvalStatus is taken from the map only when non-blank; otherwise the entity's current
        // value is left as it is.
        if (StringUtil.isNotBlank(applyMap.get("approvalStatus"))) {
            gc.setApprovalStatus(applyMap.get("approvalStatus"));
        }
        if("".equals(applyMap.get("applyCodeNo")) || StringUtil.isNotBlank(applyMap.get("applyCodeNo"))){
            gc.setApplyCodeNo(applyMap.get("applyCodeNo"));
        }
        if("".equals(applyMap.get("applyItem")) || StringUtil.isNotBlank(applyMap.get("applyItem"))){
            gc.setApplyItem(applyMap.get("applyItem"));
        }
        if("".equals(applyMap.get("applyTotal")) || StringUtil.isNotBlank(applyMap.get("applyTotal"))){
            gc.setApplyTotal(applyMap.get("applyTotal"));
        }
        if("".equals(applyMap.get("applyDate")) || StringUtil.isNotBlank(applyMap.get("applyDate"))){
            if("".equals(applyMap.get("applyDate"))){
                gc.setApplyDate(null);
            }else {
                gc.setApplyDate(DateUtil.parse(applyMap.get("applyDate"),"yyyy-MM-dd"));
            }
        }
        if("".equals(applyMap.get("reductionProject")) || StringUtils.isNotBlank(applyMap.get("reductionProject"))){
            gc.setReductionProject(applyMap.get("reductionProject"));
        }
        if("".equals(applyMap.get("bankRemark")) || StringUtils.isNotBlank(applyMap.get("bankRemark"))){
            gc.setBankRemark(applyMap.get("bankRemark"));
        }
        if("".equals(applyMap.get("money")) || StringUtils.isNotBlank(applyMap.get("money"))){
            if ("".equals(applyMap.get("money"))) {
                gc.setMoney(null);
            }else{
                gc.setMoney(Double.valueOf(applyMap.get("money")));
            }
        }
        if("".equals(applyMap.get("lastApplyDate")) || StringUtils.isNotBlank(applyMap.get("lastApplyDate"))){
            if ("".equals(applyMap.get("lastApplyDate"))) {
                gc.setLastApplyDate(null);
            }else{
                gc.setLastApplyDate(DateUtil.parse(applyMap.get("lastApplyDate"),"yyyy-MM-dd"));
            }
        }
        if("".equals(applyMap.get("reduceAmount")) || StringUtils.isNotBlank(applyMap.get("reduceAmount"))) {
            if("".equals(applyMap.get("reduceAmount"))){
                gc.setReduceAmount(null);
            }else{
                gc.setReduceAmount(Double.valueOf(applyMap.get("reduceAmount")));
            }
        }
        if(StringUtil.isNotBlank(applyMap.get("greenStudentType"))){
            gc.setGreenStudentType(applyMap.get("greenStudentType"));
        }
        if (StringUtil.isNotBlank(applyMap.get("deferPayReason"))){
            gc.setDeferPayReason(applyMap.get("deferPayReason"));
        }
        if("".equals(applyMap.get("payableRoom")) || StringUtils.isNotBlank(applyMap.get("payableRoom"))) {
            if("".equals(applyMap.get("payableRoom"))){
                gc.setPayableRoom(null);
            }else{
                gc.setPayableRoom(Double.valueOf(applyMap.get("payableRoom")));
            }
        }
        if("".equals(applyMap.get("payableBook")) || StringUtils.isNotBlank(applyMap.get("payableBook"))) {
            if("".equals(applyMap.get("payableBook"))){
                gc.setPayableBook(null);
            }else{
                gc.setPayableBook(Double.valueOf(applyMap.get("payableBook")));
            }
        }
        if("".equals(applyMap.get("appliedLoan")) || StringUtils.isNotBlank(applyMap.get("appliedLoan"))) {
            if("".equals(applyMap.get("appliedLoan"))){
                gc.setAppliedLoan(null);
            }else{
                gc.setAppliedLoan(Double.valueOf(applyMap.get("appliedLoan")));
            }
        }
        if("".equals(applyMap.get("requireFee")) || StringUtils.isNotBlank(applyMap.get("requireFee"))) {
            if("".equals(applyMap.get("requireFee"))){
                gc.setRequireFee(null);
            }else{
                gc.setRequireFee(Double.valueOf(applyMap.get("requireFee")));
            }
        }
        if("".equals(applyMap.get("requireRoom")) || StringUtils.isNotBlank(applyMap.get("requireRoom"))) {
            if("".equals(applyMap.get("requireRoom"))){
                gc.setRequireRoom(null);
            }else{
                gc.setRequireRoom(Double.valueOf(applyMap.get("requireRoom")));
            }
        }
        if("".equals(applyMap.get("requireBook")) || StringUtils.isNotBlank(applyMap.get("requireBook"))) {
            if("".equals(applyMap.get("requireBook"))){
                gc.setRequireBook(null);
            }else{
                gc.setRequireBook(Double.valueOf(applyMap.get("requireBook")));
            }
        }
        if("".equals(applyMap.get("nowFeeRoom")) || StringUtils.isNotBlank(applyMap.get("nowFeeRoom"))) {
            if("".equals(applyMap.get("nowFeeRoom"))){
                gc.setNowFeeRoom(null);
            }else{
                gc.setNowFeeRoom(Double.valueOf(applyMap.get("nowFeeRoom")));
            }
        }
        if("".equals(applyMap.get("nowBook")) || StringUtils.isNotBlank(applyMap.get("nowBook"))) {
            if("".equals(applyMap.get("nowBook"))){
                gc.setNowBook(null);
            }else{
                gc.setNowBook(Double.valueOf(applyMap.get("nowBook")));
            }
        }
        if("".equals(applyMap.get("overplusPay")) || StringUtils.isNotBlank(applyMap.get("overplusPay"))) {
            if("".equals(applyMap.get("overplusPay"))){
                gc.setOverplusPay(null);
            }else{
                gc.setOverplusPay(Double.valueOf(applyMap.get("overplusPay")));
            }
        }
        // saveOrUpdate inserts when the entity has no id and otherwise goes through the update
        // path. So "add" inserts a new row, "edit" writes the loaded row, and the row id is
        // returned on success.
        if (this.saveOrUpdate(gc))
            return R.data(gc.getId());
        else
            return R.fail("申请失败");
    }

    /**
     * Applies one approval step. It loads the application by applyTableId and copies
     * approvalStatus when one is given. When isEnd is "1" a status is required, so the final step
     * cannot finish without one. In earlier steps a missing status still runs updateById on the
     * unchanged entity.
     */
    private R approveFlowGreenChannel(Map<String, String> applyMap) {
        GreenChannel gc = this.getById(Long.valueOf(applyMap.get("applyTableId")));
        if (gc == null) {
            return R.fail("未查询到绿色通道申请");
        }
        if ("1".equals(applyMap.get("isEnd")) && StringUtil.isBlank(applyMap.get("approvalStatus"))) {
            return R.fail("审批失败，请稍后重试");
        }
        if (StringUtil.isNotBlank(applyMap.get("approvalStatus"))) {
            gc.setApprovalStatus(applyMap.get("approvalStatus"));
        }
        if (this.updateById(gc)) {
            return R.data(gc.getId());
        } else {
            return R.fail("审批失败");
        }
    }

    /**
     * 字符转list
     *
     * @param longStr
     * @return
     */
    private List<Long> getLongList(String longStr) {
        // Splits on commas and parses each part, so "3,7" gives [3, 7]. Parts are not trimmed, so
        // "3, 7" throws on " 7", and an inner empty part as in "3,,7" also throws. String.split
        // drops trailing empty parts, so "3,7," still gives [3, 7].
        List<Long> list = new ArrayList<>();
        if (StrUtil.isNotBlank(longStr)) {
            for (int i = 0; i < longStr.split(",").length; i++) {
                list.add(Long.valueOf(longStr.split(",")[i]));
            }
        }
        return list;
    }

    /**
     * 字符转list
     *
     * @param str
     * @return
     */
    private List<String> getStringList(String str) {
        // Uses the same split as getLongList but keeps the raw strings, spaces included. For
        // example, "2021,2022" gives ["2021", "2022"].
        List<String> list = new ArrayList<>();
        if (StrUtil.isNotBlank(str)) {
            for (int i = 0; i < str.split(",").length; i++) {
                list.add(str.split(",")[i]);
            }
        }
        return list;
    }

    /**
     * Summarises the attachments of the given applications. studentCount is the number of ids,
     * duplicates included, and attachCount is the number of resolved files. noneAttachCount counts
     * applications with an empty attachment value, and attachSizeCount adds up the file sizes from
     * the resource record table. Each id costs one select and one OSS call, plus one size query
     * per file.
     */
    @Override
    public R<Map<String, String>> attachmentCount(List<Long> ids) {
        Map<String, String> result = new HashMap<>();
        int studentCount = ids.size();
        int attachCount = 0;
        int noneAttachCount = 0;
        long attachSizeCount = 0;
        for (Long id : ids) {
            GreenChannel greenChannel = baseMapper.selectById(id);
            String attId = greenChannel.getAttachment();
            // Unlike the page and detail views, values containing "http" are also sent to the OSS
            // client here.
            if (Func.isNotEmpty(attId)) {
                R<List<BladeFile>> listR = ossEndpoint.filesByRecordIds(attId);
                List<BladeFile> bladeFiles = new ArrayList<>();
                if (Func.isNotEmpty(listR)) {
                    bladeFiles = listR.getData();
                }
                attachCount += bladeFiles.size();
                for (BladeFile bladeFile : bladeFiles) {
                    // A file with no record or no stored size adds nothing to the total. For
                    // example, sizes 100 and 250 plus one missing size give 350.
                    Record record = baseMapper.selectRecordSizeById(bladeFile.getRecordId());
                    if (null != record && null != record.getFileSize()) {
                        attachSizeCount = record.getFileSize() + attachSizeCount;
                    }
                }
            } else {
                //未上传资料数
                noneAttachCount++;
            }
        }
        result.put("studentCount", String.valueOf(studentCount));
        result.put("attachCount", String.valueOf(attachCount));
        result.put("noneAttachCount", String.valueOf(noneAttachCount));
        result.put("attachSizeCount", String.valueOf(attachSizeCount));
        return R.data(result);
    }

    /**
     * Gathers every application's resolved files into entries labelled with the student number and
     * name via FileUtil.getZipList. It then builds one zip through the injected request and
     * response. When an OSS call does not succeed, that student's files are left out with no
     * error.
     */
    @Override
    public void downloadZip(List<Long> ids) {
        List<Map<String, String>> mapList = new ArrayList<>();
        List<BladeFile> bladeFiles = new ArrayList<>();
        for (Long id : ids) {
            GreenChannelVO greenChannel = baseMapper.getDetailById(id);
            String attId = greenChannel.getAttachment();
            if (Func.isNotEmpty(attId)) {
                R<List<BladeFile>> listR = ossEndpoint.filesByRecordIds(attId);
                if (listR.isSuccess()){
                    // bladeFiles is reassigned for each application, and only the current
                    // application's list is added to mapList.
                    bladeFiles = listR.getData();
                    mapList.addAll(FileUtil.getZipList(bladeFiles,greenChannel.getStudentNo(),greenChannel.getStudentName()));
                }
            }
        }
        FileUtil.zipUrlToFile(mapList, request, response);
    }

    /**
     * Loads one application's detail and resolves its files the same way as the page query,
     * leaving values containing "http" unresolved. It then sets nextId to the first other
     * status-"2" record whose role id occurs in the current user's role string. Unlike
     * greenChannelService, it sets the record id rather than the apply id and always uses the
     * logged-in user. It returns null when the id has no detail.
     */
    @Override
    public GreenChannelVO applyDetail(Long id) {
        GreenChannelVO greenChannelVO = baseMapper.getDetailById(id);
        if(null != greenChannelVO){
            String ids = greenChannelVO.getAttachment();
            R<List<BladeFile>> listR = null;
            if(Func.isNotEmpty(ids)&&!ids.contains("http")) {
                listR = ossEndpoint.filesByRecordIds(ids);
            }
            List<BladeFile> bladeFiles = new ArrayList<>();
            if (Func.isNotEmpty(listR)) {
                bladeFiles = listR.getData();
            }
            greenChannelVO.setAttachmentList(bladeFiles);
        }
        GreenChannelVO vo = new GreenChannelVO();
        vo.setApprovalStatus("2");
        List<GreenChannelVO> list = baseMapper.selectGreenChannelList(vo);
        if (!list.isEmpty()) {
            List<GreenChannelVO> approList = new ArrayList<>();
            // Roles come from the security context, so this method expects a logged-in user
            // whenever status-"2" records exist.
            String roleIds = SecureUtil.getUser().getRoleId();
            for (GreenChannelVO gvo : list) {
                if(StringUtils.isNotBlank(gvo.getRoleId())) {
                    if(roleIds.contains(gvo.getRoleId())) {
                        approList.add(gvo);
                    }
                }
            }
            //相关审批权限的名单
            List<Long> idList = approList.stream().map(BasicEntity::getId).collect(Collectors.toList());
            // Excluding id itself means the link never points to the record being viewed.
            List<Long> resultList = idList.stream().filter(s->id.longValue()!=s.longValue()).collect(Collectors.toList());
            if(!resultList.isEmpty() && null != greenChannelVO){
                //下一条审批信息
                greenChannelVO.setNextId(resultList.get(0));
            }
        }
        return greenChannelVO;
    }

    /**
     * Sets the reapply flag on one record. An unknown id is ignored with no error, and a found row
     * is written back through updateById.
     */
    @Override
    public void updateReapply(Long id, String isReapply) {
        GreenChannel greenChannel = baseMapper.selectById(id);
        if(greenChannel != null){
            greenChannel.setIsReapply(isReapply);
            baseMapper.updateById(greenChannel);
        }
    }

    /**
     * Reports the recall configuration, when one exists, next to the mapper's recall count for the
     * given id, with every value as a string. When no configuration exists, only recallCount is
     * present in the map.
     */
    @Override
    public R<Map<String, String>> recallCount(String id) {
        Map<String, String> resultMap = new HashMap<>();
        GreenRecall recall = greenRecallService.getDetail();
        if(null != recall){
            resultMap.put("recallNum",recall.getRecallNum());
            resultMap.put("isEnable",recall.getIsEnable());
        }
        int count = baseMapper.selectRecallCount(id);
        resultMap.put("recallCount",String.valueOf(count));
        return R.data(resultMap);
    }

    /**
     * Counts records for the given school year that are visible to the user's role, once with flag
     * "0" and once with flag "1". Both calls pass no page, so every matching row is loaded and the
     * counts are list sizes. The role comes from the security context.
     */
    @Override
    public R<Map<String, String>> approveCount(Long userId, String schoolYear) {
        Map<String, String> resultMap = new HashMap<>();
        //根据当前学年查询
        GreenChannelVO pVo = new GreenChannelVO();
        pVo.setSchoolYear(schoolYear);
        pVo.setFlag("0");
        pVo.setRoleId(SecureUtil.getUser().getRoleId());
        List<GreenChannelVO> pList = baseMapper.selectGreenChannelPage(null, pVo);
        int pCount = pList.isEmpty() ?0 : pList.size();
        GreenChannelVO dVo = new GreenChannelVO();
        dVo.setFlag("1");
        dVo.setRoleId(SecureUtil.getUser().getRoleId());
        dVo.setSchoolYear(schoolYear);
        List<GreenChannelVO> dList = baseMapper.selectGreenChannelPage(null, dVo);
        int dCount = dList.isEmpty() ?0 : dList.size();
        resultMap.put("pCount",String.valueOf(pCount));
        resultMap.put("dCount",String.valueOf(dCount));
        return R.data(resultMap);
    }

    /**
     * Builds helper rows for an import template. Row i holds the i-th entry of each lookup list in
     * its own column, so the number of rows equals the longest list and cells beyond a shorter
     * list stay empty. For example, 3 school years and 5 channel types give 5 rows, with years
     * only in the first 3.
     */
    @Override
    public List<GreenChannelTemplate> getExcelImportHelp() {
        //学年字典表
        List<String> yearList = selectSchoolYearList();
        //身份证号
        List<String> idCardList = new ArrayList<>();
        iStudentClient.getStudentList(new Student());
        //户籍类型
        List<String> houseTypeList = DictCache.getValueList("household_type");
        //户口情况
        List<String> familyTypeList = DictCache.getValueList("family_type");
        //加入通道类别
        List<String> channelTypeList = DictBizCache.getValueList("green_channel_type");
        // Sorting the sizes in ascending order puts the largest last, and that value becomes the
        // number of rows.
        int[] arrayTemp = new int[]{yearList.size(), idCardList.size(), houseTypeList.size(), familyTypeList.size(), channelTypeList.size()};
        Arrays.sort(arrayTemp);
        int max = arrayTemp[arrayTemp.length - 1];
        List<GreenChannelTemplate> list = new ArrayList<GreenChannelTemplate>(max);
        for (int i = 0; i < max; i++) {
            GreenChannelTemplate template = new GreenChannelTemplate();
            // Each column checks its own list's bound, so shorter lists are never indexed past
            // their end.
            if (i < yearList.size()) {
                template.setSchoolYear(yearList.get(i));
            }
            if (i < idCardList.size()) {
                template.setIdCard(idCardList.get(i));
            }
            if (i < houseTypeList.size()) {
                template.setNodeType(houseTypeList.get(i));
            }
            if (i < familyTypeList.size()) {
                template.setFamilyType(familyTypeList.get(i));
            }
            if (i < channelTypeList.size()) {
                template.setChannelType(channelTypeList.get(i));
            }
            list.add(template);
        }
        return list;
    }

    /**
     * Inserts one application for each template row whose id card lookup succeeds; rows whose
     * lookup fails are skipped. Label columns are mapped to stored codes through the caller's
     * schoolYearMap, nodeTypeMap, familyTypeMap and channelTypeMap, so a label missing from its
     * map stores null. Money and income text parses as double, and every insert gets approval
     * status "12". Any exception is rethrown as ServiceException, so true is returned only when
     * every row was processed.
     */
    @Override
    @Transactional
    public boolean importExcel(List<GreenChannelTemplate> list, BladeUser currentUser, Map<String, Object> map) {
        try {
            // The unchecked casts expect String-to-String maps under these keys. A missing key
            // gives null, and the first non-blank column that uses it then throws inside the try.
            Map<String, String> schoolYearMap = (Map<String, String>) map.get("schoolYearMap");
            Map<String, String> nodeTypeMap = (Map<String, String>) map.get("nodeTypeMap");
            Map<String, String> familyTypeMap = (Map<String, String>) map.get("familyTypeMap");
            Map<String, String> channelTypeMap = (Map<String, String>) map.get("channelTypeMap");
            for (GreenChannelTemplate template : list) {
                //通过身份证号匹配学生id
                R<StudentDTO> r = iStudentClient.getStudentByNoOrIdCard(template.getIdCard(), "");
                // A row is skipped without error when the student service reports failure, so
                // unmatched id cards drop out quietly.
                if (r.isSuccess()) {
                    StudentDTO studentDTO = r.getData();
                    GreenChannel greenChannel = new GreenChannel();
                    greenChannel.setApprovalStatus("12");
                    greenChannel.setStudentId(studentDTO.getId());
                    if (StrUtil.isNotBlank(template.getSchoolYear())) {
                        greenChannel.setSchoolYear(schoolYearMap.get(template.getSchoolYear()));
                    }
                    if (StrUtil.isNotBlank(template.getNodeType())) {
                        greenChannel.setNodeType(nodeTypeMap.get(template.getNodeType()));
                    }
                    if (StrUtil.isNotBlank(template.getFamilyType())) {
                        greenChannel.setFamilyType(familyTypeMap.get(template.getFamilyType()));
                    }
                    if (StrUtil.isNotBlank(template.getFamilyIncome())) {
                        greenChannel.setFamilyIncome(Double.parseDouble(template.getFamilyIncome()));
                    }
                    if (StrUtil.isNotBlank(template.getPreIncome())) {
                        greenChannel.setPreIncome(Double.parseDouble(template.getPreIncome()));
                    }
                    if (StrUtil.isNotBlank(template.getChannelType())) {
                        greenChannel.setChannelType(channelTypeMap.get(template.getChannelType()));
                    }
                    if (StrUtil.isNotBlank(template.getApplyMoney())) {
                        greenChannel.setApplyMoney(Double.parseDouble(template.getApplyMoney()));
                    }
                    if (StrUtil.isNotBlank(template.getApplyReason())) {
                        greenChannel.setApplyReason(template.getApplyReason());
                    }
                    //家庭人口
                    if (StrUtil.isNotBlank(template.getFamilyPeople())) {
                        greenChannel.setFamilyPeople(template.getFamilyPeople());
                    }
                    //申请人联系电话
                    if (StrUtil.isNotBlank(template.getApplyPhone())) {
                        greenChannel.setApplyPhone(template.getApplyPhone());
                    }
                    //申请人证件号
                    if (StrUtil.isNotBlank(template.getApplyCode())) {
                        greenChannel.setApplyCode(template.getApplyCode());
                    }
                    //家庭住址
                    if (StrUtil.isNotBlank(template.getFamilyAddress())) {
                        greenChannel.setFamilyAddress(template.getFamilyAddress());
                    }
                    //是否享受助学金
                    if (StrUtil.isNotBlank(template.getSubsidize())) {
                        greenChannel.setSubsidize(template.getSubsidize());
                    }
                    //应在校缴纳款项（元）
                    if (StrUtil.isNotBlank(template.getPayableMoney())) {
                        greenChannel.setPayableMoney(Double.parseDouble(template.getPayableMoney()));
                    }
                    //当前已经缴纳款项（元）
                    if (StrUtil.isNotBlank(template.getPaidMoney())) {
                        greenChannel.setPaidMoney(Double.parseDouble(template.getPaidMoney()));
                    }
                    //申请缴费款项（元）
                    if (StrUtil.isNotBlank(template.getApplyMoney())) {
                        greenChannel.setApplyMoney(Double.parseDouble(template.getApplyMoney()));
                    }
                    //学费（元）
                    if (StrUtil.isNotBlank(template.getApplyTuition())) {
                        greenChannel.setApplyTuition(Double.parseDouble(template.getApplyTuition()));
                    }
                    // Each matched row is inserted at once, inside the method's @Transactional
                    // boundary.
                    baseMapper.insert(greenChannel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new ServiceException("导入绿色通道保存失败");
        }
        return Boolean.TRUE;
    }

    /**
     * Provides the school-year labels that getExcelImportHelp puts in the template's first column.
     */
    @Override
    public List<String> selectSchoolYearList() {
        return baseMapper.selectSchoolYearList();
    }

    /**
     * Finds applications by id card through the mapper, as the id-card counterpart of
     * checkGreenChannel.
     */
    @Override
    public List<GreenChannel> checkGreenChannelByIdCard(String idCard) {
        return baseMapper.checkGreenChannelByIdCard(idCard);
    }

    /**
     * Returns the student's records from the mapper in the GreenChannelData shape.
     */
    @Override
    public List<GreenChannelData> queryNewGreenByStudentId(Long studentId) {
        return baseMapper.queryNewGreenByStudentId(studentId);
    }

}
