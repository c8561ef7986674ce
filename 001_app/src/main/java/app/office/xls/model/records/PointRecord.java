package app.office.xls.model.records;

import org.apache.poi.ss.util.NumberToTextConverter;

import app.office.xls.io.Record;
import app.office.xls.model.data.ValueRef;
import app.workbook.Workbook2;
import xls.format.style.SeriesPoint;

/** A cell holding a number in RK form (RK, 0x027E): its cell and format, then the 4-byte RK value. */
public class PointRecord extends SeriesPoint {

    public static final int SID = 0x27E;

    public RkHolder rkHolder = new RkHolder();

    public PointRecord(Workbook2 workbook) {
        super(workbook);
    }

    @Override
    public void read(Record record) {
        super.read(record);
        // Two words make the 32-bit RK value, low word first.
        rkHolder.rk = record.readUShort() | (record.readUShort() << 16);
        rkHolder.rkNumber = new RkNumber(RkNumber.decode(rkHolder.rk));
    }

    @Override
    public PointRecord clone() throws CloneNotSupportedException {
        PointRecord copy = (PointRecord) super.clone();
        // A fresh holder, so changing the copy's number leaves this one alone.
        copy.rkHolder = new RkHolder();
        copy.rkHolder.rk = rkHolder.rk;
        copy.rkHolder.rkNumber = new RkNumber(rkHolder.rkNumber.value);
        return copy;
    }

    @Override
    protected String getValueText() {
        return NumberToTextConverter.toText(rkHolder.rkNumber.value);
    }

    /** The RK value as read and the number it stands for. */
    public static class RkHolder {
        public int rk;
        public RkNumber rkNumber = new RkNumber(0);
    }

    public static class RkNumber {
        public double value;

        public RkNumber(double value) {
            this.value = value;
        }

        public double getValue() {
            return value;
        }

        /**
         * An RK value: bit 0 says the number is divided by 100, bit 1 that the upper 30 bits are a
         * signed integer, else they are the upper 30 bits of an IEEE double.
         */
        public static double decode(int rk) {
            double number;
            if ((rk & 2) != 0) {
                // The shift is signed, so negative integers keep their sign. For example, 0x192
                // gives 100, and 0x193 (bit 0 set) gives 1.
                number = rk >> 2;
            } else {
                // The two flag bits are cleared and the rest becomes the high half of the double,
                // so 0x3FF00000 gives 1.0.
                number = Double.longBitsToDouble(((long) (rk & 0xFFFFFFFC)) << 32);
            }
            return (rk & 1) != 0 ? number / 100 : number;
        }
    }

    /** The cell the record is about (0-based row and column). */
    public ValueRef getCellRef() {
        return valueRef;
    }
}
