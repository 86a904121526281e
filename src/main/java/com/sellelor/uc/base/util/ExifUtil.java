/*
 * Reads GPS coordinates and capture time from an image's EXIF tags, returning -1 for any value it
 * cannot obtain. Latitude and longitude are converted by parseDms from the EXIF degrees, minutes,
 * seconds rationals to signed decimal degrees.
 */
package com.sellelor.uc.base.util;

import android.media.ExifInterface;

import com.sellelor.uc.base.log.LogUtil;

import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ExifUtil {
    private static final String TAG = "ExifUtil";

    /**
     * 获取文件中的经纬度
     * @param imagePath
     * @return
     */
    public static Double[] getLatLng(String imagePath) {
        double lat = -1;
        double lng = -1;
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            String latValue = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            String lngValue = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            String latRef = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            String lngRef = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);

            // Both values stay -1 unless all four GPS tags are present. A NumberFormatException
            // from parseDms is an IllegalArgumentException and is caught below; if only the
            // longitude fails to parse, the already computed latitude is kept.
            if (latValue != null && latRef != null && lngValue != null && lngRef != null) {
                lat = ExifUtil.parseDms(latValue, latRef);
                lng = ExifUtil.parseDms(lngValue, lngRef);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Double[] myLatlng = new Double[]{lat,lng};
        LogUtil.info(TAG, "getLatLng: imagePath = " + imagePath + ", lat = " + lat + ", lng = " + lng);
        return myLatlng;
    }

    /**
     * 获取文件中的拍摄时间
     * @param imagePath
     * @return
     */
    public static long getDateTime(String imagePath) {
        long time = -1;

        try {
            ExifInterface exif = new ExifInterface(imagePath);
            String dateTime = exif.getAttribute(ExifInterface.TAG_DATETIME);
            // EXIF stores this time without a zone, so the pattern parses it in the device's
            // default time zone. The ParsePosition overload returns null rather than throwing on
            // text that doesn't match, which leaves time at -1.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
            if (sdf != null) {
                Date d = sdf.parse(dateTime, new ParsePosition(0));
                if (d != null) {
                    time = d.getTime();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.info(TAG, "getDateTime: imagePath = " + imagePath + ", time = " + time);
        return time;
    }

    /**
     * Converts ExifInterface.TAG_GPS_LATITUDE and ExifInterface.TAG_GPS_LONGITUDE from the degrees, minutes,
     * seconds format into decimal degrees.
     * 
     * @param dms expilcit degrees, minutes, seconds format
     * @param ref either N (north), S (south), E (east), W (west)
     * @return common degree format
     */
    private static double parseDms(String dms, String ref) {

        double deg;

        // Example: 51/1,27/19/1,3683593/78125
        String[] dmsArr = dms.split(",");

        // E.g. we have 51/1 at index zero so we split by / for division later.
        String[] firstPart = dmsArr[0].split("/");
        // Each part is a numerator/denominator rational. Worked example: "40/1,26/1,4614/100"
        // gives 40 + 26/60 + 46.14/3600 = 40 + 0.43333 + 0.01282, about 40.44615 degrees.
        double firstPartDivisionResult = Double.parseDouble(firstPart[0].trim()) / Double.parseDouble(firstPart[1].trim());

        String[] secondPart = dmsArr[1].split("/");
        double secondPartDivisionResult = (Double.parseDouble(secondPart[0].trim()) / Double.parseDouble(secondPart[1].trim())) / 60;

        String[] thirdPart = dmsArr[2].split("/");
        double thirdPartDivisionResult = (Double.parseDouble(thirdPart[0].trim()) / Double.parseDouble(thirdPart[1].trim())) / 3600;

        deg = firstPartDivisionResult + secondPartDivisionResult + thirdPartDivisionResult;

        // The comparison is exact and case-sensitive; any other reference, including lowercase,
        // keeps the degrees positive, while the example above with "W" becomes about -40.44615.
        if (ref.equals("S") || ref.equals("W")) {
            deg = deg * -1;
        }

        return deg;
    }

}
