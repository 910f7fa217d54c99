/*
 * Holds one forbidden password for the PASSWORDDICTIONARY table; its MappingData annotation makes
 * Password both the only mapped column and the key, so the word itself identifies the row.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component;

import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.mapping.MappingData;

import java.io.Serializable;

/**
 * A forbidden password (PASSWORDDICTIONARY row); the word itself is the key.
 */
@MappingData(	internalId = true,
				fields={"Password"},
				fieldsTypes={String.class},
				pkName="Password",
				fkNames={},
				fkClasses={},
				tableName="PASSWORDDICTIONARY")
public class DictPassword implements MappedBean,Serializable {

	// Starts as null until setPassword is called.
	private String password;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
