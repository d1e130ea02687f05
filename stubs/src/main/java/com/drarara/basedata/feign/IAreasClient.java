/*
 * Stand-in for drarara-basedata's campus client: a plain interface served in this program by
 * AreasClient, which reads the stand-in table BASE_AREAS.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.Areas;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

import java.util.List;

public interface IAreasClient {

	/**
	 * 用户所在租户的校区
	 */
	R<List<Areas>> getCampus(BladeUser user);

}
