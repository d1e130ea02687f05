/*
 * Exposes a POST endpoint that pushes pending green-channel loan records to a remote payment
 * interface and records each outcome. A run reads a switch parameter, then fetches, pushes and
 * writes back statuses for old-platform rows. Only after that does it handle new-platform rows,
 * which are first merged by record id. Each push serializes the fields to JSON, signs that text
 * with an RSA private key, DES-encrypts it and posts content and sign as a form; the reply is
 * mapped to a sync status code. An exception that escapes ends the run with a failure result and
 * skips the remaining steps.
 */
package com.drarara.newstudent.xxljob.task;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSONObject;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.vo.StuNosVO;
import com.drarara.newstudent.util.DKPayUtils;
import com.drarara.newstudent.util.DesUtil;
import com.drarara.newstudent.util.HttpRequestUtils;
import com.drarara.newstudent.util.RsaUtil;
import com.drarara.newstudent.xxljob.enums.GreenChannelEnum;
import com.drarara.newstudent.xxljob.service.IDkPayService;
import com.drarara.newstudent.xxljob.vo.GreenChannelSyncVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.ParamCache;
import org.springframework.util.Assert;
import org.springframework.util.ObjectUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p> Description: 绿色通道贷款信息同步任务</p>
 */
@Slf4j
@RestController
@AllArgsConstructor
@RequestMapping("/task")
@Api(value = "迎新定时任务", tags = "绿色通道信息同步")
public class GreenChannelSyncTask {

    private final IDkPayService dkPayService;

    private final DKPayUtils dkPayUtils;

    /**
     * Returns a success status even when the switch is off or its date is malformed, with the
     * reason in the message. Only an escaping exception yields a failure result, and the param
     * argument is only logged.
     */
    @PostMapping("/greenChannelSync")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "通用自动办理", notes = "通用自动办理")
    public R<?> greenChannelSyncHandler(String param) {
        log.info("同步绿色通道贷款信息启动：parms = " + param);
        R<?> success = R.status(true);
        try {
            // 获取开关默认值
            String syncSwitch = ParamCache.getValue("green_channel_sync_type");
            // An empty switch value means the job is off, so nothing is fetched or pushed.
            if (StrUtil.isEmpty(syncSwitch)) {
                success.setMsg("同步开关未开启green_channel_sync_type = " + syncSwitch);
                return success;
            }
            // 获取默认启动时间
            String[] switchParams = syncSwitch.split("_");
            String startTime = switchParams.length > 1 ? switchParams[1] : "";
            if (StrUtil.isNotEmpty(startTime) && isNotDateTime(startTime)) {
                success.setMsg("开启开关日期格式异常(yyyy-MM-dd HH:mm:ss)，green_channel_sync_type = "
                    + syncSwitch);
                return success;
            }
            // 处理老平台绿色通道数据
            List<GreenChannelSyncVO> oldGreenChannels = dkPayService
                .getOldGreenChannelList(ParamCache.getValue("green_channel_error_sync")
                        , startTime);
            // 老平台推送结果数据
            List<GreenChannelSyncVO> oldUpdateDatas = syncGreenChannel(oldGreenChannels);
            // Old-platform statuses are written before the new-platform rows are even fetched, and
            // only when at least one row was processed.
            if (!ObjectUtils.isEmpty(oldUpdateDatas)) {
                dkPayService.updateOldGreenChannel(oldUpdateDatas);
            }
            // 处理新平台绿色通道数据
            List<GreenChannelSyncVO> newGreenChannels = dkPayService
                .getNewGreenChannelList(ParamCache.getValue("green_channel_error_sync")
                        , startTime);
            // Keyed by recordId. The first row seen for an id is kept, and later rows only
            // overwrite its applyMoney and channelType when theirs are non-empty. For example, row
            // A (money 100, type empty) followed by row B (money empty, type 2) with the same
            // record id gives one push with money 100 and type 2. Only A's id then receives the
            // resulting status.
            Map<String, GreenChannelSyncVO> mergeMap = new HashMap<>();
            // 同一条业务数据无需重复推送，进行合并
            if (!ObjectUtils.isEmpty(newGreenChannels)) {
                newGreenChannels.forEach(tmp -> {
                    if (ObjectUtils.isEmpty(mergeMap.get(tmp.getRecordId()))) {
                        mergeMap.put(tmp.getRecordId(), tmp);
                    } else {
                        GreenChannelSyncVO syncVO = mergeMap.get(tmp.getRecordId());
                        if (!ObjectUtils.isEmpty(tmp.getApplyMoney())) {
                            syncVO.setApplyMoney(tmp.getApplyMoney());
                        }
                        if (!ObjectUtils.isEmpty(tmp.getChannelType())) {
                            syncVO.setChannelType(tmp.getChannelType());
                        }
                    }
                });
            }
            // 新平台推送结果需要更新数据状态
            List<GreenChannelSyncVO> newUpdateDatas = syncGreenChannel(new ArrayList<>(mergeMap.values()));
            if (!ObjectUtils.isEmpty(newUpdateDatas)) {
                dkPayService.updateNewGreenChannel(newUpdateDatas);
            }
        } catch (Exception e) {
            // Failures from number parsing, the school-term check or the url check land here and
            // become a failure result. Rows of the batch that were not yet pushed get no status
            // written.
            log.error("绿色通道数据推送异常：{}", e.getMessage(), e);
            return R.fail("绿色通道数据推送异常：" + e.getMessage());
        } finally {
            log.info("绿色通道数据推送结束");
        }
        return success;
    }

    /**
     * 判断是否为yyyy-MM-dd HH:mm:ss格式
     */
    public boolean isNotDateTime(String startTime) {
        // Returns true when parsing fails, so true means the start time is invalid.
        try {
            // 定义日期时间解析格式
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            // 尝试解析日期字符串
            LocalDateTime.parse(startTime, formatter);
        } catch (Exception e) {
            // 捕获解析异常，说明日期字符串格式无效
            log.error("开关日期解析异常：{}", e.getMessage(), e);
            return true;
        }
        return false;
    }

    /**
     * 绿色通道信息同步
     */
    private List<GreenChannelSyncVO> syncGreenChannel(List<GreenChannelSyncVO> greenChannels) {
        List<GreenChannelSyncVO> respList = new ArrayList<>();
        // Null or empty input gives an empty list, which makes the caller skip its update.
        if (ObjectUtils.isEmpty(greenChannels)) {
            return respList;
        }
        // The current school year fills rangeCode. Without a configured term the assertion throws,
        // and the whole run fails before any row of this batch is pushed.
        SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
        Assert.notNull(nowSchoolTerm, "当前未设置学年!");
        String schoolYear = nowSchoolTerm.getSchoolYear();
        // 发送推送请求
        greenChannels.stream().forEach(tmp -> {
            GreenChannelSyncVO syncVO = new GreenChannelSyncVO();
            syncVO.setId(tmp.getId());
            syncVO.setRecordId(tmp.getRecordId());
            // 非空入参校验
            if (StrUtil.isEmpty(tmp.getStudentId()) || StrUtil.isEmpty(tmp.getChannelType()) || StrUtil.isEmpty(tmp.getApplyMoney())) {
                // A row missing its student id, channel type or amount is not sent; it is flagged
                // 2 and still returned, so its status gets written back.
                syncVO.setSyncFlag(GreenChannelEnum.SyncStatusEnum.ERROR_PARAM.getCode());
                respList.add(syncVO);
                return;
            }
            // studentId must be numeric; otherwise Long.valueOf throws NumberFormatException out
            // of the loop.
            StuNosVO stuNosVO = BaseCache.getStudentNosById(Long.valueOf(tmp.getStudentId()));
            Map<String, Object> parmMap = new HashMap<>();
            parmMap.put("schoolCode", DKPayUtils.schoolcode);
            parmMap.put("rangeCode", schoolYear);
            parmMap.put("accountNum", dkPayUtils.getIdentifier(stuNosVO));
            parmMap.put("name", tmp.getStudentName());
            parmMap.put("idNum", tmp.getIdCard());
            // The business type and code are derived from channelType through the application-type
            // lookups, including their fallbacks for unknown types.
            parmMap.put("businessType",  GreenChannelEnum.ApplyTypeEnum.getBusinessType(tmp.getChannelType()));
            // 根据通道类型，判断业务编码具体值
            parmMap.put("businessCode", GreenChannelEnum.ApplyTypeEnum.getBusinessCode(tmp.getChannelType()));
            // The amount is sent multiplied by 100 as a whole number, for example "12.5" becomes
            // 1250 and "12.345" becomes 1234 because longValue drops the fraction. A non-numeric
            // applyMoney throws and aborts the run.
            parmMap.put("amount", String.valueOf(BigDecimal.valueOf(Double.valueOf(tmp.getApplyMoney())).multiply(BigDecimal.valueOf(100)).longValue()));
            parmMap.put("endDate", DKPayUtils.APPLY_END_DATE_VAL);
            parmMap.put("txTime", DateUtil.now());
            parmMap.put("opType", GreenChannelEnum.OpTypeEnum.ADD.getCode());
            // Every record is pushed as an add, and its flag is whatever httpSend returns.
            syncVO.setSyncFlag(httpSend(parmMap));
            respList.add(syncVO);
        });
        return respList;
    }

    /**
     * 发送绿色通道新增请求信息
     */
    private String httpSend(Map<String, Object> parmMap) {
        // 初始化业务内容
        String bizcontent = JSONObject.toJSONString(parmMap);
        log.info("请求绿色通道推送业务数据【{}】", bizcontent);
        // 私钥rsa签名
        String sign = RsaUtil.sign(bizcontent, DKPayUtils.paypre_prikey, "UTF-8");
        // The signature covers the plain JSON text, while the form carries the DES-encrypted form
        // of that same text.
        Map<String, String> params = new HashMap<>();
        String content;
        try {
            // 请求参数des加密
            content = DesUtil.encrypt(bizcontent, DKPayUtils.paypre_des_key);
            params.put("content", content);
            params.put("sign", sign);
        } catch (Exception e) {
            log.error("请求绿色通道业务数据加密错误,业务数据【{}】，错误信息{}", bizcontent, e);
            // An encryption failure flags the row 0, the same code as never synced, and no request
            // is sent.
            return GreenChannelEnum.SyncStatusEnum.NO_SYNC.getCode();
        }
        // A null payUrl makes the assertion throw out of the whole run instead of flagging the
        // row.
        if (params.size() > 0) {
            // 接口url不能为空
            Assert.notNull(DKPayUtils.payUrl, "请求url地址不能为空！");
            try {
                // The reply counts as synced only if it is non-blank JSON whose messageCode is
                // "0".
                String postResult = HttpRequestUtils.sendHttpRequestForm(DKPayUtils.payUrl + DKPayUtils.GREEN_CHANNEL_URI, params);
                log.info("获取绿色通道业务数据 请求参数{}",params);
                log.info("获取绿色通道业务数据 请求地址{}",DKPayUtils.payUrl + DKPayUtils.GREEN_CHANNEL_URI);
                if (Func.isNoneBlank(postResult) && JSONUtil.isJson(postResult)) {
                    cn.hutool.json.JSONObject parse = JSONUtil.parseObj(postResult);
                    String messageCode = parse.getStr("messageCode");
                    String message = parse.getStr("message");
                    if("0".equals(messageCode)) {
                        return GreenChannelEnum.SyncStatusEnum.SYNC.getCode();
                    }
                    log.error("请求绿色通道数据推送接口失败,返回信息【{}】", message);
                } else {
                    log.error("请求绿色通道数据推送接口调用异常,返回信息【{}】", postResult);
                }
            } catch (IOException e) {
                log.error("请求绿色通道接口不通：{}", e.getMessage(), e);
            }
        }
        // Every other outcome, whether a non-zero messageCode, a blank or non-JSON reply, or an
        // IOException, is flagged 3.
        return GreenChannelEnum.SyncStatusEnum.ERROR_RESP.getCode();
    }
}
