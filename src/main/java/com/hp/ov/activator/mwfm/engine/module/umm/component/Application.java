package com.hp.ov.activator.mwfm.engine.module.umm.component;

import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.mapping.MappingData;

import java.io.Serializable;

/**
 * An application (APPLICATION row) that roles are granted, identified by its name. The field
 * order is the column order that DbApplicationDAO.findByUser selects.
 */
@MappingData(	internalId = true,
				fields={"Name","Description","Enable"},
				fieldsTypes={String.class,String.class,boolean.class},
				pkName="Name",
				fkNames={},
				fkClasses={},
				tableName="APPLICATION")
public class Application implements MappedBean,Serializable {

	private String name;

	private String description;

	private boolean enable = true;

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

	public boolean getEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}
}
