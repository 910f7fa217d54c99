package com.hp.ov.activator.mwfm.engine.module.umm.beans;

/**
 * A USERINFO row as the JDBC finders of UserInfoExt read it: the user bean plus its id, filled
 * from the first nine columns of the table.
 */
public class UserInfo extends com.hp.ov.activator.mwfm.engine.module.umm.component.UserInfo {

	private String userId;

	public UserInfo() {
	}

	public UserInfo(String userId, String name, String realName, String description, String companyName, String password,
			boolean neverExpire, boolean enable, boolean superUser) {
		this.userId = userId;
		setName(name);
		setRealname(realName);
		setDescription(description);
		setCompanyname(companyName);
		setPassword(password);
		setNeverexpire(neverExpire);
		setEnable(enable);
		setSuperuser(superUser);
	}

	public String getUserid() {
		return userId;
	}

	/**
	 * The columns in constructor order; the text ends with a space, so a where clause or a
	 * further table can follow directly.
	 */
	protected static String _composeSelect() {
		return "select UserInfo.UserId, UserInfo.Name, UserInfo.RealName, UserInfo.Description, UserInfo.CompanyName, "
				+ "UserInfo.Password, UserInfo.NeverExpire, UserInfo.Enable, UserInfo.SuperUser from UserInfo ";
	}
}
