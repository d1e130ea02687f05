/*
 * Stand-in for drarara-common's com.drarara.common.vo.ServiceMngVO: the query object of ServiceMng
 * (table blade_service_mng) that the project fills to look up a user's services.
 */
package com.drarara.common.vo;

import com.drarara.common.entity.ServiceMng;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ServiceMngVO extends ServiceMng {

	private static final long serialVersionUID = 1L;

}
