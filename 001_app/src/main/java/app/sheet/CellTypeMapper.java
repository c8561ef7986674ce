package app.sheet;

import org.apache.poi.ss.usermodel.CellType;

/** The POI cell type of a type code as the sheet readers keep it (see CellTypes). */
public final class CellTypeMapper {

    private CellTypeMapper() {
    }

    public static CellType toCellType(int code) {
        // Several codes share a POI type: 0 and 8 are blank, 2 and 6 numeric, 4 and 5 string. Any
        // other code gives _NONE.
        switch (code) {
            case 0:
            case 8:
                return CellType.BLANK;
            case 1:
                return CellType.BOOLEAN;
            case 2:
            case 6:
                return CellType.NUMERIC;
            case 3:
                return CellType.ERROR;
            case 4:
            case 5:
                return CellType.STRING;
            case 7:
                return CellType.FORMULA;
            default:
                return CellType._NONE;
        }
    }
}
