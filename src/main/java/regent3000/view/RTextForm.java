/*
 * Text entry form with indexed fields and labels, a title and a status; callers set it up, then
 * read field text and the status code.
 */
package regent3000.view;

import regent3000.core.RNumbers;

public interface RTextForm {

    String getLabelText(int fieldIndex);
    String getFieldText(int fieldIndex);
    short getStatus();

    void set(int fieldsCount, String title, String status, int statusMaxLength);
    void setFieldText(int fieldIndex, String value);
    void setFieldSize(int fieldIndex, int size);
    void setLabelText(int fieldIndex, String value);
    void flushFieldsText();

    /**
     * Field text is parsed by RNumbers.parseIntOrDefault with 0 as the fallback.
     */
    default int getFieldInt(int fieldIndex) { return RNumbers.parseIntOrDefault(getFieldText(fieldIndex), 0); }
    default void setFieldValue(int fieldIndex, int value) { setFieldText(fieldIndex, "" + value); }
}
