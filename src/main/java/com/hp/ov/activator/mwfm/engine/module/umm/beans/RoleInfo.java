package com.hp.ov.activator.mwfm.engine.module.umm.beans;

/**
 * A ROLEINFO row as the JDBC finders of RoleInfoExt read it: the role bean plus its id.
 */
public class RoleInfo extends com.hp.ov.activator.mwfm.engine.module.umm.component.RoleInfo {

	private String roleId;

	public RoleInfo() {
	}

	public RoleInfo(String roleId, String name, String description) {
		this.roleId = roleId;
		setName(name);
		setDescription(description);
	}

	public String getRoleid() {
		return roleId;
	}
}
