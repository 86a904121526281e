/*
 * Parses a MIME string into an ordered list of TextContent and MediaContent objects. parse encodes
 * the string as UTF-8 bytes and feeds it to a mime4j MimeStreamParser, which calls back into
 * MimeContentHandler. startMessage creates the result list and header map, field records each
 * header, body turns each text or image part into an object, and the part and message end
 * callbacks clear or drop the headers. Consecutive text parts are merged into one TextContent, and
 * an image part takes its download url from a header named url.
 */
package com.sellelor.uc.base.util;

import android.text.TextUtils;

import com.sellelor.imlib.thrift.ChatMediaType;
import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.imlib.thrift.TextContent;
import com.sellelor.imlib.thrift.TextContentType;
import com.sellelor.uc.base.log.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.james.mime4j.MimeException;
import org.apache.james.mime4j.parser.AbstractContentHandler;
import org.apache.james.mime4j.parser.MimeStreamParser;
import org.apache.james.mime4j.stream.BodyDescriptor;
import org.apache.james.mime4j.stream.Field;

/**
 * 描述:mime类型内容解析器<br>
 */
public class MimeContentParser {
    public static final String TAG = "MimeContentParser";

    /**
     * 解析mime字符串，返回文本及图片内容列表
     *
     * @param mimeDataStr mimeData原始字符串
     * @throws Exception
     */
    public static List<Object> parse(String mimeDataStr) throws Exception {
        // The whole input is encoded as UTF-8 regardless of any charset the MIME headers declare;
        // per-part charsets are only looked at in body.
        ByteArrayInputStream mimeStream = new ByteArrayInputStream(mimeDataStr.getBytes("UTF-8"));
        MimeStreamParser parser = new MimeStreamParser();
        MimeContentHandler mimeContentHandler = new MimeContentHandler();
        parser.setContentHandler(mimeContentHandler);

        parser.parse(mimeStream);
        // The list is only created in startMessage, so if that callback never runs this returns
        // null.
        return mimeContentHandler.getContents();
    }

    /**
     * Collects parsed parts: contents is the result list, and headers holds the fields of the part
     * being read, keyed by exact field name, with a repeated name overwriting the earlier value.
     */
    static class MimeContentHandler extends AbstractContentHandler {
        private List<Object> contents;
        private Map<String, String> headers;

        public MimeContentHandler() {
            super();
        }

        @Override
        public void startMessage() throws MimeException {
            System.out.println("startMessage");
            // Every other callback that touches headers depends on this having run first; a
            // handler reused for a new message starts with an empty list.
            contents = new ArrayList<Object>();
            headers = new HashMap<String, String>();
            super.startMessage();
        }

        @Override
        public void startBodyPart() throws MimeException {
            System.out.println("startBodyPart");
            // Clearing at both the start and the end of each part keeps one part's url header from
            // being applied to the next part.
            headers.clear();
            super.startBodyPart();
        }

        @Override
        public void startMultipart(BodyDescriptor bd) throws MimeException {
            System.out.println("Multipart message detexted, header data = " + bd);

        }

        @Override
        public void body(BodyDescriptor bd, InputStream is) throws MimeException, IOException {
            System.out.println("Body detected, contents = " + is + ", header data = " + bd);

            String charset;
            // The declared charset is kept only if StringUtil2 accepts it and the platform
            // supports it; otherwise, or when the name is malformed, UTF-8 is used. This charset
            // is applied to image parts only.
            try {
                if (StringUtil2.isInvalidCharset(bd.getCharset())) {
                    charset = "UTF-8";
                } else if (Charset.isSupported(bd.getCharset())) {
                    charset = bd.getCharset();
                } else {
                    charset = "UTF-8";
                }
            } catch (IllegalCharsetNameException e) {
                LogUtil.info(TAG, "body->unsupport charset %s", bd.getCharset());
                charset = "UTF-8";
            }

            if ("text".equals(bd.getMediaType())) {

                // Text parts ignore the chosen charset and are always decoded as UTF-8.
                String text = decodeText(readStream(is), "UTF-8");//强制采用UTF-8编码
                // decodeText returns null only when decoding throws, so a failed or empty part
                // adds nothing.
                if (!TextUtils.isEmpty(text)) {
                    Object lastObj = lastContent();

                    // Adjacent text parts merge: parts "Hi " then "there" give one TextContent "Hi
                    // there", but text after an image starts a new entry.
                    if (lastObj instanceof TextContent) {
                        TextContent lastTextContent = (TextContent) lastObj;
                        lastTextContent.text += text;
                    } else {
                        contents.add(new TextContent((byte) TextContentType.PlainText.getValue(), text));
                    }
                }
            } else if ("image".equals(bd.getMediaType())) {
                MediaContent mediaContent = new MediaContent();
                // Only base64 parts have their body stored, as text in media_thumb; other
                // encodings still add an entry with media_thumb left unset.
                if ("base64".equals(bd.getTransferEncoding())) {
                    String media_thumb = decodeText(readStream(is), charset);
                    mediaContent.media_thumb = media_thumb;
                }
                // The declared length is narrowed from long to int.
                mediaContent.media_filesize = (int) bd.getContentLength();
                mediaContent.setMedia_filesizeIsSet(true);
                mediaContent.media_type = ChatMediaType.MediaTypeImage;
                // Null when this part had no header named exactly url, since the map lookup is
                // case-sensitive.
                mediaContent.media_down_url = headers.get("url");

                contents.add(mediaContent);
            }

        }

        /**
         * Falls back to UTF-8 for an unsupported charset name, and returns null if building the
         * string still fails.
         */
        private String decodeText(byte[] data, String charset) {
            if (!Charset.isSupported(charset)) {
                charset = "UTF-8";
            }

            String text = null;
            try {
                text = new String(data, charset);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return text;
        }

        /**
         * Reads the stream to its end in 256-byte chunks. A read error is rethrown unchecked.
         */
        private byte[] readStream(InputStream input) {
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();

                byte[] buffer = new byte[256];

                while (true) {
                    int length = input.read(buffer);
                    if (length == -1)
                        break;

                    baos.write(buffer, 0, length);
                }
                return baos.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            } finally {
                try {
                    if (baos != null) {
                        baos.close();
                    }
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void endBodyPart() throws MimeException {
            System.out.println("endBodyPart");
            headers.clear();
            super.endBodyPart();
        }

        @Override
        public void endMultipart() throws MimeException {
            System.out.println("endMultipart");
            super.endMultipart();
        }

        @Override
        public void endMessage() throws MimeException {
            System.out.println("endMessage");
            // contents is kept for getContents, but a field callback after this point would find
            // no map until startMessage runs again.
            headers = null;
            super.endMessage();
        }

        /**
         * Returns the last added item, or null when the list is empty or not yet created.
         */
        private Object lastContent() {
            if (contents != null && contents.size() > 0) {
                return contents.get(contents.size() - 1);
            }
            return null;
        }

        @Override
        public void field(Field field) throws MimeException {
            System.out.println("field");
            headers.put(field.getName(), field.getBody());
            super.field(field);
        }

        /**
         * Returns the handler's own list rather than a copy.
         */
        public List<Object> getContents() {
            return contents;
        }

    }
}
