/*
 * Builds only the containers from the stream and never uses the map or the context, whereas the
 * library keeps the map so that addLayerToMap can draw the layer later.
 */
package com.google.maps.android.kml;

import android.content.Context;
import android.util.Xml;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for maps-utils' KmlLayer (old package com.google.maps.android.kml). The constructor
 * parses the KML stream (it does not touch the map, so it may run off the main thread): the
 * Document and Folder containers, nested as in the file, and in them the Placemarks with a Point,
 * LineString or MultiGeometry (of those) geometry; placemarks with no such geometry, styles and
 * all other elements are skipped. KML coordinates are "lon,lat[,alt]" tuples separated by
 * whitespace. getContainers() gives the outermost containers.
 */
public class KmlLayer {

    private final List<KmlContainer> mContainers = new ArrayList<>();

    public KmlLayer(GoogleMap map, InputStream stream, Context context) throws XmlPullParserException, IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(stream, null);
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    if (isContainer(parser.getName())) {
                        mContainers.add(readContainer(parser));
                    } else if (!"kml".equals(parser.getName())) {
                        // A Placemark placed directly under kml, outside any Document or Folder,
                        // is skipped here and lost. The library's KmlLayer gives such placemarks
                        // through getPlacemarks.
                        skip(parser);
                    }
                }
                event = parser.next();
            }
        } finally {
            stream.close();
        }
    }

    public Iterable<KmlContainer> getContainers() {
        return mContainers;
    }

    private static boolean isContainer(String name) {
        return "Document".equals(name) || "Folder".equals(name);
    }

    private static KmlContainer readContainer(XmlPullParser parser) throws XmlPullParserException, IOException {
        KmlContainer container = new KmlContainer();
        int depth = parser.getDepth();
        while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (isContainer(parser.getName())) {
                container.mContainers.add(readContainer(parser));
            } else if ("Placemark".equals(parser.getName())) {
                KmlGeometry geometry = readPlacemarkGeometry(parser);
                if (geometry != null) {
                    container.mPlacemarks.add(new KmlPlacemark(geometry));
                }
            } else {
                skip(parser);
            }
        }
        return container;
    }

    private static KmlGeometry readPlacemarkGeometry(XmlPullParser parser) throws XmlPullParserException, IOException {
        KmlGeometry geometry = null;
        int depth = parser.getDepth();
        while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            KmlGeometry read = readGeometry(parser);
            if (geometry == null) {
                geometry = read;
            }
        }
        return geometry;
    }

    /**
     * Reads the element at the parser, which must be a start tag, up to its end tag. Returns null
     * when it is not a geometry this stand-in reads.
     */
    private static KmlGeometry readGeometry(XmlPullParser parser) throws XmlPullParserException, IOException {
        String name = parser.getName();
        if ("Point".equals(name)) {
            ArrayList<LatLng> coordinates = readCoordinates(parser);
            return coordinates.isEmpty() ? null : new KmlPoint(coordinates.get(0));
        } else if ("LineString".equals(name)) {
            return new KmlLineString(readCoordinates(parser));
        } else if ("MultiGeometry".equals(name)) {
            ArrayList<KmlGeometry> geometries = new ArrayList<>();
            int depth = parser.getDepth();
            while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    KmlGeometry geometry = readGeometry(parser);
                    if (geometry != null) {
                        geometries.add(geometry);
                    }
                }
            }
            return new KmlMultiGeometry(geometries);
        }
        // A Polygon, which the library reads, gives null here. A placemark whose only geometry is
        // a polygon is therefore dropped, and so is a polygon inside a MultiGeometry.
        skip(parser);
        return null;
    }

    private static ArrayList<LatLng> readCoordinates(XmlPullParser parser) throws XmlPullParserException, IOException {
        ArrayList<LatLng> coordinates = new ArrayList<>();
        int depth = parser.getDepth();
        while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if ("coordinates".equals(parser.getName())) {
                for (String tuple : parser.nextText().trim().split("\\s+")) {
                    if (tuple.isEmpty()) {
                        continue;
                    }
                    String[] values = tuple.split(",");
                    coordinates.add(new LatLng(Double.parseDouble(values[1]), Double.parseDouble(values[0])));
                }
            } else {
                skip(parser);
            }
        }
        return coordinates;
    }

    private static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        int depth = 1;
        while (depth != 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            }
        }
    }
}
