/*
 * Stores and processes green-channel applications for students. The page query turns
 * comma-separated id and grade filters into lists and flags rows whose role matches the current
 * user's role as approvable. flowGreenChannel takes a string map and, by its "type" entry, either
 * saves an add or edit or applies an approval decision. greenChannelService turns a stored record
 * back into a map of strings.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.newstudent.entity.GreenChannel;
import com.drarara.newstudent.mapper.GreenChannelMapper;
import com.drarara.newstudent.service.IGreenChannelService;
import com.drarara.newstudent.vo.GreenChannelVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 *  服务实现类
 *
 */
@Service
public class GreenChannelServiceImpl extends BasicServiceImpl<GreenChannelMapper, GreenChannel> implements IGreenChannelService {
	/**
	 * Supplies the current school term, which every save needs before writing.
	 */
	@Autowired
	private ISchoolCalendarClient schoolCalendarClient;
	/**
	 * isApprove is set to "1" only where the row's roleId equals the current user's roleId; other
	 * rows keep what the mapper returned.
	 */
	@Override
	public IPage<GreenChannelVO> selectGreenChannelPage(IPage<GreenChannelVO> page, GreenChannelVO greenChannel) {

		if (StrUtil.isNotBlank(greenChannel.getQueryKey())) {
			greenChannel.setQueryKey("%" + greenChannel.getQueryKey() + "%");
		}
		if (StrUtil.isNotBlank(greenChannel.getDeptIds())) {
			// Filter strings are turned into lists only when non-blank; their parsing rules are
			// those of getLongList and getStringList.
			greenChannel.setDeptList( getLongList( greenChannel.getDeptIds() ) );
		}
		if (StrUtil.isNotBlank(greenChannel.getMajorIds())) {
			greenChannel.setMajorList( getLongList( greenChannel.getMajorIds() ) );
		}
		if (StrUtil.isNotBlank(greenChannel.getClassIds())) {
			greenChannel.setClassList( getLongList( greenChannel.getClassIds() ) );
		}
		if (StrUtil.isNotBlank(greenChannel.getGrades())) {
			greenChannel.setGradeList(getStringList( greenChannel.getGrades() ) );
		}

		List<GreenChannelVO> list = baseMapper.selectGreenChannelPage(page, greenChannel);
		list.stream().forEach(vo -> {
			if (SecureUtil.getUser().getRoleId().equals(vo.getRoleId())){
				vo.setIsApprove("1");
			}
		});
		return page.setRecords(list);
	}

	@Override
	public Integer checkGreenChannel(Long studentId, String schoolYear) {
		return baseMapper.checkGreenChannel( studentId,  schoolYear);
	}

	@Override
	public R<Map<String, String>> greenChannelService(Long applyTableId) {
		GreenChannel gc = this.getById(applyTableId);
		Map<String, String> map = new HashMap<>();
		if(gc != null){
			map.put("studentId", String.valueOf(gc.getStudentId()));
			map.put("nodeType", String.valueOf(gc.getNodeType()));
			map.put("familyType", String.valueOf(gc.getFamilyType()));
			map.put("familyPeople", String.valueOf(gc.getFamilyPeople()));
			map.put("familyIncome", String.valueOf(gc.getFamilyIncome()));
			map.put("preIncome", String.valueOf(gc.getPreIncome()));
			map.put("subsidize", String.valueOf(gc.getSubsidize()));
			map.put("channelType", String.valueOf(gc.getChannelType()));
			map.put("applyPhone", String.valueOf(gc.getApplyPhone()));
			map.put("applyCode", String.valueOf(gc.getApplyCode()));
			map.put("applyMoney", String.valueOf(gc.getApplyMoney()));
			map.put("payableMoney", String.valueOf(gc.getPayableMoney()));
			map.put("paidMoney", String.valueOf(gc.getPaidMoney()));
			map.put("applyTuition", String.valueOf(gc.getApplyTuition()));
			map.put("applyAccommodation", String.valueOf(gc.getApplyAccommodation()));
			map.put("applyReason", String.valueOf(gc.getApplyReason()));
			map.put("attachment", String.valueOf(gc.getAttachment()));
			map.put("familyAddress", String.valueOf(gc.getFamilyAddress()));
		}

		return R.data(map);
	}

	@Override
	public GreenChannelVO getDetailById(Long id) {
		return baseMapper.getDetailById( id);
	}

	@Override
	public GreenChannelVO queryByStudentId(Long studentId, String schoolYear) {
		return baseMapper.queryByStudentId( studentId,  schoolYear);
	}

	@Override
	public R flowGreenChannel(Map<String, String> applyMap) {
		String type = applyMap.get("type");
		if ("add".equals( type ) || "edit".equals( type )) {
			return saveFlowGreenChannel(applyMap,type);
		} else if ("approve".equals( type )) {
			return approveFlowGreenChannel(applyMap);
		} else {
			return R.fail("保存失败");
		}
	}

	private R saveFlowGreenChannel(Map<String, String> applyMap,String type) {
		// studentId must be non-blank and numeric. The save fails unless the school-term call
		// returns code 200, and its school year is stamped on the record.
		if (StringUtils.isBlank( applyMap.get("studentId") )) {
			return R.fail("未查询到学生信息");
		}
		R<SchoolCalendar> r = schoolCalendarClient.getNowSchoolTerm();
		if(r.getCode() != 200){
			return R.fail("未设置当前学年");
		}
		String schoolYear = r.getData().getSchoolYear();

		GreenChannel gc = new GreenChannel();
		// Edit loads the existing row by tableId, while add first rejects a student who already
		// has a matching record for this school year.
		if ("edit".equals( type )) {
			gc = this.getById( Long.valueOf( applyMap.get("tableId")) );
		}else{
			//新增检查是否已经存在，一名学生一年只允许一条
			int count = checkGreenChannel(Long.valueOf( applyMap.get("studentId") ),schoolYear);
			if(count > 0){
				return R.fail("申请重复,一名学生一年只允许有一条（”申请中“或”申请通过“）绿色通道信息！");
			}
		}
		gc.setStudentId( Long.valueOf( applyMap.get("studentId") ) );
		gc.setSchoolYear( schoolYear );
		// Only non-blank fields are copied, so on edit a blank field keeps its stored value. Money
		// and income fields go through Double.valueOf, which throws on non-numeric text.
		if(StringUtils.isNotBlank( applyMap.get( "nodeType" ))){
			gc.setNodeType( applyMap.get("nodeType" ) );
		}
		if(StringUtils.isNotBlank( applyMap.get( "familyType" ))){
			gc.setFamilyType( applyMap.get("familyType" ) );
		}
		if(StringUtils.isNotBlank( applyMap.get( "familyPeople" ))){
			gc.setFamilyPeople( applyMap.get("familyPeople" ) );
		}
		if(StringUtils.isNotBlank( applyMap.get( "familyIncome" ))){
			gc.setFamilyIncome( Double.valueOf( applyMap.get("familyIncome" )) );
		}
		if(StringUtils.isNotBlank( applyMap.get( "preIncome" ))){
			gc.setPreIncome( Double.valueOf( applyMap.get("preIncome" )) );
		}
		if(StringUtils.isNotBlank( applyMap.get( "subsidize" ))){
			gc.setSubsidize( applyMap.get("subsidize" ) );
		}
		if(StringUtils.isNotBlank( applyMap.get( "channelType" ))){
			gc.setChannelType( applyMap.get("channelType" ) );
		}
		if(StringUtils.isNotBlank( applyMap.get( "applyPhone" ))){
			gc.setApplyPhone( applyMap.get("applyPhone" ) );
		}
		if(StringUtils.isNotBlank( applyMap.get( "applyCode" ))){
			gc.setApplyCode( applyMap.get("applyCode" ) );
		}
		if(StringUtils.isNotBlank( applyMap.get( "applyMoney" ))){
			gc.setApplyMoney( Double.valueOf( applyMap.get("applyMoney" )) );
		}
		if(StringUtils.isNotBlank( applyMap.get( "payableMoney" ))){
			gc.setPayableMoney( Double.valueOf( applyMap.get("payableMoney" )) );
		}
		if(StringUtils.isNotBlank( applyMap.get( "paidMoney" ))){
			gc.setPaidMoney( Double.valueOf( applyMap.get("paidMoney" )) );
		}
		if(StringUtils.isNotBlank( applyMap.get( "applyTuition" ))){
			gc.setApplyTuition( Double.valueOf( applyMap.get("applyTuition" )) );
		}
		if(StringUtils.isNotBlank( applyMap.get( "applyAccommodation" ))){
			gc.setApplyAccommodation( Double.valueOf( applyMap.get("applyAccommodation" )) );
		}
		if(StringUtils.isNotBlank( applyMap.get( "applyReason" ))){
			gc.setApplyReason( applyMap.get("applyReason" ) );
		}
		if(StringUtils.isNotBlank( applyMap.get( "attachment" ))){
			gc.setAttachment( applyMap.get("attachment" ) );
		}
		if(StringUtils.isNotBlank( applyMap.get( "familyAddress" ))){
			gc.setFamilyAddress( applyMap.get("familyAddress" ) );
		}


		// Every add and edit resets the approval status to "2".
		gc.setApprovalStatus("2");

		if( this.saveOrUpdate( gc ) ){
			return R.data( gc.getId() );
		} else {
			return R.fail("申请失败");
		}

	}

	private R approveFlowGreenChannel(Map<String, String> applyMap) {
		// applyTableId must be numeric, and a missing record fails before anything is changed.
		GreenChannel gc = this.getById( Long.valueOf( applyMap.get("applyTableId") ) );
		if (gc == null) {
			return R.fail("未查询到绿色通道申请");
		}
		// A blank status in the map leaves the stored status unchanged.
		if(StringUtil.isNotBlank( applyMap.get( "approvalStatus" ) ) ) {
			gc.setApprovalStatus( applyMap.get( "approvalStatus" ) );

		}


		if("1".equals( applyMap.get("approvalStatus" )) ){
			// Only when the status is "1" and isEnd is "1" are createUser and createTime
			// overwritten with the approving user and the current time.
			if("1".equals( applyMap.get("isEnd") ) ){ //流程最后了
				gc.setCreateUser( SecureUtil.getUserId() );
				gc.setCreateTime( new Date() );
			}
		}

		if( this.updateById( gc ) ){
			return R.data( gc.getId() );
		} else {
			return R.fail("审批失败");
		}

	}
	/**
	 * 获得list
	 * @param longStr
	 * @return
	 */
	private List<Long> getLongList(String longStr) {
		// Splits on commas with no trimming, so an item such as " 2" or an empty item in "1,,2"
		// makes Long.valueOf throw. Trailing empty items are dropped by split.
		List<Long> list = new ArrayList<>();

		if (StrUtil.isNotBlank(longStr)) {
			for (int i = 0; i < longStr.split( "," ).length; i++) {
				list.add( Long.valueOf( longStr.split( "," )[i] ) );
			}
		}
		return list;
	}
	private List<String> getStringList(String str) {
		// Same split as getLongList, but items are kept as text without trimming.
		List<String> list = new ArrayList<>();

		if (StrUtil.isNotBlank(str)) {
			for (int i = 0; i < str.split( "," ).length; i++) {
				list.add( str.split( "," )[i] );
			}
		}
		return list;
	}
}
