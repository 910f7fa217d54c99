package com.hp.ov.activator.mwfm.engine.module.narequest;

import java.util.List;

/**
 * A configuration rule to add to an NA policy: its name (null lets the policy name it), the
 * patterns that start and end the configuration block it checks, and its lines, each of which
 * becomes one condition of the rule.
 */
public class NARule {

	private final String name;
	private final String startPattern;
	private final String endPattern;
	private final List<String> lines;

	public NARule(String name, String startPattern, String endPattern, List<String> lines) {
		this.name = name;
		this.startPattern = startPattern;
		this.endPattern = endPattern;
		this.lines = lines;
	}

	public String getName() {
		return name;
	}

	public String getStartPattern() {
		return startPattern;
	}

	public String getEndPattern() {
		return endPattern;
	}

	public Iterable<String> getLines() {
		return lines;
	}
}
