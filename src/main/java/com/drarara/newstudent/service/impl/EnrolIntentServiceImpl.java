/*
 * Serves enrol-intent records keyed by student id. The paged query turns the search key into a
 * LIKE pattern. It then adds an origin-place name from BaseCache to each row and, when the
 * student_photo_type parameter is set, a photo fetched through IStudentPhotoClient. The bulk
 * lookup is gated by the ISOPEN_ENROL_INTENT parameter and backs the single-id lookup.
 * saveOrUpdate keeps each row's id equal to its student id.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.feign.IStudentPhotoClient;
import com.drarara.newstudent.entity.EnrolIntent;
import com.drarara.newstudent.mapper.EnrolIntentMapper;
import com.drarara.newstudent.service.IEnrolIntentService;
import com.drarara.newstudent.util.FunctionUtil;
import com.drarara.newstudent.vo.EnrolIntentVO;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springframework.stereotype.Service;

/**
 * 入学意向 服务实现类
 */
@Service
@AllArgsConstructor
public class EnrolIntentServiceImpl extends BasicServiceImpl<EnrolIntentMapper, EnrolIntent> implements IEnrolIntentService {

    private final IStudentPhotoClient studentPhotoClient;

	@Override
	public IPage<EnrolIntentVO> selectEnrolIntentPage(IPage<EnrolIntentVO> page, EnrolIntentVO enrolIntent) {
		if (StrUtil.isNotBlank(enrolIntent.getQueryKey())) {
			// Mutates the caller's VO so the mapper gets a contains pattern, e.g. "li" becomes
			// "%li%".
			enrolIntent.setQueryKey(StrUtil.format("%{}%", enrolIntent.getQueryKey()));
		}

        // Read once before the loop; a blank value skips the photo step for every row.
        String paramByKey = SysCache.getParamByKey("student_photo_type");
        List<EnrolIntentVO> enrolIntentVOS = baseMapper.selectEnrolIntentPage(page, enrolIntent);
        enrolIntentVOS.forEach(enrolIntentVO -> {
            // 省市州
            if (Func.isNotEmpty(enrolIntentVO.getOriginPlace())) {
                String originPlace = BaseCache.getProvinceCityCountyName(enrolIntentVO.getOriginPlace());
                enrolIntentVO.setOriginPlaceName(originPlace);
            }
            // 学生标准照
            if (Func.isNotEmpty(enrolIntentVO.getStudentId()) && StrUtil.isNotBlank(paramByKey)) {
                // One remote call per row that has a student id, so cost grows with page size.
                R<String> studentPhotoByPhotoType = studentPhotoClient.getStudentPhotoByPhotoType(enrolIntentVO.getStudentId(), paramByKey);
                if (Func.isNotEmpty(studentPhotoByPhotoType)) {
                    String photo = studentPhotoByPhotoType.getData();
                    enrolIntentVO.setExamPhoto(photo);
                }
            }
        });
        return page.setRecords(enrolIntentVOS);
	}

    @Override
    public Map<Long, String> queryEnrolIntent(List<Long> studentIdList) {
        String isOpen = SysCache.getParamByKey("ISOPEN_ENROL_INTENT");
        // Only the exact value "0" disables the lookup; a missing parameter still queries.
        if (Objects.equals(isOpen, "0")) {
            return Collections.emptyMap();
        }
        return FunctionUtil.splitStep(studentIdList, 300)
                .flatMap(ids -> listByIds(ids).stream())
                .filter(enrolIntent -> enrolIntent != null && enrolIntent.getEnrolIntent() != null)
                .collect(Collectors.toMap(BasicEntity::getId, EnrolIntent::getEnrolIntent));
    }

    @Override
    public String queryEnrolIntent(Long studentId) {
        // Yields null when the switch is off or the student has no intent.
        return queryEnrolIntent(Collections.singletonList(studentId)).get(studentId);
    }

    @Override
    public boolean saveOrUpdate(EnrolIntent entity) {
        // Looks up by student id because rows use it as their primary key.
        EnrolIntent byId = super.getById(entity.getStudentId());
        if (Objects.isNull(byId)) {
            //主键 = 学生表ID
            entity.setId(entity.getStudentId());
            return super.save(entity);
        } else {
            entity.setId(byId.getId());
            return super.updateById(entity);
        }
    }
}
