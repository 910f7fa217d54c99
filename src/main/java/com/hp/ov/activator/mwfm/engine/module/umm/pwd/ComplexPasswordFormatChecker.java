/*
 * Decides whether a password is acceptable. checkPassword rejects a password equal to the user
 * name; otherwise checkStrength runs five regex rules through strStrengthCheckEngine, which throws
 * once for each failed rule. checkStrength gathers those messages into one
 * AdvancedAuthModuleException, and checkPassword turns that into false.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.pwd;

import com.hp.ov.activator.mwfm.engine.module.umm.AdvancedAuthModuleException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ComplexPasswordFormatChecker  extends PasswordFormatChecker
{
	public ComplexPasswordFormatChecker(String strUserName, String strPassword)
	{
		super(strUserName, strPassword);
		
	}

	public boolean checkPassword() 
	{
		boolean bCheckPassword = true;

		// checkStrength checks the string strength and throws an
		// AdvancedAuthModuleException if this string is not strong enough.
		if (userName.equals(password)) {
			bCheckPassword = false;
		} 
		else {
			try {
				checkStrength(password);
			} catch (AdvancedAuthModuleException e) {
				bCheckPassword = false;
			}
		}

		return bCheckPassword;
	}
	
	private void checkStrength(String strToCheck)
	throws AdvancedAuthModuleException 
	{
		// Each entry: the required pattern and the message reported when it fails
		String[][] patterns = {
				{ ".{8,}", "At least 8 characters.\n" },
				{ ".*[0-9]+.*", "At least one digit.\n" },
				{ ".*[\\W_]+.*", "At least one special character.\n" },
				{ ".*[a-z]+.*", "Uppercase and lowercase letters.\n" },
				{ ".*[A-Z]+.*", "Uppercase and lowercase letters.\n" } };
		String messages = "";
		
		// All rules run even after one fails, so every failing message is reported; for example
		// "abc" fails length, digit, special and uppercase, giving four messages.
		for (String[] pattern : patterns) {
			try {
				strStrengthCheckEngine(strToCheck, pattern);
			} catch (Exception e) {
				messages += (messages.equals("") ? "" : "\n") + e.getMessage();
			}
		}
		if (!messages.equals(""))
			throw new AdvancedAuthModuleException(messages);
	}
	
	private void strStrengthCheckEngine(String strToCheck, String[] pattern)
	throws Exception 
	{
		Pattern p;
		Matcher m;
		p = Pattern.compile(pattern[0]);
		m = p.matcher(strToCheck);
		// matches() needs the whole string to fit the pattern, which is why every rule but the
		// length one is wrapped in .* on both sides.
		if (!m.matches()) {
			throw new Exception(pattern[1]);
		}
	}

}
