// Stand-in for the e-book renderer's DRM client: one content key as the key server lists it.
package com.syrevan.epub;

public class KeyInfo {
	public String encryptedId;
	public String contentId;
	public String encryptedKey;
}
