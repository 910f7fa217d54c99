package com.hp.ov.activator.mwfm.engine.module.umm.component;

import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.mapping.MappingData;

import java.io.Serializable;

/**
 * A branch type of an inventory view (BRANCHTREE row), identified by its name
 * within its view; VIEWTREEID links it to the view. The DAO binds the three fields in this order.
 */
@MappingData(	internalId = true,
				fields={"Name","Description","Enable"},
				fieldsTypes={String.class,String.class,boolean.class},
				pkName="Name",
				fkNames={"VIEWTREEID"},
				fkClasses={ViewTree.class},
				tableName="BRANCHTREE")
public class BranchTree implements MappedBean,Serializable {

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
