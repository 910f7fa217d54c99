/*
 * Immutable holder for the standard connection options (host, port, user, password, quiet and
 * verbose flags) plus the remaining command arguments that each tool command reads through sargs.
 */
package com.hp.ov.activator.mwfm.client;

public class StdArgInfo {
	private final String host;
	private final int port;
	private final String user;
	private final String password;
	private final boolean quiet;
	private final boolean verbose;
	private final String[] args;

	StdArgInfo(String host, int port, String user, String password, boolean quiet, boolean verbose, String[] args) {
		super();
		this.host = host;
		this.port = port;
		this.user = user;
		this.password = password;
		this.quiet = quiet;
		this.verbose = verbose;
		this.args = args;
	}

	public String getHost() {
		return host;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public boolean getQuiet() {
		return quiet;
	}

	public boolean getVerbose() {
		return verbose;
	}

	public int getPort() {
		return port;
	}

	/**
	 * Returns the same array that was passed to the constructor, so any change a caller makes is
	 * seen by later getArgs calls.
	 */
	public String[] getArgs() {
		return args;
	}
	

}
