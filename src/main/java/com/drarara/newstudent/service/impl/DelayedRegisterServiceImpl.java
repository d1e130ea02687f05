/*
 * Handles delayed registration records. It pages through stored entries and students, and it
 * builds a student's registration notice. That notice holds a registration time, which is either
 * the delayed time or the time span of the student's batch, together with the name of the school
 * gate assigned to the student.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.DelayedRegister;
import com.drarara.newstudent.mapper.DelayedRegisterMapper;
import com.drarara.newstudent.service.IBatchService;
import com.drarara.newstudent.service.IDelayedRegisterService;
import com.drarara.newstudent.service.IDeptGateService;
import com.drarara.newstudent.vo.BatchVO;
import com.drarara.newstudent.vo.DelayedRegisterVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 延期报道登记表 服务实现类
 *
 */
@Service
public class DelayedRegisterServiceImpl extends BasicServiceImpl<DelayedRegisterMapper, DelayedRegister> implements IDelayedRegisterService {

	@Autowired
	private IBatchService batchService;

	@Autowired
	private IDeptGateService deptGateService;

	@Override
	public IPage<DelayedRegisterVO> selectDelayedRegisterPage(IPage<DelayedRegisterVO> page, DelayedRegisterVO delayedRegister) {
		// The key is wrapped for a SQL LIKE match, so "ab" becomes "%ab%". This changes the
		// caller's VO in place.
		if(StrUtil.isNotBlank(delayedRegister.getQueryKey())){
			delayedRegister.setQueryKey("%"+delayedRegister.getQueryKey()+"%");
		}
		return page.setRecords(baseMapper.selectDelayedRegisterPage(page, delayedRegister));
	}

	@Override
	public DelayedRegisterVO getDelayedRegisterVO(Long studentId) {
		//1.查询延迟报道批次
		DelayedRegisterVO vo = new DelayedRegisterVO();
		// A delayed registration row takes precedence, and only the first row is used. Whichever
		// source is used, the school gate is always filled in afterwards.
		List<DelayedRegisterVO> list = baseMapper.queryDelayedRegisterVO(studentId);
		if(list.size()>0){
			DelayedRegisterVO dr = list.get(0);
			vo.setRegisterTime(dr.getDelayTime());
		}else{//2.查询新生批次信息
			BatchVO batch = batchService.queryByStudentId(studentId);
			if(batch!=null){
				// The start date carries the year and the end date shows only month and day. With
				// no batch, the registration time stays null.
				String time = DateUtil.format(batch.getStartDate(),"yyyy年MM月dd日")+"-"+DateUtil.format(batch.getEndDate(),"MM月dd日");
				vo.setRegisterTime(time);//入学时间（xxxx年xx月xx日-xx月xx日）
			}
		}
		//3.学校门位置
		vo.setSchoolGate(deptGateService.getSchoolGateNameByStudentId(studentId));

		return vo;
	}

	@Override
	public IPage<DelayedRegisterVO> selectStuPage(IPage<DelayedRegisterVO> page, DelayedRegisterVO delayedRegister) {
		// Unlike the delayed-register page, the query key is passed on without wildcard wrapping.
		return page.setRecords(baseMapper.selectStuPage(page, delayedRegister));
	}

}
