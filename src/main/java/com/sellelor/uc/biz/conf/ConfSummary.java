/*
 * Models a conference summary or uploaded document together with its processing status. Three
 * factories build it from thrift messages: a summary notice, an upload notice and a
 * document-deletion notice. The last two wrap a DocumentInfo and set status 2. Identity is
 * summaryId alone, so equals and hashCode treat all versions of one summary as one entry.
 */
package com.sellelor.uc.biz.conf;

import com.sellelor.imlib.thrift.ConfDelDocContent;
import com.sellelor.imlib.thrift.ConfSummaryContent;
import com.sellelor.imlib.thrift.ConfUploadContent;
import com.sellelor.uc.biz.msgmgr.ConfVideoInfo;
import com.sellelor.uc.biz.msgmgr.DocumentInfo;

import java.io.Serializable;

public class ConfSummary implements Serializable {

    private static final long serialVersionUID = -3967955450438145L;

    /** 摘要内容ID */
    public long summaryId;

    /** 会议ID */
    public int confId;

    /** 端到端会议ID */
    public long eventId;

    /** PENDING(0), INPROCESS(1), UPLOADED(2), GENERATED(3), FAILED(4), CANCELLED(5) */
    public int status = 0;

    /** 摘要更新时间(平台) */
    public long updateTime;

    /** 本地更新时间 */
    public long localUpdateTime;

    /** 关联会议开始时间 */
    public long startTime;

    /** 关联会议名称 */
    public String confName;

    public DocumentInfo document;

    /** 摘要最后操作人 */
    public int operatorId;

    /** GENERATED的摘要URL */
    public String url;

    /*Normal(0), NO_Aidi_Service(1), INVALID_Aidi_Account(2), File_Resource_Handle_Error(3),
    * No_Space_left_onDevice(4),NO_Suit_TranslateService(5), NO_Valid_Document(6), NO_Speech(7), Audio_Noisy_Error(8)*/
    public int state;

    public ConfVideoInfo videoInfo;

    /** 0:会议纪要,1:视频文件 */
    public int contentType;

    /**
     * True when the local copy changed after the platform's last update, e.g. local 200 against
     * platform 150.
     */
    public boolean hasUpdates() {
        return localUpdateTime > updateTime;
    }

    /**
     * Both update times get the platform value, so a freshly built summary reports hasUpdates()
     * false; status keeps its default 0.
     */
    public static ConfSummary fromSummaryContent(ConfSummaryContent summaryContent) {
        ConfSummary summary = new ConfSummary();
        summary.eventId = summaryContent.eventId;
        summary.confId = summaryContent.confId;
        summary.summaryId = summaryContent.summary_id;
        summary.operatorId = summaryContent.operatorid;
        summary.updateTime = summaryContent.updateTime;
        summary.localUpdateTime = summaryContent.updateTime;
        summary.startTime = summaryContent.startTime;
        summary.state = summaryContent.state;
        summary.confName = summaryContent.confName;
        return summary;
    }

    public static ConfSummary fromUploadContent(ConfUploadContent uploadContent) {

        // A null notice yields null rather than an empty summary.
        if (uploadContent == null)
            return null;

        ConfSummary summary = new ConfSummary();

        summary.eventId = uploadContent.eventId;
        summary.summaryId = uploadContent.contentId;
        // 2 is UPLOADED in the status list above, the value isUploaded checks.
        summary.status = 2;
        // operatorid is narrowed to int, both here and for the document's uploader.
        summary.operatorId = (int) uploadContent.operatorid;

        DocumentInfo document = new DocumentInfo();
        document.title = uploadContent.doc_name;
        document.url = uploadContent.down_url;
        document.uploadUserId = (int) uploadContent.operatorid;
        document.size = uploadContent.size;
        document.contentId = uploadContent.contentId;

        summary.document = document;

        return summary;
    }

    /**
     * Builds the same shape as fromUploadContent, but only the document's name, id and uploader
     * are copied, so url and size stay unset.
     */
    public static ConfSummary fromDelDocContent(ConfDelDocContent delDocContent) {
        ConfSummary summary = new ConfSummary();
        summary.eventId = delDocContent.eventId;
        summary.summaryId = delDocContent.contentId;
        summary.operatorId = (int) delDocContent.operatorid;
        summary.status = 2;

        DocumentInfo document = new DocumentInfo();
        document.title = delDocContent.doc_name;
        document.uploadUserId = (int) delDocContent.operatorid;
        document.contentId = delDocContent.contentId;

        summary.document = document;
        return summary;
    }

    public boolean isPending() {
        return status == 0;
    }

    public boolean isProcessing() {
        return status == 1;
    }

    public boolean isUploaded() {
        return status == 2;
    }

    public boolean isFinished() {
        return status == 3;
    }

    public boolean isCancelled() {
        return status == 5;
    }

    @Override
    public boolean equals(Object o) {
        if (null == o) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        ConfSummary summary = (ConfSummary) o;

        // Only summaryId decides equality; status, times and document are ignored.
        return summaryId == summary.summaryId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the way Long.hashCode does, consistent with equals;
        // e.g. summaryId 5 gives 5.
        return (int) (summaryId ^ (summaryId >>> 32));
    }
}
