package gov.garvalio.editor.mce.model;

import gov.garvalio.editor.mce.model.enums.Attribute;

import java.util.List;

/** A diagnosis or procedure code of a claim, with the attributes loaded from the tables. */
public interface IMceCode {

  String getValue();

  List<Attribute> getAttributes();

  void setAttributes(List<Attribute> attributes);
}
