package com.rendition.api;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetProvider;

/**
 * Stand-in for the network automation client library's command result, as the stand-in server
 * (com.rendition.standin.NAServer) sends it back for one command line: whether the command
 * succeeded, its status text, its text output and, for the list and show commands, a table of
 * text columns read through getResultSet.
 */
public class Result implements Serializable {

    private static final long serialVersionUID = 1L;

    private final boolean succeeded;
    private final String returnStatus;
    private final String text;
    private final String[] columns;
    private final List<String[]> rows;

    /**
     * columns and rows are null for a command that answers no table.
     */
    public Result(boolean succeeded, String returnStatus, String text, String[] columns, List<String[]> rows) {
        this.succeeded = succeeded;
        this.returnStatus = returnStatus;
        this.text = text;
        this.columns = columns;
        this.rows = rows;
    }

    public boolean getSucceeded() {
        return succeeded;
    }

    public String getReturnStatus() {
        return returnStatus;
    }

    public String getText() {
        return text;
    }

    /**
     * A new result set over the table, positioned before its first row; null when the command
     * answered no table.
     */
    public ResultSet getResultSet() throws SQLException {
        if (columns == null)
            return null;
        RowSetMetaDataImpl meta = new RowSetMetaDataImpl();
        meta.setColumnCount(columns.length);
        for (int i = 0; i < columns.length; i++) {
            meta.setColumnName(i + 1, columns[i]);
            meta.setColumnLabel(i + 1, columns[i]);
            meta.setColumnType(i + 1, Types.VARCHAR);
        }
        CachedRowSet rowSet = RowSetProvider.newFactory().createCachedRowSet();
        rowSet.setMetaData(meta);
        for (String[] row : rows) {
            // a row is inserted after the current one
            rowSet.last();
            rowSet.moveToInsertRow();
            for (int i = 0; i < row.length; i++)
                rowSet.updateString(i + 1, row[i]);
            rowSet.insertRow();
            rowSet.moveToCurrentRow();
        }
        rowSet.beforeFirst();
        return rowSet;
    }
}
