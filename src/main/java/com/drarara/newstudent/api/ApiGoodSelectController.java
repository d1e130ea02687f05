/*
 * Lets the signed-in student record whether they pre-select the goods package and, when the
 * NEWSTUDENT_GOOD_DKISPAY parameter is "1", creates a payment order and tracks whether it has been
 * paid. Each student has one GoodsSelect row keyed by their user id, holding the selection flag,
 * order id, amount, gateway and paid flag. saveDirection and createOrder write that row first and
 * then ask getPayUrl for a payment address. queryOwnGood asks the payment side for the status
 * directly. notify and returnUrl are called back with DES-encrypted, signed data and find the row
 * by its order id. Settings are read from ParamCache on every call rather than cached in the
 * controller.
 */
package com.drarara.newstudent.api;

import cn.hutool.core.date.DateUnit;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.nacos.common.utils.UuidUtils;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Student;
import com.drarara.newstudent.entity.GoodsSelect;
import com.drarara.newstudent.service.IGoodSelectService;
import com.drarara.newstudent.util.DKPayUtils;
import com.drarara.newstudent.util.DesUtil;
import com.drarara.newstudent.util.GoodSelectPayUtil;
import com.drarara.thirdpart.utils.GetSysUserAcessToken;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.ParamCache;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * The only state is the injected service, set through the Lombok all-args constructor, so
 * instances hold no per-request data.
 */
@Slf4j
@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/newstudent/goodselect")
@Api(value = "新生物品选择", tags = "app 新生物品选择")
public class ApiGoodSelectController {
    /**
     * Reads and writes GoodsSelect rows by student id, finds rows by order id for callbacks, and
     * archives a row when its order id changes.
     */
    private final IGoodSelectService goodSelectService;
    /**
     * 保存物品预选
     */
    @ApiLog("提交")
    @GetMapping("/save")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "提交物品选择")
    public R<?> saveDirection(@NotNull @Pattern(regexp = "^(1|0)$", message = "isSelect参数错误") String isSelect,
                              @NotNull @Pattern(regexp = "^(app|web)$", message = "endPoint参数错误") String endPoint, String isWx) throws Exception {
        // A null or -1 user id means no usable login, and every student endpoint rejects it before
        // touching data.
        Long studentId = AuthUtil.getUserId();
        if (!isValidStudentId(studentId)) {
            return R.fail("未获取到当前用户");
        }
        // 获取预选信息
        GoodsSelect gs = goodSelectService.getById(studentId);
        // A fresh entity has a null id, which saveOrUpdate takes as the signal to insert instead
        // of update.
        if (gs == null) {
            gs = new GoodsSelect();
        }
        //判断是否开启缴纳物品费用 未开启直接更新 已开启缴纳 需判断是否选中并且支付
        String goodIsPay = ParamCache.getValue("NEWSTUDENT_GOOD_DKISPAY");
        // Any switch value other than "1", including a missing one, stores the choice with payment
        // fields cleared and returns no pay address.
        if (!"1".equals(goodIsPay)) {
            return saveOrUpdate(gs, goodIsPay, isSelect, studentId, null, endPoint);
        } else {
            String goodPayTxamt = ParamCache.getValue("NEWSTUDENT_GOOD_DKPAYTXAMT");
            if (StrUtil.isEmpty(goodPayTxamt)) {
                return R.fail("缴费金额未配置");
            }
            // A row already marked paid is never changed again through this endpoint.
            if (gs != null && "1".equals(gs.getIsPay())) {
                return R.fail("已预选并支付过，不能重复提交");
            }
            R<?> r = saveOrUpdate(gs, goodIsPay, isSelect, studentId, goodPayTxamt, endPoint);
            // In this branch saveOrUpdate leaves isPay at "0" whenever isSelect is "1", so a
            // successful save of a selection goes straight on to fetching the pay address, and
            // that result replaces the save result.
            if (r.isSuccess() && !"1".equals(gs.getIsPay()) && "1".equals(isSelect)) {//成功 且未支付
                return getPayUrl(gs, studentId, isWx, endPointRequiresPayment(endPoint));
            }
            return r;
        }
    }

    /**
     * Mutates gs in place, and saveDirection reads the updated order id, amount and gateway back
     * from it for the pay request.
     */
    private R<?> saveOrUpdate(GoodsSelect gs, String goodIsPay, String isSelect, long studentId, String goodPayTxamt, String endPoint) {
        boolean isSave = false;
        // 获取订单过期时间
        String orderTimeOut = ParamCache.getValue("NEWSTUDENT_GOOD_DK_ORDERTIMEOUT");
        // id是否存在，不存在主键设置为当前用户
        if (gs.getId() == null) {
            gs.setId(studentId);
            isSave = true;
            gs.setOrderTime(new Date());
        }
        // 生成一个新的订单id
        String newOrderId = UuidUtils.generateUuid().replace("-", "");
        // The current order id is captured before any change so the archive check below can
        // compare old and new.
        String olderOrderId = StrUtil.isEmpty(gs.getOrderId()) ? "" : gs.getOrderId();
        // 未开启缴费、未选中或已缴纳时，订单id、是否支付、缴费金额设置为空
        if (!"1".equals(goodIsPay) || !"1".equals(isSelect) || "1".equals(gs.getIsPay())) {
            gs.setIsPay(null);
            gs.setOrderId(null);
            gs.setTxamt(null);
        } else {
            // 如果之前未选中，或者调整了缴纳金额，就需要重新生成OrderId
            if (!"1".equals(gs.getIsSelect()) || gs.getTxamt() == null || gs.getTxamt().doubleValue() != Double.valueOf(goodPayTxamt).doubleValue()) {
                gs.setOrderId(newOrderId);
            }
            // NEWSTUDENT_GOOD_DK_ORDERTIMEOUT is minutes and must parse as an integer; e.g.
            // ordered 30 minutes ago with a timeout of 30 gives 30 >= 30, so the order gets a new
            // id and its clock restarts.
            if (gs.getOrderTime() != null && DateUtil.between(gs.getOrderTime(), new Date(), DateUnit.MINUTE) >= Integer.valueOf(orderTimeOut)) {
                gs.setOrderId(newOrderId);
                gs.setOrderTime(new Date());
            } else if (gs.getOrderTime() == null) {
                gs.setOrderTime(new Date());
            }
            // Selected, unpaid orders carry "0", the configured amount, and WEB or WAP taken from
            // the endpoint.
            gs.setIsPay("0");
            gs.setTxamt(Double.valueOf(goodPayTxamt));
            gs.setGateway(endPointRequiresPayment(endPoint));
        }
        gs.setIsSelect(isSelect);
        // 订单号变更时，保存旧订单记录
        if (StrUtil.isNotEmpty(olderOrderId) && !olderOrderId.equals(gs.getOrderId())) {
            goodSelectService.saveChangeGoods(studentId);
        }
        if (isSave) {
            return R.status(goodSelectService.save(gs));
        } else {
            return R.status(goodSelectService.updateById(gs));
        }
    }

    /**
     * -1 is treated like null, as the value AuthUtil gives when there is no real user.
     */
    private boolean isValidStudentId(Long studentId) {
        return studentId != null && studentId != -1;
    }

    /**
     * Only "app" or "web" pass validation, so "web" maps to WEB and "app" to WAP; these codes are
     * compared with the stored gateway and the pay-type setting.
     */
    private String endPointRequiresPayment(String endPoint) {
        return "web".equals(endPoint) ? "WEB" : "WAP";
    }

    /**
     * 选购物品去缴费
     */
    @ApiLog("选购物品去缴费")
    @GetMapping("/createOrder")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "选购物品去缴费")
    public R<?> createOrder(@NotNull @Pattern(regexp = "^(1|0)$", message = "isWx参数错误") String isWx,
                            @NotNull @Pattern(regexp = "^(app|web)$", message = "endPoint参数错误") String endPoint
    ) throws Exception {
        // Unlike saveDirection, this never creates a row: it needs an existing selected, unpaid
        // row and payment switched on.
        Long studentId = AuthUtil.getUserId();
        // 判断用户id是否有效
        if (!isValidStudentId(studentId)) {
            return R.fail("未获取到当前用户");
        }
        GoodsSelect gs = goodSelectService.getById(studentId);
        String goodIsPay = ParamCache.getValue("NEWSTUDENT_GOOD_DKISPAY");
        if (!"1".equals(goodIsPay)) {
            return R.fail("未开启支付");
        }

        // 校验gs是否为null和是否支付标志
        if (gs == null) {
            return R.fail("请先选择是否选购物品信息");
        }
        if (!"1".equals(gs.getIsSelect()) || "1".equals(gs.getIsPay())) {
            return R.fail("预选信息已支付或无需支付");
        }

        // 判断是否有缴费金额
        String goodPayTxamt = ParamCache.getValue("NEWSTUDENT_GOOD_DKPAYTXAMT");
        if (StrUtil.isEmpty(goodPayTxamt)) {
            return R.fail("缴费金额未配置");
        }
        // From here the parameter holds the gateway code, not the raw endpoint.
        endPoint = endPointRequiresPayment(endPoint);
        updateGoodsSelectIfNeeded(gs, endPoint, goodPayTxamt);

        // The row is written even when nothing changed, and a failed write stops before any pay
        // request.
        if (goodSelectService.updateById(gs)) {
            return getPayUrl(gs, studentId, isWx, endPoint);
        } else {
            return R.fail("调整选购信息失败");
        }
    }

    /**
     * A missing or changed amount gets a new order id; a changed gateway keeps the id but still
     * resets isPay. E.g. stored 100.0 on WAP, setting "100", endpoint web: only the gateway
     * becomes WEB.
     */
    private void updateGoodsSelectIfNeeded(GoodsSelect gs, String endPoint, String goodPayTxamt) {
        boolean needToUpdate = false;
        // The Double is unboxed against a primitive double, so the amounts compare by value.
        if (gs.getTxamt() == null || Double.valueOf(goodPayTxamt) != gs.getTxamt().doubleValue()) {
            gs.setOrderId(UuidUtils.generateUuid().replace("-", ""));
            gs.setTxamt(Double.valueOf(goodPayTxamt));
            needToUpdate = true;
        }
        if (!endPoint.equals(gs.getGateway())) {
            gs.setGateway(endPoint);
            needToUpdate = true;
        }

        if (needToUpdate) {
            gs.setIsPay("0");
        }
    }

    /**
     * A pay type of "-1" allows both gateways; "WEB" or "WAP" forces that gateway, and any other
     * value restricts nothing, as neither check matches.
     */
    private R getPayUrl(GoodsSelect gs, long studentId, String isWx, String endPoint) {
        Student student = BaseCache.getBaseStudentById(studentId);
        String payType = ParamCache.getValue("NEWSTUDENT_GOOD_DK_PAYTYPE");
        if (!"-1".equals(payType)) {
            if ("WEB".equals(payType) && !"WEB".equals(endPoint)) {
                return R.fail("请通过PC端支付");
            }
            if ("WAP".equals(payType) && !"WAP".equals(endPoint)) {
                return R.fail("请通过手机端支付");
            }
        }
        // Any exception from building the pay request or parsing the reply is logged and turned
        // into a generic failure for the client.
        try {
            String payData = GoodSelectPayUtil.getPayUrl(gs, student, isWx);
            JSONObject payDataJson = JSON.parseObject(payData, Feature.OrderedField);
            String messageCode = payDataJson.getString("messageCode");
            // A messageCode of "0" means success, and the pay address in "data" is returned as is;
            // any other code returns the reply's message.
            if ("0".equals(messageCode)) {
                return R.data(payDataJson.getString("data"));
            } else {
                return R.fail("获取支付地址失败：" + payDataJson.getString("message"));
            }
        } catch (Exception e) {
            log.error("生成支付信息失败", e);
            return R.fail("生成支付订单失败,请稍后重试");
        }
    }

    /**
     * 物品选择
     */
    @ApiLog("学生选择")
    @GetMapping("/queryOwnGood")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "queryOwnGood")
    public R<GoodsSelect> queryOwnGood() {
        // Only a row that is selected, unpaid and under an active payment switch makes a live
        // status query; any other row is returned unchanged.
        Long studentId = AuthUtil.getUserId();
        if (studentId == null || studentId == -1) {
            return R.fail("未获取到当前用户");
        }
        String goodIsPay = ParamCache.getValue("NEWSTUDENT_GOOD_DKISPAY");
        GoodsSelect goodsSelect = goodSelectService.getById(AuthUtil.getUserId());
        if (goodsSelect != null && "1".equals(goodIsPay) && "1".equals(goodsSelect.getIsSelect()) && !"1".equals(goodsSelect.getIsPay())) {
            try {
                return processPaymentStatus(goodsSelect);
            } catch (Exception e) {
                log.error("获取缴费信息失败", e);
                // A failed status query still returns the stored row, with a message asking the
                // student to retry if they already paid.
                return R.data(goodsSelect, "查询缴费结果失败,如已支付，请稍后重试");
            }
        } else {
            return R.data(goodsSelect);
        }
    }


    /**
     * 修改是否空调
     *
     * @param goodsSelect 选择信息
     */
    @ApiLog("查询是否需要空调")
    @PostMapping("submitHasAirCon")
    public R<Boolean> submitHasAirCon(@RequestBody GoodsSelect goodsSelect) {
        // The id in the request body is replaced by the current user's id before the service call.
        goodsSelect.setId(AuthUtil.getUserId());
        return R.data(goodSelectService.submitHasAirCon(goodsSelect));
    }

    /**
     * 物品选购缴费结果异步通知
     */
    @ApiLog("物品选购缴费结果异步通知")
    @PostMapping("/notify")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "物品选购缴费结果异步通知")
    public R notify(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // jsonData arrives DES-encrypted and is checked against sign only after decryption with
        // DKPayUtils.paypre_des_key.
        String jsonData = request.getParameter("jsonData");
        String partnerid = request.getParameter("partnerid");
        String sign = request.getParameter("sign");
        log.info("获取到缴费异步通知【" + jsonData + "】");
        if (StrUtil.isBlank(jsonData) || StrUtil.isBlank(sign)) {
            return R.fail("参数错误");
        }
        jsonData = DesUtil.decrypt(jsonData, DKPayUtils.paypre_des_key);
        log.info("获取到缴费异步通知jsonData解密后数据" + jsonData);
        //验签
        boolean b = GoodSelectPayUtil.checkSign(jsonData, sign);
        if (b) {
            // Once the signature passes, the reply is true whether or not payment succeeded or a
            // row matched.
            JSONObject jsondataObject = JSON.parseObject(jsonData);
            //通信返回码
            String returncode = jsondataObject.getString("returncode");
            String returnmsg = jsondataObject.getString("returnmsg");
            //业务结果
            if ("SUCCESS".equals(returncode)) {
                String paytime = jsondataObject.getString("paytime");
                String businessorderno = jsondataObject.getString("businessorderno");
                String journo = jsondataObject.getString("journo");
                String paytype = jsondataObject.getString("paytype");
                // journo is the order id this system generated, so it matches the stored order id,
                // not businessorderno.
                GoodsSelect dailyGood = goodSelectService.selectGoodSelectByOrderId(journo);
                // Rows already paid are skipped, so a repeated notification does not overwrite the
                // first payment details.
                if (dailyGood != null && !"1".equals(dailyGood.getIsPay())) {
                    dailyGood.setIsPay("1");
                    dailyGood.setOrderNo(businessorderno);
                    // paytime is 14 digits, year through seconds, parsed into a Date.
                    dailyGood.setPayTime(DateUtil.parse(paytime, "yyyyMMddHHmmss"));
                    dailyGood.setPayType(paytype);
                    dailyGood.setReturnmsg(returnmsg);
                    dailyGood.setRemark("迪克缴费异步通知");
                    goodSelectService.updateById(dailyGood);
                    log.info("缴费异步通知更改数据结束");
                }
            } else {
                log.info("缴费异步通知,缴费失败【" + jsonData + "】");
            }
            return R.data(true);
        } else {
            log.info("缴费异步通知验签失败【" + jsonData + "】");
            return R.fail("验签失败");
        }
    }

    /**
     * Queries only rows with isPay "0" and an amount above zero; a null isPay falls to the
     * "already paid or no payment needed" message.
     */
    private R processPaymentStatus(GoodsSelect goodsSelect) throws Exception {
        String msg = "";
        if (goodsSelect != null && "0".equals(goodsSelect.getIsPay()) && goodsSelect.getTxamt() != null && goodsSelect.getTxamt() > 0) {
            String s = GoodSelectPayUtil.queryPayResult(goodsSelect);
            JSONObject jsonObject = JSON.parseObject(s, Feature.OrderedField);
            // The reply must carry both jsondata and sign; the signature covers the raw jsondata
            // string, which is not decrypted here.
            if (!jsonObject.containsKey("jsondata") || !jsonObject.containsKey("sign")) {
                return R.data(goodsSelect, "查询支付结果数据异常");
            }
            String jsondata = jsonObject.getString("jsondata");
            String result_sign = jsonObject.getString("sign");
            boolean verifyResult = GoodSelectPayUtil.checkSign(jsondata, result_sign);
            if (verifyResult) {
                JSONObject jsondataObject = JSON.parseObject(jsondata);
                //通信返回码
                String returncode = jsondataObject.getString("returncode");
                String returnmsg = jsondataObject.getString("returnmsg");
                //业务结果
                if ("SUCCESS".equals(returncode)) {
                    String tradestatus = jsondataObject.getString("tradestatus");
                    if ("SUCCESS".equals(tradestatus)) {
                        String paytime = jsondataObject.getString("paytime");
                        String businessorderno = jsondataObject.getString("businessorderno");
                        String paytype = jsondataObject.getString("paytype");
                        goodsSelect.setIsPay("1");
                        goodsSelect.setOrderNo(businessorderno);
                        goodsSelect.setPayTime(DateUtil.parse(paytime, "yyyyMMddHHmmss"));
                        goodsSelect.setPayType(paytype);
                    }
                    goodsSelect.setReturnmsg(returnmsg);
                    goodsSelect.setRemark("调用查询结果");
                    goodSelectService.updateById(goodsSelect);
                }
                // The caller sees returnmsg as the message whenever the signature passes, even if
                // returncode was not SUCCESS.
                msg = returnmsg;
            } else {
                return R.data(goodsSelect, "缴费信息查询验签失败");
            }
        } else {
            msg = "订单已支付或无需支付";
        }
        return R.data(goodsSelect, msg);
    }

    /**
     * 物品选购缴费结果同步通知
     */
    @ApiLog("物品选购缴费结果同步通知")
    @PostMapping("/returnUrl")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "物品选购缴费结果同步通知")
    public R returnUrl(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Decrypts and verifies like notify but changes no payment fields; it only sends the
        // browser back to the front end.
        String jsonData = request.getParameter("jsonData");
        String partnerid = request.getParameter("partnerid");
        String sign = request.getParameter("sign");
        log.info("获取到缴费同步通知【{}】", jsonData);
        if (StrUtil.isBlank(jsonData) || StrUtil.isBlank(sign)) {
            return R.fail("参数错误");
        }
        jsonData = DesUtil.decrypt(jsonData, DKPayUtils.paypre_des_key);
        log.info("获取到缴费同步通知jsonData解密后数据{}", jsonData);
        //验签
        boolean b = GoodSelectPayUtil.checkSign(jsonData, sign);
        if (b) {
            JSONObject jsondataObject = JSON.parseObject(jsonData);
            //通信返回码
            String returncode = jsondataObject.getString("returncode");
            String returnmsg = jsondataObject.getString("returnmsg");
            //业务结果
            if ("SUCCESS".equals(returncode)) {
                String paytime = jsondataObject.getString("paytime");
                String businessorderno = jsondataObject.getString("businessorderno");
                String journo = jsondataObject.getString("journo");
                String paytype = jsondataObject.getString("paytype");

                GoodsSelect dailyGood = goodSelectService.selectGoodSelectByOrderId(journo);
                if (dailyGood == null) {
                    return R.fail("未获取到选购信息");
                }
                // Without a student record or login token no redirect happens, and the reply is
                // still true.
                Student student = BaseCache.getBaseStudentById(dailyGood.getId());
                if (student != null) {
                    JSONObject loginTokenInfo = GetSysUserAcessToken.getLoginTokenInfo(student.getStudentNo());
                    if (loginTokenInfo != null) {
                        String url = "";
                        String token = loginTokenInfo.getString("token");
                        // Only a stored gateway of "WAP" gets the app return URL; any other value,
                        // including null, gets the PC one.
                        if ("WAP".equals(dailyGood.getGateway())) {
                            url = DKPayUtils.appReturnUrl;
                        } else {
                            url = DKPayUtils.pcReturnUrl;
                        }
                        // The token is appended with "&", so the configured return URL must
                        // already have a query part.
                        response.sendRedirect(url + "&auth=" + token);
                    }
                }
            } else {
                log.info("缴费同步通知,缴费失败【{}】", jsonData);
                return R.fail("缴费同步通知,缴费失败【" + returnmsg + "】");
            }
            return R.data(true);
        } else {
            log.info("缴费同步通知验签失败【{}】", jsonData);
            return R.fail("验签失败");
        }
    }
}
