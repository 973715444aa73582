package com.rentera.rad.connect;

/**
 * Enum of three constants, ONE, TOOLS and ALL, with no behaviour.
 */
public enum TargetScope { ONE, TOOLS, ALL };
