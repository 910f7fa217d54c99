/*
 * Calls checkPassword on both format checkers directly, each built from a user name and a
 * password. The simple checker refuses only a password equal to the user name, case-sensitively.
 * The complex checker also refuses seven characters, and a password lacking a digit, a special
 * character, an upper case or a lower case letter.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.pwd;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PasswordFormatCheckerTest {

    @Test
    public void simpleCheckerRefusesOnlyTheUserName() {
        assertFalse(new SimplePasswordFormatChecker("alice", "alice").checkPassword());
        assertTrue(new SimplePasswordFormatChecker("alice", "Alice").checkPassword());
        assertTrue(new SimplePasswordFormatChecker("alice", "x").checkPassword());
    }

    @Test
    public void complexCheckerAppliesEveryStrengthRule() {
        assertTrue(new ComplexPasswordFormatChecker("alice", "Secr3t!pw").checkPassword());
        // A password equal to the user name is refused even when it meets every other rule.
        assertFalse(new ComplexPasswordFormatChecker("Secr3t!pw", "Secr3t!pw").checkPassword());
        assertFalse(new ComplexPasswordFormatChecker("alice", "Sec3t!p").checkPassword());   // 7 characters
        assertFalse(new ComplexPasswordFormatChecker("alice", "Secret!pw").checkPassword()); // no digit
        assertFalse(new ComplexPasswordFormatChecker("alice", "Secr3tpwd").checkPassword()); // no special
        assertFalse(new ComplexPasswordFormatChecker("alice", "secr3t!pw").checkPassword()); // no upper case
        assertFalse(new ComplexPasswordFormatChecker("alice", "SECR3T!PW").checkPassword()); // no lower case
    }
}
