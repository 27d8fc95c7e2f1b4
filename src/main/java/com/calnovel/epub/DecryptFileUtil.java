/*
 * Decrypts AES/CBC/PKCS5Padding content and derives the AES key from an encoded string.
 * decrpytFileData1 and decrpytFileData11 both read the whole input, take its first 16 bytes as the
 * IV and decrypt the rest; the first returns the plaintext bytes and the second returns a stream
 * that decrypts as it is read. getKeyBydecode Base64-decodes a key string and XOR-unmasks it
 * against a fixed byte sequence. The BouncyCastle provider is registered when the class loads,
 * before any cipher is requested.
 */
package com.calnovel.epub;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.util.Arrays;
import java.util.zip.ZipEntry;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class DecryptFileUtil {
    static final String TAG = "DecryptFileUtil";
    Activity _activity;

    static {
        // Runs once per class load; Security.addProvider leaves the provider list unchanged if a
        // provider with the same name is already installed.
        Security.addProvider(new BouncyCastleProvider());
    }

    public DecryptFileUtil(Activity _activity) {
        this._activity = _activity;
    }

    public DecryptFileUtil() {
    }

    /**
     * Returns the decrypted bytes, or null when the cipher cannot be set up or decryption fails,
     * for example a key that is not 16, 24 or 32 bytes long or bad padding from a wrong key; an
     * IOException while reading fis is not caught and reaches the caller.
     */
    public static byte[] decrpytFileData1(InputStream fis, byte[] key,
                                          ZipEntry ze) throws IOException, NoSuchAlgorithmException,
            IllegalBlockSizeException, BadPaddingException {

        System.out.println("kim key in decrypt: " + key);
        byte[] input = org.apache.commons.io.IOUtils
                .toByteArray(fis);
        // the first 16 bytes hold the IV, the rest is the cipher text
        byte[] iv1 = Arrays.copyOfRange(input, 0, 16);
        // Example: a 48-byte input gives a 16-byte IV and 32 bytes of cipher text, and the cipher
        // text must be a multiple of 16 bytes for CBC decryption to succeed.
        byte[] data = Arrays.copyOfRange(input, iv1.length,
                input.length);

        try {

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new IvParameterSpec(iv1));

            // doFinal also checks and removes the PKCS5 padding, so the result is shorter than
            // data.
            byte[] plaintext = cipher.doFinal(data);

            return plaintext;
        } catch (NoSuchAlgorithmException e) {
            System.out.println(" decrpytFileData1 NoSuchAlgorithmException: ");
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            System.out.println(" decrpytFileData1 NoSuchPaddingException: ");
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            System.out.println(" decrpytFileData1 InvalidKeyException: ");
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            System.out
                    .println(" decrpytFileData1 InvalidAlgorithmParameterException: ");
            e.printStackTrace();
        } catch (Exception ex) {
            System.out.println(" decrpytFileData1 Exception:");
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the same IV layout as decrpytFileData1 but returns a CipherInputStream over the
     * remaining bytes, so decryption happens as the caller reads; it returns null on any setup
     * failure, including input shorter than 16 bytes, whose negative array size lands in the
     * generic catch.
     */
    public static CipherInputStream decrpytFileData11(InputStream fis,
                                                      byte[] key, ZipEntry ze) {

        try {
            byte fileData[] = org.apache.commons.io.IOUtils.toByteArray(fis);
            final int FILE_LEN = fileData.length;
            byte[] iv = new byte[16];
            byte[] data = new byte[FILE_LEN - 16];
            int index = 0;
            // Bytes 0 to 15 go to iv and every later byte goes to data in order, with index as the
            // write position in data.
            for (int i = 0; i < FILE_LEN; i++) {
                if (i < 16) {
                    iv[i] = fileData[i];
                } else {
                    data[index] = fileData[i];
                    index++;

                }
            }

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ivSpec = new IvParameterSpec(iv);

            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    ivSpec);
            // The cipher text is not checked here; any problem in it shows up only while the
            // stream is read.
            CipherInputStream decryptIS = new CipherInputStream(
                    new ByteArrayInputStream(data), cipher);
            return decryptIS;

        } catch (FileNotFoundException e) {
            Log.e(TAG, "kim decrpytFileData1 FileNotFoundException: "
                    + e.toString());
        } catch (IOException e) {
            Log.e(TAG,
                    "kim decrpytFileData1 IOException: " + e.toString());
        } catch (NoSuchAlgorithmException e) {

            Log.e(TAG,
                    "kim decrpytFileData1 NoSuchAlgorithmException: "
                            + e.toString());
        } catch (NoSuchPaddingException e) {
            Log.e(TAG,
                    "kim decrpytFileData1 NoSuchPaddingException: "
                            + e.toString());

        } catch (InvalidKeyException e) {
            Log.e(TAG,
                    "kim decrpytFileData1 InvalidKeyException: "
                            + e.toString());

        } catch (InvalidAlgorithmParameterException e) {
            Log.e(TAG,
                    "kim decrpytFileData1 InvalidAlgorithmParameterException: "
                            + e.toString());

        } catch (Exception ex) {
            System.out.println("kim decrpytFileData1 Exception: ");
            ex.printStackTrace();
        }
        return null;

    }

    /**
     * Decodes without line wrapping, then XORs each decoded byte with the byte at the same index
     * of keybytes once keybytes has been masked, so the decoded value may be no longer than
     * keybytes; applying the same XOR again to the result gives back the decoded bytes.
     */
    public static byte[] getKeyBydecode(String key)
            throws UnsupportedEncodingException {
        byte[] decode = Base64.decode(key.getBytes("UTF-8"), Base64.NO_WRAP);

        byte[] keybytes = "00000000-0000-0000-0000-000000000000".getBytes("UTF-8");
        byte[] token = "CLIENT_TOKEN_PLACEHOLDER_00000000000000".getBytes();
        // the key bytes are masked with the token before they unmask the decoded value
        for (int i = 0; i < keybytes.length; i++) {
            keybytes[i] ^= token[i];
        }
        for (int i = 0; i < decode.length; i++) {
            decode[i] ^= keybytes[i];
        }
        return decode;
    }

    /**
     * Decrypts a whole stream with an IV written into the code rather than read from the data, and
     * prints the plaintext; it returns nothing, and any exception is only printed.
     */
    public static void main(InputStream arg, byte[] key, ZipEntry ze) {

        try {
            byte[] iv = {0x77, 0x66, 0x55, 0x44, 0x33, 0x22, 0x11, 0x00, 0x00,
                    0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77};
            SecretKeySpec keyspec = new SecretKeySpec(key, "AES");
            IvParameterSpec ivspec = new IvParameterSpec(iv);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);

            InputStream is = arg;

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int b;
            // Copies the stream one byte at a time into a buffer until end of stream, so the whole
            // input is held in memory before doFinal.
            while ((b = is.read()) != -1) {
                bos.write(b);
            }

            byte plaintext[] = cipher.doFinal(bos.toByteArray());
            System.out.println(new String(plaintext));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
