/*
 * Checks each row of a new-student information spreadsheet and passes the rows that pass to the
 * info service for saving. The constructor stores the lookup maps the caller supplies, then calls
 * afterInit. afterInit loads the tenant's existing record numbers and the dictionary lookup maps,
 * and bundles the lookups into mapData. verifyHandler trims the row, runs every check without
 * stopping, and records repeated numbers within the current import. saveDataBase hands the
 * accepted rows and mapData to importExcel, so afterInit must have run before any row is checked
 * or saved.
 */
package com.drarara.newstudent.excel.listener;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.basedata.util.ConvertIdCardxUtil;
import com.drarara.newstudent.excel.template.InfoTemplate;
import com.drarara.newstudent.service.IInfoService;
import com.drarara.newstudent.vo.InfoVO;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictCache;

/**
 * 新生 - 学生信息表模板导入监听器
 */
public class InfoTemplateReadListener extends ExcelTemplateReadListenerV1<InfoTemplate> {
    /**
     * Loads existing record numbers in afterInit and saves accepted rows in saveDataBase.
     */
    private IInfoService infoService;

    /**
     * Whole-string date formats: slash-separated ("2005/3/7"), dash-separated ("2005-03-07"), and
     * digits only; the third also accepts 6 to 8 digits, such as "200537" or "20050307".
     */
    private static final String YYYY_MM_DD = "\\d{4}\\/\\d{1,2}\\/\\d{1,2}";
    private static final String YYYY_MM_DD2 = "\\d{4}\\-\\d{1,2}\\-\\d{1,2}";
    private static final String YYYY_MM_DD3 = "\\d{4}\\d{1,2}\\d{1,2}";

    /**
     * Lookup maps for coded columns: verifyHandler accepts a cell only if its text is a key of the
     * matching map.
     */
    private Map<String, String> sexMap;
    private Map<String, String> areasNameMap;
    private Map<String, String> politicsCodeMap;
    private Map<String, String> nationMap;
    private Map<String, String> trainingLevelMap;
    private Map<String, String> educationalSystemMap;
    private Map<String, String> studentTypeMap;
    private Map<String, String> candidateTypeMap;
    private Map<String, String> idTypeMap;
    private Map<String, String> subjectCategoryMap;
    private Map<String, String> provinceMap;
    private Map<String, String> provinceCityMap;

    /**
     * Supplied by the caller: deptMajorNameMap is keyed "dept_major", deptMajorClassNameMap
     * "dept_major_class", and majorLevelMap maps "dept_major" to the level compared against the
     * row's training level.
     */
    private Map<String, String> deptMajorNameMap;
    private Map<String, String> majorLevelMap;
    private Map<String, String> classIdGradeMap;
    private Map<String, String> deptMajorClassNameMap;
    private Map<String, String> batchNameMap;

    /**
     * Filled from existing records in afterInit; of these, only candidateNoDbMap is passed on
     * through mapData.
     */
    private Set<String> idCardDbSet;
    private Map<String, String> candidateNoDbMap;

    private Set<String> studentNoDbSet;
    private Set<String> noticeNoDbSet;

    /**
     * Values already seen earlier in this import, used to flag a second row with the same number.
     */
    private Set<String> idCardImportSet;
    private Set<String> candidateNoImportSet;
    private Set<String> studentNoImportSet;
    private Set<String> noticeNoImportSet;

    /**
     * Unboxed in verifyHandler, so it must not be null; when true, the student number is required.
     */
    private Boolean reqStuNo;

    /**
     * Every lookup map bundled under a fixed name and passed to importExcel when saving;
     * majorLevelMap is not included.
     */
    Map<String, Map<String, String>> mapData;

    /**
     * The map argument must not be null; a key missing from it leaves the matching field null.
     * afterInit runs last so every set and lookup exists before the first row arrives.
     */
    public InfoTemplateReadListener(BladeUser user,
                                    IInfoService infoService,
                                    Boolean reqStuNo,
                                    Map<String, Map<String, String>> map) {
        super(user);
        this.infoService = infoService;

        this.deptMajorNameMap = map.get("deptMajorNameMap");
        this.majorLevelMap = map.get("majorLevelMap");
        this.deptMajorClassNameMap = map.get("deptMajorClassNameMap");
        this.batchNameMap = map.get("batchNameMap");
        this.areasNameMap = map.get("areasNameMap");
        this.classIdGradeMap = map.get("classIdGradeMap");
        this.reqStuNo = reqStuNo;
        afterInit();
    }

    @Override
    public String getRedisKeyPrefix() {
        // The prefix includes the current user's id, so each user's import gets its own key space.
        return "newstudent:info:" + this.user.getUserId();
    }

    @Override
    public void afterInit() {
        // Fresh collections for each listener, so duplicate tracking starts empty for every
        // import.
        this.idCardDbSet = new HashSet<>();
        this.candidateNoDbMap = new HashMap<>();

        this.idCardImportSet = new HashSet<>();
        this.candidateNoImportSet = new HashSet<>();

        this.studentNoDbSet = new HashSet<>();
        this.studentNoImportSet = new HashSet<>();

        this.noticeNoDbSet = new HashSet<>();
        this.noticeNoImportSet = new HashSet<>();

        this.mapData = new HashMap<>();

        // Existing records are scoped to the user's tenant; null entries are skipped and the list
        // is cleared once its numbers are copied.
        List<InfoVO> infoList = infoService.getAllNo(user.getTenantId());
        if (infoList != null && infoList.size() > 0) {
            infoList.forEach(info -> {
                if (info != null) {
                    this.idCardDbSet.add(info.getIdCard());
                    // Candidate numbers are kept as map keys with empty values so the map can
                    // travel in mapData, whose values are String-to-String maps.
                    this.candidateNoDbMap.put(info.getCandidateNo(), "");
                    this.studentNoDbSet.add(info.getStudentNo());
                    this.noticeNoDbSet.add(info.getNoticeNo());
                }
            });
            infoList.clear();
        }

        // Dictionary maps are read once here and reused for every row.
        this.sexMap = DictCache.getValueKeyMap("sex");
        this.politicsCodeMap = DictCache.getValueKeyMap("politics_code");
        this.nationMap = DictCache.getValueKeyMap("nation");
        this.trainingLevelMap = DictCache.getValueKeyMap("training_level");
        this.educationalSystemMap = DictCache.getValueKeyMap("system");
        this.studentTypeMap = DictCache.getValueKeyMap("student_type");
        this.candidateTypeMap = DictCache.getValueKeyMap("candidate_type");
        this.idTypeMap = DictCache.getValueKeyMap("certificate_type");
        this.subjectCategoryMap = DictCache.getValueKeyMap("subject_category");
        this.provinceMap = BaseCache.getProvinceValKeyMap();
        this.provinceCityMap = BaseCache.getProvinceCityValKeyMap();
        // These names are the keys importExcel receives for each lookup.
        mapData.put("provinceMap", provinceMap);
        mapData.put("provinceCityMap", provinceCityMap);
        mapData.put("deptMajorNameMap", deptMajorNameMap);
        mapData.put("deptMajorClassNameMap", deptMajorClassNameMap);
        mapData.put("batchNameMap", batchNameMap);
        mapData.put("areasNameMap", areasNameMap);
        mapData.put("classIdGradeMap", classIdGradeMap);
        mapData.put("sexMap", sexMap);
        mapData.put("politicsCodeMap", politicsCodeMap);
        mapData.put("nationMap", nationMap);
        mapData.put("trainingLevelMap", trainingLevelMap);
        mapData.put("educationalSystemMap", educationalSystemMap);
        mapData.put("studentTypeMap", studentTypeMap);
        mapData.put("candidateTypeMap", candidateTypeMap);
        mapData.put("idTypeMap", idTypeMap);
        mapData.put("subjectCategoryMap", subjectCategoryMap);
        mapData.put("candidateNoDbMap", candidateNoDbMap);
    }

    /**
     * 导入结束
     */
    @Override
    public void importEnd() {

    }

    @Override
    public boolean saveDataBase(List<InfoTemplate> successList, BladeUser user) {
        // The import reports success or failure exactly as importExcel returns it.
        return infoService.importExcel(successList, user, this.mapData);
    }


    /**
     * 日期类型校验
     */
    public static boolean validDateString(String dateStr) {
        // Patterns are compiled on each call, and matches() requires the whole string to fit. A
        // null argument would fail in matcher(), so callers test for blank first.
        Pattern p = Pattern.compile(YYYY_MM_DD);
        Matcher m = p.matcher(dateStr);
        Pattern p2 = Pattern.compile(YYYY_MM_DD2);
        Matcher m2 = p2.matcher(dateStr);
        Pattern p3 = Pattern.compile(YYYY_MM_DD3);
        Matcher m3 = p3.matcher(dateStr);
        return m.matches() || m2.matches() || m3.matches();
    }

    @Override
    public boolean verifyHandler(InfoTemplate entity) {
        // Each failed check appends its message and clears this flag without returning, so one row
        // reports all of its errors at once.
        boolean isSuccess = true;

        // Trimming comes before the blank checks and the duplicate sets, so " 123" and "123" count
        // as the same value.
        entity.setCandidateNo(StrUtil.trim(entity.getCandidateNo()));

        entity.setStudentNo(StrUtil.trim(entity.getStudentNo()));

        entity.setStudentName(StrUtil.trim(entity.getStudentName()));

        entity.setNoticeNo(StrUtil.trim(entity.getNoticeNo()));

        entity.setIdCard(StrUtil.trim(entity.getIdCard()));

        entity.setFamilyDetailAddress(StrUtil.trim(entity.getFamilyDetailAddress()));

        entity.setPostalCode(StrUtil.trim(entity.getPostalCode()));

        entity.setPersonalTel(StrUtil.trim(entity.getPersonalTel()));

        entity.setAdmissionMajorName(StrUtil.trim(entity.getAdmissionMajorName()));

        entity.setPreSchool(StrUtil.trim(entity.getPreSchool()));

        entity.setBy1(StrUtil.trim(entity.getBy1()));

        entity.setStudentProvince(StrUtil.trim(entity.getStudentProvince()));

        entity.setRemark1(StrUtil.trim(entity.getRemark1()));

        entity.setRemark2(StrUtil.trim(entity.getRemark2()));

        if (StrUtil.isBlank(entity.getCandidateNo())) {
            setErrorMessage(entity, "[考生号]不能为空;");
            isSuccess = false;
        }

        // Student number is required only when reqStuNo is true; otherwise a blank one passes.
        if (reqStuNo && StrUtil.isBlank(entity.getStudentNo())) {
            setErrorMessage(entity, "[学号]不能为空;");
            isSuccess = false;
        }

        if (StrUtil.isBlank(entity.getStudentName())) {
            setErrorMessage(entity, "[姓名]不能为空;");
            isSuccess = false;
        }
        // Required coded fields: a blank cell gets the "cannot be empty" message, and a non-blank
        // value not in the dictionary gets the validation message.
        if (StrUtil.isBlank(entity.getSex())) {
            setErrorMessage(entity, "[性别]不能为空;");
            isSuccess = false;
        } else if (!sexMap.containsKey(entity.getSex())) {
            setErrorMessage(entity, "[性别]验证不通过;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getBirthday())) {
            setErrorMessage(entity, "[出生日期]不能为空;");
            isSuccess = false;
        } else if (!validDateString(entity.getBirthday())) {
            setErrorMessage(entity, "[出生日期]验证不通过;");
            isSuccess = false;
        }

        if (StrUtil.isBlank(entity.getIdType())) {
            setErrorMessage(entity, "[证件类型]不能为空;");
            isSuccess = false;
        } else if (!idTypeMap.containsKey(entity.getIdType())) {
            setErrorMessage(entity, "[证件类型]验证不通过;");
            isSuccess = false;
        }

        if (StrUtil.isBlank(entity.getIdCard())) {
            setErrorMessage(entity, "[证件号码]不能为空;");
            isSuccess = false;
        } else if ("居民身份证".equals(entity.getIdType())) {
            if (!IdcardUtil.isValidCard(entity.getIdCard())) {
                setErrorMessage(entity, "[身份证号]验证不通过;");
                isSuccess = false;
            } else {
                //X转大写
                entity.setIdCard(ConvertIdCardxUtil.upperCaseX(entity.getIdCard()));
            }
        }

        if (StrUtil.isBlank(entity.getDeptName())) {
            setErrorMessage(entity, "[院系]不能为空;");
            isSuccess = false;
        }

        if (StrUtil.isBlank(entity.getMajorName())) {
            setErrorMessage(entity, "[专业]不能为空;");
            isSuccess = false;
        }

        // Optional fields are skipped when blank; otherwise the value must be a key of its lookup
        // map.
        if (StrUtil.isNotBlank(entity.getCampus())) {
            if (!areasNameMap.containsKey(entity.getCampus())) {
                setErrorMessage(entity, "[校区]验证不通过;");
                isSuccess = false;
            }
        }

        if (StrUtil.isNotBlank(entity.getPoliticsCode())) {
            if (!politicsCodeMap.containsKey(entity.getPoliticsCode())) {
                setErrorMessage(entity, "[政治面貌]验证不通过;");
                isSuccess = false;
            }
        }

        if (StrUtil.isNotBlank(entity.getNation())) {
            if (!nationMap.containsKey(entity.getNation())) {
                setErrorMessage(entity, "[民族]验证不通过;");
                isSuccess = false;
            }
        }

        if (StrUtil.isNotBlank(entity.getTrainingLevel())) {
            if (!trainingLevelMap.containsKey(entity.getTrainingLevel())) {
                setErrorMessage(entity, "[培养层次]验证不通过;");
                isSuccess = false;
            }
        }

        if (StrUtil.isNotBlank(entity.getEducationalSystem())) {
            if (!educationalSystemMap.containsKey(entity.getEducationalSystem())) {
                setErrorMessage(entity, "[学制]验证不通过;");
                isSuccess = false;
            }
        }
        if (StrUtil.isNotBlank(entity.getStudentType())) {
            if (!studentTypeMap.containsKey(entity.getStudentType())) {
                setErrorMessage(entity, "[学生类别]验证不通过;");
                isSuccess = false;
            }
        }

        if (StrUtil.isNotBlank(entity.getCandidateType())) {
            if (!candidateTypeMap.containsKey(entity.getCandidateType())) {
                setErrorMessage(entity, "[考生类别]验证不通过;");
                isSuccess = false;
            }
        }

        if (StrUtil.isNotBlank(entity.getSubjectCategory())) {
            if (!subjectCategoryMap.containsKey(entity.getSubjectCategory())) {
                setErrorMessage(entity, "[科类]验证不通过;");
                isSuccess = false;
            }
        }

        if (StrUtil.isNotBlank(entity.getBatchName())) {
            // An empty or null batch map gets its own message, so a row naming a batch fails when
            // no batches exist.
            if (MapUtil.isEmpty(batchNameMap)) {
                setErrorMessage(entity, "[批次设置]未获取到有效批次，请检查批次设置；");
                isSuccess = false;
            } else {
                if (!batchNameMap.containsKey(entity.getBatchName())) {
                    setErrorMessage(entity, "[批次]验证不通过;");
                    isSuccess = false;
                }
            }
        }

        if (StrUtil.isNotBlank(entity.getOriginPlace())) {
            // The place of origin is accepted if either the province map or the province-city map
            // contains it.
            if (!provinceMap.containsKey(entity.getOriginPlace()) && !provinceCityMap.containsKey(entity.getOriginPlace())) {
                setErrorMessage(entity, "[生源地]验证不通过;");
                isSuccess = false;
            }
        }

        if (StrUtil.isNotBlank(entity.getCountScore())) {
            if (!NumberUtil.isNumber(entity.getCountScore())) {
                setErrorMessage(entity, "[成绩]只能为数字类型;");
                isSuccess = false;
            }
        }

        // The combination is checked only when both department and major are present. With no
        // class, the key is "dept_major"; for example, department "A" and major "B" give "A_B".
        if (StrUtil.isNotBlank(entity.getDeptName()) && StrUtil.isNotBlank(entity.getMajorName())) {
            if (StrUtil.isBlank(entity.getClassName())) {
                String deptMajorName = entity.getDeptName() + "_" + entity.getMajorName();
                if (!deptMajorNameMap.containsKey(deptMajorName)) {
                    setErrorMessage(entity, "[院系专业]不匹配;");
                    isSuccess = false;
                } else {
                    String majorLevel = majorLevelMap.get(deptMajorName);
                    // The row's training level is mapped through the dictionary before comparing.
                    // If the major has a level and the row's level is blank, stuLevel is null and
                    // the row fails.
                    String stuLevel = trainingLevelMap.get(entity.getTrainingLevel());
                    if (StrUtil.isNotBlank(majorLevel)) {
                        if (!majorLevel.equals(stuLevel)) {
                            setErrorMessage(entity, "[培养层次]专业培养层次和学生培养层次不符;");
                            isSuccess = false;
                        }
                    }
                }
            } else {
                // With a class, the key is "dept_major_class", such as "A_B_C"; this branch does
                // not compare training levels.
                String deptMajorClassName = entity.getDeptName() + "_" + entity.getMajorName() + "_" + entity.getClassName();
                if (CollUtil.isEmpty(deptMajorClassNameMap)) {
                    setErrorMessage(entity, "系统中班级信息为空;");
                    isSuccess = false;
                } else if (!deptMajorClassNameMap.containsKey(deptMajorClassName)) {
                    setErrorMessage(entity, "[院系专业班级]不匹配;");
                    isSuccess = false;
                }
            }
        }

        if (StrUtil.isNotBlank(entity.getEnrollmentDate())) {
            if (!validDateString(entity.getEnrollmentDate())) {
                setErrorMessage(entity, "[入学日期]验证不通过;");
                isSuccess = false;
            }
        }

        // 导入数据重复判断
        String candidateNo = entity.getCandidateNo();
        // Read after the uppercase step, so the normalized ID number is what goes into the set.
        String idNo = entity.getIdCard();
        String studentNo = entity.getStudentNo();
        String noticeNo = entity.getNoticeNo();
        // The first occurrence is never flagged; only later rows with the same value are. A value
        // is added even when its row fails other checks, so a later repeat is still flagged.
        if (StrUtil.isNotBlank(candidateNo)) {
            if (candidateNoImportSet.contains(candidateNo)) {
                setErrorMessage(entity, "[考生号]导入数据出现重复;");
                isSuccess = false;
            }
            candidateNoImportSet.add(candidateNo);
        }
        if (StrUtil.isNotBlank(idNo)) {
            if (idCardImportSet.contains(idNo)) {
                setErrorMessage(entity, "[证件号码]导入数据出现重复;");
                isSuccess = false;
            }
            idCardImportSet.add(idNo);
        }
        if (StrUtil.isNotBlank(studentNo)) {
            if (studentNoImportSet.contains(studentNo)) {
                setErrorMessage(entity, "[学号]导入数据出现重复;");
                isSuccess = false;
            }
            studentNoImportSet.add(studentNo);
        }
        if (StrUtil.isNotBlank(noticeNo)) {
            if (noticeNoImportSet.contains(noticeNo)) {
                setErrorMessage(entity, "[录取通知书号]导入数据出现重复;");
                isSuccess = false;
            }
            noticeNoImportSet.add(noticeNo);
        }

        // False sends the row to the error list with its accumulated messages; true keeps it for
        // saveDataBase.
        return isSuccess;
    }
}
