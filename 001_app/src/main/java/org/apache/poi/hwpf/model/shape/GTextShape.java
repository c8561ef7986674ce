/*
 * Reads the text settings of a text-effect shape from the shape's Escher option record and applies
 * them to a run format. Each getter looks up one property by numeric id in the option child of the
 * shape container. Complex properties are decoded as UTF-16LE strings, and a getter returns a
 * fixed default when its property is absent. setGeoTextRpr combines the getters: it turns the low
 * 16 flag bits into strike, italic and bold settings, then copies the font size, font name and
 * fill color onto the given RunFormat. The two constant blocks hold the same flag bits, once in
 * the low half and once shifted into the high half.
 */
package org.apache.poi.hwpf.model.shape;

import app.doc.section.DocxUnitUtils;
import app.text.layout.RunFormat;

import org.apache.poi.ddf.EscherComplexProperty;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherSimpleProperty;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.model.FSPA;
import org.apache.poi.util.StringUtil;

/**
 * 艺术字
 */
public class GTextShape  extends  Shape{
    
    
    protected GTextShape( EscherContainerRecord spContainer,
            EscherContainerRecord clientAnchorContainer, FSPA fspa,
            HWPFDocument hwpfDocument )
    {
        super(spContainer, clientAnchorContainer, fspa, hwpfDocument);
    }
    
    /**
     * 获取艺术字字形
     *  0：拉伸适应文本
     *  1：居中
     *  2：左对齐
     *  3：右对齐
     *  4：自适应文本
     *  5：句尾对齐，自适应
     */
    public int getGeoAlign(){
        // Every getter repeats this lookup: it finds the child of type 0xF00B and reads one
        // property from it by id, here 194, read as one of the GeoText_MSOALIGNTEXT values.
        EscherOptRecord opt = (EscherOptRecord)
        Shape.getEscherChild(_escherContainer, (short) 0xF00B);
        EscherSimpleProperty prop = (EscherSimpleProperty) Shape.getEscherProperty(opt, 194);
        
        // A missing property yields GeoText_MSOALIGNTEXTCENTER (1), which the list above gives as
        // centered.
        return prop!=null?prop.getPropertyValue():GeoText_MSOALIGNTEXTCENTER;
    }

    public String getGeoRtfText(){
        EscherOptRecord opt = (EscherOptRecord)
        Shape.getEscherChild(_escherContainer, (short) 0xF00B);
        // Property 193 is complex; its raw bytes are decoded as little-endian UTF-16, and the
        // result is an empty string when the property is absent.
        EscherComplexProperty prop = (EscherComplexProperty) Shape.getEscherProperty(opt, 193);
        return prop!=null?StringUtil.getFromUnicodeLE(prop.getComplexData()):"";
    }
    
    public String getGeoText(){
        EscherOptRecord opt = (EscherOptRecord)
        Shape.getEscherChild(_escherContainer, (short) 0xF00B);
        // Same decoding as getGeoRtfText, but read from property 192.
        EscherComplexProperty prop = (EscherComplexProperty) Shape.getEscherProperty(opt, 192);
        return prop!=null?StringUtil.getFromUnicodeLE(prop.getComplexData()):"";
    }
    
    public String getGeoTextFont(){
        EscherOptRecord opt = (EscherOptRecord)
        Shape.getEscherChild(_escherContainer, (short) 0xF00B);
        // Property 197 supplies the font name; setGeoTextRpr copies even an empty result onto the
        // run.
        EscherComplexProperty prop = (EscherComplexProperty) Shape.getEscherProperty(opt, 197);
        return prop!=null?StringUtil.getFromUnicodeLE(prop.getComplexData()):"";
    }
    
    public float getGeoTextFontSize(){
        EscherOptRecord opt = (EscherOptRecord)
        Shape.getEscherChild(_escherContainer, (short) 0xF00B);
        EscherSimpleProperty prop = (EscherSimpleProperty) Shape.getEscherProperty(opt, 195);
        // The simple value is converted through DocxUnitUtils.fixedPointToFloat; with no property
        // the size falls back to 36.0.
        return prop!=null?DocxUnitUtils.fixedPointToFloat(prop.getPropertyValue()):36.0f;
    }
    
    public void setGeoTextRpr(int uf,RunFormat rpr){
        
        // Only the low 16 bits, the GeoText_ flag range, survive; bits of the shifted fUsegtext
        // constants are dropped, so 0x00210031 becomes 0x0031.
        uf&=GeoText_MASK;
        
        // Each entry is a single bit, so ucodes[i] & uf is either 0 or exactly that bit, which
        // lets the switch below match directly on the flag constants.
        int[] ucodes={
            GeoText_fUsefGtext,
            GeoText_fUsegtextFVertical,
            GeoText_fUsegtextFKern,
            GeoText_fUsegtextFTight,
            GeoText_fUsegtextFStretch,
            GeoText_fUsegtextFShrinkFit,
            GeoText_fUsegtextFBestFit,
            GeoText_fUsegtextFNormalize,
            GeoText_fUsegtextFDxMeasure,
            GeoText_fUsegtextFBold,
            GeoText_fUsegtextFItalic,
            GeoText_fUsegtextFUnderline,
            GeoText_fUsegtextFShadow,
            GeoText_fUsegtextFStrikethrough
        };
        getHaveShadowType();
        for(int i=0;i<ucodes.length;i++){
            int mask=ucodes[i]&uf;
            // Worked case: uf = 0x0031 gives masks 0x0001, 0x0010 and 0x0020 on the strikethrough,
            // italic and bold entries, setting strikeStyle 1, italic and bold; every other entry
            // gives 0 and lands in default. Only these three cases change rpr.
            switch(mask){
                case GeoText_fUsegtextFStrikethrough:{
                    rpr.format.strikeStyle = 1;
                    break;//Strikethrough
                }
                case GeoText_fUsegtextFUnderline:{
                    //Underline
                    break;
                }
                
                case GeoText_fUsegtextFItalic:{
                	rpr.format.italic = true;//Itatlic
                    break;
                }
                
                case GeoText_fUsegtextFBold:{
                	rpr.format.bold = true;//bold
                    break;
                }
                
                case GeoText_fUsegtextFDxMeasure:{
                    //WYSIWYG with TrueType Fonts
                    break;
                }
                
                case GeoText_fUsegtextFStretch:{
                    //Stretch Individual Characters
                    break;
                }
                
                case GeoText_fUsegtextFTight:{
                    //Tight Spacing Between Characters
                    break; 
                }
                
                case GeoText_fUsegtextFKern:{
                    //Kern Character Pairs
                    break;
                }
                
                case GeoText_fUsegtextFVertical:{
                    //Vertical Text
                    break;
                }
                default:{
                }
            }
        }
        
        // The point size from getGeoTextFontSize is converted to pixels, and rpr.fontSize gets the
        // same value so both size fields agree.
        rpr.format.fontSize = DocxUnitUtils.floatPtToPx(getGeoTextFontSize());
        rpr.fontSize = rpr.format.fontSize;
        
        rpr.format.fontName = getGeoTextFont();
        
        // A result of -1 leaves the run's existing color in place.
        int color=getFillColorRGB();
        if(color!=-1){
            rpr.format.color = color;
        }
        
    }
    
    /**
     * Values returned by getGeoAlign, in the order its documentation lists them.
     */
    public static final int GeoText_MSOALIGNTEXTSTRETCH=0;
    public static final int GeoText_MSOALIGNTEXTCENTER=1;
    public static final int GeoText_MSOALIGNTEXTLEFT=2; 
    public static final int GeoText_MSOALIGNTEXTRIGHT=3;
    public static final int GeoText_MSOALIGNTEXTLJUST=4;
    public static final int GeoText_MSOALIGNTEXTWJUST=5;
    
    
    //GeoText属性的值
    public static final int GeoText_fUsegtextFStrikethrough=0x0001;
    /**
     * Single-bit flags within bits 0 to 15; GeoText_MASK keeps exactly this range.
     */
    public static final int GeoText_fUsegtextFUnderline=0x0008;
    public static final int GeoText_fUsegtextFItalic=0x0010;
    public static final int GeoText_fUsegtextFBold=0x0020;
    public static final int GeoText_fUsegtextFDxMeasure=0x0040;
    public static final int GeoText_fUsegtextFNormalize=0x0080;
    public static final int GeoText_fUsegtextFBestFit=0x0100;
    public static final int GeoText_fUsegtextFShrinkFit=0x0200;
    public static final int GeoText_fUsegtextFStretch=0x0400;
    public static final int GeoText_fUsegtextFTight=0x0800;
    public static final int GeoText_fUsegtextFKern=0x1000;
    public static final int GeoText_fUsegtextFVertical=0x2000;
    public static final int GeoText_fUsegtextFShadow=0x0004;
    public static final int GeoText_fUsegtextFSmallcaps=0x0002;
    public static final int GeoText_fUsefGtext=0x4000;
    public static final int GeoText_fUsegtextFReverseRows=0x8000;
    public static final int GeoText_MASK=0xFFFF;
     
    //Complex property属性的值
    public static final int fUsegtextFStrikethrough=0x00010000;
    /**
     * Each value here is the matching GeoText_ flag shifted left 16 bits, e.g. bold 0x0020 becomes
     * 0x00200000; fUsegtextFReverseRows at 0x80000000 is negative as a Java int.
     */
    public static final int fUsegtextFUnderline=0x00080000;
    public static final int fUsegtextFItalic=0x00100000;
    public static final int fUsegtextFBold=0x00200000;
    public static final int fUsegtextFDxMeasure=0x00400000;
    public static final int fUsegtextFNormalize=0x00800000;
    public static final int fUsegtextFBestFit=0x01000000;
    public static final int fUsegtextFShrinkFit=0x02000000;
    public static final int fUsegtextFStretch=0x04000000;
    public static final int fUsegtextFTight=0x08000000;
    public static final int fUsegtextFKern=0x10000000;
    public static final int fUsegtextFVertical=0x20000000;
    public static final int fUsegtextFShadow=0x00040000;
    public static final int fUsegtextFSmallcaps=0x00020000;
    public static final int fUsefGtext=0x40000000;
    public static final int fUsegtextFReverseRows=0x80000000;
    
}
