/*
 * Enums that translate between numeric or string codes and typed constants for banners,
 * placements, ad states, orientations, animations and close-button positions. Most constants carry
 * an int exposed by getValue, and static parseType methods map incoming codes back to constants.
 * Each parser picks its own fallback for unrecognised input: a sentinel such as UNDEFINED or
 * UNKNOWN, a regular constant, null, or a default supplied by the caller. PlacementType and State
 * can also render constants as lower-case strings.
 */
package com.ixridor.sdk.network.entities;

public class AdformEnum {
	
    public enum BannerType {
		BANNER(0), VIDEO(1);
		
		private int value;
		
		private BannerType(int value) {
			this.value = value;
		}
		
		public int getValue() {
			return value;
		}
		
		/**
		 * Only 0 maps to BANNER. The code 1 and every other code, negatives included, reach VIDEO
		 * through the default label, so parseType(7) returns VIDEO.
		 */
		public static BannerType parseType(int value) {
			switch(value) {
			case 0:
				return BANNER;
			
			default:
			case 1:
				return VIDEO;
			}
		}
	}
    
    public enum PlacementType {
    	UNKNOWN(-1), INLINE(0), INTERSTITIAL(1), VIDEO(2);
    	
    	private int value;

        private PlacementType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Any code outside 0 to 2 gives UNKNOWN, so parseType(-1) and parseType(5) both return
         * UNKNOWN.
         */
        public static PlacementType parseType(int value) {
        	switch (value) {
        	case 0:
        		return INLINE;
        	
        	case 1:
        		return INTERSTITIAL;
        	
        	case 2:
        		return VIDEO;
        		
        	default:
        		return UNKNOWN;	
        	}
        }
        
        /**
         * All four constants have a case, so the final null is not reached for a constant. A null
         * type makes the enum switch throw NullPointerException.
         */
        public static String getPlacementString(PlacementType type) {
        	switch (type) {
        	case INLINE:
        		return "inline";
        	case INTERSTITIAL:
        		return "interstitial";
        	case VIDEO:
        		return "video";
        	case UNKNOWN:
        		return "unknown";
        	}
        	
        	return null;
        }
    }
    
    public enum CoreType {
    	UNDEFINED(-1), 
               /**
                * BANNER, EXPAND and RESIZE all carry 0, so getValue cannot tell them apart; only
                * INTERSTITIAL carries 1.
                */
               BANNER(0), EXPAND(0), RESIZE(0), 
               INTERSTITIAL(1);

        private int value;

        private CoreType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Codes 0 to 3 follow the order BANNER, EXPAND, RESIZE, INTERSTITIAL, independent of
         * getValue. Anything else, including -1, gives UNDEFINED.
         */
        public static CoreType parseType(int value) {
        	switch (value) {
        	case 0:
        		return BANNER;

        	case 1:
        		return EXPAND;
        		
        	case 2:
        		return RESIZE;
        		
        	case 3:
        		return INTERSTITIAL;
        	}
        	
        	return UNDEFINED;
        }
    }
    
    public enum OrientationType {
    	UNDEFINED(-1), PORTRAIT(0), LANDSCAPE(1);

        private int value;

        private OrientationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Unrecognised codes, -1 included, give UNDEFINED rather than a default orientation.
         */
        public static OrientationType parseType(int value) {
        	switch (value) {
        	case 0:
        		return PORTRAIT;

        	case 1:
        		return LANDSCAPE;
        	}
        	
        	return UNDEFINED;
        }
    }

    public enum VideoPlayerSkinType {
        DEFAULT(0), MINIMAL(1);

        private int value;

        private VideoPlayerSkinType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Unknown codes return null instead of a sentinel, so callers must check the result before
         * using it.
         */
        public static VideoPlayerSkinType parseType(int value) {
            switch (value) {
                case 0:
                    return DEFAULT;

                case 1:
                    return MINIMAL;
            }

            return null;
        }
    }

    public enum AnimationType {
        NO_ANIMATION(-1), SLIDE(0), FADE(1);

        private int value;

        private AnimationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Any code outside -1 to 1 returns the caller's defaultAnimation, which is passed through
         * as given, null included.
         */
        public static AnimationType parseType(int value, AnimationType defaultAnimation) {
            switch (value) {
                case -1:
                    return NO_ANIMATION;

                case 0:
                    return SLIDE;

                case 1:
                    return FADE;
            }

            return defaultAnimation;
        }

        /**
         * Uses its own numbering, with 2 meaning NO_ANIMATION, so parseUnityType(2) gives
         * NO_ANIMATION while parseType(2, d) gives d. Unknown codes also give NO_ANIMATION.
         */
        public static AnimationType parseUnityType(int value) {
            switch (value) {
                case 0:
                    return SLIDE;

                case 1:
                    return FADE;

                case 2:
                    return NO_ANIMATION;
            }

            return NO_ANIMATION;
        }
    }
    
    public enum State {
    	UNDEFINED(-1) ,LOADING(0), DEFAULT(1), EXPANDED(2), RESIZED(3), HIDDEN(4);

        private int value;

        private State(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Unknown codes, including -1, yield LOADING, so this parser never returns UNDEFINED.
         */
        public static State parseType(int value) {
        	switch (value) {
        	case 0:
        		return LOADING;

        	case 1:
        		return DEFAULT;
        		
        	case 2:
        		return EXPANDED;
        		
        	case 3:
        		return RESIZED;

        	case 4:
        		return HIDDEN;
        	}
        	
        	return LOADING;
        }

        /**
         * UNDEFINED has no case and gets null. A null state throws NullPointerException from the
         * switch.
         */
        public static String getStateString(State state) {
        	switch (state) {
        	case LOADING:
        		return "loading";
        	case DEFAULT:
        		return "default";
        	case EXPANDED:
        		return "expanded";
        	case RESIZED:
        		return "resized";
        	case HIDDEN:
        		return "hidden";
        	}
        	
        	return null;
        }
    }
    
    public enum AdPositionType {
        UNKNOWN(-1), TOP(0), BOTTOM(1);

        private int value;

        private AdPositionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Lower-casing the input before comparing accepts "Top" or "BOTTOM". Null or any other
         * text gives UNKNOWN.
         */
        public static AdPositionType parseType(String type) {
        	if (type == null) return UNKNOWN;
        	
        	if (type.toLowerCase().equals("top")) {
        		return TOP;
        	} else if (type.toLowerCase().equals("bottom")) {
        		return BOTTOM;
        	}
                return UNKNOWN;
        }
    }
    
    public enum ResizeCloseType {
    	UNDEFINED(-1), TOP_LEFT(0), TOP_RIGHT(1), BOTTOM_LEFT(2), BOTTOM_RIGHT(3), CENTER(4), TOP_CENTER(5), BOTTOM_CENTER(6);

        private int value;

        private ResizeCloseType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Codes 0 to 6 match getValue, so parseType(c.getValue()) returns c for every constant.
         * Other codes give UNDEFINED.
         */
        public static ResizeCloseType parseType(int value) {
        	switch (value) {
        	case 0:
        		return TOP_LEFT;

        	case 1:
        		return TOP_RIGHT;

        	case 2:
        		return BOTTOM_LEFT;

        	case 3:
        		return BOTTOM_RIGHT;

        	case 4:
        		return CENTER;

        	case 5:
        		return TOP_CENTER;

        	case 6:
        		return BOTTOM_CENTER;
        	}
        	
        	return UNDEFINED;
        }
        
        /**
         * Matching is exact and case-sensitive on hyphenated names, so "Top-Left" or "top_left"
         * give UNDEFINED, as does null.
         */
        public static ResizeCloseType parseType(String type) {
        	if (type == null) return UNDEFINED;
        	
        	if (type.equals("top-left")) {
        		return TOP_LEFT;
        	} else if (type.equals("top-right")) {
        		return TOP_RIGHT;
        	} else if (type.equals("center")) {
        		return CENTER;
        	} else if (type.equals("bottom-left")) {
        		return BOTTOM_LEFT;
        	} else if (type.equals("bottom-right")) {
        		return BOTTOM_RIGHT;
        	} else if (type.equals("top-center")) {
        		return TOP_CENTER;
        	} else if (type.equals("bottom-center")) {
        		return BOTTOM_CENTER;
        	}
        	
        	return UNDEFINED;
        }
    }
    
    public enum ExpandType {
    	UNDEFINED(-1), ONE_PART(0), TWO_PART(1);

        private int value;

        private ExpandType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Only -1 yields UNDEFINED. Other unknown codes default to ONE_PART, so parseType(9)
         * returns ONE_PART.
         */
        public static ExpandType parseType(int value) {
        	switch (value) {
        	case -1:
        		return UNDEFINED;
        	case 0:
        		return ONE_PART;

        	case 1:
        		return TWO_PART;
        	}
        	
        	return ONE_PART;
        }
    }
    
    public enum ForcedOrientation {
    	UNKNOWN(-1), NONE(0), LANDSCAPE(1), PORTRAIT(2);

        private int value;

        private ForcedOrientation(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ForcedOrientation parseType(int value) {
        	switch (value) {
        	case 0:
        		return NONE;

        	case 1:
        		return LANDSCAPE;
        		
        	case 2:
        		return PORTRAIT;
        	}
        	
        	return UNKNOWN;
        }
        
        /**
         * Matching is exact and case-sensitive, so "Portrait" gives UNKNOWN, as does null.
         */
        public static ForcedOrientation parseType(String orientation) {
        	if (orientation == null) return UNKNOWN;
        	
        	if (orientation.equals("portrait")) {
        		return PORTRAIT;
        	} else if (orientation.equals("landscape")) {
        		return LANDSCAPE;
        	} else if (orientation.equals("none")) {
        		return NONE;
        	}
        	
        	return UNKNOWN;
        }
    }
    
    /**
     * Carries no numeric value, unlike the other enums here, so its constants can be told apart
     * only by name or ordinal.
     */
    public enum VideoPlayerType {
    	CONTENT_PLAYER, playerType, AD_PLAYER
    }
    
}
