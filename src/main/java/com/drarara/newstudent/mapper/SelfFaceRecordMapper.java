/*
 * Stores self face records through BaseMapper CRUD and adds a paged search. The search takes an
 * IPage first and its filters from a SelfFaceRecordVO bound as query.
 */
package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.SelfFaceRecord;
import com.drarara.newstudent.vo.SelfFaceRecordVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface SelfFaceRecordMapper extends BaseMapper<SelfFaceRecord> {

	List<SelfFaceRecordVO> selectSelfFaceRecordPage(IPage page, @Param("query") SelfFaceRecordVO selfFaceRecord);

}
