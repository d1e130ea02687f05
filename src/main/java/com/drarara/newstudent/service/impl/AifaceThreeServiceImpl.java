/*
 * Serves paged queries over face application records, turning a non-blank search key into a
 * contains-match pattern before the mapper runs.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.AifaceThree;
import com.drarara.newstudent.mapper.AifaceThreeMapper;
import com.drarara.newstudent.service.IAifaceThreeService;
import com.drarara.newstudent.vo.AifaceThreeVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 人脸应用表-服务实现类
 *
 */
@Service
public class AifaceThreeServiceImpl extends BasicServiceImpl<AifaceThreeMapper, AifaceThree> implements IAifaceThreeService {

	/**
	*  自定义分页
	*/
	@Override
	public IPage<AifaceThreeVO> selectAifacethreePage(IPage<AifaceThreeVO> page, AifaceThreeVO aifacethree) {
		// Null or blank keys are left as they are. Otherwise the key is wrapped in % wildcards, so
		// "li" becomes "%li%". This changes the caller's VO in place, so a second call with the
		// same object wraps it again.
		if(StrUtil.isNotBlank(aifacethree.getQueryKey())){
			aifacethree.setQueryKey("%"+aifacethree.getQueryKey()+"%");
		}
		// The page is passed to the mapper and then filled with its rows.
		return page.setRecords(baseMapper.selectAifacethreePage(page, aifacethree));
	}

}
