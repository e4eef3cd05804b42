/*
 * Static helpers: read a UTF-8 asset as text, deserialize JSON with Gson, derive a device id from
 * build fields, and decode Base64 into UTF-8 text.
 */
package com.brineria.gameworks_payment_java.utility;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.CRC32;

public class Utility {

    public static String ReadTextFileFromAssets(Context context, String fileName) throws IOException {
        try (InputStream in = context.getAssets().open(fileName)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static <T> T JsonDeserialize(String json, Class<T> type) {
        // Throws Gson's JsonSyntaxException on malformed JSON.
        return new Gson().fromJson(json, type);
    }

    /**
     * A stable id for this device, from its Build fields, in place of the IMEI.
     */
    public static String GetFakeDeviceCRC() {
        CRC32 crc = new CRC32();
        // The same device model always gives the same id, so two identical phones share one. The
        // separator keeps brand "ab" with model "c" apart from brand "a" with model "bc".
        crc.update(String.join("/", Build.BRAND, Build.MANUFACTURER, Build.MODEL, Build.DEVICE, Build.PRODUCT, Build.BOARD, Build.HARDWARE).getBytes(StandardCharsets.UTF_8));
        // Written in hex without leading zeros, so the id is 1 to 8 characters long.
        return Long.toHexString(crc.getValue());
    }

    public static String DecodeBase64(String text) {
        // Throws IllegalArgumentException if the text is not valid Base64.
        return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
    }
}
