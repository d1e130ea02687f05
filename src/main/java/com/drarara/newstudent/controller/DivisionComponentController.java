/*
 * Serves create, read, update and delete endpoints for rule components, plus a component-type
 * dictionary and a lookup of components by rule type. Handlers delegate to the component service
 * held in a constructor-injected field. Entity results pass through DivisionComponentWrapper to
 * become view objects. Create and update bodies are bean-validated before the service sees them.
 * Deletion is logical and reports a fixed in-use message whenever the service returns false.
 */
package com.drarara.newstudent.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.DivisionComponent;
import com.drarara.newstudent.service.IDivisionComponentService;
import com.drarara.newstudent.vo.DivisionComponentVO;
import com.drarara.newstudent.wrapper.DivisionComponentWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 规则组件管理接口
 *
 * @ClassName DivisionComponentController.java
 */
@RestController
@RequestMapping("divisionComponent")
@Api(tags = "分班分学号-规则组件管理接口")
public class DivisionComponentController extends BladeController {

    /**
     * Set once by the constructor at the bottom of the class, which is how Spring injects it.
     */
    private final IDivisionComponentService divisionComponentService;

	@ApiLog("自定义分页 规则组件管理")
    @GetMapping("page")
    @ApiOperation(value = "分页", notes = "传入divisionComponent")
    public R<IPage<DivisionComponentVO>> page(DivisionComponentVO divisionComponent, Query query) {
        IPage<DivisionComponentVO> pages = divisionComponentService.selectDivisionComponentPage(Condition.getPage(query), divisionComponent);
        return R.data(pages);
    }

	@ApiLog("详情 规则组件管理")
    @GetMapping("detail")
    @ApiOperation(value = "详情", notes = "传入divisionComponent")
    public R<DivisionComponentVO> detail(DivisionComponent divisionComponent) {
		// Condition.getQueryWrapper matches on the fields bound from the request, and MyBatis-Plus
		// getOne throws when more than one row matches.
		DivisionComponent detail = divisionComponentService.getOne(Condition.getQueryWrapper(divisionComponent));
        return R.data(DivisionComponentWrapper.build().entityVO(detail));
    }

	@ApiLog("新增 规则组件管理")
    @PostMapping("save")
    @ApiOperation(value = "新增", notes = "传入divisionComponent")
    public R<?> save(@Valid @RequestBody DivisionComponent divisionComponent) {
		// @Valid rejects a body that fails its constraints before save runs.
		return R.status(divisionComponentService.save(divisionComponent));
    }

	@ApiLog("修改 规则组件管理")
    @PostMapping("update")
    @ApiOperation(value = "修改", notes = "传入divisionComponent")
    public R<?> update(@Valid @RequestBody DivisionComponent divisionComponent) {
		return R.status(divisionComponentService.updateById(divisionComponent));
    }

	@ApiLog("新增或修改 规则组件管理")
    @PostMapping("submit")
    @ApiOperation(value = "新增或修改", notes = "传入divisionComponent")
    public R<?> submit(@Valid @RequestBody DivisionComponent divisionComponent) {
		// MyBatis-Plus saveOrUpdate inserts when the id is absent or matches no row, and updates
		// otherwise.
		return R.status(divisionComponentService.saveOrUpdate(divisionComponent));
    }

	@ApiLog("删除 规则组件管理")
    @PostMapping("remove")
    @ApiOperation(value = "逻辑删除", notes = "传入ids")
    public R<Boolean> remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // ids is a comma-separated string, so "3,5" becomes [3, 5].
        boolean resultData = divisionComponentService.deleteLogic(Func.toLongList(ids));
        // A false result is always reported as the component being in use, whatever made the
        // delete fail.
        if (resultData) {
            return R.data(true);
        } else {
            return R.data(false, "组件已经被使用，无法删除");
        }
    }

    /**
     * @description: 新增规则的时，根据组件类型展示给页面上展示
     */
    @GetMapping("componentTypeDict")
    @ApiOperation(value = "组件类型字典", notes = "如果已经存在相同类型的组件，会进行删减（固定值除外）")
    public R<List<Map<String,Object>>> componentTypeDict() {
        return R.data(divisionComponentService.getComponentTypeDict());
    }
    /**
     * @description: 根据规则类型获取组件列表
     */
    @GetMapping("listByRuleType")
    @ApiOperation(value = "根据规则类型获取组件列表")
    public R<List<DivisionComponentVO>> listByRuleType(String ruleType) {
        // The ruleType parameter is handed to listByRuleRange, and the wrapper converts the
        // returned entities to VOs in one pass.
        List<DivisionComponent> componentList = divisionComponentService.listByRuleRange(ruleType);
        return R.data(DivisionComponentWrapper.build().listVO(componentList));
    }

    public DivisionComponentController(final IDivisionComponentService divisionComponentService) {
        this.divisionComponentService = divisionComponentService;
    }
}
