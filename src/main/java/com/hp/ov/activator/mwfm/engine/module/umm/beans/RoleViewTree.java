package com.hp.ov.activator.mwfm.engine.module.umm.beans;

/**
 * A link of a role to an inventory view (ROLEVIEWTREE row); RoleViewTreeExt drops such links.
 */
public class RoleViewTree {
}
