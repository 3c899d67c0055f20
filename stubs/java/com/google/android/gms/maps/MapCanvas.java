// Part of the play-services-maps stand-in: the view of a SupportMapFragment. It draws the map's
// polylines and markers on a plain background and turns a tap on a marker into a marker click.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.HashMap;
import java.util.Map;

final class MapCanvas extends View {
    private static final int NORMAL_COLOR = 0xFFEDEAE2;
    private static final int SATELLITE_COLOR = 0xFF3B4A32;
    private static final int STYLED_COLOR = 0xFF242F3E;

    private final GoogleMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Map<Integer, Bitmap> resourceIcons = new HashMap<>();
    private final float density;

    MapCanvas(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        map.view = this;
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(14 * density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (map.mapType == GoogleMap.MAP_TYPE_SATELLITE) {
            canvas.drawColor(SATELLITE_COLOR);
        } else {
            canvas.drawColor(map.style != null ? STYLED_COLOR : NORMAL_COLOR);
        }
        Projection projection = map.getProjection();
        paint.setStyle(Paint.Style.STROKE);
        for (Polyline polyline : map.polylines) {
            paint.setColor(polyline.getColor());
            paint.setStrokeWidth(polyline.getWidth());
            Point last = null;
            for (LatLng point : polyline.getPoints()) {
                Point next = projection.toScreenLocation(point);
                if (last != null) {
                    canvas.drawLine(last.x, last.y, next.x, next.y, paint);
                }
                last = next;
            }
        }
        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : map.markers) {
            if (!marker.isVisible()) {
                continue;
            }
            Point at = projection.toScreenLocation(marker.getPosition());
            Bitmap icon = iconBitmap(marker.getIcon());
            canvas.save();
            canvas.rotate(marker.getRotation(), at.x, at.y);
            if (icon != null) {
                paint.setAlpha((int) (marker.getAlpha() * 255));
                // The icon is centred on the marker's position, whereas the real map by default
                // anchors a marker's bottom centre there.
                canvas.drawBitmap(icon, at.x - icon.getWidth() / 2f, at.y - icon.getHeight() / 2f, paint);
            } else {
                paint.setColor(Color.RED);
                paint.setAlpha((int) (marker.getAlpha() * 255));
                canvas.drawCircle(at.x, at.y, 6 * density, paint);
            }
            canvas.restore();
            if (marker.isInfoWindowShown() && marker.getTitle() != null) {
                paint.setColor(Color.BLACK);
                canvas.drawText(marker.getTitle(), at.x, at.y - 24 * density, paint);
                if (marker.getSnippet() != null) {
                    canvas.drawText(marker.getSnippet(), at.x, at.y - 8 * density, paint);
                }
            }
        }
    }

    private Bitmap iconBitmap(BitmapDescriptor icon) {
        if (icon == null) {
            return null;
        }
        if (icon.getBitmap() != null) {
            return icon.getBitmap();
        }
        if (!resourceIcons.containsKey(icon.getResourceId())) {
            resourceIcons.put(icon.getResourceId(), BitmapFactory.decodeResource(getResources(), icon.getResourceId()));
        }
        return resourceIcons.get(icon.getResourceId());
    }

    /** A tap within reach of a marker clicks the topmost such marker. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a lifted finger is handled, so dragging or pinching neither pans nor zooms the
        // camera as it would on the real map.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Projection projection = map.getProjection();
            float reach = 24 * density;
            Marker tapped = null;
            for (Marker marker : map.markers) {
                Point at = projection.toScreenLocation(marker.getPosition());
                if (marker.isVisible() && Math.hypot(at.x - event.getX(), at.y - event.getY()) <= reach) {
                    tapped = marker;
                }
            }
            // A tap away from every marker leaves any open info window shown, while the real map
            // closes it.
            if (tapped != null) {
                map.clickMarker(tapped);
            }
        }
        return true;
    }
}
