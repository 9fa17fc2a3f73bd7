/*
 * Serves Google Maps tiles from PNG files stored under the app's files directory, in a folder per
 * circuit and route, by zoom, x and y. getTile reads one file through readTileImage, decodes it
 * and returns it re-encoded as PNG at its own size, falling back to NO_TILE on any exception.
 * getTileFromNextZoomLevel instead reads the four child tiles one zoom deeper on separate threads
 * and merges them with Utils.mergeBitmaps into one tile of twice the size. The circuit and route
 * ids set in the constructor choose the folder.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.utilsfiles.Utils;

public class MapRouteTileProvider implements TileProvider {

    private Tile nextTile;

    /**
     * Base tile edge in pixels; merged tiles declare 2 × 256 = 512.
     */
    private  static final  int TILE_WIDTH = 256;
    private  static final  int TILE_HEIGHT = 256;
    private  int mCircuitId;
    private  int mRouteId;

    /**
     * Read chunk of 16 × 1024 = 16384 bytes.
     */
    private  static final int BUFFER_SIZE = 16 * 1024;

    public MapRouteTileProvider(int circuitId, int routeId){
        mCircuitId = circuitId;
        mRouteId = routeId;
    }

        /**
         * Maps may call this from several background threads; it keeps no state between calls
         * beyond the two ids.
         */
        @Override
        public Tile getTile(int x, int y, int zoom) {
            Log.e("getTile", "x: " + x + " y: " + y + " zoom: " + zoom);
            byte[] tileImage = null;

                        Log.e("old getTile", "x: " + x + " y: " + y + " zoom: " + zoom);
                        Log.e("getTile", "x: " + x + " y: " + y + " zoom: " + zoom);
                        try {
                            // A missing or unreadable file makes readTileImage return null, and
                            // tileImage.length then throws; undecodable bytes make bmp null. Both
                            // exceptions are caught below and give NO_TILE.
                            tileImage = readTileImage(x, y, zoom);
                            Bitmap bmp = BitmapFactory.decodeByteArray(tileImage, 0, tileImage.length);

                            Bitmap bm = Bitmap.createBitmap( 512, 512, Bitmap.Config.ARGB_4444);
                            Canvas c = new Canvas(bm);
                            Paint p = new Paint();
                            c.drawBitmap(bmp,bmp.getWidth(),bmp.getHeight(),p);

                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality value 100 has no effect. The tile
                            // bytes are bmp re-encoded, and the declared size is bmp's.
                            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);

                            final byte[] image = stream.toByteArray();
                            return image == null ? null : new Tile(bmp.getWidth(), bmp.getHeight(), image);
                        } catch (Exception e) {
                            return NO_TILE;
                        }
    }

    private byte[] readTileImage(final int x, final int y, final int zoom) {
        InputStream in = null;
        ByteArrayOutputStream buffer = null;
        try {
            in = new FileInputStream(new File(Singleton.getInstance().getContext().getFilesDir().getAbsolutePath() + "/circuitos/" + mCircuitId + "/" + mRouteId  + "/" + zoom + "/" + x + "/" + y + ".png"));
            buffer = new ByteArrayOutputStream();

            int nRead;
            byte[] data = new byte[BUFFER_SIZE];

            // Copies in 16 KB chunks until read returns -1 at end of file.
            while ((nRead = in.read(data, 0, data.length)) != -1) {
                buffer.write(data, 0, nRead);
            }

            buffer.flush();

            return buffer.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed quietly, whether the read succeeded or failed.
            if (in != null) {
            try {
                in.close();
                } catch (Exception ignored) {
                }}

            if (buffer != null) {
                try {
                    buffer.close();
                } catch (Exception ignored) {
                }
            }

        }
        return null;
    }

    /**
     * Logs and returns a relative path of the form tiles/<zoom>/<x>/<y>.png, unlike the circuitos
     * layout that readTileImage opens.
     */
    private String getTileFilename(final int x, final int y, final int zoom) {
        Log.e("getTileFilename", "tiles/" + zoom + "/" + x + "/" + y + ".png");
        return "tiles/" + zoom + "/" + x + "/" + y  + ".png";
    }


    /**
     * Creates a new Tile object representing the given x, y, zoom location. This is
     * constructed from the tile at the next zoom level whose x and y coordinates are
     * enclosed by this tile's x and y coordinates.
     *
     * @param x    center x coordinate of this tile
     * @param y    center y coordinate of this tile
     * @param zoom the zoom level of this tile
     * @return new Tile object, enclosing the tile at the next zoom level with coordinates x, y
     */
    public Tile getTileFromNextZoomLevel(final int x, final int y, final int zoom) {
        // initialize with size 4 for the four tiles.
        // for merging, it is essential to keep the order tl(top left),
        // tr(top right), bl(bottom left), br(bottom right).
        final Bitmap[] bitmapPlaceholders = new Bitmap[4];

        // top left
        Thread tl = new Thread() {
            @Override
            public void run() {
                // Tile (x, y) at zoom z covers four tiles at z+1; for x=5, y=3, z=14 these are
                // (10,6), (11,6), (10,7) and (11,7). Each thread writes only its own slot.
                final byte[] imgData = readTileImage((x * 2), (y * 2), zoom + 1);
                if (imgData != null) {
                    Bitmap bmp = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                    bitmapPlaceholders[0] = bmp;
                } else {
                    bitmapPlaceholders[0] = null;
                }
            }

            ;
        };
        tl.start();

        // top right
        Thread tr = new Thread() {
            @Override
            public void run() {
                final byte[] imgData = readTileImage((x * 2) + 1, (y * 2), zoom + 1);
                if (imgData != null) {
                    Bitmap bmp = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                    bitmapPlaceholders[1] = bmp;
                } else {
                    bitmapPlaceholders[1] = null;
                }
            }

            ;
        };
        tr.start();


        // bottom left
        Thread bl = new Thread() {
            @Override
            public void run() {
                final byte[] imgData = readTileImage((x * 2), (y * 2) + 1, zoom + 1);
                if (imgData != null) {
                    Bitmap bmp = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                    bitmapPlaceholders[2] = bmp;
                } else {
                    bitmapPlaceholders[2] = null;
                }
            }

            ;
        };
        bl.start();

        // bottom right
        Thread br = new Thread() {
            @Override
            public void run() {
                final byte[] imgData = readTileImage((x * 2) + 1, (y * 2) + 1, zoom + 1);
                if (imgData != null) {
                    Bitmap bmp = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                    bitmapPlaceholders[3] = bmp;
                } else {
                    bitmapPlaceholders[3] = null;
                }
            }

            ;
        };
        br.start();

        // Merging needs all four threads finished; join also makes their array writes visible
        // here. An interrupt skips the remaining joins, and the merge uses whatever slots are set
        // by then.
        try {
            tl.join();
            tr.join();
            bl.join();
            br.join();
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        final byte[] image = Utils.mergeBitmaps(bitmapPlaceholders, Bitmap.CompressFormat.PNG);

        // An absent merge result yields NO_TILE; otherwise the tile declares 512 × 512.
        Tile tile = image == null ? null : new Tile(TILE_WIDTH * 2, TILE_HEIGHT * 2, image);
        return tile == null ? TileProvider.NO_TILE : tile;
    }
}
