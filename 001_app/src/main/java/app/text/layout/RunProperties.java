/*
 * Holds the character formatting of one text run, applies some of it to Android Paint objects for
 * drawing, and writes it out as an "rPr" XML element. Scalar fields and effect objects are filled
 * by setters or copied from another instance with mergeFrom or copyFrom. writeProperties reads
 * each value through BreakUtils.getValue with a Bundle of overrides keyed by short names such as
 * "b", "u" or "size", falling back to the field, and emits child elements in a fixed order. The
 * apply methods act only when their matching flag is set, so callers must set hasEmboss,
 * hasImprint or hasOutline first.
 */
package app.text.layout;

import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import app.text.breaking.BreakUtils;
import docx.model.io.xml.XmlWriter;
import app.docx.render.shape.Background;
import docx.model.ParentNode;

/**
 * The inherited prefix field is passed as the namespace prefix to every element and attribute that
 * writeProperties, writeToggle and writeCaps produce.
 */
public class RunProperties extends ParentNode {
    /**
     * This array is returned directly by getChildNames and shared by every instance.
     */
    private static String[] attributeNames = new String[] { "rStyle", "szCs", "bCs",
                                                            "bdo", "bdr", "cs", "dir", "effect",
                                                            "em", "emboss", "iCs", "imprint", "kern",
                                                            "lang", "noProof", "oMath", "outline",
                                                            "fill", "textOutline", "glow", "textFill", "shadow" };
    /**
     * Read by applyEmboss and hasAnyEffect; neither copy method carries it over, and the same
     * holds for hasImprint and hasOutline.
     */
    public boolean hasEmboss;
    public boolean hasImprint;
    /**
     * Gates only applyOutline; hasAnyEffect checks the outline object instead, so the two can
     * disagree.
     */
    public boolean hasOutline;
    public Background theme;

    @Deprecated
    public String fontName = null;

    public boolean bold = false,
            italic = false;
    public String underlineStyle = null;

    public Integer underlineColor = null;

    /**
     * On write, 0 emits nothing, 2 emits a dstrike toggle and any other value emits a strike
     * toggle.
     */
    public int strikeStyle = 0;
    public Integer color = null;
    public boolean kerning = false;
    public float fontSize = 13.3333F;
    /**
     * 2 writes smallCaps on; 1 writes caps with val 1; any other value still writes caps, with val
     * 0.
     */
    public int capsMode = 0;
    public float spacing = 0.0F;
    /**
     * Written as a rounded percentage, so 1.5 becomes 150.
     */
    public float scale = 1.0F;
    public Integer shadingColor = null;
    public Integer highlight = null;
    public ColorValue colorValue = null;
    public boolean vanish = false;
    /**
     * 0 writes nothing, 1 writes subscript, any other value writes superscript.
     */
    public int vertAlign = 0;
    /**
     * Negated before writing, so a stored 2.0 is written as toSizeUnits(-2.0); zero writes
     * nothing.
     */
    public float position = 0;
    public TextEffect textEffects = null;
    public TextFillEffect textFillEffect = null;
    private TextOutline outline = null;
    private TextGlow glow = null;
    private TextFill textFill = null;
    private TextShadow shadow = null;
    /**
     * Cloned by copyFrom but left untouched by mergeFrom.
     */
    public RowFilter border = null;
    /** The run format these properties are reset from (the style's); null when there is none. */
    public RunFormat parent3 = null;
    public FontInfo fontInfo = null;
    public Underline underline = null;

    public TextGlow getGlow(){
        return this.glow;
    }

    public String getUnderlineValue(){
        if(this.underline != null){
            return this.underline.value;
        }
        return null;
    }

    public TextShadow getShadow(){
        return this.shadow;
    }

    public String getFontFamily(){
        if(this.fontInfo != null){
            return this.fontInfo.getFontFamily();
        }
        return null;
    }

    public TextFill getTextFill(){
        return this.textFill;
    }

    public TextOutline getOutline(){
        return this.outline;
    }

    public boolean isFontCustom(){
        if(this.fontInfo != null){
            return this.fontInfo.isCustom();
        }
        return false;
    }

    public boolean hasAnyEffect(){
        return this.outline != null || this.shadow != null || this.glow != null || this.hasEmboss || this.hasImprint;
    }

    /**
     * Replaces any earlier outline object without setting hasOutline; the cap is set only for
     * "rnd", "sq" or "flat" in any letter case, and any other align leaves the TextOutline
     * default.
     */
    public void setOutline(int color, float size, String align){
        this.outline = new TextOutline();
        this.outline.color = color;
        this.outline.size = size;
        if(!TextUtils.isEmpty(align)){
            if(align.equalsIgnoreCase("rnd")){
                this.outline.cap = Paint.Cap.ROUND;
            }
            else if(align.equalsIgnoreCase("sq")){
                this.outline.cap = Paint.Cap.SQUARE;
            }
            else if(align.equalsIgnoreCase("flat")){
                this.outline.cap = Paint.Cap.BUTT;
            }
        }
    }

    /**
     * With angle 0 the offset is dx = cos(0)*1.33/2 = 0.665 and dy = 0, giving a thin black shadow
     * to the lower right; since Paint keeps one shadow layer, a later applyImprint on the same
     * paint replaces it.
     */
    public void applyEmboss(Paint paint){
        if(this.hasEmboss && paint != null){
            float degree = 0.0f;
            paint.setShadowLayer(0.1f, ((float)Math.cos(degree) * 1.33f)/2.0f, ((float)Math.sin(degree) * 1.33f)/2.0f, 0xff000000);
        }
    }

    /**
     * Installs an outer blur of radius 0.1, replacing any mask filter already on the paint.
     */
    public void applyOutline(Paint paint){
        if(this.hasOutline && paint != null){
            paint.setMaskFilter(new BlurMaskFilter(0.1f, BlurMaskFilter.Blur.OUTER));
        }
    }

    public void setTextFill(int color){
        this.textFill = new TextFill();
        this.textFill.color = color;
    }

    @Override
    public String[] getChildNames(){
        return attributeNames;
    }

    /**
     * Overwrites every scalar field, but keeps this object's fontName when the source's is empty
     * and keeps fontInfo and theme when the source's are null; border is never touched, and a null
     * argument changes nothing.
     */
    public void mergeFrom(RunProperties runProperties){
        if(runProperties == null){
            return;
        }

        if(!TextUtils.isEmpty(runProperties.fontName)){
            this.fontName = runProperties.fontName;
        }
        this.bold = runProperties.bold;
        this.italic = runProperties.italic;
        this.underlineStyle = runProperties.underlineStyle;
        this.underlineColor = runProperties.underlineColor;
        this.strikeStyle = runProperties.strikeStyle;
        this.color = runProperties.color;
        this.kerning = runProperties.kerning;
        this.fontSize = runProperties.fontSize;
        this.capsMode = runProperties.capsMode;
        this.spacing = runProperties.spacing;
        this.scale = runProperties.scale;
        this.shadingColor = runProperties.shadingColor;
        this.highlight = runProperties.highlight;
        // Assigned by reference, so both instances share one ColorValue afterwards.
        this.colorValue = runProperties.colorValue;
        this.vanish = runProperties.vanish;
        this.vertAlign = runProperties.vertAlign;
        if(runProperties.fontInfo != null){
            this.fontInfo = runProperties.fontInfo.clone();
        }
        this.prefix = runProperties.prefix;
        if(runProperties.theme != null){
            this.theme = runProperties.theme;
        }
        this.position = runProperties.position;
        // Existing effect objects are reused and refilled through their own copyFrom rather than
        // replaced; a null source object leaves this one's value as it was.
        if(runProperties.textEffects != null){
            if(this.textEffects == null){
                this.textEffects = new TextEffect();
            }
            this.textEffects.copyFrom(runProperties.textEffects);
        }
        if(runProperties.textFillEffect != null){
            if(this.textFillEffect == null){
                this.textFillEffect = new TextFillEffect();
            }
            this.textFillEffect.copyFrom(runProperties.textFillEffect);
        }
        if(runProperties.underline != null){
            if(this.underline == null){
                this.underline = new Underline(runProperties.underline);
            }
            else{
                this.underline.copyFrom(runProperties.underline);
            }
        }
    }

    public void setGlow(int color, float size){
        this.glow = new TextGlow(size, color);
    }

    /**
     * Mirrors applyEmboss with angle PI: dx = cos(PI)*1.33/2 = -0.665 and dy is close to zero, so
     * the shadow falls to the left.
     */
    public void applyImprint(Paint paint){
        if(this.hasImprint && paint != null){
            float degree = (float)Math.PI;
            paint.setShadowLayer(0.1f, ((float)Math.cos(degree) * 1.33f)/2.0f, ((float)Math.sin(degree) * 1.33f)/2.0f, 0xff000000);
        }
    }

    /**
     * Blur is clamped to at least 0.1, so a blur of 0 is stored as 0.1; the previous shadow object
     * is discarded.
     */
    public void setShadow(int color, float blur, float dx, float dy){
        this.shadow = new TextShadow();
        this.shadow.color = color;
        this.shadow.blur = Math.max(0.1f, blur);
        this.shadow.dx = dx;
        this.shadow.dy = dy;
    }

    // An explicit color wins; otherwise white for opaque near-black text, black for everything else.
    public int resolveColor(Integer defaultColor, Integer color){
        int value;
        if(color != null){
            value = color.intValue();
        }
        else{
            // With neither a usable colorValue nor a default, the result is opaque black and the
            // brightness test is skipped.
            if((this.colorValue == null || this.colorValue.value == null)
                    && defaultColor == null){
                return 0xff000000;
            }

            int colorValue;
            // A set colorValue takes precedence over defaultColor; a null first element of its
            // resolved array becomes 0, whose zero alpha fails the opaque test and yields black.
            if(this.colorValue != null && this.colorValue.value != null){
                Object[] values = this.colorValue.resolve((TextPaint)null);
                if(values[0] != null){
                    colorValue = ((Integer)values[0]).intValue();
                }
                else{
                    colorValue = 0;
                }
            } else{
                colorValue = defaultColor.intValue();
            }

            // arithmetic shift: a fully opaque alpha yields -1
            int alpha = (colorValue & 0xff000000) >> 24;
            // Each channel is masked before shifting, so it lies in 0..255; for example 0xFF202020
            // has channels of 32 and gives white, while 0xFF303030 has channels of 48 and gives
            // black.
            if(alpha == -1
                    && ((colorValue & 0xff0000) >> 16) <= 38
                    && ((colorValue & 0xff00) >> 8) <= 38
                    && (colorValue & 0xff) <= 38){
                return 0xffffffff;
            }

            value = 0xff000000;
        }
        return value;
    }

    /**
     * Unlike mergeFrom, fontName, fontInfo, border and theme are overwritten even when the
     * source's values are empty or null, with fontInfo and border cloned; the outline, glow, fill
     * and shadow objects and the effect flags are not copied by either method.
     */
    public void copyFrom(RunProperties runProperties){
        if(runProperties == null){
            return;
        }
        this.fontName = runProperties.fontName;
        this.bold = runProperties.bold;
        this.italic = runProperties.italic;
        this.underlineStyle = runProperties.underlineStyle;
        this.underlineColor = runProperties.underlineColor;
        this.strikeStyle = runProperties.strikeStyle;
        this.color = runProperties.color;
        this.kerning = runProperties.kerning;
        this.fontSize = runProperties.fontSize;
        this.capsMode = runProperties.capsMode;
        this.spacing = runProperties.spacing;
        this.scale = runProperties.scale;
        this.shadingColor = runProperties.shadingColor;
        this.highlight = runProperties.highlight;
        this.colorValue = runProperties.colorValue;
        this.vanish = runProperties.vanish;
        this.vertAlign = runProperties.vertAlign;
        this.fontInfo = runProperties.fontInfo != null ? runProperties.fontInfo.clone() : null;
        this.border = runProperties.border != null ? runProperties.border.clone() : null;
        this.theme = runProperties.theme;
        this.position = runProperties.position;
        this.prefix = runProperties.prefix;
        if(runProperties.textEffects != null){
            if(this.textEffects == null){
                this.textEffects = new TextEffect();
            }
            this.textEffects.copyFrom(runProperties.textEffects);
        }
        if(runProperties.textFillEffect != null){
            if(this.textFillEffect == null){
                this.textFillEffect = new TextFillEffect();
            }
            this.textFillEffect.copyFrom(runProperties.textFillEffect);
        }
        if(runProperties.underline != null){
            if(this.underline == null){
                this.underline = new Underline(runProperties.underline);
            }
            else{
                this.underline.copyFrom(runProperties.underline);
            }
        }
    }

    private void writeCaps(XmlWriter writer, Bundle options){
        // The "caps" entry in options overrides capsMode; a caps element is written for every mode
        // except 2.
        int mode = (Integer)BreakUtils.getValue(options, "caps", this.capsMode);
        if(mode == 2){
            writeToggle(writer, "smallCaps", true);
        }
        else{
            writeToggle(writer, "caps", mode == 1);
        }
    }

    /**
     * Children are written in a fixed order: b, i, u, strike, color, sz, spacing, w, highlight,
     * colorValue, vanish, vertAlign, fontInfo, position, textEffects, caps.
     */
    public void writeProperties(XmlWriter writer, Bundle bundle){
        writer.startElement(this.prefix, "rPr", "");
        // Called immediately after opening rPr, so whatever the parent node writes comes before
        // the elements below.
        super.writeContent(writer);
        {
            boolean bold = (Boolean)BreakUtils.getValue(bundle, "b", this.bold);
            // Bold and italic are always written with an explicit val, even when false.
            writeToggle(writer, "b", bold);
        }
        {
            boolean italic = (Boolean)BreakUtils.getValue(bundle, "i", this.italic);
            writeToggle(writer, "i", italic);
        }
        {
            String value = (String)BreakUtils.getValue(bundle, "u", this.underlineStyle);
            // The underline element appears only when a style exists; its color attribute is added
            // only when an underline color resolves.
            if(value != null){
                writer.startElement(this.prefix, "u", "");
                writer.writeAttribute(this.prefix, "val", "", value);
                Integer color = (Integer)BreakUtils.getValue(bundle, "u_color", this.underlineColor);
                if(color != null){
                    writer.writeAttribute(this.prefix, "color", "", BreakUtils.toHexColor(color, true));
                }
                writer.endElement();
            }
        }

        int strike = (Integer)BreakUtils.getValue(bundle, "strike", this.strikeStyle);
        if(strike != 0){
            String property;
            if(strike == 2){
                property = "dstrike";
            }
            else{
                property = "strike";
            }
            writeToggle(writer, property, true);
        }

        Integer color = (Integer)BreakUtils.getValue(bundle, "color", this.color);
        if(color != null){
            writer.startElement(this.prefix, "color", "");
            writer.writeAttribute(this.prefix, "val", "", BreakUtils.toHexColor(color, true));
            writer.endElement();
        }
        float size = (Float)BreakUtils.getValue(bundle, "size", this.fontSize);

        // The sz, spacing and w elements are always written, even at their default values.
        writer.startElement(this.prefix, "sz", "");
        writer.writeAttribute(this.prefix, "val", "", String.valueOf(BreakUtils.toSizeUnits(size)));
        writer.endElement();

        float spacing = (Float)BreakUtils.getValue(bundle, "spacing", this.spacing);
        writer.startElement(this.prefix, "spacing", "");
        writer.writeAttribute(this.prefix, "val", "", String.valueOf(BreakUtils.toSpacingUnits(spacing)));
        writer.endElement();

        float scale = (Float)BreakUtils.getValue(bundle, "w", this.scale);
        writer.startElement(this.prefix, "w", "");
        writer.writeAttribute(this.prefix, "val", "", String.valueOf(Math.round(scale * 100.0f)));
        writer.endElement();

        color = (Integer)BreakUtils.getValue(bundle, "highlight", this.highlight);
        // Whether the element appears depends on the field, while the name comes from the value
        // looked up in the bundle.
        if(this.highlight != null){
            writer.startElement(this.prefix, "highlight", "");
            writer.writeAttribute(this.prefix, "val", "", highlightName(color));
            writer.endElement();
        }
        // colorValue and fontInfo write their own elements using the same bundle and prefix.
        if(this.colorValue != null){
            this.colorValue.write(writer, bundle, this.prefix);
        }
        {
            boolean vanish = (Boolean)BreakUtils.getValue(bundle, "vanish", this.vanish);
            // vanish is written as an empty element with no val, and only when true.
            if(vanish){
                writer.startElement(this.prefix, "vanish", "");
                writer.endElement();
            }
        }
        {
            int vertAlign = (Integer)BreakUtils.getValue(bundle, "vertAlign", this.vertAlign);
            if(vertAlign != 0){
                String baseline;
                if(vertAlign == 1){
                    baseline = "subscript";
                }
                else{
                    baseline = "superscript";
                }
                writer.startElement(this.prefix, "vertAlign", "");
                writer.writeAttribute(this.prefix, "val", "", baseline);
                writer.endElement();
            }
        }
        if(this.fontInfo != null){
            this.fontInfo.write(writer, bundle, this.prefix);
        }
        {
            float position = -(Float)BreakUtils.getValue(bundle, "position", this.position);
            if(position != 0){
                writer.startElement(this.prefix, "position", "");
                writer.writeAttribute(this.prefix, "val", "", String.valueOf(BreakUtils.toSizeUnits(position)));
                writer.endElement();
            }
        }
        if(this.textEffects != null){
            this.textEffects.write(writer, bundle, this.prefix);
        }
        writeCaps(writer, bundle);
        writer.endElement();
    }

    /**
     * Always emits an explicit val of "1" or "0" rather than relying on the bare element.
     */
    private void writeToggle(XmlWriter writer, String property, boolean value){
        writer.startElement(this.prefix, property, "");
        if(!value){
            writer.writeAttribute(this.prefix, "val", "", "0");
        }
        else{
            writer.writeAttribute(this.prefix, "val", "", "1");
        }
        writer.endElement();
    }

    /**
     * Matches exact ARGB values against 16 fully opaque colors built with Color.rgb; a translucent
     * color or any other value returns null.
     */
    private static String highlightName(Integer color){
        if(color == null){
            return null;
        }
        else if(color.intValue() == Color.rgb(0, 0, 0)){
            return "black";
        }
        else if(color.intValue() == Color.rgb(0, 0, 255)){
            return "blue";
        }
        else if(color.intValue() == Color.rgb(0, 255, 255)){
            return "cyan";
        }
        else if(color.intValue() == Color.rgb(0, 0, 139)){
            return "darkBlue";
        }
        else if(color.intValue() == Color.rgb(0, 139, 139)){
            return "darkCyan";
        }
        else if(color.intValue() == Color.rgb(169, 169, 169)){
            return "darkGray";
        }
        else if(color.intValue() == Color.rgb(0, 100, 0)){
            return "darkGreen";
        }
        else if(color.intValue() == Color.rgb(128, 0, 128)){
            return "darkMagenta";
        }
        else if(color.intValue() == Color.rgb(139, 0, 0)){
            return "darkRed";
        }
        else if(color.intValue() == Color.rgb(128, 128, 0)){
            return "darkYellow";
        }
        else if(color.intValue() == Color.rgb(0, 255, 0)){
            return "green";
        }
        else if(color.intValue() == Color.rgb(211, 211, 211)){
            return "lightGray";
        }
        else if(color.intValue() == Color.rgb(255, 0, 255)){
            return "magenta";
        }
        else if(color.intValue() == Color.rgb(255, 0, 0)){
            return "red";
        }
        else if(color.intValue() == Color.rgb(255, 255, 255)){
            return "white";
        }
        else if(color.intValue() == Color.rgb(255, 255, 0)){
            return "yellow";
        }
        return null;
    }
}
