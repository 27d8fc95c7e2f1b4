/*
 * Loads eleven typefaces from the app's "fonts/" assets once, in the constructor, and hands each
 * out through its own getter, so callers reuse one Typeface object per font per FontParse instance
 * instead of reading assets again.
 */
package com.utility;

import android.content.Context;
import android.graphics.Typeface;

public class FontParse {

	/**
	 * Kept only to reach the AssetManager during construction.
	 */
	Context context;

	/**
	 * Each field is assigned exactly once, in the constructor, and then only read by its getter.
	 */
	Typeface tfAriali, tfArialbd, tfCorbele, tfMuseosans_300, tfAhmet_Altun_FestivoLettersNo2,
	tfAhmet_Altun_FestivoLettersNo3, tfAhmet_Altun_FestivoLettersNo5, tfAhmet_Altun_FestivoLettersNo6, 
	tfAhmet_Altun_FestivoLettersNo19, tfAHMET_ALTUN_FESTIVOLETTERSNO11, tfAHMET_ALTUN_FESTIVOLETTERSNO18;

	
	public FontParse(Context ctx) {
		
		context = ctx;
		
		// Asset paths are matched exactly as written, including case, as with "corbele.TTF", and
		// the spaces and dots in the names further down.
		tfAriali = Typeface.createFromAsset(context.getAssets(), "fonts/"+"ariali.ttf");
		// The bold face is read from ariel_bold_0.ttf.
		tfArialbd = Typeface.createFromAsset(context.getAssets(), "fonts/"+"ariel_bold_0.ttf");
		tfCorbele = Typeface.createFromAsset(context.getAssets(), "fonts/"+"corbele.TTF");
		// museosans_300_TF therefore returns the face read from museosans_500.ttf.
		tfMuseosans_300 = Typeface.createFromAsset(context.getAssets(), "fonts/"+"museosans_500.ttf");
		
		tfAhmet_Altun_FestivoLettersNo2 = Typeface.createFromAsset(context.getAssets(), "fonts/"+"Ahmet Altun - FestivoLettersNo.2.otf");
		tfAhmet_Altun_FestivoLettersNo3 = Typeface.createFromAsset(context.getAssets(), "fonts/"+"Ahmet Altun - FestivoLettersNo.3.otf");
		tfAhmet_Altun_FestivoLettersNo5 = Typeface.createFromAsset(context.getAssets(), "fonts/"+"Ahmet Altun - FestivoLettersNo.5.otf");
		tfAhmet_Altun_FestivoLettersNo6 = Typeface.createFromAsset(context.getAssets(), "fonts/"+"Ahmet Altun - FestivoLettersNo.6.otf");
		tfAhmet_Altun_FestivoLettersNo19 = Typeface.createFromAsset(context.getAssets(), "fonts/"+"Ahmet Altun - FestivoLettersNo.19.otf");
		
		// These two use hyphenated upper-case .ttf names, unlike the .otf files above.
		tfAHMET_ALTUN_FESTIVOLETTERSNO11 = Typeface.createFromAsset(context.getAssets(), "fonts/"+"AHMET-ALTUN-FESTIVOLETTERSNO.11.ttf");
		tfAHMET_ALTUN_FESTIVOLETTERSNO18 = Typeface.createFromAsset(context.getAssets(), "fonts/"+"AHMET-ALTUN-FESTIVOLETTERSNO.18.ttf");
	}

	public Typeface ariali_TF(){
		return tfAriali;
	}
	public Typeface arialbd_TF(){
		return tfArialbd;
	}
	public Typeface corbele_TF(){
		return tfCorbele;
	}
	public Typeface museosans_300_TF(){
		return tfMuseosans_300;
	}
	
	
	public Typeface tfAhmetAltunFestivoLettersNo2(){
		return tfAhmet_Altun_FestivoLettersNo2;
	}
	public Typeface tfAhmetAltunFestivoLettersNo3(){
		return tfAhmet_Altun_FestivoLettersNo3;
	}
	public Typeface tfAhmetAltunFestivoLettersNo5(){
		return tfAhmet_Altun_FestivoLettersNo5;
	}
	public Typeface tfAhmetAltunFestivoLettersNo6(){
		return tfAhmet_Altun_FestivoLettersNo6;
	}
	public Typeface tfAhmetAltunFestivoLettersNo19(){
		return tfAhmet_Altun_FestivoLettersNo19;
	}
	
	/**
	 * Getter names repeat their field names exactly.
	 */
	public Typeface tfAHMET_ALTUN_FESTIVOLETTERSNO18(){
		return tfAHMET_ALTUN_FESTIVOLETTERSNO18;
	}
	public Typeface tfAHMET_ALTUN_FESTIVOLETTERSNO11(){
		return tfAHMET_ALTUN_FESTIVOLETTERSNO11;
	}

}
