/*
 * Pages face-verification history and sends one face-verification request to an external service.
 * miniThirdService reads the service URL, organization flag, signing key and school id from system
 * parameters. It packs the person's data into a JSON string carried as one form field, signs the
 * form and posts it. The response body is returned, or an empty string on an IOException.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.ValidfaceHis;
import com.drarara.newstudent.mapper.ValidfaceHisMapper;
import com.drarara.newstudent.service.IValidfaceHisService;
import com.drarara.newstudent.util.ASCIIUtils;
import com.drarara.newstudent.util.HttpRequestUtils;
import com.drarara.newstudent.util.Pboc3desmac;
import com.drarara.newstudent.vo.ValidfaceHisVO;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.system.cache.SysCache;
import org.springframework.stereotype.Service;

/**
 * 新生注册身份验证 服务实现类
 *
 */
@Service
public class ValidfaceHisServiceImpl extends BasicServiceImpl<ValidfaceHisMapper, ValidfaceHis> implements IValidfaceHisService {
	@Override
	public IPage<ValidfaceHisVO> selectValidfaceHisPage(IPage<ValidfaceHisVO> page, ValidfaceHisVO validfaceHis) {
		// A non-blank key is wrapped for a LIKE match, so "Li" becomes "%Li%"; the caller's object
		// is changed in place.
		if (StrUtil.isNotBlank(validfaceHis.getQueryKey())){
			validfaceHis.setQueryKey("%" + validfaceHis.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectValidfaceHisPage(page, validfaceHis));
	}

	/**
	 * 三方认证
	 *
	 * @param IdCardNo
	 * @param name
	 * @param base64Str
	 * @param examId
	 * @return
	 */
	@Override
	public String miniThirdService(String IdCardNo,String name,String base64Str,String examId){
		try {
			// 第三方服务端地址
			String url = SysCache.getParamByKey("NEWSTUDENT_VALIDFACE_URL");
			String flag = SysCache.getParamByKey("NEWSTUDENT_VALIDFACE_FLAG");
			String key = SysCache.getParamByKey("NEWSTUDENT_VALIDFACE_KEY");
			String school = SysCache.getParamByKey("NEWSTUDENT_VALIDFACE_SCHOOL");

			/** 第三方接口data参数需要json序列化，此处用fastjson*/
			Map requestData = new HashMap<>();
			JSONObject data = new JSONObject();
			data.put("IdCardNo", IdCardNo);
			data.put("name", name);
			data.put("customerId", school);
			data.put("examId", examId);
			data.put("base64Str", base64Str);

			requestData.put("flag", flag);//机构代码
			requestData.put("data", data.toString());//json格式数据
			requestData.put("service", "validface");//服务名
			// 生成签名
			String sign = Pboc3desmac.string2MD5(ASCIIUtils.formatUrlMap(requestData, true, false).concat("&key=").concat(key)).toUpperCase();
			requestData.put("sign", sign);
			String result = HttpRequestUtils.sendHttpRequestForm(url, requestData);
			System.out.println(result);
			return result;
		} catch (IOException e) {
			e.printStackTrace();
		}
		// An IOException yields an empty string, which callers get instead of an error.
		return "";
	}
}
