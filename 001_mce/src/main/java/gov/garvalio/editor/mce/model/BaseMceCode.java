package gov.garvalio.editor.mce.model;

import gov.garvalio.editor.mce.model.enums.Attribute;

import java.util.ArrayList;
import java.util.List;

/** The code and attributes that diagnosis and procedure codes share. A new code has none. */
public abstract class BaseMceCode implements IMceCode {

  private final String value;

  private List<Attribute> attributes = new ArrayList<>();

  protected BaseMceCode(String value) {
    this.value = value;
  }

  @Override
  public String getValue() {
    return value;
  }

  @Override
  public List<Attribute> getAttributes() {
    return attributes;
  }

  @Override
  public void setAttributes(List<Attribute> attributes) {
    this.attributes = attributes;
  }
}
