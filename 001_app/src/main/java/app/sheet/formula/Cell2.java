/*
 * Holds one spreadsheet cell's formula data and cached value and writes it as a sheet XML c
 * element through a SAX TransformerHandler. writeCell opens c with its ref, style and type, then
 * writeFormula emits the f element with shared or array attributes and a v element holding the
 * value normalised by resolveValue. Fields are filled by separate setters before writing, and no
 * field is checked against the others.
 */
package app.sheet.formula;

import android.text.TextUtils;

import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.SAXException;

import app.office.xls.sax.SaxAttributes;

public class Cell2 implements Cloneable
{
    private String value;
    private String formula;
    /**
     * Kept as text; getSharedIndexLong parses it on demand.
     */
    public String sharedIndex;
    /**
     * -1 until setTypeAndValue runs; resolveValue and writeCell treat it like any unknown type, so
     * the cell gets no t attribute and no v element.
     */
    private int cellType = -1;
    private String arrayRef;

    private String reference; //"ref" attribute of the formula
    private boolean dataTableFlag = false;
    protected FormulaKind formulaKind = FormulaKind.DEFAULT;

    // cell types: 0 string, 1 boolean, 3 error
    private String resolveValue()
    {
        // Boolean cells normalise to 1 or 0: TRUE and 1 give 1, while false, yes or 2 give 0.
        // String and error values pass through, possibly null; any other type gives an empty
        // string, so writeFormula omits v.
        switch (cellType) {
            case 0:
            case 3:
                return (value);

            case 1:
                if (TextUtils.isEmpty(value)) {
                    return ("");
                } else {
                    return (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("1")) ? "1"
                        : "0";
                }

            default:
                return "";
        }
    }
    public int getCellType()
    {
        return cellType;
    }

    public String getValue()
    {
        return this.value;
    }

    public String getFormula()
    {
        return formula;
    }

    public void setReference(String val)
    {
        reference = val;
    }
    public String getArrayRef()
    {
        return arrayRef;
    }

    public String getReference()
    {
        return reference;
    }

    public long getSharedIndexLong()
    {
        // Null or empty gives -1; otherwise Long.valueOf parses it, so text such as 3a throws
        // NumberFormatException.
        return TextUtils.isEmpty(sharedIndex)?-1:Long.valueOf(sharedIndex);
    }
    private boolean flagged = false;
    public boolean isFlagged()
    {
        return this.flagged;
    }

    /**
     * Returns a boxed Boolean, never null.
     */
    public Boolean hasReference()
    {
        return !TextUtils.isEmpty(reference);
    }

    public boolean isDataTableFlag()
    {
        return dataTableFlag;
    }

    public void setTypeAndValue(int cellType, String value)
    {
        this.cellType = cellType;
        this.value = value;
    }

    public void setDataTable(boolean val)
    {
        dataTableFlag = val;
    }
    public void setArrayRef(String arrayRef)
    {
        this.arrayRef = arrayRef;
    }

    @Override
    public Cell2 clone() throws CloneNotSupportedException
    {
        // Object.clone copies fields shallowly; every field is a String, enum, int or boolean, so
        // the copy shares nothing mutable.
        return (Cell2) super.clone();
    }

    public FormulaKind getFormulaKind()
    {
        return formulaKind;
    }
    public void setSharedIndex(String index)
    {
        sharedIndex = index;
    }

    public void setFormulaKind(String val)
    {
        // Matching ignores case; other values, null or empty leave the kind unchanged, so
        // DATA_TABLE is never set here.
        if (!TextUtils.isEmpty(val)) {
            if (val.equalsIgnoreCase("shared")) {
                formulaKind = FormulaKind.SHARED;
            } else if (val.equalsIgnoreCase("array")) {
                formulaKind = FormulaKind.ARRAY;
            }
        }
    }
    public void setFormula(String formula)
    {
        this.formula = formula;
    }

    public enum FormulaKind {
        DEFAULT,
        ARRAY,
        SHARED,
        DATA_TABLE
    }

    public void setFlagged(boolean val)
    {
        this.flagged = val;
    }
    public void writeCell(TransformerHandler hd, String ref, String style)
        throws SAXException {
        SaxAttributes attrs = new SaxAttributes();
        attrs.addAttribute("r", ref);
        if (!TextUtils.isEmpty(style)) {
            attrs.addAttribute("s", style); //style id
        }

        // Only types 0, 1 and 3 get a t attribute; any other type writes the cell without one.
        switch (cellType) {
            case 0:
                attrs.addAttribute("t", "str");
                break;

            case 1:
                attrs.addAttribute("t", "b");
                break;

            case 3:
                attrs.addAttribute("t", "e");
                break;
        }

        hd.startElement("", "", "c", attrs);
        writeFormula(hd);
        hd.endElement("", "", "c");
    }

    public void writeFormula(TransformerHandler hd) throws SAXException {
        SaxAttributes fattrs = new SaxAttributes();
        // SHARED gets ref when present plus t and si; ARRAY gets ref when present and t; DEFAULT
        // and DATA_TABLE get no attributes.
        if (this.formulaKind == FormulaKind.SHARED) {
            if (!TextUtils.isEmpty(reference)) {
                fattrs.addAttribute("ref", reference);
            }
            fattrs.addAttribute("t", "shared");
            fattrs.addAttribute("si", sharedIndex);
        } else if (this.formulaKind==FormulaKind.ARRAY) {
            if (!TextUtils.isEmpty(reference)) {
                fattrs.addAttribute("ref", reference);
            }
            fattrs.addAttribute("t", "array");
        }

        // The f element is written even with no formula text, giving an empty f.
        hd.startElement("", "", "f", fattrs);
        if (!TextUtils.isEmpty(formula)) {
            hd.characters(formula.toCharArray(), 0, formula.length());
        }
        hd.endElement("", "", "f");

        // Example: type 1, value true, formula A1>0 and default kind write c with r and t b, then
        // f holding A1>0, then v holding 1.
        String val = resolveValue();
        if (!TextUtils.isEmpty(val)) {
            hd.startElement("", "", "v", null); //no attributes
            hd.characters(val.toCharArray(), 0, val.length());
            hd.endElement("", "", "v");
        }
    }
}
