/*
 * Stand-in for SpringBlade's org.springblade.core.mp.basic.TenantBasicEntity, which the 3.7.1 jars
 * on Maven Central lack: BasicEntity with the tenant column.
 */
package org.springblade.core.mp.basic;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class TenantBasicEntity extends BasicEntity {

	private static final long serialVersionUID = 1L;

	private String tenantId;

}
