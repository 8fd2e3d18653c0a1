package gov.garvalio.editor.mce;

import com.google.protobuf.ProtocolStringList;

import gov.garvalio.editor.mce.model.enums.Attribute;
import gov.garvalio.editor.mce.model.enums.CodeType;
import gov.garvalio.editor.mce.model.table.AgeRow;
import gov.garvalio.editor.mce.model.table.BaseMasterRow;
import gov.garvalio.editor.mce.model.table.CodeMasterRow;
import gov.garvalio.editor.mce.model.table.DischargeStatRow;
import gov.garvalio.utility.lego.core.GenUtils;
import gov.garvalio.utility.utility.Parse;

import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;

/**
 * Holds the different tables needed for editing the MCE.
 */
public class MceTable {

  /** Single instance */
  private static final MceTable instance = new MceTable();

  /** The diagnosis master rows for ICD9 */
  private Map<String, List<CodeMasterRow>> i9DxMasterRows = new HashMap<>();

  /** The procedure master rows for ICD9 */
  private Map<String, List<CodeMasterRow>> i9SgMasterRows = new HashMap<>();

  /** The diagnosis master rows for ICD10 */
  private Map<String, List<CodeMasterRow>> i10DxMasterRows = new HashMap<>();

  /** The procedure master rows for ICD10 */
  private Map<String, List<CodeMasterRow>> i10SgMasterRows = new HashMap<>();

  /** The age range rows. */
  private Map<String, List<AgeRow>> ageRows = new HashMap<>();

  /** The discharge stat rows. */
  private Map<String, List<DischargeStatRow>> dischargeStatRows = new HashMap<>();

  /** The current version. */
  private int currentVersion;

  /** The termination date. */
  private LocalDate terminationDate;

  /**
   * Gets the single instance.
   *
   * @return the instance
   */
  public static MceTable getInstance() {
    // The instance is created eagerly, so the data is loaded once when the class initializes. A
    // failed load surfaces as ExceptionInInitializerError.
    return instance;
  }

  /**
   * Constructor.
   */
  private MceTable() {
    // The leading slash resolves mce.bin from the classpath root, not from this package.
    try (InputStream inputStream = MceTable.class.getResourceAsStream("/mce.bin")) {
      if (inputStream == null) {
        throw new RuntimeException("mce.bin file is missing in resources!");
      }
      Data.Root rootData = Data.Root.parseFrom(inputStream);
      loadTables(rootData);
    } catch (IOException exc) {
      throw new RuntimeException("Error loading MCE runtime data");
    }
  }

  /**
   * Load tables.
   *
   * @param data the root data
   */
  private void loadTables(Data.Root data) {
    // The termination date must be parsed before the tables, because each loader uses it to close
    // open-ended rows.
    terminationDate = Parse.localDate(data.getTerminationDate());
    // This version is written into every MceOutput.
    currentVersion = data.getVersion();

    i9DxMasterRows = loadCodesMasterTable(data.getI9DxMasterRoot(), terminationDate);
    i9SgMasterRows = loadCodesMasterTable(data.getI9SgMasterRoot(), terminationDate);
    i10DxMasterRows = loadCodesMasterTable(data.getI10DxMasterRoot(), terminationDate);
    i10SgMasterRows = loadCodesMasterTable(data.getI10SgMasterRoot(), terminationDate);
    ageRows = loadAgeTable(data, terminationDate);
    dischargeStatRows = loadDischargeStatTable(data, terminationDate);
  }

  /**
   * Load codes master table.
   *
   * @param codeMasterRoot the root data
   * @param terminationDate the termination date
   * @return the map with CodeMasterRow
   */
  private Map<String, List<CodeMasterRow>> loadCodesMasterTable(
      Data.CodeMasterRoot codeMasterRoot, LocalDate terminationDate) {
    // Flags that valueOfFlag does not recognise are dropped. Rows are grouped under the code
    // exactly as stored, in file order. The returned map is unmodifiable, but the lists inside it
    // are plain ArrayLists.
    List<Data.CodeMasterEntry> codeMasterList = codeMasterRoot.getCodeMasterEntriesList();
    Map<String, List<CodeMasterRow>> result = new HashMap<>();
    for (Data.CodeMasterEntry entry : codeMasterList) {
      ProtocolStringList flagList = entry.getFlagsList();
      List<Attribute> attributeList = new ArrayList<>();
      for (String protoString : flagList) {
        if (Attribute.valueOfFlag(protoString) != null) {
          attributeList.add(Attribute.valueOfFlag(protoString));
        }
      }
      LocalDate entryEndDate = Parse.localDate(entry.getEndDate());
      // An entry whose end date parses to null stays valid until the table's termination date.
      if (entryEndDate == null) {
        entryEndDate = terminationDate;
      }
      CodeMasterRow row =
          new CodeMasterRow(
              entry.getCode(),
              Parse.localDate(entry.getStartDate()),
              entryEndDate,
              attributeList);
      String key = entry.getCode();
      List<CodeMasterRow> rowData = result.computeIfAbsent(key, unused -> new ArrayList<>());
      rowData.add(row);
    }
    return Collections.unmodifiableMap(result);
  }

  /**
   * Load age table.
   *
   * @param data the root data
   * @param terminationDate the termination date
   * @return the map with AgeRow
   */
  private Map<String, List<AgeRow>> loadAgeTable(Data.Root data, LocalDate terminationDate) {
    Data.AgeRangeRoot ageRoot = data.getAgeRangeRoot();
    List<Data.AgeRangeEntry> ageRangeEntries = ageRoot.getAgeRangeEntriesList();
    Map<String, List<AgeRow>> result = new HashMap<>();
    for (Data.AgeRangeEntry entry : ageRangeEntries) {
      LocalDate entryEndDate = Parse.localDate(entry.getEndDate());
      if (entryEndDate == null) {
        entryEndDate = terminationDate;
      }
      AgeRow row =
          new AgeRow(
              entry.getAgeGroup(),
              entry.getStartAge(),
              entry.getEndAge(),
              Parse.localDate(entry.getStartDate()),
              entryEndDate);
      // Age groups are keyed in upper case, unlike code master keys.
      String key = entry.getAgeGroup().toUpperCase();
      List<AgeRow> rowData = result.computeIfAbsent(key, unused -> new ArrayList<>());
      rowData.add(row);
    }
    return Collections.unmodifiableMap(result);
  }

  /**
   * Load discharge stat table.
   *
   * @param data the root data
   * @param terminationDate the termination date
   * @return the map with DischargeStatRow
   */
  private Map<String, List<DischargeStatRow>> loadDischargeStatTable(Data.Root data, LocalDate terminationDate) {
    Data.DischargeStatusRoot dischargeStatRoot = data.getDischargeStatusRoot();
    List<Data.DischargeStatusEntry> dischargeStatusList = dischargeStatRoot.getDischargeStatusEntriesList();
    Map<String, List<DischargeStatRow>> result = new HashMap<>();
    for (Data.DischargeStatusEntry entry : dischargeStatusList) {
      LocalDate entryEndDate = Parse.localDate(entry.getEndDate());
      if (entryEndDate == null) {
        entryEndDate = terminationDate;
      }
      DischargeStatRow row =
              new DischargeStatRow(
                      String.valueOf(entry.getCode()), Parse.localDate(entry.getStartDate()), entryEndDate);
      // Keyed by String.valueOf of the entry code, so lookups must use that same string form.
      String key = String.valueOf(entry.getCode());
      List<DischargeStatRow> rowData = result.computeIfAbsent(key, unused -> new ArrayList<>());
      rowData.add(row);
    }
    return Collections.unmodifiableMap(result);
  }

  /**
   * Gets the diagnosis master rows for ICD9.
   *
   * @return the diagnosis master rows for ICD9
   */
  public Map<String, List<CodeMasterRow>> getI9DxMasterRows() {
    return i9DxMasterRows;
  }

  /**
   * Gets the procedure master rows for ICD9
   *
   * @return the procedure master rows for ICD9
   */
  public Map<String, List<CodeMasterRow>> getI9SgMasterRows() {
    return i9SgMasterRows;
  }

  /**
   * Gets the diagnosis master rows for ICD10.
   *
   * @return the diagnosis master rows for ICD10
   */
  public Map<String, List<CodeMasterRow>> getI10DxMasterRows() {
    return i10DxMasterRows;
  }

  /**
   * Gets the procedure master rows for ICD10.
   *
   * @return the procedure master rows for ICD10
   */
  public Map<String, List<CodeMasterRow>> getI10SgMasterRows() {
    return i10SgMasterRows;
  }

  /**
   * Gets the age rows.
   *
   * @return the age rows
   */
  public Map<String, List<AgeRow>> getAgeRows() {
    return ageRows;
  }

  /**
   * Gets the discharge stat rows.
   *
   * @return the discharge stat rows
   */
  public Map<String, List<DischargeStatRow>> getDischargeStatRows() {
    return dischargeStatRows;
  }

  /**
   * Gets the code master row by code and effective date.
   *
   * @param <KEY> the key lookup type
   * @param <T> extends BaseMasterRow.
   * @param <CHECK> the type of check (LocalDate)
   * @param map the map
   * @param key the key for map
   * @param selector the comparison to date
   * @param dischargeDate the date to be compared to the effective range
   * @return the code master row
   */
  public static <KEY, T extends BaseMasterRow, CHECK> Optional<T> get(
      Map<String, List<T>> map,
      KEY key,
      BiFunction<BaseMasterRow, CHECK, Boolean> selector,
      CHECK dischargeDate) {
    // Only a String key can match. A missing key or no accepted row gives an empty Optional.
    // Otherwise the first row in list order accepted by the selector is returned.
    List<T> items = map.get(key);
    return Optional.ofNullable(
        GenUtils.nullCheck2(
            items, null, () -> items.stream().filter(item -> selector.apply(item,dischargeDate)).findFirst().orElse(null)));
  }

  /**
   * Gets diagnosis or procedure master data based on ICD version
   *
   * @param codeType diagnosis or procedure
   * @param icdVersion the ICD version
   * @return masterData
   */
  public Map<String, List<CodeMasterRow>> getCodeData(CodeType codeType, Integer icdVersion) {
    // anything other than version 9 uses the ICD10 tables
    boolean isI10 = icdVersion == null || icdVersion != 9;
    // Code types other than DIAGNOSIS and PROCEDURE fall through to null.
    if (codeType == CodeType.DIAGNOSIS) {
      if (isI10) {
        return i10DxMasterRows;
      } else {
        return i9DxMasterRows;
      }
    } else if (codeType == CodeType.PROCEDURE) {
      if (isI10) {
        return i10SgMasterRows;
      } else {
        return i9SgMasterRows;
      }
    }
    return null;
  }

  /**
   * Gets the current version.
   *
   * @return the current version
   */
  public int getCurrentVersion() {
    return currentVersion;
  }

  /**
   * Gets the termination date.
   *
   * @return the termination date
   */
  public LocalDate getTerminationDate() {
    return terminationDate;
  }
}
