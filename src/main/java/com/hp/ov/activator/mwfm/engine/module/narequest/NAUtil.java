package com.hp.ov.activator.mwfm.engine.module.narequest;

import com.hp.ov.activator.mwfmNLS.MsgHandler;
import com.rendition.appserver.persistence.ConfigPolicyVO;
import com.rendition.appserver.persistence.ConfigRuleVO;
import com.rendition.appserver.persistence.RuleConditionVO;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Helpers for NABridge and the NA workflow nodes: the NA policy, rule and condition records, the
 * orders of new rule conditions, and the conversion of an NA result row.
 */
public class NAUtil {

	private NAUtil() {
	}

	/**
	 * A new policy, not yet in use: NABridge sets it in use once its rules are saved.
	 */
	public static ConfigPolicyVO createPolicy(String name, Integer userId, String description,
			String comment) {
		ConfigPolicyVO policy = new ConfigPolicyVO();
		policy.setConfigPolicyName(name);
		policy.setDescription(description);
		policy.setComments(comment);
		policy.setCreateUserID(userId);
		policy.setInUse(Short.valueOf((short) 0));
		policy.setStatus(Short.valueOf((short) 0));
		return policy;
	}

	/**
	 * A new rule of the policy, checking the block between the two patterns, not yet in use.
	 */
	public static ConfigRuleVO createRule(String name, String startPattern, String endPattern,
			Integer policyId, Integer userId) {
		ConfigRuleVO rule = new ConfigRuleVO();
		rule.setConfigRuleName(name);
		rule.setBlockStartPattern(startPattern);
		rule.setBlockEndPattern(endPattern);
		rule.setConfigPolicyID(policyId);
		rule.setCreateUserID(userId);
		rule.setInUse(Short.valueOf((short) 0));
		return rule;
	}

	/**
	 * A new condition with the given order, looking for the given text; its rule is set when the
	 * rule is saved.
	 */
	public static RuleConditionVO createCondition(Integer order, String condition) {
		RuleConditionVO ruleCondition = new RuleConditionVO();
		updateConditionFromXML(ruleCondition, order, condition);
		return ruleCondition;
	}

	/**
	 * Gives the condition the order and makes the text its operand, the value that old conditions
	 * are matched against.
	 */
	public static void updateConditionFromXML(RuleConditionVO ruleCondition, Integer order,
			String condition) {
		ruleCondition.setRuleConditionOrder(order);
		LinkedList<String> operand = new LinkedList<String>();
		operand.add(condition);
		ruleCondition.setOperand(operand);
	}

	/**
	 * The orders of count new conditions: those after the highest order of the given conditions,
	 * so that orders 1 and 3 with two new conditions give 4 and 5. An order beyond the letters of
	 * the evaluation logic table throws a non-retriable NAException.
	 */
	public static Collection<Integer> buildNewEvalLogicTable(List<RuleConditionVO> conditions,
			char[] evalLogicTable, int count) throws NAException {
		int highest = 0;
		for (RuleConditionVO condition : conditions) {
			highest = Math.max(highest, condition.getRuleConditionOrder().intValue());
		}
		if (highest + count > evalLogicTable.length) {
			throw new NAException(MsgHandler.getString("3098", //$NON-NLS-1$
					"Too many conditions for  a single rule."), false); //$NON-NLS-1$
		}
		List<Integer> orders = new LinkedList<Integer>();
		for (int k = 1; k <= count; k++) {
			orders.add(Integer.valueOf(highest + k));
		}
		return orders;
	}

	/**
	 * The current row of the result set, as column name to text value.
	 */
	public static Map<String, String> resultSetToMap(ResultSet resultSet) throws SQLException {
		ResultSetMetaData meta = resultSet.getMetaData();
		Map<String, String> row = new HashMap<String, String>();
		for (int i = 1; i <= meta.getColumnCount(); i++) {
			row.put(meta.getColumnName(i), resultSet.getString(i));
		}
		return row;
	}

	/**
	 * The conditions given more than once in either list. Blank entries stand for "no condition"
	 * and may repeat.
	 */
	public static Set<String> checkDuplicates(List<String> oldConditions, List<String> newConditions) {
		Set<String> duplicates = new LinkedHashSet<String>();
		addRepeated(oldConditions, duplicates);
		addRepeated(newConditions, duplicates);
		return duplicates;
	}

	private static void addRepeated(List<String> conditions, Set<String> duplicates) {
		Set<String> seen = new HashSet<String>();
		for (String condition : conditions) {
			if (condition != null && condition.trim().length() != 0 && !seen.add(condition)) {
				duplicates.add(condition);
			}
		}
	}
}
