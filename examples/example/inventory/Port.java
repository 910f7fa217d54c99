package example.inventory;

import com.hp.ov.activator.inventory.Reservable;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Example of an inventory bean, as solution code would write one: a router port of the table
 * EXAMPLE_PORT (etc/sql/example_inventory.sql), FREE or RESERVED. Its static methods are what
 * the nodes call: findByPrimaryKey (InvokeMethod, InvokeInventoryMethod), countFree
 * (InvokeMethod) and the reserve methods (ReserveResource), each on the connection the node
 * gives, whose transaction the node commits or rolls back.
 */
public class Port implements Reservable, Serializable {

    private static final long serialVersionUID = 1L;

    private static final String COLUMNS = "SELECT PORT_ID, ROUTER, STATUS FROM EXAMPLE_PORT ";

    private final String portId;
    private final String router;
    private final String status;

    private Port(String portId, String router, String status) {
        this.portId = portId;
        this.router = router;
        this.status = status;
    }

    public String getPrimaryKey() {
        return portId;
    }

    public String getRouter() {
        return router;
    }

    public String getStatus() {
        return status;
    }

    public String toString() {
        return "Port " + portId + " of " + router + " (" + status + ")";
    }

    /** The port, or null when there is none with the id. */
    public static Port findByPrimaryKey(Connection con, String portId) throws SQLException {
        PreparedStatement ps = con.prepareStatement(COLUMNS + "WHERE PORT_ID = ?");
        try {
            ps.setString(1, portId);
            return first(ps.executeQuery());
        } finally {
            ps.close();
        }
    }

    /** The number of free ports of the router. */
    public static int countFree(Connection con, String router) throws SQLException {
        PreparedStatement ps = con.prepareStatement("SELECT COUNT(*) FROM EXAMPLE_PORT WHERE ROUTER = ? AND STATUS = 'FREE'");
        try {
            ps.setString(1, router);
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getInt(1);
        } finally {
            ps.close();
        }
    }

    /** Reserves the free port with the lowest id, or returns null when no port is free. */
    public static Port reserveResource(Connection con) throws SQLException {
        return reserve(con, COLUMNS + "WHERE STATUS = 'FREE' ORDER BY PORT_ID FOR UPDATE", null);
    }

    /** Reserves the free port of the router with the lowest id, or returns null. */
    public static Port reserveResourceByRouter(Connection con, String router) throws SQLException {
        return reserve(con, COLUMNS + "WHERE STATUS = 'FREE' AND ROUTER = ? ORDER BY PORT_ID FOR UPDATE", router);
    }

    private static Port reserve(Connection con, String query, String router) throws SQLException {
        Port port;
        PreparedStatement ps = con.prepareStatement(query);
        try {
            if (router != null)
                ps.setString(1, router);
            port = first(ps.executeQuery());
        } finally {
            ps.close();
        }
        if (port == null)
            return null;
        PreparedStatement update = con.prepareStatement("UPDATE EXAMPLE_PORT SET STATUS = 'RESERVED' WHERE PORT_ID = ?");
        try {
            update.setString(1, port.portId);
            update.executeUpdate();
        } finally {
            update.close();
        }
        return new Port(port.portId, port.router, "RESERVED");
    }

    private static Port first(ResultSet rs) throws SQLException {
        if (!rs.next())
            return null;
        return new Port(rs.getString("PORT_ID"), rs.getString("ROUTER"), rs.getString("STATUS"));
    }
}
