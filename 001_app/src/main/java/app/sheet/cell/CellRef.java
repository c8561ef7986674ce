package app.sheet.cell;

/**
 * A cell's position, 0-based row and column; parse reads an A1 reference.
 */
public class CellRef {
    public int row;
    public int column;

    public CellRef() {
    }

    public CellRef(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    /** "B3" -> row 2, column 1; null when the text is no cell reference. */
    public static CellRef parse(String ref) {
        if (ref == null) {
            return null;
        }
        String s = ref.replace("$", "").trim().toUpperCase();
        int i = 0;
        int col = 0;
        while (i < s.length() && s.charAt(i) >= 'A' && s.charAt(i) <= 'Z') {
            col = col * 26 + (s.charAt(i) - 'A' + 1);
            i++;
        }
        if (i == 0 || i == s.length()) {
            return null;
        }
        try {
            return new CellRef(Integer.parseInt(s.substring(i)) - 1, col - 1);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        StringBuilder name = new StringBuilder();
        for (int c = column + 1; c > 0; c = (c - 1) / 26) {
            name.insert(0, (char) ('A' + (c - 1) % 26));
        }
        return name.toString() + (row + 1);
    }
}
