// Stand-in for play-services-maps' MapStyleOptions: a map style kept as its JSON text.
package com.google.android.gms.maps.model;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Unlike the library's MarkerOptions, snippet, alpha, anchor and visibility aren't kept.
 */
public final class MapStyleOptions {
    private final String json;

    public MapStyleOptions(String json) {
        this.json = json;
    }

    public static MapStyleOptions loadRawResourceStyle(Context context, int resourceId) {
        try (InputStream in = context.getResources().openRawResource(resourceId)) {
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            return new MapStyleOptions(scanner.hasNext() ? scanner.next() : "");
        } catch (IOException e) {
            // Unlike the library's Resources.NotFoundException, a read failure here is a plain
            // RuntimeException.
            throw new RuntimeException(e);
        }
    }
}
