/*
 * Declares a single check of a proposed new password against the password policy for a named user,
 * answered as a boolean.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component.dao;

public interface AccountProfileDAO extends ComponentDAO
{
    public boolean checkPasswordPolicy(String userName, String newPassword) throws ComponentDAOException;
}
