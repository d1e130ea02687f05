/*
 * Adds nothing to AifacePhoto; Lombok's callSuper equality compares exactly the inherited entity
 * fields.
 */
package com.drarara.newstudent.vo;

import com.drarara.newstudent.entity.AifacePhoto;
import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 人脸识别照片视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "AifacePhotoVO对象", description = "人脸识别照片")
public class AifacePhotoVO extends AifacePhoto {

	private static final long serialVersionUID = 1L;

}
