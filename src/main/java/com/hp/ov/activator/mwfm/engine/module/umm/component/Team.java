/*
 * Holds a team for the TEAM table; its MappingData annotation maps Name, Description and
 * UsersPerSession in that order, each with the matching type in fieldsTypes, and names no foreign
 * keys.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component;

import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.mapping.MappingData;

import java.io.Serializable;

/**
 * A team of users (TEAM row), identified by its name, with the number of users allowed per
 * session.
 */
@MappingData(	internalId = true,
				fields={"Name","Description","UsersPerSession"},
				fieldsTypes={String.class,String.class,int.class},
				pkName="Name",
				fkNames={},
				fkClasses={},
				tableName="TEAM")
public class Team implements MappedBean,Serializable {

	// The key column, so a team's name is what identifies its row.
	private String name;

	private String description;

	// Mapped as an int column; it stays 0 until setUserspersession is called.
	private int usersPerSession;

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

	public int getUserspersession() {
		return usersPerSession;
	}

	public void setUserspersession(int usersPerSession) {
		this.usersPerSession = usersPerSession;
	}
}
