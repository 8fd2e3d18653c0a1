/*
 * Stand-in for the foundation library, which no registry here serves: only the members that this
 * project calls.
 */
package com.mmm.his.cer.foundation.transfer;

/**
 * Marker for a claim that a {@link com.mmm.his.cer.foundation.Processable} works on.
 */
public interface IClaim {}
