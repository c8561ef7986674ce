package app.office.common.format;

/** The name of a BIFF cell record by its id, for the edit log. */
public final class CellTypeNames {

    private CellTypeNames() {
    }

    public static String typeName(int sid) {
        switch (sid) {
            case 0x06:
                return "FORMULA";
            case 0xBD:
                return "MULRK";
            case 0xBE:
                return "MULBLANK";
            case 0xD6:
                return "RSTRING";
            case 0xFD:
                return "LABELSST";
            case 0x201:
                return "BLANK";
            case 0x203:
                return "NUMBER";
            case 0x204:
                return "LABEL";
            case 0x205:
                return "BOOLERR";
            case 0x27E:
                return "RK";
            default:
                return "0x" + Integer.toHexString(sid);
        }
    }
}
