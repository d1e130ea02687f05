/*
 * Exposes welcome-statistics endpoints for the app. These cover report rates at overall, college,
 * major and class level, matter-handling rates, a count of registered Han students, and charts by
 * ethnicity, origin province and political status. Each statistics endpoint binds query parameters
 * into a CountParamVO, checks the required ids with hutool Assert, and hands the whole object to
 * ICountService, returning its result wrapped in R. Two further endpoints return the caller's
 * roles, excluding the "teacher" alias, and the menu codes for one role id. The controller itself
 * holds no state beyond the injected service.
 */
package com.drarara.newstudent.api;

import cn.hutool.core.lang.Assert;

import com.drarara.basedata.vo.LineChartVO;
import com.drarara.basedata.vo.PieChartItemVO;
import com.drarara.newstudent.service.ICountService;
import com.drarara.newstudent.vo.CountParamVO;
import com.drarara.newstudent.vo.CountResultVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Role;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 数据统计相关接口(app)
 */


@RestController
@AllArgsConstructor
@Api(tags = "app 迎新统计接口")
@RequestMapping("v1/api/newstudent/count")
public class ApiCountController {

    /**
     * The count service is injected once through the Lombok-generated constructor and is shared by
     * every endpoint.
     */
    private final ICountService countService;

    @GetMapping("stuReportRate")
    @ApiOperation(value = "总体报到率统计(app)")
    public R<List<CountResultVO>> stuReportRate(CountParamVO countParamVO){
        // A missing role id makes Assert throw IllegalArgumentException with this message, so no
        // statistics query runs; the same guard is repeated in every statistics endpoint.
        Assert.notNull(countParamVO.getRoleId(), "角色id 不能为空");

        return R.data(countService.queryStuReportRate(countParamVO));
    }

    @GetMapping("deptReportRate")
    @ApiOperation(value = "学院报到率(app)")
    public R<List<CountResultVO>> deptReportRate(CountParamVO countParamVO){
        Assert.notNull(countParamVO.getRoleId(), "角色id 不能为空");

        return R.data(countService.queryDeptReportRate(countParamVO));
    }

    @GetMapping("majorReportRate")
    @ApiOperation(value = "院系报到率(app)")
    public R<List<CountResultVO>> majorReportRate(CountParamVO countParamVO){
        // The major-level rate is the only endpoint that also requires a department id, and that
        // check runs first, so a request missing both ids reports the department message.
        Assert.notNull(countParamVO.getDeptId(), "院系 id 不能为空");
        Assert.notNull(countParamVO.getRoleId(), "角色 id 不能为空");

        return R.data(countService.queryMajorReportRate(countParamVO));
    }

    @GetMapping("classReportRate")
    @ApiOperation(value = "班级报到率(app)")
    public R<List<CountResultVO>> classReportRate(CountParamVO countParamVO){
        Assert.notNull(countParamVO.getRoleId(), "角色id 不能为空");

        return R.data(countService.queryClassReportRate(countParamVO));
    }

    @GetMapping("matterHandleRate")
    @ApiOperation(value = "事项办理情况统计(app)")
    public R<List<CountResultVO>> matterHandleRate(CountParamVO countParamVO){
        Assert.notNull(countParamVO.getRoleId(), "角色id 不能为空");

        return R.data(countService.queryMatterHandleRate(countParamVO));
    }

    @GetMapping("studentNumHan")
    @ApiOperation(value = "已报到汉族人数(app)")
    public R<String> studentNumHan(CountParamVO countParamVO){
        Assert.notNull(countParamVO.getRoleId(), "角色id 不能为空");

        // The count is returned as a String, exactly as produced by the service.
        return R.data(countService.queryStudentNumHan(countParamVO));
    }

    @GetMapping("lineChartNation")
    @ApiOperation(value = "已报到少数民族柱状图(app)")
    public R<LineChartVO> lineChartNation(CountParamVO countParamVO){
        Assert.notNull(countParamVO.getRoleId(), "角色id 不能为空");

        return R.data(countService.queryLineChartNation(countParamVO));
    }

    @GetMapping("lineChartOriginPlace")
    @ApiOperation(value = "生源地省份分布柱状图(app)")
    public R<LineChartVO> lineChartOriginPlace(CountParamVO countParamVO){
        Assert.notNull(countParamVO.getRoleId(), "角色id 不能为空");

        return R.data(countService.queryLineChartOriginPlace(countParamVO));
    }

    @GetMapping("lineChartOriginPlaceOwn")
    @ApiOperation(value = "学校所在地生源地省份分布柱状图(app)")
    public R<LineChartVO> lineChartOriginPlaceOwn(CountParamVO countParamVO){
        Assert.notNull(countParamVO.getRoleId(), "角色id 不能为空");

        return R.data(countService.queryLineChartOriginPlaceOwn(countParamVO));
    }

    @GetMapping("pieChartPoliticsCode")
    @ApiOperation(value = "政治面貌分布饼状图(app)")
    public R<List<PieChartItemVO>> pieChartPoliticsCode(CountParamVO countParamVO){
        Assert.notNull(countParamVO.getRoleId(), "角色id 不能为空");

        return R.data(countService.queryPieChartPoliticsCode(countParamVO));
    }

    @GetMapping("getRoleList")
    @ApiOperation(value = "获取当前用户角色列表(app)")
    public R<List<Role>> getRoleList(){
        BladeUser user = AuthUtil.getUser();
        // Roles are resolved from the role ids carried on the current user's token.
        List<Role> roleList = SysCache.getRoleByIds(user.getRoleId());

        // Roles whose alias is exactly "teacher" are dropped. Because equals is called on the
        // literal, roles with a null alias are kept, and the original order is preserved.
        List<Role> resultList = roleList.stream().filter((role)->!"teacher".equals(role.getRoleAlias())).collect(Collectors.toList());

        return R.data(resultList);
    }

    @GetMapping("getRoleMenuCode")
    @ApiOperation(value = "获取用户菜单code(app)")
    public R<List<String>> getRoleMenuList(CountParamVO countParamVO){
        Assert.notNull(countParamVO.getRoleId(), "角色id 不能为空");
        // Only the role id is passed to the service; all other CountParamVO fields are ignored
        // here.
        return R.data(countService.getRoleMenuList(countParamVO.getRoleId()));
    }

}
