package com.drarara.newstudent.vo;

import com.drarara.newstudent.entity.UploadAttachment;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.oss.model.BladeFile;

/**
 * 附件上传视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "UploadAttachmentVO对象", description = "附件上传")
public class UploadAttachmentVO extends UploadAttachment {

	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	/**
	 * 附件文件列表
	 */
	@ApiModelProperty(value = "附件文件列表")
	private List<BladeFile> attachmentList;

}
