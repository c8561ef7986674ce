package app.sheet.cell;

/**
 * A cell's position, 1-based row and column as the sheet readers count them; parse reads an A1
 * reference.
 */
public class CellRef {
    public int row;
    public int col;

    public CellRef() {
    }

    public CellRef(int row, int col) {
        this.row = row;
        this.col = col;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return col;
    }

    /** "B3" -> row 3, column 2; null when the text is no cell reference. */
    public static CellRef parse(String ref) {
        if (ref == null) {
            return null;
        }
        // Dollar signs, spaces and case are ignored, so " $b$3 " reads as B3.
        String s = ref.replace("$", "").trim().toUpperCase();
        int i = 0;
        int col = 0;
        while (i < s.length() && s.charAt(i) >= 'A' && s.charAt(i) <= 'Z') {
            // Base 26 with no zero digit: "AA" is 1*26 + 1 = 27.
            col = col * 26 + (s.charAt(i) - 'A' + 1);
            i++;
        }
        // Both letters and digits are needed, so "B" or "3" alone gives null.
        if (i == 0 || i == s.length()) {
            return null;
        }
        try {
            return new CellRef(Integer.parseInt(s.substring(i)), col);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        StringBuilder name = new StringBuilder();
        // Inverse of parse: for col 27, (27-1)%26 = 0 gives 'A', then c = 1 gives 'A', making
        // "AA". Col 0 gives no letters.
        for (int c = col; c > 0; c = (c - 1) / 26) {
            name.insert(0, (char) ('A' + (c - 1) % 26));
        }
        return name.toString() + row;
    }
}
