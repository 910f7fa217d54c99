/*
 * Base for password checks: it keeps the user name and password given at construction for each
 * subclass's checkPassword to compare.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.pwd;

public abstract class PasswordFormatChecker 
{
	protected String userName;
	protected String password;
	
	public PasswordFormatChecker(String strUserName, String strPassword)
	{
		userName = strUserName;
		password = strPassword;
	}
	
	public abstract boolean checkPassword();
	
}
