/*
 * Persistable user account keyed by name, holding identity strings, the password string, five
 * account flags, a first-time-login flag and two dates, each set and read through accessors with
 * no checks. A new instance is enabled, with never-expire, super, restricted, system and
 * first-time-login all false and every string and date null.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component;

import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.mapping.MappingData;

import java.io.Serializable;
import java.util.Date;

/**
 * Thirteen field names and thirteen types in the same order, so Enable pairs with boolean.class
 * and UpdateDate with Date.
 */
@MappingData(	internalId = true,
				fields={"Name","RealName","Description","CompanyName","Password","NeverExpire",
				"Enable","SuperUser","RestrictedUser","SystemUser","firstTimeLogin","lastValidLoginAttempt","UpdateDate"},
				fieldsTypes={String.class,String.class,String.class,String.class,String.class,
				boolean.class,boolean.class,boolean.class,boolean.class,boolean.class,boolean.class,java.util.Date.class,java.util.Date.class},
				pkName="Name",
				fkNames={},
				fkClasses={},
				tableName="USERINFO")
public class UserInfo implements MappedBean,Serializable {

	private String name;

	private String realName;

	private String description;

	private String companyName;

	private String password;

	private boolean neverExpire=false;

	// Starts true, so a user built here is enabled until setEnable(false) is called.
	private boolean enable=true;

	private boolean superUser=false;

	private boolean restrictedUser;

	private boolean systemUser = false;

	private boolean firstTimeLogin;

	private Date lastValidLoginAttempt;

	private Date updateDate;

	// Not among the annotation's fields, unlike every other field here; it is only held and
	// returned by its accessors.
	private String teamName;

	// Sets the two flags to false explicitly; the value matches the default a boolean field gets
	// anyway.
	public UserInfo (){
		restrictedUser = false;
		firstTimeLogin = false;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRealname() {
		return realName;
	}

	public void setRealname(String realName) {
		this.realName = realName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCompanyname() {
		return companyName;
	}

	public void setCompanyname(String companyName) {
		this.companyName = companyName;
	}

	public String getPassword() {
		return password;
	}

	// Stores the string exactly as given; no hashing or format check happens in this class.
	public void setPassword(String password) {
		this.password = password;
	}

	public boolean getNeverexpire() {
		return neverExpire;
	}

	public void setNeverexpire(boolean neverExpire) {
		this.neverExpire = neverExpire;
	}

	public boolean getEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public boolean getSuperuser() {
		return superUser;
	}

	public void setSuperuser(boolean superUser) {
		this.superUser = superUser;
	}

	public boolean getRestricteduser() {
		return this.restrictedUser;
	}

	public void setRestricteduser(boolean restrictedUser) {
		this.restrictedUser = restrictedUser;
	}

	public boolean getSystemuser() {
		return systemUser;
	}

	public void setSystemuser(boolean systemUser) {
		this.systemUser = systemUser;
	}

	public boolean getFirsttimelogin() {
		return this.firstTimeLogin;

	}

	public void setFirsttimelogin(boolean firstTimeLogin) {
		this.firstTimeLogin = firstTimeLogin;
	}

	public Date getUpdatedate() {
		return updateDate;
	}

	public void setUpdatedate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public Date getLastvalidloginattempt() {
		return lastValidLoginAttempt;
	}

	// Accepts null, which clears the last valid login date.
	public void setLastvalidloginattempt(Date date) {
		this.lastValidLoginAttempt = date;
	}

	public String getTeamname() {
		return teamName;
	}

	public void setTeamname(String teamName) {
		this.teamName = teamName;
	}
}
