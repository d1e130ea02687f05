/*
 * Manages matters (事项) and their result statuses, and links them to batches, roles and QR codes.
 * Paged listing attaches each matter's statuses, a joined label string and the number of batches
 * using it. Saving enforces unique matter names and then saves the status rows; deleting skips
 * matters still linked to a batch. Matters can also be filtered by batch and handling role, listed
 * when enabled, or exported as a zip of encrypted QR images, one per department or building.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.util.QRCodeUtil;
import com.drarara.newstudent.dto.MatterDTO;
import com.drarara.newstudent.entity.BatchMatter;
import com.drarara.newstudent.entity.Matter;
import com.drarara.newstudent.entity.MatterStatus;
import com.drarara.newstudent.mapper.MatterMapper;
import com.drarara.newstudent.service.IBatchMatterService;
import com.drarara.newstudent.service.IMatterService;
import com.drarara.newstudent.service.IMatterStatusService;
import com.drarara.newstudent.vo.MatterQRCode;
import com.drarara.newstudent.vo.MatterVO;
import com.drarara.newstudent.wrapper.MatterWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.AesUtil;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictBizCache;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 事项服务层实现类
 */
@Service
public class MatterServiceImpl extends BasicServiceImpl<MatterMapper, Matter> implements IMatterService {
    private static final Logger log = LoggerFactory.getLogger(MatterServiceImpl.class);

    /**
     * Stores the statuses belonging to each matter; it is read, written and cleared here by
     * matterId.
     */
    private final IMatterStatusService matterStatusService;
    /**
     * Holds the batch-to-matter links counted by checkUsed to block deletion.
     */
    private final IBatchMatterService batchMatterService;
	/**
	 * Base directory for QR output; it is concatenated directly with the matter id, so it needs
	 * its own trailing separator.
	 */
	private String qrCodePath;


	/**
	 * Both services come in through the constructor; the QR path comes through the setter below.
	 */
	@Autowired
	public MatterServiceImpl(IMatterStatusService matterStatusService, IBatchMatterService batchMatterService) {
		this.matterStatusService = matterStatusService;
		this.batchMatterService = batchMatterService;
	}


	@Value("${qrConfig.path}")
	public void setQrCodePath(String qrCodePath) {
		this.qrCodePath = qrCodePath;
	}

    @Override
    public IPage<MatterVO> selectMatterPage(IPage<MatterVO> page, MatterVO matter) {
        // A null filter is allowed; otherwise the key is trimmed and wrapped, so " abc " becomes
        // "%abc%".
        if (matter != null && StrUtil.isNotBlank(matter.getQueryKey())) {
            matter.setQueryKey("%" + matter.getQueryKey().trim() + "%");
        }
        List<MatterVO> matterList = baseMapper.selectMatterPage(page, matter);
        // 设置附加信息
        for (MatterVO vo : matterList) {
            // Each row costs two more queries, its statuses and its usage count, so a page of 20
            // rows runs 40 extra queries.
            List<MatterStatus> statusList = matterStatusService.list(Wrappers.<MatterStatus>lambdaQuery()
                    .eq(MatterStatus::getMatterId, vo.getId()).orderByAsc(MatterStatus::getStatusValue));
            vo.setStatusList(statusList);
            vo.setUsedCnt(checkUsed(vo.getId()));
            // Labels are joined in ascending statusValue order, so statuses with labels A and B
            // give "A,B"; no statuses give "".
            String matterResult = statusList.stream().map(status -> status.getStatusLabel()).collect(Collectors.joining(","));
            vo.setMatterResult(matterResult);
        }
        return page.setRecords(matterList);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public R saveOrUpdateMatter(MatterDTO dto) {
        // 转为entity类型
        Matter entity = BeanUtil.copyProperties(dto, Matter.class);
        // 事项重复校验
        long cnt = count(Wrappers.<Matter>lambdaQuery().eq(Matter::getMatterName, entity.getMatterName())
                .ne(ObjectUtil.isNotNull(entity.getId()), Matter::getId, entity.getId()));
        // The name check skips the entity's own id on update, so renaming matter 5 to the name
        // held by matter 7 counts 1 and fails before anything is written.
        if (cnt > 0) {
            return R.fail("事项名称不可重复，请更换后重试");
        }
        // 事项
        boolean res = saveOrUpdate(entity);
        if (!res) {
            return R.status(false);
        }
        // 处理结果
        List<MatterStatus> lstStatus = dto.getMatterStatusList();
        // Each status is linked to the saved matter's id, assigned during saveOrUpdate for new
        // matters; existing statuses missing from the list are not removed.
        if (CollUtil.isNotEmpty(lstStatus)) {
            lstStatus.forEach(matterStatus -> {
                        matterStatus.setMatterId(entity.getId());
                        matterStatusService.saveOrUpdate(matterStatus);
                    }
            );
        }
        return R.status(true);
    }

    @Transactional
    @Override
    public R removeMatterByIds(List<Long> ids) {
        // Matters still used by a batch are counted and skipped rather than failing the whole
        // request.
        int cntNot = 0;
        int cntYes = 0;
        for(Long id : ids) {
            int usedCnt = checkUsed(id);
            if(usedCnt > 0) {
                cntNot ++;
            } else { // 删除
                cntYes ++;
                removeMatter(id);
            }
        }
        String msg = "";
        // For example three ids with one in use give "删除2条，未删除1条"; the result is returned as data,
        // not as a failure.
        if(cntNot > 0) {
            msg = StrUtil.format("操作成功，删除{}条，未删除{}条(事项已使用，不可删除)！", cntYes, cntNot);
        } else {
            msg = "操作成功！";
        }
        return R.data(msg);
    }

	/**
	 * 根据批次获取事项信息
	 * @param batchId
	 * @return
	 */
	@Override
	public List<MatterVO> getMatterListByBatchId(Long batchId) {
		return baseMapper.selectMatterListByBatchId(batchId);
	}

	@Override
	public List<MatterVO> getMatterListByBatchIdAndRole(Long batchId, String roleIds) {
		List<MatterVO> matterVOList = new ArrayList<>();
		List<String> roleList = new ArrayList<>();
		// Blank roleIds leave the role list empty, and the method then returns an empty list.
		if (StrUtil.isNotBlank(roleIds)){
			roleList = Func.toStrList(roleIds);
		}
		List<MatterVO> matterVOs = getMatterListByBatchId(batchId);
		if (matterVOs!= null && CollUtil.isNotEmpty(matterVOs)){
			if (CollUtil.isNotEmpty(roleList)){
				for (MatterVO m : matterVOs) {
					// handleRole is split into whole role ids. A matter matching any of the given
					// roles is added once.
					if (StrUtil.isNotBlank(m.getHandleRole()) && CollUtil.containsAny(Func.toStrList(m.getHandleRole()), roleList)) {
						matterVOList.add(m);
					}
				}

			}
		}
		return matterVOList;
	}

	/**
	 * Enabled matters only (isEnable "1"), sorted by name, each with its statuses in statusValue
	 * order; one status query runs per matter.
	 */
	@Override
	public List<MatterVO> getUsableMatterVOList() {
		List<Matter> matterList = list(Wrappers.<Matter>lambdaQuery()
				.eq(Matter::getIsEnable, "1").orderByAsc(Matter::getMatterName));
		List<MatterVO> matterVOList = MatterWrapper.build().listVO(matterList);
		// 设置附加信息
		for (MatterVO vo : matterVOList) {
			List<MatterStatus> statusList = matterStatusService.list(Wrappers.<MatterStatus>lambdaQuery()
					.eq(MatterStatus::getMatterId, vo.getId()).orderByAsc(MatterStatus::getStatusValue));
			vo.setStatusList(statusList);
		}
		return matterVOList;
	}


	/**
	 * 事项二维码导出
	 * @param matterId    事项id
	 * @param dimensionCode  维度（院系或楼宇）
	 * @return 压缩包路径
	 */
	@Override
	public String exportMatterQRCode(Long matterId, String dimensionCode) {
		// Fails fast on an unknown matter id before any files are written.
		Matter matter = getById(matterId);
		if (Objects.isNull(matter)) {
			throw new ServiceException("未获取到事项，事项id错误");
		}
		//获取查询维度
		List<Map<String, String>> dimensionList = baseMapper.selectDimensionMap(dimensionCode);
		if (CollUtil.isEmpty(dimensionList)) {
			throw new ServiceException("院系或楼宇数据为空");
		}
		//获取维度名称;
		String dimensionName = DictBizCache.getValue("newstu_matter_QRCodeDimension", dimensionCode);
		if (StrUtil.isBlank(dimensionName)) {
			throw new ServiceException("二维码生成维度错误");
		}
		//生成二维码存放路径
		String dir = qrCodePath + matterId + dimensionCode + "/";
		// One content object is reused; only dimensionId changes on each pass.
		MatterQRCode content = new MatterQRCode();
		content.setMatterId(matterId);
		content.setDimensionCode(dimensionCode);
		StringBuilder sb = new StringBuilder();
		for (Map<String, String> map : dimensionList) {
			sb.setLength(0);
			// Long.valueOf throws NumberFormatException if an "ID" value is not numeric.
			content.setDimensionId(Long.valueOf(map.get("ID")));
			String contentStr = JSONUtil.toJsonStr(content);
			//加密二维码内容
			contentStr = AesUtil.encryptToHex(contentStr, "QRCODE_AES_KEY_PLACEHOLDER_32CHR");
			//生成二维码
			String imgName = sb.append(matter.getMatterName()).append("-").append(map.get("NAME")).toString();
			QRCodeUtil.createImageToFile(contentStr, dir, imgName);
			//添加文字
			QRCodeUtil.pressText(imgName, dir, dir);
		}
		String zipFileName = matter.getMatterName() + dimensionName;
		// Zips the whole directory, including images from earlier exports of the same matter and
		// dimension.
		QRCodeUtil.fileToZip(dir, dir, zipFileName);
		// The returned path assumes fileToZip writes the archive into dir with a ".zip" suffix.
		return dir + zipFileName + ".zip";
	}

	/**
     * 移除事项信息
     *
     * @param matterId
     * @return
     */
    private boolean removeMatter(Long matterId) {
        // Statuses are removed before the matter; both calls run inside the caller's transaction.
        matterStatusService.remove(Wrappers.<MatterStatus>lambdaQuery().eq(MatterStatus::getMatterId, matterId));
        return this.removeById(matterId);
    }

    /**
     * 检查事项是否被使用
     *
     * @param matterId 事项Id
     * @return 被批次使用的次数
     */
    private int checkUsed(Long matterId){
        // Counts the BatchMatter rows for the matter and narrows the long count to int.
        return (int) batchMatterService.count(Wrappers.<BatchMatter>lambdaQuery()
                .eq(BatchMatter::getMatterId, matterId));
    }
}
