/*
 * Holds a role for the ROLEINFO table; its MappingData annotation maps Name then Description, both
 * Strings, with no foreign keys.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component;

import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.mapping.MappingData;

import java.io.Serializable;

/**
 * A role (ROLEINFO row), identified by its name.
 */
@MappingData(	internalId = true,
				fields={"Name","Description"},
				fieldsTypes={String.class,String.class},
				pkName="Name",
				fkNames={},
				fkClasses={},
				tableName="ROLEINFO")
public class RoleInfo implements MappedBean,Serializable {

	// The key column, so a role's name is what identifies its row.
	private String name;

	private String description;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
