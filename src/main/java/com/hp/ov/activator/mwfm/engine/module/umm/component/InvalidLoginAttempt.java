/*
 * Persistable record of one failed login holding only its date; the annotation links each row to a
 * UserInfo through the UserId foreign key.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component;

import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.mapping.MappingData;

import java.io.Serializable;
import java.util.Date;

@MappingData(internalId = true, fields="InvalidAttemptDate",
		fieldsTypes=java.util.Date.class,
		pkName="",
		fkNames="UserId",
		fkClasses=UserInfo.class,
		tableName="INVALIDLOGINATTEMPT")
public class InvalidLoginAttempt implements MappedBean, Serializable {

	private Date invalidAttemptDate;



	/**
	 * Accessor names capitalise only the first letter of the mapped field name InvalidAttemptDate.
	 */
	public Date getInvalidattemptdate() {
		return invalidAttemptDate;
	}

	public void setInvalidattemptdate(Date date) {
		this.invalidAttemptDate = date;
	}
}
