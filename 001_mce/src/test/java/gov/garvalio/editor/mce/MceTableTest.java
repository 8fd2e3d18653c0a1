/*
 * Checks MceTable's loaded tables directly: the version, the termination date, sample code flags,
 * an age range and discharge statuses, which ICD version selects which code table, and that
 * MceTable.get returns only a row whose date range covers the given date. flags gives null where
 * no row covers the date and an empty list for a row without flags, so the two cases stay apart.
 */
package gov.garvalio.editor.mce;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.garvalio.editor.mce.model.enums.Attribute;
import gov.garvalio.editor.mce.model.enums.CodeType;
import gov.garvalio.editor.mce.model.table.AgeRow;
import gov.garvalio.editor.mce.model.table.BaseMasterRow;
import gov.garvalio.editor.mce.model.table.CodeMasterRow;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class MceTableTest {

  private static final LocalDate DISCHARGE = LocalDate.of(2025, 11, 15);

  private final MceTable table = MceTable.getInstance();

  private final Map<String, List<CodeMasterRow>> diagnoses = table.getCodeData(CodeType.DIAGNOSIS, 10);

  private List<Attribute> flags(String code, LocalDate date) {
    return MceTable.get(diagnoses, code, BaseMasterRow.selector, date).map(CodeMasterRow::getFlags).orElse(null);
  }

  @Test
  void answersFromShippedTables() {
    assertEquals(1, table.getCurrentVersion());
    assertEquals(LocalDate.of(2027, 9, 30), table.getTerminationDate());
    assertEquals(List.of(Attribute.MALE, Attribute.ADULT), flags("N400", DISCHARGE));
    AgeRow adult = MceTable.get(table.getAgeRows(), "ADULT", BaseMasterRow.selector, DISCHARGE).get();
    assertEquals(List.of(15, 124), List.of(adult.getStartAge(), adult.getEndAge()));
    assertTrue(MceTable.get(table.getDischargeStatRows(), "70", BaseMasterRow.selector, DISCHARGE).isPresent());
    assertTrue(MceTable.get(table.getDischargeStatRows(), "99", BaseMasterRow.selector, DISCHARGE).isEmpty());
  }

  @Test
  void choosesTablesByIcdVersion() {
    assertSame(table.getI9DxMasterRows(), table.getCodeData(CodeType.DIAGNOSIS, 9));
    assertSame(table.getI9SgMasterRows(), table.getCodeData(CodeType.PROCEDURE, 9));
    assertSame(table.getI10DxMasterRows(), diagnoses);
    // A null version selects the ICD-10 procedure table, in line with the record's rule that null
    // counts as 10.
    assertSame(table.getI10SgMasterRows(), table.getCodeData(CodeType.PROCEDURE, null));
  }

  @Test
  void selectsRowsValidOnDate() {
    // The same code has a flagless row and then, from the next day, a row flagged
    // UNACCEPTABLE_PDX; the boundary falls between the two dates checked.
    assertEquals(List.of(), flags("Z9911", LocalDate.of(2020, 9, 30)));
    assertEquals(List.of(Attribute.UNACCEPTABLE_PDX), flags("Z9911", LocalDate.of(2020, 10, 1)));
    assertEquals(null, flags("U071", LocalDate.of(2020, 3, 31)));
    // An open row ends on the termination date.
    assertEquals(List.of(), flags("I10", LocalDate.of(2027, 9, 30)));
    // On the day after the termination date no row covers I10.
    assertEquals(null, flags("I10", LocalDate.of(2027, 10, 1)));
  }
}
