/*
 * Bolt outcomes; Passed and Failed fill green or red, NotRun blanks the center.
 */
package com.rentera.rad.drawing;

public enum TestResult {
    Failed,
    Passed,
    NotRun
}
