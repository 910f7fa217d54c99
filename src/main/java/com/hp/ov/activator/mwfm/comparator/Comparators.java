package com.hp.ov.activator.mwfm.comparator;

import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Contains Comparators
 */

public class Comparators implements Serializable {
    /**
     * setCompJobDescriptor checks for this prefix. A suffix such as "CPVarX" builds a
     * CompJobDescriptorCPVar with "X" instead of loading a class by name.
     */
    private final String casePacketVarTag = "CPVar"; // prefix for job
                                                     // descriptor on caseblock
                                                     // packet vars

    // initially use default comparators
    private CompMessageDescriptor compMessageDescriptor = new CompMessageDescriptorJobId();

    private CompQueueDescriptor compQueueDescriptor = new CompQueueDescriptorName();

    private CompJobDescriptor compJobDescriptor = new CompJobDescriptorJobId();

    private CompSolutionDescriptor compSolutionDescriptor = new CompSolutionDescriptorServiceId();

    private ComparatorDescriptor compMessageDescriptorInfo;

    private ComparatorDescriptor compQueueDescriptorInfo;

    private ComparatorDescriptor compJobDescriptorInfo;

    private ComparatorDescriptor compSolutionDescriptorInfo;

    /**
     * Comparator class names are built from this prefix, so the Comp* classes must live in this
     * exact package.
     */
    private static final String packageName = "com.hp.ov.activator.mwfm.comparator";

    private boolean disableSort;

    /**
     * Sets the descriptor infos of the default comparators and enables sorting
     */
    public Comparators() {
        // These infos must match the default comparator objects set in the field initializers:
        // JobId, Name, JobId and ServiceId, none reversed. Change both together.
        compMessageDescriptorInfo = new ComparatorDescriptor("JobId", false);
        compQueueDescriptorInfo = new ComparatorDescriptor("Name", false);
        compJobDescriptorInfo = new ComparatorDescriptor("JobId", false);
        compSolutionDescriptorInfo = new ComparatorDescriptor("ServiceId",
                                                              false);

        disableSort = false;
    }

    /**
     * Sets only the disableSort flag
     */
    public Comparators(boolean disableSort) {
        // This constructor leaves all four info fields null. The comparator objects still get
        // their field-initializer defaults, so the info getters return null until the matching
        // setter is called.
        this.disableSort = disableSort;
    }

    /**
     * Uses Java Reflection to load a Comparator by name
     * class used is "com.hp.ov.activator.mwfm.comparator.Comp" +
     * suffix + (isReverse ? "Reverse" : "")
     * 
     * @param comparatorSuffix suffix for Comparator's name
     * @param reverse reverse comparator (loads the "Reverse" class)
     */
    public final static Comparator getComparator(String comparatorSuffix,
            boolean reverse) throws ComparatorException {
        Class cls;
        // Both branches load "Comp" + suffix, with "Reverse" appended only when reverse is true.
        // For example, "MessageDescriptorJobId" with reverse true loads
        // CompMessageDescriptorJobIdReverse.
        if (!reverse) {
            try {
                cls = Class.forName(packageName + ".Comp" + comparatorSuffix
                                    + "");
            }
            catch (ClassNotFoundException cnfe) {
                // used comparator could not be found! is weird...
                throw new ComparatorException("\""
                                              + packageName
                                              + ".Comp"
                                              + comparatorSuffix
                                              + (reverse ? "Reverse"
                                                        : "")
                                              + "\" "
                                              + MsgHandler.getString("563",
                                                                    "could not be found."));
            }
        }
        else {
            try {
                cls = Class.forName(packageName + ".Comp" + comparatorSuffix
                                    + (reverse ? "Reverse" : "") + "");
            }
            catch (ClassNotFoundException cnfe) {
                // used comparator could not be found! is weird...
                throw new ComparatorException("\""
                                              + packageName
                                              + ".Comp"
                                              + comparatorSuffix
                                              + (reverse ? "Reverse"
                                                        : "")
                                              + "\" "
                                              + MsgHandler.getString("563",
                                                                    "could not be found."));
            }
        }

        // create comparator object
        Object o;
        try {
            // The class needs an accessible no-argument constructor. Failures become
            // ComparatorException with message key 564 or 565. Exceptions thrown by the
            // constructor itself are not wrapped here.
            o = cls.newInstance();
        }
        catch (InstantiationException e) {
            // WEIRD
            // could not instantiate a comparator class
            throw new ComparatorException("\""
                                          + packageName
                                          + ".Comp"
                                          + comparatorSuffix
                                          + (reverse ? "Reverse"
                                                    : "")
                                          + "\" "
                                          + MsgHandler.getString("564",
                                                                "could not be instantiated."));
        }
        catch (IllegalAccessException e) {
            // WEIRD
            throw new ComparatorException("\""
                                          + packageName
                                          + ".Comp"
                                          + comparatorSuffix
                                          + (reverse ? "Reverse"
                                                    : "")
                                          + "\" "
                                          + MsgHandler.getString("565",
                                                                "could not be accessed."));
        }

        // A loaded class that does not implement Comparator fails here with ClassCastException,
        // not ComparatorException.
        return (Comparator) o;
    }

    /**
     * Uses Java Reflection to test whether a Comparator exists
     * class is expected to be "com.hp.ov.activator.mwfm.comparator.Comp" +
     * suffix +
     * (isReverse ? "Reverse" : "")
     * 
     * @param comparatorSuffix core part of Comparator's name
     * @param reverse reverse comparator (i.e. "Reverse", if true)
     * @return true if the comparator class could be loaded
     */
    public final static boolean comparatorExists(String comparatorSuffix,
            boolean reverse) {
        Class cls;

        try {
            // Only loading is tested, which also runs the class's static initializers. A true
            // result does not mean the class can be instantiated or is a Comparator, so
            // getComparator can still throw.
            cls = Class.forName(packageName + ".Comp" + comparatorSuffix
                                + (reverse ? "Reverse" : "") + "");
        }
        catch (ClassNotFoundException cnfe) {
            return false;
        }

        return true;
    }

    /**
     * Set compMessageDescriptor via Java Reflection
     * class is expected to be "com.hp.ov.activator.mwfm.comparator.CompMessageDescriptor" +
     * suffix +
     * (isReverse ? "Reverse" : "")
     * 
     * @param comparatorSuffix used to get a message comparator
     * @param reverse reverse comparator (i.e. compareTo(y,x))
     */
    public void setCompMessageDescriptor(String comparatorSuffix,
            boolean reverse) throws ComparatorException {
        // The info is replaced before the lookup. If getComparator throws, the info reports the
        // requested suffix while the previous comparator object stays in use.
        compMessageDescriptorInfo = new ComparatorDescriptor(comparatorSuffix,
                                                             reverse);
        // The suffix is appended to "MessageDescriptor". "JobId" gives CompMessageDescriptorJobId,
        // the default class. A class of another type fails the cast with ClassCastException.
        compMessageDescriptor = (CompMessageDescriptor) getComparator("MessageDescriptor"
                                                                              + comparatorSuffix,
                                                                      reverse);
    }

    /**
     * Returns compMessageDescriptorInfo, info about used message comparator
     */
    public ComparatorDescriptor getCompMessageDescriptorInfo() {
        return compMessageDescriptorInfo;
    }

    /**
     * Set compQueueDescriptor via Java Reflection
     * class is expected to be "com.hp.ov.activator.mwfm.comparator.CompQueueDescriptor" +
     * suffix +
     * (isReverse ? "Reverse" : "")
     * 
     * @param comparatorSuffix used to get a queue comparator
     * @param reverse reverse comparator (i.e. compareTo(y,x))
     */
    public void setCompQueueDescriptor(String comparatorSuffix, boolean reverse)
                                                                                throws ComparatorException {
        compQueueDescriptorInfo = new ComparatorDescriptor(comparatorSuffix,
                                                           reverse);
        // "Name" gives CompQueueDescriptorName, the default. The same order applies as for
        // messages: the info is already updated if this throws.
        compQueueDescriptor = (CompQueueDescriptor) getComparator("QueueDescriptor"
                                                                          + comparatorSuffix,
                                                                  reverse);
    }

    /**
     * Returns compQueueDescriptorInfo, info about used queue comparator
     */
    public ComparatorDescriptor getCompQueueDescriptorInfo() {
        return compQueueDescriptorInfo;
    }

    /**
     * Set compJobDescriptor via Java Reflection
     * class is expected to be "com.hp.ov.activator.mwfm.comparator.CompJobDescriptor" +
     * suffix +
     * (isReverse ? "Reverse" : "")
     * 
     * @param comparatorSuffix used to get a job comparator
     * @param reverse reverse comparator (i.e. compareTo(y,x))
     */
    public void setCompJobDescriptor(String comparatorSuffix, boolean reverse)
                                                                              throws ComparatorException {
        compJobDescriptorInfo = new ComparatorDescriptor(comparatorSuffix,
                                                         reverse);

        // check for ComparatorSuffix elements
        if (comparatorSuffix.startsWith(casePacketVarTag)) {
            // The remainder after the prefix may be empty, e.g. "CPVar" gives "". This path uses
            // no reflection, so it cannot fail with a missing class. The reverse flag goes to the
            // constructor instead of selecting a Reverse class.
            String localComparatorSuffix = comparatorSuffix.substring(casePacketVarTag.length());

            // get CompJobDescriptorCPVar object
            compJobDescriptor = new CompJobDescriptorCPVar(localComparatorSuffix,
                                                           reverse);
        }
        else {
            // get CompJobDescriptor object via reflection
            compJobDescriptor = (CompJobDescriptor) getComparator("JobDescriptor"
                                                                          + comparatorSuffix,
                                                                  reverse);
        }
    }

    /**
     * Returns compJobDescriptorInfo, info about used job comparator
     */
    public ComparatorDescriptor getCompJobDescriptorInfo() {
        return compJobDescriptorInfo;
    }

    /**
     * get compMessageDescriptor object
     */
    public CompMessageDescriptor getCompMessageDescriptor() {
        return compMessageDescriptor;
    }

    /**
     * get compQueueDescriptor object
     */
    public CompQueueDescriptor getCompQueueDescriptor() {
        return compQueueDescriptor;
    }

    /**
     * get compJobDescriptor object
     */
    public CompJobDescriptor getCompJobDescriptor() {
        return compJobDescriptor;
    }

    /**
     * This class only stores the flag. None of its own comparator lookups read it.
     */
    public boolean getDisableSort() {
        return disableSort;
    }

    public void setDisableSort(boolean disableSort) {
        this.disableSort = disableSort;
    }

    /**
     * Set compSolutionDescriptor via Java Reflection
     * class is expected to be "com.hp.ov.activator.mwfm.comparator.CompSolutionDescriptor" +
     * suffix +
     * (isReverse ? "Reverse" : "")
     * 
     * @param comparatorSuffix used to get a solution comparator
     * @param reverse reverse comparator (i.e. compareTo(y,x))
     */
    public void setCompSolutionDescriptor(String comparatorSuffix,
            boolean reverse) throws ComparatorException {
        compSolutionDescriptorInfo = new ComparatorDescriptor(comparatorSuffix,
                                                              reverse);
        // "ServiceId" gives CompSolutionDescriptorServiceId, the default.
        compSolutionDescriptor = (CompSolutionDescriptor) getComparator("SolutionDescriptor"
                                                                                + comparatorSuffix,
                                                                        reverse);
    }

    /**
     * Returns compSolutionDescriptorInfo, info about used solution comparator
     * 
     * @return compSolutionDescriptorInfo
     */
    public ComparatorDescriptor getCompSolutionDescriptorInfo() {
        return compSolutionDescriptorInfo;
    }

    /**
     * get compSolutionDescriptor object
     */
    public CompSolutionDescriptor getCompSolutionDescriptor() {
        return compSolutionDescriptor;
    }
}
