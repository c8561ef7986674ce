package app.office.common.format;

/**
 * The names of the BIFF cell records a sheet's cells come from, by record id, as the cell
 * updaters log a cell's change from one record type to another.
 */
public class CellTypeNames {

    /** The record's name; its id in hex for an id that is no cell record. */
    public static String typeName(int sid) {
        switch (sid) {
            case 0x0006: return "FORMULA";
            case 0x00BD: return "MULRK";
            case 0x00BE: return "MULBLANK";
            case 0x00D6: return "RSTRING";
            case 0x00FD: return "LABELSST";
            case 0x0201: return "BLANK";
            case 0x0203: return "NUMBER";
            case 0x0204: return "LABEL";
            case 0x0205: return "BOOLERR";
            case 0x0207: return "STRING";
            case 0x027E: return "RK";
            // Any other id gives lower-case hex with no leading zeros, for example 0x208 gives
            // "0x208".
            default: return "0x" + Integer.toHexString(sid);
        }
    }
}
