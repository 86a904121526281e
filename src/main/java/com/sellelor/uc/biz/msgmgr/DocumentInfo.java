package com.sellelor.uc.biz.msgmgr;

import com.sellelor.imlib.thrift.CloudFileContent;
import com.sellelor.imlib.thrift.CodeCreateContent;
import com.sellelor.imlib.thrift.DocumentContent;
import com.sellelor.imlib.thrift.SummaryCreateContent;

import java.io.Serializable;
import java.util.Locale;

/**
 * A document, file or folder shared in a chat or kept in a group's files: what the server lists and
 * what a document message carries.
 */
public class DocumentInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public long contentId;
    public int groupId;
    public String title;
    public String format;
    public String url;
    public long size;
    public long createTime;
    public long modifyTime;
    public int uploadUserId;
    public String uploadUserName;
    public int commentCount;
    public String description;
    public String thumbnail;
    public int totalLines;
    public int cloudType;
    public int contentType;
    public String detailContent;
    public int mountId;
    public String fileHash;
    public int fileCounts;
    public int isDir;
    /** A code snippet rather than a file. */
    public boolean code;

    public boolean isDirectory() {
        return isDir == 1;
    }

    public boolean isCodeDocument() {
        return code;
    }

    /** The format in lower case, as a file extension; empty when unknown. */
    public String getLowerFormat() {
        return format == null ? "" : format.toLowerCase(Locale.US);
    }

    /** The document of a message's content, or null when the content is no document. */
    public static DocumentInfo fromMessage(Message message) {
        return message == null ? null : fromContent(message.getContent());
    }

    /** The document that a document, summary, cloud file or code content describes, else null. */
    public static DocumentInfo fromContent(Object content) {
        DocumentInfo doc = new DocumentInfo();
        if (content instanceof DocumentContent) {
            DocumentContent c = (DocumentContent) content;
            doc.contentId = c.getContentId();
            doc.title = c.doc_name;
            doc.url = c.down_url;
            doc.size = c.getSize();
            doc.uploadUserId = (int) c.operatorid;
        } else if (content instanceof SummaryCreateContent) {
            SummaryCreateContent c = (SummaryCreateContent) content;
            doc.contentId = c.getContentId();
            doc.title = c.summary_name;
            doc.url = c.down_url;
            doc.size = c.getSize();
            doc.uploadUserId = (int) c.operatorid;
        } else if (content instanceof CloudFileContent) {
            CloudFileContent c = (CloudFileContent) content;
            doc.contentId = c.contentId;
            doc.title = c.fileName;
            doc.size = c.size;
        } else if (content instanceof CodeCreateContent) {
            CodeCreateContent c = (CodeCreateContent) content;
            doc.title = c.title;
            doc.description = c.desc;
            doc.url = c.down_url;
            doc.size = c.size;
            doc.code = true;
        } else {
            return null;
        }
        int dot = doc.title == null ? -1 : doc.title.lastIndexOf('.');
        doc.format = dot < 0 ? "" : doc.title.substring(dot + 1);
        return doc;
    }

    /** The document message content that forwards this document. */
    public Serializable toMsgContent() {
        DocumentContent content = new DocumentContent();
        content.setContentId(contentId);
        content.setDoc_name(title);
        content.setDown_url(url);
        content.setSize((int) size);
        content.setOperatorid(uploadUserId);
        return content;
    }
}
