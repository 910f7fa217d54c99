/*
 * Minimal check that accepts any password except one equal to the user name; userName must be
 * non-null or equals throws NullPointerException.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.pwd;

public class SimplePasswordFormatChecker  extends PasswordFormatChecker
{
	public SimplePasswordFormatChecker(String strUserName, String strPassword)
	{
		super(strUserName, strPassword);
		
	}

	public boolean checkPassword() 
	{
		boolean bCheckPassword = true;

		if (userName.equals(password)) 
		{
			bCheckPassword = false;
		}

		return bCheckPassword;
	}
}
