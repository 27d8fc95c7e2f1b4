/*
 * Pairs a font face name with an optional font file and builds the combined name for it.
 */
package com.calnovel.epub;

public class CustomFont {
    CustomFont(String font,String fontFile){
        fontFaceName=font;
        fontFileName=fontFile;
    }
    public String fontFaceName;
    public String fontFileName;

    /**
     * Example: ("Serif", "a.ttf") gives "Serif!!!/fonts/a.ttf", while a null or empty file name
     * gives just "Serif".
     */
    public String getFullName(){
        if (fontFileName==null || fontFileName.isEmpty()== true) return fontFaceName;
        return fontFaceName+"!!!/fonts/"+fontFileName;
    }
}
