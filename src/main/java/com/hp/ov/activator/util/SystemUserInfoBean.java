package com.hp.ov.activator.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The system user: the USERINFO row whose SystemUser column is '1'. The password is the stored,
 * encrypted value (EncryptDecrypt.decrypt gives the clear text).
 */
public class SystemUserInfoBean
{
    private final String userName;
    private final String password;

    private SystemUserInfoBean(String userName, String password)
    {
        this.userName = userName;
        this.password = password;
    }

    /**
     * The system user, or null when USERINFO has none.
     */
    public static SystemUserInfoBean getSystemUserInfo(Connection con) throws SQLException
    {
        PreparedStatement ps = con.prepareStatement("SELECT Name, Password FROM USERINFO WHERE SystemUser = ?");
        try
        {
            ps.setString(1, "1");
            ResultSet rs = ps.executeQuery();
            if (!rs.next())
                return null;
            return new SystemUserInfoBean(rs.getString(1), rs.getString(2));
        }
        finally
        {
            ps.close();
        }
    }

    public String getUserName()
    {
        return userName;
    }

    public String getPassword()
    {
        return password;
    }
}
