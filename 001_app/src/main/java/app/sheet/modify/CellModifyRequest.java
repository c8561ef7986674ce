/*
 * Wraps one cell edit that arrives as an Android Bundle. The constructor reads the sheet, row,
 * column and xf coordinates and an update type from the bundle; for content edits it also
 * normalizes the entered text, handling a leading apostrophe and detecting numbers.
 * processModification hands this request to the CellStyleInfo processor set through setProcessor.
 * Failures are reported through the ExcelReaderContext callback and are not rethrown. updateFill,
 * updateBorder and updateFontStyle copy bundle values onto the style objects passed to them and
 * return whether anything changed, so setProcessor must be called before processModification can
 * return true.
 */
package app.sheet.modify;

import app.sheet.CellStyles;
import app.sheet.ExcelReaderContext;
import app.sheet.type.CellTypes;
import app.error.ErrorCode;
import app.error.SheetException;
import app.log.Log2;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.regex.Pattern;

public class CellModifyRequest {

    /**
     * This constant and the ones that follow are Bundle keys that the style update methods read.
     */
    public static final String      STRIKE                  = "strike";

    public static final String      ITALIC                  = "italic";

    public static final String      UNDERLINE               = "underline";

    public static final String      PATTERN_TYPE            = "patterntype";

    public static final String      LEFT_STYLE              = "left-style";

    public static final String      LEFT_COLOR              = "left-color";

    public static final String      TOP_STYLE               = "top-style";

    public static final String      TOP_COLOR               = "top-color";

    public static final String      RIGHT_STYLE             = "right-style";

    public static final String      RIGHT_COLOR             = "right-color";

    public static final String      BOTTOM_STYLE            = "bottom-style";

    public static final String      BOTTOM_COLOR            = "bottom-color";

    public static final String      DIAGONAL_STYLE          = "diagonal-style";

    public static final String      DIAGONAL_COLOR          = "diagonal-color";

    /**
     * LOG_TAG and STYLE_LOG_PREFIX tag log lines; the remaining constants are Bundle keys read by
     * loadFromBundle, updateFill and updateFontStyle.
     */
    public static final String      LOG_TAG                 = "CellModifyRequest";
    public static final String      STYLE_LOG_PREFIX        = "[styleedit]";
    public static final String      SHEET                   = "sheet";
    public static final String      ROW                     = "row";
    public static final String      COL                     = "col";
    public static final String      XF                      = "xf";
    public static final String      UPDATE_TYPE             = "update-type";
    public static final String      MODIFIED                = "modified";
    public static final String      TEXT                    = "text";
    public static final String      COLOR                   = "color";
    public static final String      SIZE                    = "size";
    public static final String      BOLD                    = "bold";
    private ExcelReaderContext      callback                = null;
    public CellStyleInfo            processor               = null;
    /**
     * -1 means unset. Only updateStyleId gets -1 from this initializer; the constructor sets the
     * other four to -1, and loadFromBundle then replaces them with bundle values that also default
     * to -1.
     */
    public int                      col, row, sheet, xf, updateStyleId = -1;
    private String                  text                    = null;
    /**
     * numeric holds the raw regex result, and quoted forces text treatment; isNumeric combines the
     * two, so a quoted number never counts as numeric.
     */
    private boolean                 quoted = false, numeric = false;
    private Bundle                  bundle                  = null;
    /**
     * Stays CONTENT when the bundle has no update-type key or its value names no enum constant.
     */
    private UpdateType              updateType              = UpdateType.CONTENT;

    /**
     * For content edits this is filled from the bundle's "modified" key, which defaults to true
     * when absent.
     */
    public boolean                  modified = false;

    /**
     * Integer.MAX_VALUE means no limit, and getLimitString renders it, or any negative value, as
     * an empty string.
     */
    public int                      limit = Integer.MAX_VALUE;

    public CellModifyRequest(ExcelReaderContext callback, Bundle bundle) {
        // The bundle must be non-null, because loadFromBundle calls methods on it directly.
        col = row = sheet = xf = -1;
        this.callback = callback;
        loadFromBundle(bundle);

    }

    public void setUpdateStyleId(int updateStyleId) {
        Log2.log(LOG_TAG, STYLE_LOG_PREFIX + " setUpdateStyleId:" + updateStyleId);
        this.updateStyleId = updateStyleId;
    }

    public void setText(String text) {
        // A leading apostrophe marks literal text: "'0123" is stored as "0123" with quoted set to
        // true.
        if (TextUtils.isEmpty(text) || !text.startsWith("'")) {
            this.text = text;
        } else {
            quoted = true;
            this.text = text.substring(1);
        }
        // Accepts an optional minus sign, digits and an optional fraction with at least one digit:
        // "-12.5" matches, while "12." and "1e5" do not.
        numeric = Pattern.compile("-?[0-9]+(\\.[0-9]+)?").matcher(this.text).matches();
        // The length includes the minus sign. "123456789012" (12 characters) becomes quoted, so
        // isNumeric returns false even though the regex matched.
        if (numeric && this.text.length() > 11) {// numbers longer than 11 characters are kept as text
            quoted = true;
        }
    }

    /**
     * Strips only the first "=", so "=SUM(A1)" yields "SUM(A1)"; text without it is returned
     * unchanged, and null or empty text yields "".
     */
    public String getFormula() {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (this.text.startsWith("=")) {
            return text.substring(1);
        } else {
            return text;
        }
    }

    public String getLimitString() {
        if (this.limit < 0 || this.limit == Integer.MAX_VALUE) {
            return "";
        } else {
            return String.valueOf(this.limit);
        }
    }

    public int getUpdateStyleId() {
        return updateStyleId;
    }

    public UpdateType getUpdateType() {
        return updateType;
    }

    public String describe() {
        return "[sheet:" + sheet + " row:" + row + " col:" + col + " type:" + updateType.toString() + " param:" + bundle + "]";
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(this.text);
    }

    public boolean isFormula() {
        if (TextUtils.isEmpty(this.text)) {
            return false;
        } else {
            // A lone "=" is not a formula, because at least one character must follow it.
            return this.text.length() > 1 && this.text.startsWith("=");
        }
    }

    /**
     * quoted text will not be recognized as numeric
     */
    public boolean isNumeric() {
        if (TextUtils.isEmpty(this.text)) {
            return false;
        } else if (quoted) {
            return false;
        } else {
            return this.numeric;
        }
    }

    /**
     * Returns the processor's result, or false when no processor is set or processing throws.
     */
    public boolean processModification() {
        if (null == processor) {
            return false;
        }
        try {
            Log2.log(LOG_TAG, STYLE_LOG_PREFIX + " processModification, info:" + describe());
            return this.processor.apply(this);
        } catch (SheetException e) {
            e.printStackTrace();
            // A SheetException with ErrorCode.NONE is printed but not passed to the callback.
            if (e.errorCode != ErrorCode.NONE) {
                this.callback.reportException(e.errorCode, e.message, e);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any other exception is reported as ErrorCode.UNKNOWN with a fixed message.
            this.callback.reportException(ErrorCode.UNKNOWN, "Process modification failed", e);
        }
        return false;
    }

    private void loadFromBundle(Bundle bundle) {
        this.bundle = bundle;
        this.sheet = bundle.getInt(SHEET, -1);
        this.row = bundle.getInt(ROW, -1);
        this.col = bundle.getInt(COL, -1);
        this.xf = bundle.getInt(XF, -1);
        // An unrecognized name makes valueOf throw IllegalArgumentException, which is caught here,
        // leaving updateType at its default CONTENT.
        if (bundle.containsKey(UPDATE_TYPE)) {
            try {
                this.updateType = UpdateType.valueOf(bundle.getString(UPDATE_TYPE));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // Text and the modified flag are read only for content edits; for style edits text stays
        // null, so isEmpty returns true.
        if (UpdateType.CONTENT == this.updateType) {
            this.modified = bundle.getBoolean(MODIFIED, true);
            setText(bundle.getString(TEXT, ""));
        }
    }

    public String getText() {
        return this.text;
    }

    public void notifyMessage(String message) {
        if (null != this.callback) {
            this.callback.showToast(message);
        }
    }

    public boolean updateFill(CellStyles.FillStyle fill) {
        if (null == this.bundle) {
            return false;
        }
        String type = bundle.getString(PATTERN_TYPE);
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        // A solid fill applies only when a color key is present and the color differs from the
        // current one. Setting it also forces patternType to "solid".
        if (type.equalsIgnoreCase("solid") && this.bundle.containsKey(COLOR)) {
            int color = this.bundle.getInt(COLOR);
            if (color != fill.color) {
                fill.patternType = "solid";
                fill.color = color;
                Log2.log(LOG_TAG, STYLE_LOG_PREFIX + " update Fill, set color:" + color);
                return true;
            }
        } else if (type.equalsIgnoreCase("none") && !fill.patternType.equalsIgnoreCase("none")) {
            fill.patternType = "none";
            return true;
        }
        return false;
    }

    public boolean updateBorder(CellStyles.BorderStyle border) {
        if (null == this.bundle) {
            return false;
        }
        boolean updated = false;
        // All five sides are always evaluated. An absent style key passes null, and an absent
        // color key passes 0. The result is true if any updateSide call reports a change.
        if (border.updateSide(CellStyles.BorderSide.left, this.bundle.getString(LEFT_STYLE), this.bundle.getInt(LEFT_COLOR, 0))) {
            updated = true;
        }
        if (border.updateSide(CellStyles.BorderSide.right, this.bundle.getString(RIGHT_STYLE), this.bundle.getInt(RIGHT_COLOR, 0))) {
            updated = true;
        }
        if (border.updateSide(CellStyles.BorderSide.top, this.bundle.getString(TOP_STYLE), this.bundle.getInt(TOP_COLOR, 0))) {
            updated = true;
        }
        if (border.updateSide(CellStyles.BorderSide.bottom, this.bundle.getString(BOTTOM_STYLE), this.bundle.getInt(BOTTOM_COLOR, 0))) {
            updated = true;
        }
        if (border.updateSide(CellStyles.BorderSide.diagonal, this.bundle.getString(DIAGONAL_STYLE), this.bundle.getInt(DIAGONAL_COLOR, 0))) {
            updated = true;
        }
        return updated;
    }

    /**
     * Each attribute is considered only when its key is present and is changed only when its value
     * differs, so the result is true only if at least one field actually changed.
     */
    public boolean updateFontStyle(CellStyles.FontStyle style) {
        if (null == this.bundle) {
            return false;
        }
        boolean updated = false;
        // update color
        if (this.bundle.containsKey(COLOR)) {
            int color = this.bundle.getInt(COLOR);
            if (color != style.color) {
                style.color = color;
                updated = true;
                Log2.log(LOG_TAG, STYLE_LOG_PREFIX + " updateFontStyle, set color:" + color);
            }
        }
        // update size
        if (this.bundle.containsKey(SIZE)) {
            float size = this.bundle.getFloat(SIZE);
            if (size != style.size) {
                style.size = size;
                // sizeText is rebuilt from the float's string form, so a size of 12 becomes "12.0"
                // before conversion.
                style.sizeText = CellTypes.fromString(String.valueOf(size));
                updated = true;
                Log2.log(LOG_TAG, STYLE_LOG_PREFIX + " updateFontStyle, set size:" + size);
            }
        }
        // update bold
        if (this.bundle.containsKey(BOLD)) {
            boolean bold = this.bundle.getBoolean(BOLD);
            if (bold != style.bold) {
                style.bold = bold;
                updated = true;
                Log2.log(LOG_TAG, STYLE_LOG_PREFIX + " updateFontStyle, set bold:" + bold);
            }
        }
        if (this.bundle.containsKey(CellModifyRequest.STRIKE)) {
            boolean strike = this.bundle.getBoolean(CellModifyRequest.STRIKE);
            if (strike != style.strike) {
                style.strike = strike;
                Log2.log(LOG_TAG, STYLE_LOG_PREFIX + " updateFontStyle, set strike:" + strike);
                updated = true;
            }
        }
        if (this.bundle.containsKey(ITALIC)) {
            boolean italic = this.bundle.getBoolean(ITALIC);
            if (italic != style.italic) {
                style.italic = italic;
                Log2.log(LOG_TAG, STYLE_LOG_PREFIX + " updateFontStyle, set italic:" + italic);
                updated = true;
            }
        }
        if (this.bundle.containsKey(UNDERLINE)) {
            boolean underline = this.bundle.getBoolean(UNDERLINE);
            if (underline != style.underline) {
                style.underline = underline;
                Log2.log(LOG_TAG, STYLE_LOG_PREFIX + " updateFontStyle, set underline:" + underline);
                updated = true;
            }
        }
        Log2.log(LOG_TAG, STYLE_LOG_PREFIX + " updateFontStyle, update:" + updated);
        return updated;
    }

    public void setProcessor(CellStyleInfo processor) {
        this.processor = processor;
    }

    public String getCellKey(){
        // Builds a key such as "0_5_3" for sheet 0, row 5, column 3. It returns null if any
        // coordinate is still -1.
        if(-1 != this.sheet && -1 != this.col && -1 != this.row){
            return this.sheet + "_" + row + "_" + col;
        }
        return null;
    }
    /**
     * The constant names must match the bundle's update-type string exactly, because
     * loadFromBundle resolves it with valueOf.
     */
    public enum UpdateType {
        CONTENT, FONT_STYLE, FILL_STYLE, BORDER_STYLE
    }

}
