package com.telvilix.mhsdk.lab;

/**
 * Holds no members of its own; the numbered callback classes are its request handlers.
 */
public class LabRequestUtil {
}
