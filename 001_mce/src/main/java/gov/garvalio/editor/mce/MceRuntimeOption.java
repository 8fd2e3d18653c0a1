/*
 * Holds MceOption-keyed settings; storage and lookup come from ComponentRuntime.
 */
package gov.garvalio.editor.mce;

import com.mmm.his.cer.foundation.ComponentRuntime;

public class MceRuntimeOption extends ComponentRuntime<MceOption> {}
