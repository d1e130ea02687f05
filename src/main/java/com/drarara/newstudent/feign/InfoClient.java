/*
 * Implements the new-student Feign contract by passing queries to IInfoService and wrapping the
 * results in R. The key and id lookups return a failure R for blank input before the service is
 * called. The condition and tenant lookups pass their argument through unchecked.
 */
package com.drarara.newstudent.feign;

import cn.hutool.core.util.StrUtil;

import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.fegin.IInfoClient;
import com.drarara.newstudent.service.IInfoService;
import com.drarara.newstudent.vo.InfoVO;

import java.util.List;

import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * @Description: 新生库客户端
 */
@AllArgsConstructor
@ApiIgnore
@RestController
public class InfoClient implements IInfoClient {
    private IInfoService infoService;

    /**
     * 根据条件查询新生信息
     * @param info
     * @return
     */
    @Override
    public R<List<InfoVO>> getNewStudentList(InfoDTO info) {

        List<InfoVO> result = infoService.getListByCondition(info);
        return R.data(result);
    }

    @Override
    public R<List<InfoVO>> getNewStudentListByTenantId(String tenantId) {
        List<InfoVO> result = infoService.getListByTenant(tenantId);
        return R.data(result);
    }

    /**
     * 根据查询Key查询新生信息
     * @param queryKey
     * @return
     */
    @Override
    public R<List<InfoVO>> getNewStudentListByQueryKey(String queryKey) {

        // Reuses the general condition query with only queryKey set on a fresh InfoDTO. A null or
        // blank key gets a failure instead.
        if (StrUtil.isNotBlank(queryKey)) {
            InfoDTO info = new InfoDTO();
            info.setQueryKey(queryKey);
            List<InfoVO> data = infoService.getListByCondition(info);
            return R.data(data);
        }
        return R.fail("查询条件不能为空");
    }

	@Override
	public R<InfoVO> getNewStudentDetailById(String id) {
    	if (StrUtil.isBlank(id)){
    		return R.fail("主键id不能为空");
		}
		// Long.valueOf throws NumberFormatException for a non-numeric id such as "12a"; only blank
		// ids are caught above.
		InfoVO data = infoService.getOneDetail(Long.valueOf(id));
		return R.data(data);
	}

    @Override
    public R<InfoVO> getSiasDetailById(String id) {
        if (StrUtil.isBlank(id)){
            return R.fail("主键id不能为空");
        }
        // Unlike the detail lookup, the service builds the R here, so its success or failure is
        // passed on as is.
        return infoService.siasDetail(Long.valueOf(id));
    }
}
