/*
 * Holds one spreadsheet cell's type, value, formula, raw text and display text, and checks the
 * type before a value is read. Both checks accept type 6. getDateValue returns null for it, and
 * for types 1 and 3 it turns the raw serial number into a LocalDateTime using the workbook's 1900
 * or 1904 date system.
 */
package unnamed;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

public final class CellData {

    public final Workbook workbook;

    public final int cellType;

    public final Object value;

    public final CellAddress styleInfo;

    public final String formula;

    public final String rawValue;

    public final String text;


    public CellData(Workbook workbook, int cellType, Object value, CellAddress styleInfo, String formula, String rawValue, String text) {
        this.workbook = workbook;
        this.cellType = cellType;
        this.value = value;
        this.styleInfo = styleInfo;
        this.formula = formula;
        this.rawValue = rawValue;
        this.text = text;
    }

    public final void checkCellType(int expected) {
        int type = this.cellType;
        if (type != expected && type != 6) {
            StringBuilder builder = new StringBuilder("Wrong cell type ");
            builder.append(ValueUtils.typeName(this.cellType));
            builder.append(", wanted ");
            builder.append(ValueUtils.typeName(expected));
            throw new CellTypeException(builder.toString());
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(ValueUtils.typeName(this.cellType));
        sb.append(' ');
        if (this.value == null) {
            sb.append("null");
        } else {
            sb.append('\"');
            sb.append(this.value);
            sb.append('\"');
        }
        sb.append(']');
        return sb.toString();
    }

    public final LocalDateTime getDateValue() {
        int type = this.cellType;
        if (type == 1 || type == 3) {
            // Excel 序列日期：整数部分为天数，小数部分为当天时间
            double parseDouble = Double.parseDouble(this.rawValue);
            int days = (int) Math.floor(parseDouble);
            // The fraction becomes milliseconds of an 86,400,000 ms day, rounded half up. For
            // example 45000.75 gives days 45000 and millis 64,800,000, which is 18:00.
            long millis = (long) (((parseDouble - ((double) days)) * 8.64E7d) + 0.5d);
            // Rounding can reach a full day: a fraction of 0.9999999999 gives 86,400,000. Rolling
            // over to midnight of the next day keeps the value valid for LocalTime.ofNanoOfDay.
            if (millis == 86400000) {
                days++;
                millis = 0;
            }
            Workbook workbook = this.workbook;
            // Worked 1900 cases: serial 1 gives base 1900-01-01 plus 0 days. Serial 61 gives base
            // 1899-12-31 plus 60 days, which is 1 March 1900.
            LocalDate base = workbook.date1904 ? LocalDate.of(1904, 1, 1) : LocalDate.of(1900, 1, 1).plusDays(days >= 61 ? -1 : 0);
            // In the 1904 system the offset equals the serial itself, so serial 0 is 1 January
            // 1904.
            long offset = ((long) days) - 1;
            if (workbook.date1904) {
                offset++;
            }
            LocalDate localDate = base.plusDays(offset);
            return LocalDateTime.of(localDate, LocalTime.ofNanoOfDay(millis * 1000000));
        } else if (type == 6) {
            return null;
        } else {
            StringBuilder builder = new StringBuilder("Wrong cell type ");
            builder.append(ValueUtils.typeName(type));
            builder.append(" for date value");
            throw new CellTypeException(builder.toString());
        }
    }
}
