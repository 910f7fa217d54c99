package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfm.engine.object.RoleMapping;

/**
 * A module whose role checks also follow the mappings of container roles onto workflow manager
 * roles.
 */
public interface RoleMappingSupport {

	public void setRoleMappings(RoleMapping roleMappings);

	public RoleMapping getRoleMappings();
}
