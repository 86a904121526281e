/*
 * Parses an update XML string into a VersionInfo with a pull parser, walking events until the end
 * of the document. Only start tags named release, file and notes are read; their attributes and
 * text fill the fields, and other tags are logged and skipped. Parser errors reach the caller as
 * XmlPullParserException or IOException.
 */
package com.sellelor.uc.base.util;

import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.biz.settings.VersionInfo;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlVersionParser
{
    public static VersionInfo parseVersionInfo(String xmlString) throws XmlPullParserException, IOException
    {
        VersionInfo mVersionInfo = null;

        XmlPullParserFactory mFactory = XmlPullParserFactory.newInstance();
        mFactory.setNamespaceAware(true);

        XmlPullParser xmlPullParser = mFactory.newPullParser();
        xmlPullParser.setInput(new StringReader(xmlString));
        int eventType = xmlPullParser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT)
        {
            switch (eventType)
            {
                case XmlPullParser.START_DOCUMENT:
                    // The object is created at the first event so that later start tags can fill
                    // it; input with no matching tags returns an empty VersionInfo.
                    mVersionInfo = new VersionInfo();
                    break;

                case XmlPullParser.START_TAG:
                    LogUtil.debug("XmlUtil", "Start tag " + xmlPullParser.getName());
                    if ("release".equals(xmlPullParser.getName()))
                    { // version/timestamp
                        mVersionInfo.versionName = xmlPullParser.getAttributeValue(null, "version");
                        mVersionInfo.timestamp = StringUtil2.parseLong(
                                xmlPullParser.getAttributeValue(null, "timestamp"), 0L);
                    }
                    else if ("file".equals(xmlPullParser.getName()))
                    { // version/path/checksum/size
                        // A file tag also sets versionName, so whichever of release and file comes
                        // later decides the stored version. A missing or unparsable size or
                        // timestamp becomes 0.
                        mVersionInfo.versionName = xmlPullParser.getAttributeValue(null, "version");
                        mVersionInfo.url = xmlPullParser.getAttributeValue(null, "path");
                        mVersionInfo.checkSum = xmlPullParser.getAttributeValue(null, "checksum");
                        mVersionInfo.size = StringUtil2.parseLong(xmlPullParser.getAttributeValue(null, "size"), 0L);
                    }
                    else if ("notes".equals(xmlPullParser.getName()))
                    {
                        // nextText moves the parser to the end tag of notes, and the next() call
                        // below continues from there.
                        mVersionInfo.description = xmlPullParser.nextText();
                    }
                    break;
            }

            eventType = xmlPullParser.next();
        }

        return mVersionInfo;
    }

}
