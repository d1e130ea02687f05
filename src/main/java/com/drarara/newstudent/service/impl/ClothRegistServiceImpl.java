/*
 * Builds a student's uniform registration view. It combines student data fetched through the
 * student client, the student's ClothRegist row, and size names looked up through the size
 * service. Paging goes straight to the mapper. When the student has no registration, the view
 * carries the student id in its id field.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.newstudent.entity.ClothRegist;
import com.drarara.newstudent.entity.ClothSize;
import com.drarara.newstudent.mapper.ClothRegistMapper;
import com.drarara.newstudent.service.IClothRegistService;
import com.drarara.newstudent.service.IClothSizeService;
import com.drarara.newstudent.vo.ClothRegistVO;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.DictCache;
import org.springblade.system.feign.IDictClient;
import org.springframework.stereotype.Service;

/**
 * 学生校服登记 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class ClothRegistServiceImpl extends BasicServiceImpl<ClothRegistMapper, ClothRegist> implements IClothRegistService {
	private IStudentClient studentClient;
	private IClothSizeService  clothSizeService;
	private IDictClient iDictClient;
	@Override
	public IPage<ClothRegistVO> selectClothRegistPage(IPage<ClothRegistVO> page, ClothRegistVO clothRegist) {
		return page.setRecords(baseMapper.selectClothRegistPage(page, clothRegist));
	}

	@Override
	public ClothRegistVO getClothSizeByStudentId(Long studentId) {
		// The id is sent as a string. If the call fails, stu stays an empty Student, so the copied
		// student fields are null.
		R res=studentClient.getStudentById(String.valueOf(studentId));
		Student stu = new Student();
		// A successful call with no data leaves stu null, which skips every student field below.
		if(res.isSuccess()){
			stu = (Student)res.getData();
		}
		// Expects at most one registration per student; MyBatis-Plus selectOne throws when more
		// than one row matches.
		ClothRegist clothRegist=this.baseMapper.selectOne(Wrappers.<ClothRegist>lambdaQuery().eq(ClothRegist::getStudentId, studentId));
		ClothRegistVO clothRegistVO = new ClothRegistVO();
		if(stu!=null){
			clothRegistVO.setSex(stu.getSex());
			clothRegistVO.setStudentName(stu.getStudentName());
			clothRegistVO.setStudentNo(stu.getStudentNo());
			clothRegistVO.setCandidateNo(stu.getCandidateNo());
			if(StrUtil.isNotBlank(stu.getSex())){
				// The sex code is turned into a display name through the "sex" dictionary.
				clothRegistVO.setSexName(DictCache.getValue("sex",stu.getSex()));
			}
		}
		//查询学生所填信息
		if (clothRegist!=null){
			clothRegistVO.setId(clothRegist.getId());
			clothRegistVO.setStudentHeight(clothRegist.getStudentHeight());
			clothRegistVO.setStudentWeight(clothRegist.getStudentWeight());
			clothRegistVO.setClothesSize(clothRegist.getClothesSize());
			clothRegistVO.setShoesSize(clothRegist.getShoesSize());
			clothRegistVO.setOtherSize(clothRegist.getOtherSize());
			clothRegistVO.setHeadCircumference(clothRegist.getHeadCircumference());
			clothRegistVO.setFootLength(clothRegist.getFootLength());
			clothRegistVO.setWaistline(clothRegist.getWaistline());
			clothRegistVO.setShoulder(clothRegist.getShoulder());

			if (clothRegist.getClothesSize()!=null){
				// clothesSize holds the id of a ClothSize row whose sizeAmount becomes the display
				// name; if no row is found, the name stays null.
				ClothSize clothSize=clothSizeService.getById(clothRegist.getClothesSize());
				if (clothSize!=null){
					clothRegistVO.setClothesSizeName(clothSize.getSizeAmount());
				}
			}
			if (clothRegist.getShoesSize()!=null){
				// Shoe sizes are looked up in the same size table by id.
				ClothSize shoesSize=clothSizeService.getById(clothRegist.getShoesSize());
				if (shoesSize!=null){
					clothRegistVO.setShoesSizeName(shoesSize.getSizeAmount());
				}
			}

			clothRegistVO.setClothesNotes(clothRegist.getClothesNotes());
			clothRegistVO.setShoesNotes(clothRegist.getShoesNotes());
		}else {
			// With no registration, the id field holds the student id instead of a registration
			// id.
			clothRegistVO.setId(studentId);
		}

		return clothRegistVO;
	}

}
