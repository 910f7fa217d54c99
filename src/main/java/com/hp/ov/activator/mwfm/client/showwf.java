/*
 * Gives the showworkflows command a second name with identical behaviour.
 */
package com.hp.ov.activator.mwfm.client;

class showwf extends showworkflows {
}
