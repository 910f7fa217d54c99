/*
 * Checks a password against a format rule by loading, through reflection, the checker class whose
 * name AccountProfile supplies, constructing it from the password and the format source, and
 * returning its verdict; transactions and module context are accepted but ignored.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component.dao.db;

import com.hp.ov.activator.mwfm.engine.module.ModuleContext;
import com.hp.ov.activator.mwfm.engine.module.umm.component.AccountProfile;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.AccountProfileDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.ComponentDAOException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.Transaction;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.TransactionException;
import com.hp.ov.activator.mwfm.engine.module.umm.pwd.PasswordFormatChecker;

import java.lang.reflect.Constructor;

public class DbAccountProfileDAO implements AccountProfileDAO
{

	/** {@inheritDoc} */
	public void setTransaction(Transaction t) throws TransactionException
	{
	// no transaction support
	}

	/** {@inheritDoc} */
	public boolean checkPasswordPolicy(String password, String formatSource) throws ComponentDAOException
	{
		Class c = null;
		PasswordFormatChecker pfc = null;
		Constructor constructor;
		try
		{
			c = Class.forName(AccountProfile.getFormatCheckerClass());
			// The checker class must declare a constructor taking exactly two Strings, password
			// first and format source second.
			constructor = c.getDeclaredConstructor(new Class[]
			{Class.forName("java.lang.String"), Class.forName("java.lang.String")});
			// A missing class, a missing constructor, a constructor that throws, or a class that
			// is not a PasswordFormatChecker all end here as a ComponentDAOException that keeps
			// only the message.
			pfc = (PasswordFormatChecker) constructor.newInstance(new String[]
			{password, formatSource});
		}
		catch (Exception e)
		{
			throw new ComponentDAOException("Format Checker Class problems: " + e.getLocalizedMessage());
		}
		// pfc is always set at this point, because every failure above throws before reaching the
		// call.
		return pfc.checkPassword();

	}

	/** {@inheritDoc} */
	public void setContext(ModuleContext mc)
	{
	// not used now
	}
}
