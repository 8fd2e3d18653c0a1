/*
 * Names the three suppression lists MceComponent reads from its runtime options.
 */
package gov.garvalio.editor.mce;

public enum MceOption {
  PDX_SUPPRESSION,
  SDX_SUPPRESSION,
  SRG_SUPPRESSION
}
