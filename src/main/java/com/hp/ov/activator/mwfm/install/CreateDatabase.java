package com.hp.ov.activator.mwfm.install;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Vector;

public class CreateDatabase {

	// Usage:
	//
	//	java CreateDatabase <host_name> <instance> <port> <user> <password> <ddl_directory>
	//
	// Using SID is supposed in the default configuration
	//                   jdbc:oracle:thin:@<host_name>:<port>:<instance>
	//
	public static void main(String[] args) {
		// Any other argument count stops with exit code 11; a failure during setup exits with 1.
		if(args.length != 6) {
			System.err.println("Usage: CreateDatabase <host> <instance> <port> <user> <password> <directory>");
			System.exit(11);
		}

		try {

			Class.forName("oracle.jdbc.driver.OracleDriver");
			Connection con;
			// Arguments are given as host, instance, port, but the URL needs host:port:instance.
			// For example "db1 ORCL 1521" gives jdbc:oracle:thin:@db1:1521:ORCL.
			String dbURL = "jdbc:oracle:thin:@" + args[0] + ":" + args[2] + ":" + args[1];
			con = DriverManager.getConnection(dbURL, args[3], args[4]);

			_createDDL(con, args[5]);

			con.close();

		} catch(Exception ex) {
			System.err.println("Error setting up database: " + ex.getMessage());
			System.exit(1);
		}
	}

	private static void _createDDL(Connection con, String dirname) throws SQLException, IOException {
		Vector vec = new Vector();
		File dir= new File(dirname);
		File[] fileList = dir.listFiles();
		// listFiles returns null when the path is not a readable directory; then nothing runs. Files
		// are run in the order of their path names.
		if(fileList != null) {
			Arrays.sort(fileList);
			for (int i=0; i<fileList.length; i++) {
				_getDDL(fileList[i].toString(), vec);
			}
			Statement stmt = null;
			try {
				// All statements from all files share one transaction and are rolled back together
				// on the first failure.
				con.setAutoCommit(false);
				stmt = con.createStatement();
				for(int i=0; i<vec.size(); i++) {
					stmt.executeUpdate(vec.elementAt(i) + "");
				}
				con.commit();
			} catch(SQLException e) {
				con.rollback();
				throw e;
			} finally {
				if (stmt != null) {
					stmt.close();
				}
			}
		}
	}

	private static void _getDDL(String fname, Vector vec) throws IOException {
		BufferedReader br = new BufferedReader(new FileReader(fname));
		String line, stmt = "";
		int loc;
		try {
		while((line = br.readLine()) != null) {
			// Lines whose trimmed text starts with "--" are skipped whole. Trailing comments are
			// trimmed by the branches below.
			if(line.trim().startsWith("--")) continue;
			if(line.trim().endsWith(";")) {
				// A statement ends on a line whose trimmed text ends with ";". Only the text
				// before the first ";" is kept. A bare "commit" is dropped because commit is done
				// once at the end.
				String cur = stmt + "\n" + line.substring(0, line.indexOf(";"));
				if(!cur.trim().equals("commit"))
					vec.addElement(cur);
				stmt = "";
			} else if((loc = line.indexOf("--")) < 0) {
				stmt = stmt + "\n" + line;
			} else {
				stmt = stmt + "\n" + line.substring(0, loc);
			}
		}
		} finally {
			br.close();
		}
	}

}
