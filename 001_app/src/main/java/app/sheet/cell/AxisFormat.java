/*
 * Reads the axis-related chart records from a record stream into fields, then writes them as chart
 * XML under a given axis element. readRecords pulls the text, tick label and fill formats, up to
 * three gridline entries (each needing a line-properties record), an optional data-label format
 * and an extension block. writeXml turns gridline entries of kind 1 and 2 into gridline elements
 * and kind 0 into the axis's own shape properties. It also turns the tick label and fill data into
 * text properties. readRecords must run first because it stores the workbook whose font list
 * writeDefaultText reads.
 */
package app.sheet.cell;

import app.workbook.Workbook2;
import app.workbook.style.CharFormat;
import app.xls.chart.model.Color2;
import xls.format.style.DataLabelFormat;
import xls.format.style.EffectFormat;
import xls.format.style.FillFormat;
import xls.format.style.FontRecord;
import xls.format.style.GlowFormat;
import xls.format.style.GridlineType;
import xls.format.style.LineProperties;
import xls.format.style.TextFormat;
import xls.format.style.TickLabelFormat;
import app.office.xls.io.Record;
import app.office.xls.io.RecordStream;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AxisFormat
extends ChartComponent
{
    public DataLabelFormat dataLabelFormat;    // record 0x100A
    /**
     * Gridline entries in the order read; writeXml maps kind 0 to the axis line, 1 to major and 2
     * to minor gridlines.
     */
    Vector<GridlineEntry> gridlines = new Vector<GridlineEntry>();
    public ExtensionFormat extension;
    public FillFormat fillFormat;              // record 0x1026
    public TextFormat textFormat;              // record 0x104E
    public TickLabelFormat tickLabelFormat;    // record 0x101E
    /**
     * Set by readRecords and used only to look up fonts by index when text properties are written.
     */
    private Workbook2 workbook;

    @Override
    public boolean readRecords(RecordStream stream)
    {
        // Stored before any record is read so that writeXml can later reach the workbook's font
        // list.
        this.workbook = stream.getWorkbook();

        // 0x104e TextFormat
        Record recordA = stream.findRecord(0x104e);
        if(null != recordA)
        {
            this.textFormat = new TextFormat();
            this.textFormat.read(recordA);
        }

        // 0x101e TickLabelFormat
        Record recordB = stream.findRecord(0x101e);
        if(null != recordB)
        {
            this.tickLabelFormat = new TickLabelFormat();
            this.tickLabelFormat.read(recordB);
        }

        // 0x1026 FillFormat
        Record recordC = stream.findRecord(0x1026);
        if(null != recordC)
        {
            this.fillFormat = new FillFormat();
            this.fillFormat.read(recordC);
        }

        // 0x1021 GridlineType, at most three entries
        int m = 0;
        // The loop ends at the first record whose id is not 0x1021, or once the pre-incremented m
        // reaches 4.
        while(0x1021 == stream.peekId() && (++m < 4))
        {
            GridlineEntry gridline = new GridlineEntry();
            Record recordD = stream.findRecord(0x1021);

            gridline.kind = new GridlineType();
            gridline.kind.read(recordD);

            // 0x1007 LineProperties
            Record recordE = stream.findRecord(0x1007);
            // A gridline type with no line-properties record after it ends reading with false;
            // entries added in earlier passes and formats already read stay set, and this partial
            // entry is not added.
            if(null == recordE)
                return false;

            gridline.format = new LineProperties();
            gridline.format.read(recordE);

            // 0x854 EffectFormat
            Record recordF = stream.findRecord(0x0854);
            if(null != recordF)
            {
                EffectFormat effectFormat = new EffectFormat();
                effectFormat.read(recordD);
            }

            // 0x855 GlowFormat
            Record recordG = stream.findRecord(0x0855);
            if(null != recordG)
            {
                GlowFormat glowFormat = new GlowFormat();
                glowFormat.read(recordD);
            }

            this.gridlines.add(gridline);
        }

        // 0x100a DataLabelFormat
        Record recordH = stream.findRecord(0x100a);
        if(null != recordH)
        {
            this.dataLabelFormat = new DataLabelFormat();
            this.dataLabelFormat.read(recordH);
        }

        // ExtensionFormat
        ExtensionFormat extension = new ExtensionFormat();
        if(extension.readRecords(stream))
        {
            this.extension = extension;
        }

        // skip a bounded number of records accepted by the probe
        RecordProbe probe = new RecordProbe();
        // m is checked before it is incremented, so the loop stops after the fifth call that
        // returns true, or at the first call that returns false.
        m = 0;
        while(probe.accept(stream))
        {
            if(m++ >= 4)
                break;
        }

        // 0x8a5 present: add record 0x87f
        if(null != stream.findRecord(0x08a5))
        {
            stream.addRecord(0x087f, 0, 0);
        }

        // Returns true even when none of the optional records were present; only a missing
        // line-properties record after a gridline type gives false.
        return true;
    }

    @Override
    public int writeXml(Document document, Element element)
    {
        // Nothing changes result, so the method always returns 0.
        int result = 0;
        TickLabelFormat tickLabelFormat = this.tickLabelFormat;
        // Filled from a kind-0 gridline entry; if several kind-0 entries exist, the last one wins.
        LineProperties lineProperties = null;

        for(int i = 0; i < this.gridlines.size(); i++)
        {
            // An empty tag marks an entry that writes no gridline element, as for kind 0 or a
            // missing type.
            String elementTag = "";
            GridlineType gridlineType = this.gridlines.get(i).kind;
            if(null != gridlineType)
            {
                // Line of the axis itself
                if(0 == gridlineType.value)
                {
                    lineProperties = this.gridlines.get(i).format;
                }

                // Major gridlines
                if(1 == gridlineType.value)
                {
                    elementTag = "c:majorGridlines";
                }

                // Minor gridlines
                if(2 == gridlineType.value)
                {
                    elementTag = "c:minorGridlines";
                }
            }

            // c:majorGridlines, c:minorGridlines
            if((false == elementTag.isEmpty()) && (null != this.gridlines.get(i).format))
            {
                // Gridline elements are emitted in entry order, each with its own c:spPr holding
                // its line properties; entries with no line properties are skipped.
                Element gridlinesElement = document.createElement(elementTag);
                element.appendChild(gridlinesElement);

                // c:spPr
                Element spProperties = document.createElement("c:spPr");
                gridlinesElement.appendChild(spProperties);

                // LineProperties
                this.gridlines.get(i).format.writeXml(document, spProperties);
            }
        }

        // TickLabelFormat
        if(null != tickLabelFormat)
        {
            // Tick label output comes after all gridline elements and before the axis line's
            // c:spPr, which fixes the child order under element.
            tickLabelFormat.writeXml(document, element);
        }

        // LineProperties
        if(null != lineProperties)
        {
            // c:spPr
            Element spProperties = document.createElement("c:spPr");
            element.appendChild(spProperties);

            lineProperties.writeXml(document, spProperties);
        }

        // c:txPr
        if((null != this.fillFormat) || ((null != tickLabelFormat) && (false == tickLabelFormat.auto)))
        {
            // Text properties are written when a fill format exists or tick labels are not
            // automatic; an automatic tick label format alone produces none.
            Element textProperties = document.createElement("c:txPr");
            element.appendChild(textProperties);

            // a:bodyPr
            Element bodyProperties = document.createElement("a:bodyPr");
            textProperties.appendChild(bodyProperties);

            // Set from the tick label wrap mode and passed on to the font's run properties.
            boolean vertical = false;
            if(null != tickLabelFormat)
            {
                if(false == tickLabelFormat.auto)
                {
                    int rotation = tickLabelFormat.rotation;
                    // 0xffff is tested before the range checks, so it never reaches the rotation
                    // arithmetic.
                    if(0xffff == rotation)
                    {
                        // vert = "vert"
                        bodyProperties.setAttribute("vert", "vert");
                    }
                    else if(rotation > 90)
                    {
                        // DrawingML angles are in 60000ths of a degree: rotation 135 gives (135 -
                        // 90) * 60000 = 2700000, and textDirection then picks the vert value.
                        bodyProperties.setAttribute("rot", String.valueOf((rotation - 90) * (60000)));

                        switch(tickLabelFormat.textDirection)
                        {
                            case 0:
                            {
                                bodyProperties.setAttribute("vert", "horz");
                            }
                            break;

                            case 1:
                            {
                                bodyProperties.setAttribute("vert", "wordArtVert");
                            }
                            break;

                            case 2:
                            {
                                bodyProperties.setAttribute("vert", "vert270");
                            }
                            break;

                            case 3:
                            {
                                bodyProperties.setAttribute("vert", "vert");
                            }
                            break;

                            // Any other textDirection leaves vert unset, while rot is still
                            // written.
                            default:
                                break;
                        }
                    }
                    else
                    {
                        // Values up to 90 become negative angles: rotation 45 gives -2700000, and
                        // 0 gives 0.
                        bodyProperties.setAttribute("rot", String.valueOf(-(rotation * (60000))));

                        // vert = "horz"
                        bodyProperties.setAttribute("vert", "horz");
                    }
                }

                // wrap
                if(2 == tickLabelFormat.wrapMode)
                {
                    // Wrap mode is checked even when the format is automatic, unlike the rotation
                    // above.
                    vertical = true;
                }
            }

            // a:p
            Element paragraphElement = document.createElement("a:p");
            textProperties.appendChild(paragraphElement);

            // a:pPr
            Element propertyElement = document.createElement("a:pPr");
            paragraphElement.appendChild(propertyElement);

            FillFormat fillFormat = this.fillFormat;
            // n stays 0 without a tick label format, which writeDefaultText treats as no color
            // override.
            int n = 0;
            if(null != tickLabelFormat)
            {
                Color2 color = tickLabelFormat.color;

                // Packs the components as 0xRRGGBB: red 255, green 128, blue 0 gives 0xFF8000 =
                // 16744448; pure black packs to 0 and so also means no override.
                n = (color.red << 16) + (color.green << 8) + color.blue;
            }

            // The fill format's index is passed as the 1-based font index; without a fill format,
            // 0 selects the default-font branch.
            writeDefaultText(document, propertyElement, (null != fillFormat ? fillFormat.index : 0), n, vertical, true);

            // a:endParaRPr
            Element paragraphEndElement = document.createElement("a:endParaRPr");
            paragraphElement.appendChild(paragraphEndElement);
        }

        return result;
    }

    private void writeDefaultText(Document document, Element element, int n, int rgbColor, boolean boolean_index, boolean boolean_flag2)
    {
        int arrayCount = this.workbook.fonts.size();
        CharFormat charFormat = null;
        boolean oldEnabled = false;
        int oldColorValue = 0;
        int oldColorType = 0;

        FontRecord fontRecord = null;
        // n is 1-based: n = 1 reads fonts.get(0), while 0, negatives or values above the font
        // count fall through to the default branch.
        if((n > 0) && (n <= arrayCount))
        {
            fontRecord = this.workbook.fonts.get(n - 1);
        }

        if(null != fontRecord)
        {
            if(rgbColor > 0)
            {
                // The color fields are changed only for this one write and restored below, so the
                // font record taken from the workbook keeps its own color for later use.
                charFormat = fontRecord.color;
                oldEnabled = charFormat.enabled;
                oldColorValue = charFormat.colorValue;
                oldColorType = charFormat.colorType;
                charFormat.enabled = true;
                charFormat.colorValue = rgbColor;
                charFormat.colorType = 2;            // rgb defined type
            }

            // When a font is found, the run properties come entirely from the font record, written
            // with the a: prefix.
            fontRecord.writeRunProperties(document, element, boolean_index, boolean_flag2, "a:");

            if(rgbColor > 0)
            {
                // Restores the font's own color values after the run properties are written.
                charFormat.enabled = oldEnabled;
                charFormat.colorValue = oldColorValue;
                charFormat.colorType = oldColorType;
            }
        }
        else
        {
            // Default font

            if(rgbColor > 0)
            {
                // Without a usable font, a:defRPr is written only when there is a color to set;
                // with rgbColor 0 nothing is added, and the 0xFFFFFF mask below turns 0x00FF00
                // into 00FF00.
                Element defaultRunProperties = document.createElement("a:defRPr");
                element.appendChild(defaultRunProperties);

                // a:solidFill
                Element solidFill = document.createElement("a:solidFill");
                defaultRunProperties.appendChild(solidFill);

                // a:srgbClr
                Element rgbElement = document.createElement("a:srgbClr");
                solidFill.appendChild(rgbElement);
                // The value is written as six hex digits.
                rgbElement.setAttribute("val", String.format("%06X", rgbColor & 0xFFFFFF));
            }
        }
    }

    /**
     * Pairs one gridline type record with the line properties read right after it; writeXml reads
     * both fields.
     */
    public class GridlineEntry
    {
        GridlineType kind;
        LineProperties format;

        public GridlineEntry()
        {

        }
    }
}
