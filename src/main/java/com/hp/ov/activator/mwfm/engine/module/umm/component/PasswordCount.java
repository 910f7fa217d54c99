/*
 * Persistable record of one password with the date it was set, keyed by the password value and
 * linked to a UserInfo through the USERID foreign key; it only stores and returns both values.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component;

import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.mapping.MappingData;

import java.io.Serializable;
import java.util.Date;

@MappingData(internalId = true, fields={"Password","UpdateDate"},
		fieldsTypes={String.class,java.util.Date.class},
		pkName="Password",
		fkNames="USERID",
		fkClasses=UserInfo.class,
		tableName="PASSWORDCOUNT")
public class PasswordCount implements MappedBean,Serializable {

	private String password;

	private Date updateDate;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Date getUpdatedate() {
		return updateDate;
	}

	public void setUpdatedate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
