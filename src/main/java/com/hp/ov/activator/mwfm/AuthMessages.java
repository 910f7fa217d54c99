package com.hp.ov.activator.mwfm;

/**
 * Keys of the password validation failures that user management reports to its callers, in
 * the same form as the other "password_validation_" keys it raises.
 */
public interface AuthMessages {

	/** The new password is in the dictionary of forbidden passwords. */
	public static final String FORBIDDEN_PASSWORD_ERROR = "password_validation_forbidden_password";

	/** The old password given for a password change is not the user's password. */
	public static final String OLD_PASSWORD_ERROR = "password_validation_wrong_old_password";
}
