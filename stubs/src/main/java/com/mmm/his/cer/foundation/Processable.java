/*
 * Stand-in for the foundation library, which no registry here serves: only the members that this
 * project calls.
 */
package com.mmm.his.cer.foundation;

import com.mmm.his.cer.foundation.exception.FoundationException;
import com.mmm.his.cer.foundation.transfer.IClaim;

/**
 * A component that processes one claim per call, with runtime options.
 *
 * @param <I> the claim
 * @param <K> the option keys
 * @param <O> the runtime options
 */
public interface Processable<I extends IClaim, K extends Enum<K>, O extends ComponentRuntime<K>> {

  void process(I claim) throws FoundationException;

  void reconfigure(O options);
}
